/*
 * Downloads a URL on a background thread into the source effect directory as a file named after
 * the task's name with a .ip suffix. While it downloads, it reports percent progress to a circular
 * progress view, then unzips the archive in place and deletes it. AsyncTask runs the steps in
 * order: onPreExecute resets success, doInBackground downloads and publishes progress strings, and
 * onProgressUpdate draws them. onPostExecute then either asks the preview activity to check its
 * local video or shows an error and deletes the effect path. The success and cancelled flags are
 * shared between cancelTask, the read loop and onPostExecute.
 */
package app.ads2;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.templates.PreviewVideoActivity;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import app.media.util2.CircularProgressView;
import app.storage.FileUtils;
import app.storage.StoragePaths;

public class DownloadWithViewTask extends AsyncTask<Void, String, Void> {
    public boolean success;
    public CircularProgressView progressView;
    public PreviewVideoActivity activity;
    public boolean cancelled = false;
    public String url;
    public String fileName;

    public DownloadWithViewTask(PreviewVideoActivity activity, CircularProgressView per, String url, String fileName) {
        progressView = per;
        this.url = url;
        this.activity = activity;
        this.fileName = fileName;
        // Folders are created, and the view shows 0, as soon as the task is built and before it is
        // executed.
        StoragePaths.createFolders();
        success = false;
        per.setText("0");
    }

    /**
     * Setting cancelled lets the read loop close both streams on its next chunk, and clearing
     * success keeps the task off the success path.
     */
    public void cancelTask() {
        success = false;
        cancelled = true;
        cancel(true);
    }

    /**
     * Used on the exception path, where either stream may still be null or half open; any error
     * from close is swallowed.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    @Override
    public Void doInBackground(Void... params) {
        InputStream input = null;
        OutputStream output = null;
        try {
            // Spaces are turned into %20 so that a name containing spaces still forms a valid URL;
            // the field itself is overwritten.
            url = url.replace(" ", "%20");
            URL url_final = new URL(this.url);
            URLConnection connect = url_final.openConnection();
            connect.connect();

            // getContentLength gives -1 when the server sends no length, which is why progress is
            // only published when the length is positive.
            int lengthOfFile = connect.getContentLength();

            // openStream opens a second connection for the body; the connection above is only used
            // to read the length.
            input = new BufferedInputStream(url_final.openStream(), 32768);
            FileUtils.createDirectory(StoragePaths.getSourceEffectDir());
            // This local variable shadows the field and holds the full archive path.
            String fileName = StoragePaths.getSourceEffectDir() + "/" + this.fileName + ".ip";
            output = new FileOutputStream(fileName);

            byte data[] = new byte[1024 * 1024];

            long total = 0;
            int count;

            while ((count = input.read(data)) != -1) {
                total = total + count;
                if (success || cancelled) {
                    // the next read on the closed stream throws and ends the download
                    output.flush();
                    output.close();
                    input.close();
                } else {
                    if (lengthOfFile > 0) {
                        // For example, 2,500,000 bytes read of a 10,000,000-byte file gives
                        // 2,500,000*100/10,000,000 = 25. Because total is a long, multiplying by
                        // 100 does not overflow for large files.
                        int value = (int) (total * 100 / lengthOfFile);
                        publishProgress("" + value);
                    }
                    output.write(data, 0, count);
                }
            }

            output.flush();
            output.close();
            input.close();
            // Leaving the loop normally without a cancel counts as success; if cancelled is set,
            // the partial files are removed below.
            if (!cancelled)
                success = true;

            if (!success) {
                File file = new File(StoragePaths.getVideoExDir(this.fileName));
                FileUtils.deleteRecursively(file);

                File file2 = new File(StoragePaths.getSourceEffectDir() + "/" + this.fileName + ".ip");
                FileUtils.deleteRecursively(file2);

                File file3 = new File(fileName);
                FileUtils.deleteRecursively(file3);
                return null;
            }

            // This string is a marker that onProgressUpdate skips, leaving the view at its last
            // percentage.
            publishProgress("unzip..99");

            String zipFile = StoragePaths.getSourceEffectDir() + "/" + this.fileName + ".ip";

            // The archive is extracted into the directory that holds it, and the archive is then
            // deleted.
            FileUtils.unzip(new File(zipFile), new File(StoragePaths.getSourceEffectDir()));
            File file = new File(zipFile);
            FileUtils.deleteRecursively(file);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
            closeQuietly(input);
            closeQuietly(output);
        }

        return null;
    }

    @Override
    public void onPostExecute(Void args) {

        try {
            // success is true only after both the download and the unzip finished.
            if (success) {
                if (this.progressView != null)
                    this.progressView.setVisibility(View.INVISIBLE);
                this.activity.checkLocalVideo();
            } else {
                Log.e("Can't connect, Check your connect internet", "");
                Toast.makeText(this.activity, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();

                // The effect path is deleted here on the main thread and then again by a separate
                // cleanup thread.
                String filePath = StoragePaths.getSourceEffectPath(this.fileName);

                File file = new File(filePath);
                FileUtils.deleteRecursively(file);
                PreviewCleanupThread execute = new PreviewCleanupThread(this, filePath);
                execute.start();

                if (this.progressView != null)
                    this.progressView.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e) {
            Log.e("xx", e.getMessage());
        }

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        this.success = false;
    }

    @Override
    public void onProgressUpdate(String... values) {
        try {
            String strPer = values[0];
            if (!strPer.equals("unzip..99")) {
                String perNum = "" + values[0];

                // Text longer than five characters is cut to four; percentages from 0 to 100 are
                // never that long, so they show as sent.
                if (perNum.length() > 5) {
                    perNum = perNum.substring(0, 4);
                }

                this.progressView.setText(perNum);
                this.progressView.setProgress(Integer.parseInt(values[0]));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            this.progressView.setProgress(100.0f);
        } catch (Exception e) {
            e.printStackTrace();
            this.progressView.setProgress(100.0f);
        }

    }

}
