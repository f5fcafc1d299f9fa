/*
 * The task streams the track to a ".part" file beside the target, then renames it, so only a
 * complete file ever carries the final name. onPreExecute, onProgressUpdate and onPostExecute run
 * on the UI thread; doInBackground runs on a worker thread. cancelled is the only input shared
 * while the copy runs and is read once per chunk. The result of doInBackground is stored in failed
 * before the dialog is dismissed.
 */
package app.net;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.video.mvbitmagic.templates.ListMusicActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import app.storage.StoragePaths;

/**
 * Downloads a featured music track from the server into music_online/, showing 0-100 in the
 * dialog, and dismisses the dialog at the end. failed is set true once the file is complete (the
 * dialog's dismiss handler reads it as "done"); cancelled stops the download and removes the
 * partial file.
 */
public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
    public final ListMusicActivity activity;
    public final ProgressDialog dialog;
    public final String url;
    public final String name;
    /**
     * volatile so that a value written on one thread is seen by reads on another.
     */
    public volatile boolean failed = false;
    /**
     * Set from outside the worker; the copy stops after the read in progress.
     */
    public volatile boolean cancelled = false;

    public DownloadTask(ListMusicActivity activity, ProgressDialog dialog, String url, String name) {
        this.activity = activity;
        this.dialog = dialog;
        this.url = url;
        this.name = name;
    }

    @Override
    public void onPreExecute() {
        dialog.show();
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        // The target folder must exist before FileOutputStream opens the partial file, or opening
        // it throws.
        StoragePaths.createFolders();
        File target = new File(StoragePaths.getMusicOnlinePath(name));
        File partial = new File(target.getPath() + ".part");
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.connect();
            // -1 when the server sends no length; then no progress is published and the bar stays
            // at 0.
            int length = connection.getContentLength();
            long total = 0;
            try (InputStream input = new BufferedInputStream(connection.getInputStream(), 32768);
                 OutputStream output = new FileOutputStream(partial)) {
                byte[] data = new byte[32768];
                int count;
                while ((count = input.read(data)) != -1) {
                    // Checked after a read, so the chunk just read is dropped rather than written.
                    if (cancelled) {
                        break;
                    }
                    total += count;
                    output.write(data, 0, count);
                    if (length > 0) {
                        // Example: 16384 of 65536 bytes gives 16384 * 100 / 65536 = 25. total is a
                        // long, so the product cannot overflow.
                        publishProgress((int) (total * 100 / length));
                    }
                }
            }
            // When the rename fails, or the task was cancelled, the partial file is removed and
            // false is returned, so no file is left under either name.
            if (cancelled || !partial.renameTo(target)) {
                partial.delete();
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.e("DownloadTask", "music download failed: " + e);
            partial.delete();
            return false;
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        dialog.setProgress(values[0]);
    }

    @Override
    public void onPostExecute(Boolean done) {
        // Set before dismiss so the dialog's dismiss handler reads the final result.
        failed = done;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
