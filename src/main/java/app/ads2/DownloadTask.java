/*
 * Streams a remote file to disk on an AsyncTask. The constructor prepares folders and resets the
 * label, doInBackground copies the stream in 1 MiB chunks while publishing whole-number
 * percentages, and onPostExecute, on the UI thread, either hands off to the activity or cleans up.
 * The cancelled flag is shared between the UI thread, which sets it through cancelDownload, and
 * the worker loop, which reads it between chunks. downloadFinished carries the outcome from the
 * worker to onPostExecute.
 */
package app.ads2;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.storage.AppConstants;
import app.media.util2.CircularProgressView;
import app.storage.FileUtils;
import app.storage.StoragePaths;

import com.video.mvbitmagic.templates.PreviewVideoActivityAds;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads url into the video ads folder on a background thread and publishes the percentage
 * received to progressView as strings. A finished download starts the ad page's player; otherwise the
 * partial file is removed.
 */
public class DownloadTask extends AsyncTask<Void, String, Void> {
    public PreviewVideoActivityAds activity;
    public String url;
    /**
     * Set by cancelDownload and read by the copy loop before each chunk is written.
     */
    public boolean cancelled=false;
    public CircularProgressView progressView;
    /**
     * Not the download target; onPostExecute only uses it to find the folder to delete after a
     * failure.
     */
    public String outputPath;
    /**
     * True only when the loop reaches end of stream uncancelled; any exception leaves it false,
     * which sends onPostExecute down the cleanup path.
     */
    public boolean downloadFinished;
    public DownloadTask(PreviewVideoActivityAds context, CircularProgressView progressView, String url, String
            outputPath) {
        this.progressView = progressView;
        this.url = url;
        activity = context;
        this.outputPath=outputPath;
        // Runs on the constructing thread before execute, so the folders exist when the worker
        // opens its output.
        StoragePaths.createFolders();
        progressView.setText("0");

    }

    /**
     * Cancels the task
     */
    public void cancelDownload(){
        this.cancelled=true;
        // After cancel, AsyncTask does not call onPostExecute, so its cleanup branch does not run
        // for a cancelled task; the flag ends the copy loop at its next chunk.
        this.cancel(true);
    }

    @Override
    public Void doInBackground(Void... params) {
        InputStream input = null;
        OutputStream output = null;
        try {

            // Only spaces are percent-encoded; this also overwrites the field, which the local URL
            // below shadows.
            url = url.replace(" ", "%20");
            URL url = new URL(this.url);
            URLConnection connection = url.openConnection();
            connection.connect();
            // getContentLength returns -1 when no length is sent, and then no progress is
            // published.
            int fileLength = connection.getContentLength();


            // The bytes come from url.openStream, not from the connection used above for the
            // length; the 32 KiB buffer sits under 1 MiB reads.
            input = new BufferedInputStream(url.openStream(), 8 * 4096);

            FileUtils.createDirectory(StoragePaths.getVideoAdsPath());

            // Output always goes to AppConstants.videoAdsName in the ads folder, replacing any
            // earlier file.
            output = new FileOutputStream(StoragePaths.getVideoAdsPath() + "/" +
                    AppConstants.videoAdsName);


        byte data[] = new byte[1024*1024];

            long total = 0;
            int count;
            // A read can return fewer bytes than the buffer holds, so only count bytes are
            // written.
            while ((count = input.read(data)) != -1) {
                // The check comes after a read, so the chunk just read is dropped, not written.
                if (this.cancelled) {
                    break;
                }
                total += count;
                if (fileLength > 0) {
                    // Example: 5,242,880 of 10,485,760 bytes gives 524,288,000 / 10,485,760 = 50,
                    // published as "50"; total is a long, so total * 100 cannot overflow for int
                    // lengths.
                    String s = "" + (int) ((total * 100) / fileLength);
                    String[] progress = {s};
                    publishProgress(progress);
                }

                output.write(data, 0, count);

            }
            output.flush();

            output.close();
            input.close();
            // A cancel break still arrives here, but with downloadFinished false.
            downloadFinished = !this.cancelled;
            return null;
        } catch (Exception e) { }
        finally {
            // Closes whatever an exception left open before the closes above ran.
            try { if (output != null) output.close(); } catch (Exception ignored) { }
            try { if (input != null) input.close(); } catch (Exception ignored) { }
        }
        return null;
    }

    public void onPostExecute(Void result) {
        try {
            if (downloadFinished) {
                if (progressView != null)
                    progressView.setVisibility(View.INVISIBLE);
                // On success the activity is marked ready and its preview is started, and the
                // method returns before any cleanup.
                activity.localReady = true;
                activity.setupPreview();
                return;
            }
            Toast.makeText(activity, "Can't connect, Check your connect internet", Toast
                    .LENGTH_SHORT).show();
            // On failure the folder derived from outputPath is deleted, the partial ads file is
            // removed, and a FileCleanupThread gets the same path.
            String inputPath = StoragePaths.getSourceEffectPath(outputPath);
            FileUtils.deleteRecursively(new File(inputPath));
            new File(StoragePaths.getVideoAdsPath() + "/" + AppConstants.videoAdsName).delete();

            ((new FileCleanupThread(this, inputPath))).start();
            if (progressView != null)
                progressView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            Log.e("xx", e.getMessage());
        }
    }
    public void onPreExecute() {
        super.onPreExecute();

    }
    /**
     * Runs on the UI thread for each publishProgress; the string becomes the label and is parsed
     * into the ring's progress.
     */
    public void onProgressUpdate(String... progress) {
        try {
            CircularProgressView progressView = this.progressView;
            if (!progress[0].equals("unzip..99")) {
                String progressString = "" + progress[0];
                // Percentages from doInBackground have at most three characters, so only other
                // strings are cut, to four characters; the full string is still parsed.
                if (progressString.length() > 5) {
                    progressString = progressString.substring(0, 4);
                }
                progressView.setText(progressString);
                progressView.setProgress(Integer.parseInt(progress[0]));
            }
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
            progressView.setProgress(100);
        }catch (Exception e1){
            e1.printStackTrace();
            progressView.setProgress(100);
        }
    }
}
