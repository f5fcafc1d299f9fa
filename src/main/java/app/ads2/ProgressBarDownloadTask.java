/*
 * Downloads a URL on a background thread into the source effect directory as a name.ip archive,
 * then unzips it in place and deletes the archive. Progress is shown on a progress bar and a
 * percent label. On success, onPostExecute starts a video encode task for the name and moves the
 * preview activity to its next screen. On failure it shows an error, deletes the effect path and
 * dismisses the activity's rate dialog. The success and cancelled flags are shared between the
 * read loop and onPostExecute.
 */
package app.ads2;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.video.mvbitmagic.templates.PreviewVideoActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;

import app.storage.FileUtils;
import app.storage.StoragePaths;

public class ProgressBarDownloadTask extends AsyncTask<Void, String, Void> {
    public boolean success;
    public ProgressBar progressBar;
    public PreviewVideoActivity activity;
    public boolean cancelled = false;
    public String url;
    public String fileName;
    public TextView progressText;

    public ProgressBarDownloadTask(PreviewVideoActivity activity, ProgressBar per, TextView textPers, String url, String fileName) {
        progressBar = per;
        this.url = url;
        this.activity = activity;
        this.fileName = fileName;
        this.progressText = textPers;
        // The folders are created when the task is built, before execute is called.
        StoragePaths.createFolders();
        success = false;
    }

    @Override
    public Void doInBackground(Void... params) {
        InputStream input = null;
        OutputStream output = null;
        try {
            // Spaces are encoded as %20 so the URL parses; the field itself is overwritten.
            url = url.replace(" ", "%20");
            URL url_final = new URL(this.url);
            URLConnection connect = url_final.openConnection();
            connect.connect();

            // The length is -1 when the server does not send one, so no percentages are published
            // in that case.
            int lengthOfFile = connect.getContentLength();

            // openStream opens a second connection for the body; the first connection only
            // supplies the length.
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
                        // For example, 3,000,000 of 12,000,000 bytes gives
                        // 3,000,000*100/12,000,000 = 25; total is a long, so the product does not
                        // overflow.
                        int value = (int) (total * 100 / lengthOfFile);
                        publishProgress("" + value);
                    }
                    output.write(data, 0, count);
                }
            }

            output.flush();
            output.close();
            input.close();
            // A normal end of the loop without a cancel counts as success.
            if (!cancelled)
                success = true;

            // If cancelled is set, both the effect path and the partial archive are removed and
            // nothing is unzipped.
            if (!success) {
                File file = new File(StoragePaths.getSourceEffectPath(this.fileName));
                FileUtils.deleteRecursively(file);

                File file2 = new File(fileName);
                FileUtils.deleteRecursively(file2);

                return null;
            }

            // This marker makes onProgressUpdate leave the bar where it is.
            publishProgress("unzip..99");

            String zipFile = StoragePaths.getSourceEffectDir() + "/" + this.fileName + ".ip";

            FileUtils.unzip(new File(zipFile), new File(StoragePaths.getSourceEffectDir()));
            File file = new File(zipFile);
            FileUtils.deleteRecursively(file);
            return null;
        } catch (Exception e) {
            success = false;
            try {
                if (output != null) output.close();
            } catch (Exception ignored) {}
            try {
                if (input != null) input.close();
            } catch (Exception ignored) {}
        }


        return null;
    }

    @Override
    public void onPostExecute(Void args) {
        try {
            if (success) {
                // The encode task is started before the activity moves on, so the two run side by
                // side.
                new VideoEncodeTask(this.fileName).execute();
                Intent in = new Intent();
                this.activity.openNextScreen();
                return;
            }
            else {
                Toast.makeText(this.activity, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();

                String filePath = StoragePaths.getSourceEffectPath(this.fileName);
                File file = new File(filePath);
                // The path is deleted on the main thread and then again on a FileDeleteThread.
                FileUtils.deleteRecursively(file);

                FileDeleteThread execute = new FileDeleteThread(this, filePath);
                execute.start();

                PreviewVideoActivity info = this.activity;
                Objects.requireNonNull(info);

                // The dialog may be null or already gone; any exception here is swallowed, so the
                // rest of the cleanup stands.
                try {
                    info.rateDialog.dismiss();
                    activity.rateDialog = null;
                } catch(Exception e) {}
            }
        } catch (Exception e) {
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

            String str_per = values[0];
            // A value that is not an integer sets the bar to 100 in the catch blocks below.
            if (!str_per.equals("unzip..99"))
                this.progressBar.setProgress(Integer.parseInt(str_per));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            this.progressBar.setProgress(100);
        } catch (Exception e) {
            e.printStackTrace();
            this.progressBar.setProgress(100);
        }

        // The label is set for every value, so the unzip marker is shown with a percent sign
        // appended.
        this.progressText.setText(values[0] + "%");
    }
}
