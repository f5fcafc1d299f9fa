/*
 * Downloads a preview video over HTTP into the video ads folder while a circular progress view
 * shows the percentage. doInBackground streams the body to disk. It sets downloadFinished only
 * when the copy completes with no cancel and no exception. onPostExecute then has the activity
 * play the video, or on failure shows a connection toast and deletes the effect folder named by
 * fileName.
 */
package app.slideshow;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.media.util2.AppDefaults;
import app.media.util2.CircularProgressView;
import app.media.util2.FileUtils;
import app.media.util2.WorkDirs;

import com.video.mvbitmagic.PHOTO.templates.PreviewVideoActivityAds;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;

public class VideoDownloadTask extends AsyncTask<Void, String, Void> {
    public CircularProgressView progressView;
    public String url;
    public PreviewVideoActivityAds activity;
    /**
     * True only after a full copy with no cancel and no exception; the exit handler and
     * onPostExecute both read it.
     */
    public boolean downloadFinished;
    public String fileName;
    /**
     * Set by cancelDownload; the copy loop checks it after each read, so a cancel takes effect
     * within one buffer.
     */
    public boolean cancelled = false;

    public VideoDownloadTask(PreviewVideoActivityAds activity, CircularProgressView progressView, String url, String fileName) {
        this.progressView = progressView;
        this.url = url;
        this.activity = activity;
        this.fileName = fileName;
        WorkDirs.createWorkFolders();
        this.downloadFinished = false;
        this.progressView.setText("0");
    }

    public void cancelDownload() {
        this.downloadFinished = false;
        this.cancelled = true;
        // With true, cancel also interrupts the worker thread, and AsyncTask then calls
        // onCancelled instead of onPostExecute.
        cancel(true);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        this.downloadFinished = false;
    }

    @Override
    public Void doInBackground(Void... params) {
        BufferedInputStream input = null;
        FileOutputStream output = null;
        try {
            // Only spaces are percent-encoded; the rest of the URL is used as given.
            this.url = this.url.replace(" ", "%20");
            URL url2 = new URL(this.url);
            URLConnection conexion = url2.openConnection();
            conexion.connect();
            // getContentLength returns -1 when the server sends no length, and then no percentage
            // is published; openStream below opens a separate connection for the body.
            int lenghtOfFile = conexion.getContentLength();
            input = new BufferedInputStream(url2.openStream(), 32768);
            FileUtils.createDirectory(WorkDirs.getVideoAdsPath());
            // The file name comes from AppDefaults.title, not from fileName, and any file already
            // at that path is overwritten.
            output = new FileOutputStream(WorkDirs.getVideoAdsPath() + "/" + AppDefaults.title);
            long total = 0;
            byte[] data = new byte[1048576];
            while (true) {
                int count = input.read(data);
                if (count == -1) {
                    break;
                }
                total += (long) count;
                if (!this.downloadFinished && !this.cancelled) {
                    if (lenghtOfFile > 0) {
                        // Example: 524288 of 2097152 bytes gives 100 × 524288 / 2097152 = 25; the
                        // product is computed as a long, so large files cannot overflow it before
                        // the division.
                        publishProgress(new String[]{"" + ((int) ((100 * total) / ((long) lenghtOfFile)))});
                    }
                    output.write(data, 0, count);
                } else {
                    output.flush();
                    output.close();
                    input.close();
                    break;
                }
            }
            output.flush();
            output.close();
            input.close();
            if (!this.cancelled) {
                this.downloadFinished = true;
            }
            // A cancel leaves downloadFinished false, so the partial file is deleted; otherwise a
            // sentinel marks the end of the copy.
            if (!this.downloadFinished) {
                FileUtils.deleteRecursively(new File(WorkDirs.getVideoAdsPath() + "/" + AppDefaults.title));
            } else {
                publishProgress(new String[]{"unzip..99"});
            }
        } catch (Exception e) {
            // Any failure, such as a bad URL or a network error, sends onPostExecute down the
            // error path.
            this.downloadFinished = false;
        } finally {
            // Closes the streams again in case an exception skipped the normal close; errors from
            // a repeated close are ignored.
            try {
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
            }
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public void onProgressUpdate(String... values) {
        try {
            // The end-of-copy sentinel is skipped rather than parsed.
            if (values[0].equals("unzip..99")) {
                return;
            }
            String text = values[0] + "";
            // A percentage string has at most 3 characters, so this cut to 4 characters applies
            // only to longer text.
            if (text.length() > 5) {
                text = text.substring(0, 4);
            }
            this.progressView.setText(text);
            // Text that is not an integer throws NumberFormatException, and the catch then fills
            // the view to 100.
            this.progressView.setProgress((float) Integer.parseInt(values[0]));
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
            this.progressView.setProgress(100.0f);
        } catch (Exception e) {
            e.printStackTrace();
            this.progressView.setProgress(100.0f);
        }
    }

    @Override
    public void onPostExecute(Void result) {
        try {
            if (this.downloadFinished) {
                if (this.progressView != null) {
                    this.progressView.setVisibility(View.INVISIBLE);
                }
                this.activity.tryPlayVideo();
                return;
            }
            Toast.makeText(this.activity, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();
            // The source effect folder for fileName is deleted here and then again by a
            // DeleteFileThread on the same path.
            String directoryPath = WorkDirs.getSourceEffectPath(this.fileName);
            FileUtils.deleteRecursively(new File(directoryPath));
            new DeleteFileThread(this, directoryPath).start();
            if (this.progressView != null) {
                this.progressView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Log.e("xx", e.getMessage());
        }
    }
}
