/*
 * Shows the first selected photo full-screen behind a loading dialog, decodes it on a background
 * thread into a square bitmap as wide as the screen, and passes that bitmap to a shared detector
 * whose listener is built with this activity. SaveBitmapTask writes a given bitmap as a PNG into
 * the slide temp directory. After a successful write it replaces the shared AppState path and
 * bitmap lists with that single entry, then closes the screen with a result. The static detector
 * is built once and reused by later launches. The static saveCount is reset in each onCreate and
 * counts completed saves.
 */
package com.video.mvbitmagic.PHOTO.photospiral;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import app.media.util.MediaUtils;
import app.media.util2.FileUtils;
import app.media.util2.WorkDirs;
import app.media.vision.PipelineRegistry;
import h.m.c.e.image.DetectOptions;
import h.m.c.e.image.FrameDetector;
import app.media.vision.frame.BitmapRequest;
import app.photo.listeners.ProcessingCallback;
import app.slideshow.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutionException;

public class ProcessingCutActivity extends Activity {
    public String photoPath;
    public int screenWidth;
    public int screenHeight;
    public FrameLayout layoutRoot;

    /**
     * Static, so the detector outlives this activity; onCreate builds it only while it is still
     * null, and later launches reuse the same instance.
     */
    public static FrameDetector adLoader;

    // Loads the selected photo as a bitmap and passes it to the detector
    public class LoadBitmapTask extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null when the Glide load throws, and onPostExecute treats that as a cancelled run.
         */
        public Bitmap bmphoto;

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the main thread. A decoded bitmap goes to the detector and the dialog stays
            // open; on the null path the dialog opened in onPreExecute has to be dismissed here,
            // because nothing later would close it.
            if (bmphoto != null) {
                adLoader.process(new BitmapRequest(bmphoto)).addListener(new ProcessingCallback(ProcessingCutActivity.this));
            } else {
                MediaUtils.dismissLoadingDialog();
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {

            // Memory and disk caching are both switched off, so every run decodes the file again
            // instead of reusing an earlier copy of the same path.
            RequestOptions myoptions = new RequestOptions();

            DiskCacheStrategy disk_cache = DiskCacheStrategy.NONE;
            myoptions = myoptions.skipMemoryCache(true);
            myoptions = myoptions.diskCacheStrategy(disk_cache);

            FutureTarget<Bitmap> target;

            try {
                // The target is square at screen width, e.g. 1080 x 1080 on a 1080-pixel-wide
                // display. The blocking get() is acceptable only because doInBackground runs off
                // the main thread.
                target = Glide.with(ProcessingCutActivity.this)
                        .asBitmap().load(AppState.paths.get(0)).apply(myoptions).submit(screenWidth, screenWidth);
                bmphoto = target.get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // This dialog is closed in only two places: by the failure branch of
            // LoadBitmapTask.onPostExecute or by SaveBitmapTask.onPostExecute.
            MediaUtils.showLoadingDialog(ProcessingCutActivity.this, "Processing image..", false).show();
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    public class SaveBitmapTask extends AsyncTask<Void, Void, Void>{
        public Bitmap bitmap;
        public boolean saved;
        public SaveBitmapTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // With no bitmap, nothing is written and AppState is left untouched, so onPostExecute
            // reports RESULT_CANCELED (unless the save count has already reached two).
            if (bitmap==null) {
                saved = false;
                return null;
            }

            String dirPath = WorkDirs.getSlideTempDir();
            // The name is a timestamp followed by "body.png", placed in the directory from
            // WorkDirs.getSlideTempDir().
            String fileName = FileUtils.getTimestamp() + "body.png";
            File imgeFile = new File(dirPath, fileName);

            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(imgeFile);

                // PNG is lossless, so the quality argument of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.flush();
                fout.close();
                imgeFile.toString();
            } catch (Exception e) {
                e.printStackTrace();
                saved = false;
                return null;
            } finally {
                // On the exception path the stream may still be open, so it is closed here; any
                // error from this second close is ignored.
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            // Reached only after the PNG was written. Downstream screens then see the saved file
            // as the first and only path, and the same bitmap as the only cached bitmap and as the
            // thumbnail.
            AppState.paths.clear();
            AppState.bitmaps.clear();
            AppState.paths.add(imgeFile.getPath());
            AppState.bitmaps.add(bitmap);
            AppState.thumbnail = bitmap;

            saved = true;

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            MediaUtils.dismissLoadingDialog();
            // The first completed save after onCreate returns RESULT_OK or RESULT_CANCELED
            // depending on saved. A second or later completion returns RESULT_CANCELED whatever
            // the outcome.
            saveCount++;
            if (saveCount>=2){
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }else {
                if (saved) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    setResult(RESULT_CANCELED, new Intent());
                    finish();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling sits inside a try so that a failure is only logged and the layout
        // still gets built.
        try{
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(Color.parseColor("#000000"));
        }catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);
        // Each run of this screen returns its own result.
        saveCount = 0;

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.BLACK);

        // The shown photo is the first selected path. With an empty list the user gets a toast and
        // the activity is finished.
        if (AppState.paths.size()>0)
            photoPath = AppState.paths.get(0);
        else {
            Toast.makeText(ProcessingCutActivity.this, "Select photo again!", Toast.LENGTH_SHORT).show();
            finish();
        }
        ImageView photoView = FileUtils.createCenteredImageView(this, 0, 0, screenWidth, screenHeight);
        layoutRoot.addView(photoView);
        Glide.with(ProcessingCutActivity.this).load(photoPath).into(photoView);

        if (adLoader==null) adLoader = PipelineRegistry.getInstance().getDetector(new DetectOptions(0, true,2 , null));

        // Returns before the load task starts, because doInBackground reads AppState.paths.get(0)
        // and would fail on an empty list.
        if (AppState.paths.size()==0) {
            finish();
            return;
        }

        new LoadBitmapTask().execute();
    }
    /**
     * Static and shared by every instance, so onCreate must zero it before each run for the count
     * in SaveBitmapTask.onPostExecute to start fresh.
     */
    public static int saveCount;
}
