/*
 * Downloads a template archive from a URL on the AsyncTask background thread into
 * WorkDirs.baseDir/source_effect as <fileName>.ip, publishing percent progress to a
 * CircularProgressView. When the whole body has been read, the archive is unzipped into that
 * folder and deleted, and success is set. onPostExecute then either returns RESULT_OK and finishes
 * the hosting activity, or shows a connection toast, deletes the source-effect path and hides the
 * progress view. The cancelled flag, checked once per chunk, ends the copy early and skips the
 * unzip.
 */
package app.photo.listeners;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.PHOTO.photospiral.DownloadTransperentActivity;

import app.media.util2.CircularProgressView;
import app.storage.FileUtils;
import app.media.util2.WorkDirs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Async task that downloads a file into the source_effect folder with progress updates
 */
public class DownloadVideoTask extends AsyncTask<Void, String, Void> {
    public String url;
    public CircularProgressView progressView;

    /**
     * Read by the copy loop on the background thread; once true the loop stops at the next chunk
     * and no unzip happens.
     */
    public boolean cancelled = false;
    /**
     * Set only after the unzip and the archive deletion both return; onPostExecute branches on it.
     */
    public boolean success = false;
    public String fileName;
    
    public DownloadTransperentActivity activity;

    public DownloadVideoTask(DownloadTransperentActivity activity, CircularProgressView progressView, String url, String fileName) {
        this.progressView = progressView;
        this.url = url;
        this.activity = activity;
        this.fileName = fileName;
        // The work folders are created before any path under WorkDirs.baseDir is used.
        WorkDirs.createWorkFolders();
        progressView.setText("0");
    }

    @Override
    protected Void doInBackground(Void... unused) {
        BufferedInputStream input = null;
        FileOutputStream output = null;
        try {
            // Clean URL and establish connection
            url = url.replace (" ", "%20");
            // Spaces were percent-encoded just above, so "a b.zip" is requested as "a%20b.zip";
            // other characters pass unchanged.
            java.net.URL downloadUrl = new java.net.URL(url);
            java.net.URLConnection urlConnection = downloadUrl.openConnection();
            urlConnection.connect();

            // -1 when the server sends no length, and then no percent is published; openStream
            // below opens its own connection, so only this length comes from the connection opened
            // here.
            int fileLength = urlConnection.getContentLength();

            // Use a 32KB buffer
            input = new BufferedInputStream(downloadUrl.openStream(), 32 * 1024);

            // Ensure the target directory exists, then write the file
            FileUtils.createDirectory(WorkDirs.baseDir + "/source_effect");
            String dirName = WorkDirs.baseDir + "/source_effect";
            String fileName = dirName + "/" + this.fileName + ".ip";
            output = new FileOutputStream(fileName);

            byte[] data = new byte[1024 * 1024];
            long total = 0;
            int count;

            // read runs before cancelled is tested, so once the flag is set one more chunk may be
            // read but it is never written.
            while ((count = input.read(data)) != -1 && !cancelled) {
                total += count;

                // Publish progress update
                if (fileLength > 0) {
                    // total is a long, so total * 100 cannot overflow for large files; 5 MB of 20
                    // MB gives 25.
                    int progressPercent = (int) (total * 100 / fileLength);
                    publishProgress("" + progressPercent);
                }

                output.write(data, 0, count);
            }

            output.flush();


            output.close();
            input.close();

            // A finished download is unzipped into source_effect/ (the archive holds the
            // template's folder) and the archive is removed.
            if (!cancelled) {
                // Marker that onProgressUpdate skips, leaving the view showing the last percent.
                publishProgress("unzip..99");
                FileUtils.unzip(new File(fileName), new File(dirName));
                FileUtils.deleteRecursively(new File(fileName));
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) output.close();
            } catch (Exception ignored) {
            }
            try {
                if (input != null) input.close();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void onProgressUpdate(String... progress) {
        try {
            if (progress[0].equals("unzip..99")) {
                return;
            }

            String progressText = "" + progress[0];
            if (progressText.length() > 5) {
                progressText = progressText.substring(0, 4);
            }
            progressView.setText(progressText);
            // A non-numeric value makes parseInt throw, and the catch fills the ring to 100.
            progressView.setProgress(Integer.parseInt(progress[0]));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            e.printStackTrace();
            progressView.setProgress(100f);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
            progressView.setProgress(100f);
        }
    }

    @Override
    protected void onPostExecute(Void unused) {
        // A download that was unzipped returns RESULT_OK to the list. Otherwise it shows the
        // connection toast and removes the source-effect path, here and again on a
        // DeleteFileThread.
        try {
            if (success) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
            }
            Toast.makeText(activity, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();
            String sourceEffectPath = WorkDirs.getSourceEffectPath(fileName);

            FileUtils.deleteRecursively(new File(sourceEffectPath));
            // start file deletion in background

            new DeleteFileThread(this, sourceEffectPath).start();
            View view = progressView;
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Log.e("xx", e.getMessage());
        }
    }

}
