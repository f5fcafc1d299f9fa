/*
 * Builds a screen that previews a cut-out template video with the user's photos moving over it. A
 * background task reads the template's infor.txt, body images and per-body motion rows into the
 * shared AppState, then installs a MediaPlayer and a TextureView sized to the template's aspect
 * ratio. When that view's surface appears, two FFmpeg commands run one after the other: the first
 * trims the template video to the template duration and the second muxes it with a music track,
 * and the result plays on the surface. On each rendered frame the playback position becomes a
 * frame index at 30 per second, each photo view is placed, scaled, rotated and faded from its row
 * for that frame, and a per-frame overlay image is drawn on top. Activity results for music, crop
 * and theme reloads update AppState and the thumbnail strip, and picking music rebuilds the video
 * the same way.
 */
package com.video.mvbitmagic.templates.cut_out_body;

import app.storage.StoragePaths;
import app.common.FileChecker;

import app.media.util.MediaUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;
import com.google.android.material.card.MaterialCardView;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import app.ads2.AppState;
import app.ads2.FloatRect;
import app.cutout.listeners2.FinishCutOutListener;
import app.cutout.listeners2.GalleryOpenCutOutListener;
import app.cutout.listeners2.GalleryPickCutOutListener;
import app.cutout.listeners2.MainCutOutCompletionListener;
import app.cutout.listeners2.MediaPreparedCutOutListener;
import app.cutout.listeners2.MusicPickCutOutListener;
import app.cutout.listeners2.ReplaceMusicCutOutListener;
import app.cutout.listeners2.SaveVideoCutOutListener;
import app.storage.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Serves as its own TextureView listener, which onPostExecute registers on each new preview view,
 * so surface callbacks only begin after a template has loaded.
 */
public class MainActivity_CutOut
  extends Activity
  implements TextureView.SurfaceTextureListener
{
  /**
   * Set from the display in onCreate; being static, it holds the last value written by any
   * instance.
   */
  public static int screenWidth;
  public static final Queue<Callable<Object>> tasks = new ConcurrentLinkedQueue<>();
  public static final Handler handlers = new Handler();
  public static int screenHeight = 0;
  /**
   * Set in onPause and cleared in onResume; being static, it is shared by every instance of this
   * activity.
   */
  public static boolean pause_video = false;

  public ScrollView scroll;
  public int photoWidth;
  public int photoHeight;
  public ImageView imageView1;
  public Surface surface;
  public TextureView textureView;
  public ImageView imageView2;
  public FrameLayout out_full;
  /**
   * Loaded by the background task only for templates flagged as static in infor.txt; it stays null
   * otherwise or when that load fails, and then imageView1 shows nothing.
   */
  public Bitmap bitmap_png;
  public boolean skipUpdate;
  public ImageView icon_delete_music;
  /**
   * Index into AppState.fileNames and AppState.thumbnails of the last tapped thumbnail; a crop
   * result overwrites the entries at this index.
   */
  public int selectedIndex;
  public FrameLayout item2;
  public LinearLayout list;
  public FrameLayout out_make;
  public LinearLayout out_list;
  public FrameLayout main;
  public FrameLayout out_mms;
  public FrameLayout layout;
  public FrameLayout headerLayout;
  public FrameLayout out_photo;
  /**
   * Path of the last muxed video, stored only after every FFmpeg command in a chain has succeeded.
   */
  public String outputPath;
  /**
   * Music path from the last music pick; replaced by the theme's own sound whenever that file does
   * not exist.
   */
  public String newMusic;
  public MediaPlayer mediaPlayer;
  /**
   * Theme identifier from the source_link extra; every template path in this class is built from
   * it through StoragePaths.
   */
  public String link;
  public String music;
  public TextView tvNameMusic;
  public TextView text;
  /**
   * Layout of the photo view being placed in the current frame; rebuilt for each view on each
   * frame.
   */
  public FrameLayout.LayoutParams lastParams;
  /**
   * Together with the player's own isPlaying(), this gates the per-frame layout work in
   * onSurfaceTextureUpdated.
   */
  public boolean isPlaying = false;
  /**
   * Set by a music pick; while true, onSurfaceTextureAvailable takes its replace-music branch, and
   * that method clears it at the end.
   */
  public boolean reMusic = false;
  /**
   * Photo views inside out_full, appended by setupFrames in slot order; view i pairs with motion
   * list i in AppState.cachedObjects and with thumbnail i.
   */
  public ArrayList<ImageView> photoViews = new ArrayList<>();

  public MainActivity_CutOut() {
    new Options();
    Environment.getExternalStorageDirectory().getPath();
  }

  /**
   * Runs on each theme load, from onCreate and after a successful 288 result; doInBackground fills
   * AppState off the main thread and onPostExecute builds the player and preview view on the main
   * thread.
   */
  public class LoadProjectTask extends AsyncTask<Void, Void, Void> {
    public String link;
    public LoadProjectTask(String link) {
      this.link = link;
    }

    @Override
    public Void doInBackground(Void... params) {
      BaseRequestOptions options = new RequestOptions();
      options.diskCacheStrategy(DiskCacheStrategy.ALL);
      options.centerCrop();
      Environment.getExternalStorageDirectory().getPath();
      // Every value read here comes from the theme's infor.txt; slot numbers passed to the size
      // readers below are 1-based.
      int selected = MediaUtils.getImageCount(StoragePaths.getSourceEffectPath(link) + "/infor.txt");
      AppState.selectedTheme = link;
      AppState.templatePhotoCount = selected;
      AppState.templateDurationMs = MediaUtils.getVideoDuration(StoragePaths.getSourceEffectPath(link) + "/infor.txt");
      AppState.keyFrameCount = MediaUtils.getKeyFrameCount(StoragePaths.getSourceEffectPath(link) + "/infor.txt");
      AppState.templateWidth = MediaUtils.getVideoWidth(StoragePaths.getSourceEffectPath(link) + "/infor.txt");
      AppState.templateHeight = MediaUtils.getVideoHeight(StoragePaths.getSourceEffectPath(link) + "/infor.txt");
      int counts = MediaUtils.getBodyCount(StoragePaths.getSourceEffectPath(link) + "/infor.txt");
      // Slots run from 1 to templatePhotoCount, and each maps to a body file number read from
      // infor.txt, so slot and file number can differ.
      for (int i = 1; i <= selected; i++)
      {
        try
        {
          int f = MediaUtils.getBodyNumber(StoragePaths.getSourceEffectPath(link) + "/infor.txt", i);
          // A png body is taken before a jpg with the same number; when neither exists nothing is
          // appended, so later thumbnails shift down one index relative to their slot.
          if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(link) + "/body" + f + ".png")) {
            int ww = MediaUtils.getImageWidth(i, StoragePaths.getSourceEffectPath(link) + "/infor.txt");
            int hh = MediaUtils.getImageHeight(i, StoragePaths.getSourceEffectPath(link) + "/infor.txt");
            RequestBuilder builder = Glide.with(MainActivity_CutOut.this).asBitmap();
            // The blocking get() runs on the background thread; the bitmap is center-cropped to
            // the slot's width and height from infor.txt.
            Bitmap thumb = (Bitmap) ((FutureTarget) builder.load(StoragePaths.getSourceEffectPath(link) + "/body" + f + ".png").apply(options).submit(ww, hh)).get();
            // fileNames and thumbnails are appended together, which keeps their indices in step
            // for the crop handler.
            AppState.fileNames.add(StoragePaths.getSourceEffectPath(link) + "/body" + f + ".png");
            AppState.thumbnails.add(thumb);
          } else if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(link) + "/body" + f + ".jpg")) {
            int ww = MediaUtils.getImageWidth(i, StoragePaths.getSourceEffectPath(link) + "/infor.txt");
            int hh = MediaUtils.getImageHeight(i, StoragePaths.getSourceEffectPath(link) + "/infor.txt");
            RequestBuilder builder = Glide.with(MainActivity_CutOut.this).asBitmap();
            Bitmap thumb = (Bitmap) ((FutureTarget) builder.load(StoragePaths.getSourceEffectPath(link) + "/body" + f + ".jpg").apply(options).submit(ww, hh)).get();
            AppState.fileNames.add(StoragePaths.getSourceEffectPath(link) + "/body" + f + ".jpg");
            AppState.thumbnails.add(thumb);
          }
        }
        catch (Exception e) {
          // A failed load is only logged, and the slot gets no entry, with the same index shift as
          // a missing file.
          Log.e("LoadProjectTask", "thumbnail load failed", e);
        }
      }
      // each data file holds one line per frame: index x y angle scale [alpha [extra]]
      for (int i = 1; i <= counts; i++)
      {
        String file = FileUtils.readFile(StoragePaths.getSourceEffectPath(link) + "/data" + i + ".txt");
        // A missing data file ends the task here, so later data files and the static image are not
        // loaded; onPostExecute still runs.
        if (file == null) {
          return null;
        }
        // split drops trailing empty strings, so a final newline adds no row.
        String[] rows = file.split("\n");
        ArrayList<FloatRect> cached = new ArrayList<>();
        for (int j = 0; j < rows.length; j++)
        {
          // Column 0 is never read, while columns 1 to 4 must be present and numeric.
          String[] colum = rows[j].split(" ");
          float f2 = Float.parseFloat(colum[1]);
          float f3 = Float.parseFloat(colum[2]);
          float f4 = Float.parseFloat(colum[3]);
          float f5 = Float.parseFloat(colum[4]);
          // With seven columns both extra values come from columns 5 and 6; with six, the last one
          // is passed as 0.
          if (colum.length > 5)
          {
            if (colum.length > 6) {
              cached.add(new FloatRect(f2, f3, f4, f5, Float.parseFloat(colum[5]), Float.parseFloat(colum[6])));
            } else {
              cached.add(new FloatRect(f2, f3, f4, f5, Float.parseFloat(colum[5]), 0.0F));
            }
          }
          else {
            cached.add(new FloatRect(f2, f3, f4, f5));
          }
          Log.d("xxxxx" + j, f2 + " " + f3 + " " + f4);
        }
        AppState.cachedObjects.add(cached);
      }
      try
      {
        // Any failure while loading the static png is swallowed and leaves bitmap_png null.
        if (MediaUtils.isStaticImage(StoragePaths.getSourceEffectPath(link) + "/infor.txt")) {
          bitmap_png = Glide.with(MainActivity_CutOut.this).asBitmap().load(StoragePaths.getStaticPngPath(link)).submit().get();
        }
      }
      catch (Exception localException) {
        localException.getMessage();
      }
      return null;
    }

    @Override
    public void onCancelled() {
      super.onCancelled();
    }

    @Override
    public void onPostExecute(Void result) {
      super.onPostExecute(result);
      // The photo count is known only now, so the prompt set in onCreate is rewritten with the
      // loaded value.
      text.setText("Please select " + AppState.templatePhotoCount + " photos");
      // An earlier player is released before a new one replaces it, since this runs again whenever
      // the theme reloads.
      if (mediaPlayer != null) {
        mediaPlayer.release();
      }
      mediaPlayer = new MediaPlayer();
      // The old preview view is removed so out_full never holds two; on the first load out_full is
      // empty, so the new view lies below the photo and overlay views that setupFrames adds later.
      if (textureView != null) {
        out_full.removeView(textureView);
      }
      textureView = new TextureView(MainActivity_CutOut.this);
      // Example: a 720x1280 template gives ratio 0.5625 and orientation -1, so on a 1080 wide
      // screen the view is 589 by 1047.
      float ratio = (float) AppState.templateWidth / (float) AppState.templateHeight;
      int orentation;
      if (ratio > 1) orentation = 1;
      else if (ratio == 1) orentation = 0;
      else orentation = -1;
      if (orentation < 0) {
        textureView.setLayoutParams(new FrameLayout.LayoutParams((int) ((double) screenWidth * 0.97 * ratio), (int) ((double) screenWidth * 0.97)));
      } else {
        textureView.setLayoutParams(new FrameLayout.LayoutParams((int) ((double) screenWidth * 0.97), (int) ((double) screenWidth * 0.97 / ratio)));
      }
      out_full.addView(textureView);
      // With height 0 the ratio is not finite, so the TextureView sized above gets one zero side;
      // out_full instead falls back to a 9:16 box, 589 by 1047 on a 1080 wide screen.
      if (AppState.templateHeight == 0) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) ((double) screenWidth * 0.97 * 9 / 16), (int) ((double) screenWidth * 0.97));
        params.gravity = Gravity.CENTER;
        out_full.setLayoutParams(params);
      }
      else if (orentation < 0) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) ((double) screenWidth * 0.97 * ratio), (int) ((double) screenWidth * 0.97));
        params.gravity = Gravity.CENTER;
        out_full.setLayoutParams(params);
      } else {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) ((double) screenWidth * 0.97), (int) ((double) screenWidth * 0.97 / ratio));
        params.gravity = Gravity.CENTER;
        out_full.setLayoutParams(params);
      }
      // The listener is registered last, so onSurfaceTextureAvailable, which starts the FFmpeg
      // build, can only run once AppState is loaded and the view is in place.
      textureView.setSurfaceTextureListener(MainActivity_CutOut.this);
    }
  }

  /**
   * Adds one thumbnail cell for fileNames entry i to listPhoto; tapping the image makes i the
   * selectedIndex that a later crop result replaces, and scale_full draws the red border for that
   * cell.
   */
  public void text(LinearLayout listPhoto, String link, int i, boolean scale_full) {
    BaseRequestOptions<RequestOptions> options = new RequestOptions();
    // Caching is off both in memory and on disk, so each call decodes the file at the given path
    // again.
    options.diskCacheStrategy(DiskCacheStrategy.NONE);
    options.skipMemoryCache(true);
    options.centerCrop();
    // The cell is 0.85 and the image 0.65 of the unit screenWidth * 0.97 * 150 / 720; on a 1080
    // wide screen that unit is 218.25, giving 185 and 141 pixels.
    FrameLayout foto_frame = FileUtils.createCenterLayout(MainActivity_CutOut.this, 0, 0, (int) ((double) screenWidth * 0.97D * 150D / 720D * 0.85D), (int) ((double) screenWidth * 0.97D * 150D / 720D * 0.85D));
    ImageView imageView = FileUtils.createCenteredImageView(MainActivity_CutOut.this, 0, 0, (int) ((double) screenWidth * 0.97D * 150D / 720D * 0.65D), (int) ((double) screenWidth * 0.97D * 150D / 720D * 0.65D));
    Glide.with(MainActivity_CutOut.this).asDrawable().load(link).apply(options).into(imageView);
    foto_frame.addView(imageView);
    listPhoto.addView(foto_frame);
    imageView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v) {
        selectedIndex = i;
      }
    });
    // highlight the selected photo with a red border
    if (scale_full) {
      // The card has the same size as the image and is centered over it, so only its stroke shows;
      // the stroke is 0.4% of screenHeight, 9 pixels on a 2340 high screen.
      MaterialCardView im = new MaterialCardView(this);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) ((double) screenWidth * 0.97D * 150D / 720D * 0.65D), (int) ((double) screenWidth * 0.97D * 150D / 720D * 0.65D));
      params.gravity = Gravity.CENTER;
      im.setLayoutParams(params);
      im.setCardBackgroundColor(Color.TRANSPARENT);
      im.setStrokeColor(Color.RED);
      im.setStrokeWidth((int) ((double) screenHeight * 0.004D));
      foto_frame.addView(im);
    }
  }

  // runs the ffmpeg commands one after another, then plays the result
  public void executeCommand(final ArrayList<String[]> files, final int index, final String out)
  {
    // index selects the command that runs now and aa is the index of the next one, so the chain
    // ends after files.size() successful runs; with two commands, index 0 runs the trim and index
    // 1 runs the mux and finishes.
    final int aa = index + 1;
    FFmpeg.executeAsync(files.get(aa - 1), new ExecuteCallback()
    {
      @Override
      public void apply(long executionId, int returnCode)
      {
        // A nonzero return code at any step dismisses the dialog and finishes the activity without
        // running the remaining commands.
        if (returnCode == 0)
        {
          if (aa < files.size())
          {
            executeCommand(files, aa, out);
          }
          else
          {
            MediaUtils.dismissProgressDialog();
            outputPath = out;

            // The player is wired only when a preview surface exists; otherwise outputPath is
            // stored but nothing plays.
            if (surface != null) {
              try {
                // isPlaying is cleared before the reset, so per-frame layout updates stop while
                // the player switches to the new file.
                isPlaying = false;
                mediaPlayer.reset();
                mediaPlayer.setSurface(surface);
                mediaPlayer.setDataSource(outputPath);
                mediaPlayer.prepare();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnCompletionListener(new MainCutOutCompletionListener(MainActivity_CutOut.this));
                mediaPlayer.setLooping(true);
                mediaPlayer.setOnPreparedListener(new MediaPreparedCutOutListener(MainActivity_CutOut.this));
              } catch (Exception e) {
                // A player error only shows a toast and keeps the activity open, unlike a failed
                // FFmpeg run.
                Toast.makeText(MainActivity_CutOut.this, "Fail create video", Toast.LENGTH_LONG).show();
              }
            }
          }
        }
        else {
          MediaUtils.dismissProgressDialog();
          Toast.makeText(MainActivity_CutOut.this, "Fail create video", Toast.LENGTH_LONG).show();
          finish();
        }
      }
    });
  }

  /**
   * Deletes children depth first and stops at the first child that cannot be deleted, returning
   * false and leaving the rest in place. Any exception makes it try one last delete of file itself
   * and return false. A path that does not exist is not a directory, so it goes straight to
   * file.delete(), which returns false.
   */
  public static boolean deleteRecursive(File file) {
    try {
      if (file.isDirectory()) {
        String[] names = file.list();
        int count = names.length;

        for (int index = 0; index < count; ++index) {
          String name = names[index];
          boolean deleted = deleteRecursive(new File(file, name));
          if (!deleted) {
            return false;
          }
        }
      }

      return file.delete();
    } catch (Exception e) {
      file.delete();
      return false;
    }
  }

  /**
   * The four request-code checks are separate ifs, so every result is tested against each of them
   * in turn.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 304 is the music pick result. A name over 20 characters keeps 19
    // characters plus "..", so a 25-character name becomes 21 characters.
    if (requestCode == 304 && resultCode == RESULT_OK) {
      newMusic = data.getStringExtra("new_music");
      String name_music = data.getStringExtra("name_music");
      if (name_music.length() > 20) {
        name_music = name_music.substring(0, 19) + "..";
      }

      tvNameMusic.setText(name_music);
      reMusic = true;
      // Without a surface, only the label and reMusic change; the rebuild then happens in the
      // replace-music branch of onSurfaceTextureAvailable once the surface appears.
      if (surface != null) {
        if (mediaPlayer != null) {
          mediaPlayer.stop();
        }
        icon_delete_music.setVisibility(View.VISIBLE);
        refreshFrameImage();
        String out = StoragePaths.getOutTempVideoPath("new_audio.mp4");
        // The temp video directory is removed before setupFrames adds views and before the chain
        // below writes its new outputs.
        deleteRecursive(new File(StoragePaths.getOutTempVideoDir()));
        setupFrames();
        String video = StoragePaths.getVideoTemplatePath();
        String trim_audio = StoragePaths.getOutTempVideoPath("trim_audio.mp4");
        // reMusic stays true after this branch, so a later surface recreation rebuilds with
        // newMusic, and only that rebuild clears it.
        reMusic = true;
        AppState.musicPath = newMusic;
        if (!FileUtils.fileExists(AppState.musicPath)) {
          // A missing file falls back to the theme's sound and resets newMusic as well, so the mux
          // below uses the same path.
          AppState.musicPath = newMusic = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
        } else {
          String namet = name_music;
          if (namet.length() > 20) {
            namet = namet.substring(0, 19) + "..";
          }

          tvNameMusic.setText(namet);
        }

        // -codec copy joins the trimmed video and the music without re-encoding, and -shortest
        // ends the output at the shorter of the two streams.
        String[] comands = new String[]{
                "-i", trim_audio, "-i", this.newMusic, "-codec",
                "copy", "-shortest", "-s", AppState.templateWidth + "x" + AppState.templateHeight, out
        };
        // The trim copies from 0 for the template duration in seconds, so templateDurationMs 15000
        // becomes -t 15.0; the string is split on spaces, so none of its paths may contain one.
        String[] commandtrim = ("-ss 0:0:0 -i " + video + " -t " + AppState.templateDurationMs / 1000.0F + " -c copy " + trim_audio).split(" ");
        ArrayList<String[]> cmds = new ArrayList<>();
        cmds.add(commandtrim);
        cmds.add(comands);
        // The dialog is shown only while the activity is not finishing; executeCommand dismisses
        // it when the chain ends, on success or on failure.
        if (!MainActivity_CutOut.this.isFinishing()) {
          MediaUtils.showProgressDialog(MainActivity_CutOut.this, "Creating..", false).show();
        }
        MainActivity_CutOut.this.executeCommand(cmds, 0, out);
      }
    }

    // 203 and 204 match the crop library's request code and its error result code.
    if (requestCode == 203) {
      CropImage.ActivityResult cropimage = MediaUtils.getCropResult(data);
      if (resultCode == RESULT_OK) {
        final Uri uri = cropimage.getUri();

        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            try {
              list.removeAllViews();
              text.setVisibility(View.INVISIBLE);
              // The cropped file replaces the entry at selectedIndex, so the slot keeps its place;
              // the strip is then rebuilt with that cell bordered.
              AppState.fileNames.set(selectedIndex, uri.getPath());

              for (int i = 0; i < AppState.fileNames.size(); ++i) {
                if (i != MainActivity_CutOut.this.selectedIndex) {
                  text(MainActivity_CutOut.this.list, AppState.fileNames.get(i), i, false);
                } else {
                  text(MainActivity_CutOut.this.list, AppState.fileNames.get(i), i, true);
                }
              }
              // Slots in infor.txt are 1-based, hence selectedIndex + 1, and the crop is loaded at
              // that slot's template size.
              final int wd = MediaUtils.getImageWidth(selectedIndex + 1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
              Glide.with(MainActivity_CutOut.this).asBitmap().load(uri.getPath()).addListener(new RequestListener() {
                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                  // The thumbnail is swapped only when the load finishes, so frames drawn before
                  // that still use the old bitmap; returning false leaves Glide's normal handling
                  // in place.
                  AppState.thumbnails.set(selectedIndex, (Bitmap) resource);
                  return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                  return false;
                }
              }).submit(wd, MediaUtils.getImageHeight(selectedIndex + 1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt"));
            }
            catch (Exception e) {
              e.getMessage();
            }

          }
        });
      } else if (resultCode == 204) {
        Exception error = cropimage.getError();
        // The error can be null, in which case the toast carries no message.
        Toast.makeText(this, "Crop failed: " + (error != null ? error.getMessage() : ""), Toast.LENGTH_LONG).show();
      }
    }

    if (requestCode == 256 && resultCode == Activity.RESULT_OK) {
      // Rebuilds the strip from AppState.fileNames with no cell bordered and hides the prompt.
      list.removeAllViews();
      text.setVisibility(View.INVISIBLE);

      for (int i = 0; i < AppState.fileNames.size(); i++) {
        text(list, AppState.fileNames.get(i), i, false);
      }
      getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("intro", false);
    }
    // On success the theme is checked again and, if found, AppState.reset() runs before the task
    // reloads it; a success with the file still missing leaves the screen as it was, and a cancel
    // closes the activity.
    if (requestCode == 288) {
      if (resultCode == RESULT_OK) {
        StringBuilder builder = new StringBuilder();
        boolean onLine = FileChecker.themeFileExists(link, builder, "/infor.txt");
        if (onLine) {
          AppState.reset();
          new LoadProjectTask(link).execute(new Void[0]);
        }
      }
      if (resultCode == RESULT_CANCELED) {
        finish();
      }
    }
  }

  /**
   * Adds one zero-size, centered view per template photo to out_full and photoViews, then the
   * optional static image view and the overlay imageView2 on top. The zero size hides each photo
   * until onSurfaceTextureUpdated gives it a layout. It must run after the template has loaded,
   * because it reads the photo count, the thumbnails and the template size from AppState.
   */
  public void setupFrames() {
    for (int i = 0; i < AppState.templatePhotoCount; ++i) {
      ImageView im = new ImageView(this);
      LayoutParams params = new LayoutParams(0, 0);
      params.gravity = Gravity.CENTER;

      im.setLayoutParams(params);
      // Slots past the end of the thumbnail list get an empty view.
      if (i < AppState.thumbnails.size()) {
        im.setImageBitmap(AppState.thumbnails.get(i));
      }
      out_full.addView(im);
      photoViews.add(im);
    }

    imageView2 = new ImageView(this);
    // Orientation -1 fixes the height at screenWidth * 0.97 and scales the width by the ratio; the
    // other cases fix the width and divide the height by the ratio.
    int orentation = 0;
    float ratio = (float) AppState.templateWidth / (float) AppState.templateHeight;
    if (ratio > 1) orentation = 1;
    else if (ratio == 1) orentation = 0;
    else orentation = -1;
    if (orentation < 0) {
      LayoutParams params = new LayoutParams((int) ((double) screenWidth * 0.97 * ratio), (int) ((double) screenWidth * 0.97));
      params.gravity = Gravity.CENTER;
      imageView2.setLayoutParams(params);
    }
    else {
      LayoutParams params = new LayoutParams((int) ((double) screenWidth * 0.97), (int) ((double) screenWidth * 0.97 / ratio));
      params.gravity = Gravity.CENTER;
      imageView2.setLayoutParams(params);
    }
    // imageView1 is added before imageView2, so the static image lies above the photos and below
    // the per-frame overlay.
    if (MediaUtils.isStaticImage(StoragePaths.getSourceEffectPath(link) + "/infor.txt")) {
      imageView1 = new ImageView(this);
      if (orentation < 0) {
        LayoutParams params = new LayoutParams((int) ((double) screenWidth * 0.97 * ratio), (int) ((double) screenWidth * 0.97));
        params.gravity = Gravity.CENTER;
        imageView1.setLayoutParams(params);
      }
      else {
        LayoutParams params = new LayoutParams((int) ((double) screenWidth * 0.97), (int) ((double) screenWidth * 0.97 / ratio));
        params.gravity = Gravity.CENTER;

        imageView1.setLayoutParams(params);
      }
      out_full.addView(imageView1);
    }
    out_full.addView(imageView2);

  }

  /**
   * The frame image view is removed and added again so it is once more the topmost child of
   * out_full. A ratio of exactly 1 takes the else branch, giving a square of screenWidth * 0.97.
   */
  public void refreshFrameImage() {
    out_full.removeView(imageView2);
    // The new view starts empty, so the overlay stays blank until the next frame update gives it a
    // bitmap.
    imageView2 = new ImageView(this);
    float ratio = (float) AppState.templateWidth / (float) AppState.templateHeight;
    if (ratio < 1) {
      LayoutParams params = new LayoutParams((int) ((double) screenWidth * 0.97 * ratio), (int) ((double) screenWidth * 0.97));
      params.gravity = Gravity.CENTER;
      imageView2.setLayoutParams(params);
    } else {
      LayoutParams params = new LayoutParams((int) ((double) screenWidth * 0.97), (int) ((double) screenWidth * 0.97 / ratio));
      params.gravity = Gravity.CENTER;
      imageView2.setLayoutParams(params);
    }
    out_full.addView(imageView2);

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      // Status bar styling is wrapped so that a failure there does not stop the layout from being
      // built.
      Window w = this.getWindow();
      w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      w.setStatusBarColor(Color.parseColor("#ffffff"));
    } catch (Exception e) {
      e.printStackTrace();
    }
    setContentView(R.layout.activity_main);
    Display display = getWindowManager().getDefaultDisplay();
    // The screen size is stored in the static screenWidth and screenHeight, which every layout size in this class is
    // based on.
    screenWidth = display.getWidth();
    screenHeight = display.getHeight();
    layout = (FrameLayout) findViewById(R.id.layoutRoot);
    layout.setBackgroundColor(Color.WHITE);
    RequestOptions op_head = new RequestOptions();
    op_head.centerCrop();
    op_head.priority(Priority.HIGH);
    // header
    headerLayout = FileUtils.createFrameLayout(MainActivity_CutOut.this, 0, 0, screenWidth, (int) ((double) screenHeight * 0.08));
    layout.addView(headerLayout);

    headerLayout.setBackgroundColor(Color.WHITE);

    // back
    ImageView back = FileUtils.createImageView(MainActivity_CutOut.this, (int) ((double) screenWidth * 0.04), (int) ((double) screenHeight * 0), (int) ((double) screenHeight * 0.03), (int) ((double) screenHeight * 0.03));

    Glide.with(this).asDrawable().load("file:///android_asset/icon/icon_back_dark.png").apply(op_head).into(back);
    headerLayout.addView(back);

    back.setOnClickListener(new FinishCutOutListener(MainActivity_CutOut.this));

    TextView music_by = new TextView(this);
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    lp.topMargin = (int) ((double) screenHeight * 0.01);
    FileChecker.styleText(music_by, lp, 2, 12.0F, 0);
    music_by.setTextColor(Color.parseColor("#808080"));

    headerLayout.addView(music_by);
    music_by.setText("Music by");

    TextView music_view = new TextView(this);
    lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
      music_view.setTextAppearance(MainActivity_CutOut.this, android.R.style.TextAppearance_Small);
    else music_view.setTextAppearance(android.R.style.TextAppearance_Small);
    music_view.setTypeface(music_view.getTypeface(), Typeface.BOLD);
    lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    lp.bottomMargin = (int) ((double) screenHeight * 0.01);
    music_view.setLayoutParams(lp);
    music_view.setTextColor(Color.parseColor("#282828"));

    headerLayout.addView(music_view);


    // A missing or empty music extra shows the default title instead.
    music = getIntent().getStringExtra("music");

    if (music != null && !music.equals("")) {
      music_view.setText(music);
    }
    else {
      music_view.setText("Magic Slideshow");
    }


    scroll = new ScrollView(this);
    // The scroll area fills the screen below the header, which takes 8% of screenHeight.
    FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(screenWidth, (int) ((double) (this.screenHeight) - (double) this.screenHeight * 0.08));
    params2.topMargin = (int) ((double) this.screenHeight * 0.08);
    scroll.setLayoutParams(params2);
    layout.addView(scroll);
    out_list = new LinearLayout(this);
    out_list.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT));
    scroll.addView(out_list);
    out_list.setOrientation(LinearLayout.VERTICAL);

    // main holds the video area and the three rows placed inside it, while item2 below it only
    // gains bottom space once the theme check passes.
    FrameLayout.LayoutParams out_full_parent = new FrameLayout.LayoutParams(this.screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
    FrameLayout.LayoutParams params33 = new FrameLayout.LayoutParams(this.screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
    params33.gravity = Gravity.TOP;
    main = new FrameLayout(this);
    item2 = new FrameLayout(MainActivity_CutOut.this);
    main.setLayoutParams(out_full_parent);
    item2.setLayoutParams(out_full_parent);
    out_list.addView(main);
    out_list.addView(item2);
    // Row height is screenWidth * 0.95 * 150 / 720. On a 1080 wide screen that is 213.75.
    double h_30 = (double) this.screenWidth * 0.95D * 150D / 720D;
    // photo row
    out_photo = FileUtils.createFrameLayout(MainActivity_CutOut.this, 0, this.screenWidth, this.screenWidth, (int) ((double) this.screenHeight * 0.0 + h_30));

    main.addView(out_photo);
    // music row
    out_mms = FileUtils.createFrameLayout(MainActivity_CutOut.this, 0, (int) h_30 + this.screenWidth, this.screenWidth, (int) ((double) this.screenHeight * 0.0 + (double) this.screenWidth * 0.9D * 150D / 720D));
    main.addView(out_mms);
    RequestOptions test1 = new RequestOptions();
    test1.centerCrop();
    test1.priority(Priority.HIGH);

    ImageView photo = FileUtils.createImageView(MainActivity_CutOut.this, (int) ((double) this.screenWidth * 0.02), (int) ((double) this.screenWidth * 0F), (int) ((double) this.screenWidth * 0.97D * 150D / 720D * 0.35D), (int) ((double) this.screenWidth * 0.97D * 150D / 720D * 0.35D));

    out_photo.addView(photo);
    if (!isFinishing()) {
      Glide.with(this).asDrawable().load("file:///android_asset/icon/picture_icon.png").apply(test1).into(photo);
    }

    ImageView icon_mms = FileUtils.createImageView(MainActivity_CutOut.this, (int) ((double) this.screenWidth * 0.02), (int) ((double) this.screenWidth * 0), (int) ((double) this.screenWidth * 0.97D * 150D / 720D * 0.25D), (int) ((double) this.screenWidth * 0.97D * 150D / 720D * 0.25D));
    out_mms.addView(icon_mms);
    if (!isFinishing()) {
      Glide.with(this).asDrawable().load("file:///android_asset/icon/music_icon.png").apply(test1).into(icon_mms);
    }
    tvNameMusic = FileUtils.createTextView(getApplicationContext(), (int) ((double) this.screenWidth * 0.97D * 150D / 720D * 0.35D) + (int) ((double) this.screenWidth * 0.05), (int) (ListDesignSlideshowActivity.screenHeight * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
      tvNameMusic.setTextAppearance(MainActivity_CutOut.this, android.R.style.TextAppearance_Small);
    else tvNameMusic.setTextAppearance(android.R.style.TextAppearance_Small);
    tvNameMusic.setText("Replace music");
    tvNameMusic.setTextColor(Color.parseColor("#282828"));

    out_mms.addView(tvNameMusic);
    out_mms.setOnClickListener(new MusicPickCutOutListener(MainActivity_CutOut.this));
    ImageView icon_next = FileUtils.createImageView(MainActivity_CutOut.this, (int) ((double) this.screenWidth * 0.02), (int) ((double) this.screenWidth * 0), (int) ((double) this.screenWidth * 0.97D * 150D / 720D * 0.25D), (int) ((double) this.screenWidth * 0.97D * 150D / 720D * 0.25D));
    out_mms.addView(icon_next);
    if (!isFinishing()) {
      Glide.with(this).asDrawable().load("file:///android_asset/icon/music_next_b.png").apply(test1).into(icon_next);
    }
    icon_delete_music = FileUtils.createImageView(MainActivity_CutOut.this, (int) ((double) this.screenWidth * 0.13), (int) ((double) this.screenWidth * 0), (int) ((double) this.screenWidth * 0.97D * 150D / 720D * 0.4D), (int) ((double) this.screenWidth * 0.97D * 150D / 720D * 0.4D));
    out_mms.addView(icon_delete_music);
    if (!isFinishing()) {
      Glide.with(this).asDrawable().load("file:///android_asset/icon/delete_icon_b.png").apply(test1).into(icon_delete_music);
    }
    // The delete icon stays hidden until music is replaced; both music rebuild paths make it
    // visible.
    icon_delete_music.setVisibility(View.GONE);
    icon_delete_music.setOnClickListener(new ReplaceMusicCutOutListener(MainActivity_CutOut.this));

    HorizontalScrollView scroll_list_photo = new HorizontalScrollView(MainActivity_CutOut.this);
    // The thumbnail strip takes 85% of the width at the right of the photo row, leaving room for
    // the picture icon at the left.
    FrameLayout.LayoutParams pasr = new FrameLayout.LayoutParams((int) ((double) this.screenWidth * 0.85), (int) ((double) this.screenWidth * 0.95D * 150D / 720D));
    pasr.gravity = Gravity.RIGHT;
    scroll_list_photo.setHorizontalScrollBarEnabled(false);
    scroll_list_photo.setLayoutParams(pasr);

    out_photo.addView(scroll_list_photo);

    // list photo
    list = new LinearLayout(this);
    pasr = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    pasr.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    list.setLayoutParams(pasr);
    scroll_list_photo.addView(list);

    out_make = FileUtils.createFrameLayout(MainActivity_CutOut.this, 0, (int) ((double) this.screenWidth * 0.97D * 150D / 720D) + this.screenWidth + (int) ((double) this.screenWidth * 0.9D * 150D / 720D), this.screenWidth, (int) ((double) this.screenHeight * 0.0 + (double) this.screenWidth * 0.97D * 150D / 720D));
    main.addView(out_make);

    TextView title_photos = FileUtils.createTextView(getApplicationContext(), (int) ((double) this.screenWidth * 0.97D * 150D / 720D * 0.35D) + (int) ((double) this.screenWidth * 0.05), (int) (ListDesignSlideshowActivity.screenHeight * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // text is the prompt that onPostExecute rewrites with the loaded count and that the crop and
    // 256 results hide.
    text = title_photos;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
      title_photos.setTextAppearance(MainActivity_CutOut.this, android.R.style.TextAppearance_Small);
    else title_photos.setTextAppearance(android.R.style.TextAppearance_Small);
    // The template has not been loaded yet, so the count shown here is whatever AppState already
    // holds.
    this.text.setText("Please select " + AppState.templatePhotoCount + " photos");
    text.setTextColor(Color.parseColor("#282828"));
    out_photo.addView(text);
    text.setOnClickListener(new GalleryOpenCutOutListener(MainActivity_CutOut.this));
    photo.setOnClickListener(new GalleryPickCutOutListener(MainActivity_CutOut.this));

    ImageView icon_make = FileUtils.createCenteredImageView(MainActivity_CutOut.this, 0, -(int) ((double) this.screenHeight * 0.01), (int) ((double) this.screenWidth * 0.97D), (int) ((double) this.screenWidth * 0.97D * 150D / 720D));
    Glide.with(this).asDrawable().load("file:///android_asset/icon/icon_making.png").apply(test1).into(icon_make);
    out_make.addView(icon_make);
    icon_make.setOnClickListener(new SaveVideoCutOutListener(MainActivity_CutOut.this));
    // video preview
    int h_time = (int) ((double) this.screenWidth * 0.97D);
    FrameLayout out_video = FileUtils.createFrameLayout(MainActivity_CutOut.this, 0, 0, h_time, h_time);
    out_video.setBackgroundColor(Color.WHITE);
    main.addView(out_video);

    // AppState has not been reset or loaded at this point, so out_full is sized from the values it
    // already holds; onPostExecute sizes it again from the loaded template.
    if (AppState.templateHeight == 0) {
      out_full = FileUtils.createCenterLayout(MainActivity_CutOut.this, 0, 0, (int) ((double) screenWidth * 0.97 * 9 / 16), (int) ((double) screenWidth * 0.97));
    } else {

      if ((float) AppState.templateWidth / (float) AppState.templateHeight < 1f) {
        out_full = FileUtils.createCenterLayout(MainActivity_CutOut.this, 0, 0, (int) ((double) screenWidth * 0.97 * ((float) AppState.templateWidth / (float) AppState.templateHeight)), (int) ((double) screenWidth * 0.97));
      } else {
        out_full = FileUtils.createCenterLayout(MainActivity_CutOut.this, 0, 0, (int) ((double) screenWidth * 0.97), (int) ((double) screenWidth * 0.97 / ((float) AppState.templateWidth / (float) AppState.templateHeight)));
      }
    }
    out_full.setBackgroundColor(Color.WHITE);
    out_video.addView(out_full);
    // link must be set before the theme check and LoadProjectTask, which build every template path
    // from it.
    link = getIntent().getStringExtra("source_link");
    getIntent().getStringExtra("name");
    getIntent().getStringExtra("icon_link");

    StoragePaths.getVideoExDir(link);
    StringBuilder builder = new StringBuilder();
    // A theme whose infor.txt is not found closes the activity; otherwise AppState.reset() runs
    // before the task loads it.
    boolean onLine = FileChecker.themeFileExists(link, builder, "/infor.txt");
    if (onLine) {
      AppState.reset();
      new LoadProjectTask(link).execute(new Void[0]);
      this.item2.addView(FileUtils.createFrameLayout(this, 0, 0, this.screenWidth, (int) ((float) this.screenHeight * 0.1F)));
    } else {
      this.finish();
    }

  }

  @Override
  public void onDestroy() {
    // The surface is detached before the player is released and any running FFmpeg command is
    // cancelled; exceptions are swallowed so super.onDestroy() always runs.
    try {
      if (mediaPlayer != null) {
        mediaPlayer.setSurface(null);
        mediaPlayer.release();
        mediaPlayer = null;
      }
      FFmpeg.cancel();

    } catch (Exception e) {}
    super.onDestroy();
  }

  @Override
  public void onPause() {
    // pause_video tells onResume to restart the preview, and isPlaying false stops per-frame
    // layout updates in the meantime.
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
    }

    isPlaying = false;
    pause_video = true;
    Log.d("Pause", pause_video + "");
    super.onPause();
  }

  @Override
  public void onResume() {
    try {
      Log.d("Pause", pause_video + "");
      // After a pause the overlay view is rebuilt and playback restarts from 0, not from where it
      // stopped.
      if (pause_video) {
        refreshFrameImage();
        if (mediaPlayer != null) {
          mediaPlayer.seekTo(0);
          mediaPlayer.start();
        }
        isPlaying = true;
      }

      pause_video = false;
      skipUpdate = false;

    } catch (Exception e) {
      e.getMessage();
    }
    super.onResume();
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface2, int width, int height) {
    // The Surface wraps the new texture, and executeCommand plays on it only if it is still set
    // when the FFmpeg chain ends.
    surface = new Surface(surface2);
    refreshFrameImage();

    // The first build uses AppState.musicPath, or the theme's own sound when that file is missing;
    // when music was picked earlier, the else branch builds with newMusic instead.
    if (!reMusic) {
      String out;
      deleteRecursive(new File(StoragePaths.getOutTempVideoDir()));
      setupFrames();
      String video = StoragePaths.getVideoTemplatePath();
      out = StoragePaths.getOutTempVideoPath("add_audio.mp4");
      String trim_audio = StoragePaths.getOutTempVideoPath("tri,_audio.mp4");
      String music_sound;
      // A found music file shows its file name, cut to 19 characters plus ".." when longer than
      // 20.
      music_sound = AppState.musicPath;
      if (!FileUtils.fileExists(music_sound)) {
        music_sound = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
        AppState.musicPath = music_sound;
      } else {
        File f = new File(music_sound);
        String namet = f.getName();
        if (namet.length() > 20) {
          namet = namet.substring(0, 19) + "..";
        }
        tvNameMusic.setText(namet);
      }
      // The trim command is split on spaces, so its paths may not contain a space. This -to
      // value is AppState.templateDurationMs divided by 1000.
      String[] commandtrim = ("-ss 0 -i " + video + " -to " + AppState.templateDurationMs / 1000.0F + " -c copy " + trim_audio).split(" ");
      // The mux writes add_audio.mp4, which executeCommand plays once both commands succeed.
      String[] comands = {"-i", trim_audio, "-i", music_sound, "-codec", "copy", "-shortest", "-s",
          AppState.templateWidth + "x" + AppState.templateHeight, out};
      ArrayList<String[]> cmds = new ArrayList<>();
      cmds.add(commandtrim);
      cmds.add(comands);
      if (!MainActivity_CutOut.this.isFinishing()) {
        MediaUtils.showProgressDialog(MainActivity_CutOut.this, "Creating..", false).show();
      }
      MainActivity_CutOut.this.executeCommand(cmds, 0, out);
    } else {

      // This branch mirrors the 304 result handling: it stops the player, clears the temp outputs,
      // re-adds the views and rebuilds with the picked music.
      if (mediaPlayer != null) {
        mediaPlayer.stop();
      }
      icon_delete_music.setVisibility(View.VISIBLE);
      String out = StoragePaths.getOutTempVideoPath("new_audio.mp4");
      deleteRecursive(new File(StoragePaths.getOutTempVideoDir()));
      setupFrames();
      String video = StoragePaths.getVideoTemplatePath();
      String trim_audio = StoragePaths.getOutTempVideoPath("trim_audio.mp4");
      reMusic = true;
      AppState.musicPath = newMusic;
      if (!FileUtils.fileExists(AppState.musicPath)) {
        AppState.musicPath = newMusic = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
      } else {
        File f = new File(newMusic);
        String namet = f.getName();
        if (namet.length() > 20) {
          namet = namet.substring(0, 19) + "..";
        }
        tvNameMusic.setText(namet);

      }
      String[] comands = new String[]{
              "-i", trim_audio, "-i", this.newMusic, "-codec",
              "copy", "-shortest", "-s", AppState.templateWidth + "x" + AppState.templateHeight, out
      };
      String[] commandtrim = ("-ss 0:0:0 -i " + video + " -t " + AppState.templateDurationMs / 1000.0F + " -c copy " + trim_audio).split(" ");

      ArrayList<String[]> cmds = new ArrayList<>();
      cmds.add(commandtrim);
      cmds.add(comands);
      if (!MainActivity_CutOut.this.isFinishing()) {
        MediaUtils.showProgressDialog(MainActivity_CutOut.this, "Creating..", false).show();
      }
      MainActivity_CutOut.this.executeCommand(cmds, 0, out);

    }
    // Cleared after both branches, so a later surface recreation builds from AppState.musicPath,
    // which the replace branch has set to the picked music.
    reMusic = false;


  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    // The Surface is released and cleared so executeCommand will not bind the player to it, and
    // returning true lets the TextureView release its SurfaceTexture.
    if (this.surface != null) {
      this.surface.release();
      this.surface = null;
    }
    return true;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    Log.d("xx", "load");
    // Runs for each frame the TextureView shows; the position is widened to long before
    // multiplying, so 2500 ms becomes frame 75.
    if (mediaPlayer != null) {
      if (!mediaPlayer.isPlaying() || !isPlaying) {
        return;
      }
      // the animation data is laid out at 30 frames per second
      int countDraw = (int) (((long) mediaPlayer.getCurrentPosition() * 30) / 1000);

      // AppState.keyFrameCount holds the value read by getFrameCount and bounds countDraw. A position
      // past the last frame leaves every view as it was.
      if (countDraw < 0 || countDraw >= AppState.keyFrameCount || !isPlaying) {
        return;
      } else {
        // Each photo view i reads row countDraw of motion list i; a missing list, row or thumbnail
        // throws inside the per-view try, leaving that view as it was while the others still
        // update.
        for (int i = 0; i < photoViews.size(); i++) {

          try {
            FloatRect rsItem = (FloatRect) ((ArrayList) AppState.cachedObjects.get(i)).get(countDraw);
            // The data rows are in video pixels. AppState.templateWidth holds the value from
            // getVideoWidth and AppState.templateHeight the one from getVideoHeight, so x and y become
            // fractions of the frame. Example: x 360 in a 720 wide video gives 0.5.
            float x = rsItem.left / AppState.templateWidth;
            float y = rsItem.top / AppState.templateHeight;
            // bottom is used as the rotation in degrees, right as the scale in percent and id as
            // the opacity in percent.
            float angle = rsItem.bottom;
            float scale = rsItem.right;
            float alpha = rsItem.id;
            // The photo size for slot i + 1 is read again from infor.txt on every frame.
            int mz = MediaUtils.getImageWidth(i + 1, StoragePaths.getSourceEffectPath(link) + "/infor.txt");
            int mm = MediaUtils.getImageHeight(i + 1, StoragePaths.getSourceEffectPath(link) + "/infor.txt");
            float photoRatio = (float) mz / mm;
            float ratio = (float) AppState.templateWidth / AppState.templateHeight;
            int frameWidth, frameHeight;

            // The frame matches the preview box: a 720x1280 template on a 1080 wide screen gives
            // frameWidth 589 and frameHeight 1047.
            if (ratio > 1f) {
              frameHeight = (int) ((double) screenWidth * 0.97 / ratio);
              frameWidth = (int) ((double) screenWidth * 0.97);
            } else {
              frameHeight = (int) ((double) screenWidth * 0.97);
              frameWidth = (int) ((double) screenWidth * 0.97 * ratio);
            }

            // Every branch gives the same sizes: the width is frameWidth times mz over
            // templateWidth, and the height keeps the mz:mm ratio; mz 360 and mm 480 in that 589
            // wide frame give 294 by 392.
            if (frameWidth < frameHeight) {
              if (photoRatio <= 1f) {
                photoWidth = (int) ((float) frameWidth * (float) mz / (float) AppState.templateWidth);
                photoHeight = (int) (photoWidth / photoRatio);
              } else {
                photoWidth = (int) ((float) frameWidth * (float) mz / (float) AppState.templateWidth);
                photoHeight = (int) (photoWidth / photoRatio);
              }
            } else {
              if (photoRatio >= 1f) {
                photoWidth = (int) ((float) frameWidth * (float) mz / (float) AppState.templateWidth);
                photoHeight = (int) (photoWidth / photoRatio);
              } else {
                photoWidth = (int) ((float) frameWidth * (float) mz / (float) AppState.templateWidth);
                photoHeight = (int) (photoWidth / photoRatio);
              }
            }

            // Both branches build the same layout, with margins putting the scaled view's center
            // at x and y of the frame; scale 100 and x 0.5 give a 294 wide view with leftMargin
            // 294.5 - 147, truncated to 147.
            if (AppState.templateWidth > AppState.templateHeight) {
              lastParams = new FrameLayout.LayoutParams((int) ((float) photoWidth * scale / 100.0F), (int) ((float) photoHeight * scale / 100.0F));
              lastParams.gravity = Gravity.LEFT | Gravity.TOP;
              lastParams.leftMargin = (int) ((float) frameWidth * x - (int) ((float) photoWidth * scale / 100.0F) / 2);
              lastParams.topMargin = (int) ((float) frameHeight * y - (int) ((float) photoHeight * scale / 100.0F) / 2);
              photoViews.get(i).setRotation(angle);

              photoViews.get(i).setLayoutParams(lastParams);
              photoViews.get(i).setImageBitmap(null);
              photoViews.get(i).setImageBitmap(AppState.thumbnails.get(i));

              // An alpha of -1 leaves the view's opacity unchanged; otherwise 50 becomes 0.5.
              if (alpha != -1) {
                photoViews.get(i).setAlpha(alpha / 100f);
              }
            } else {
              lastParams = new FrameLayout.LayoutParams((int) ((float) photoWidth * scale / 100.0F), (int) ((float) photoHeight * scale / 100.0F));
              lastParams.gravity = Gravity.LEFT | Gravity.TOP;

              lastParams.leftMargin = (int) ((float) frameWidth * x - (int) ((float) photoWidth * scale / 100.0F) / 2);
              lastParams.topMargin = (int) ((float) frameHeight * y - (int) ((float) photoHeight * scale / 100.0F) / 2);
              photoViews.get(i).setRotation(angle);
              photoViews.get(i).setLayoutParams(lastParams);
              photoViews.get(i).setImageBitmap(null);
              photoViews.get(i).setImageBitmap(AppState.thumbnails.get(i));

              if (alpha != -1) {

                photoViews.get(i).setAlpha(alpha / 100f);
              }


            }
          }
          catch (Exception e) {}
        }
        try {
          BitmapFactory.Options opts = null;
          // The static image is set again on each frame whenever both the view and the bitmap
          // exist.
          if (imageView1 != null && bitmap_png != null) {
            imageView1.setImageBitmap(bitmap_png);
          }
          // Overlay d<countDraw> is decoded from disk on each frame, png before jpg; with neither
          // file present, the overlay keeps its last bitmap.
          if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(link) + "/data/d" + countDraw + ".png")) {
            opts = new BitmapFactory.Options();
            Bitmap bs = BitmapFactory.decodeFile(StoragePaths.getSourceEffectPath(link) + "/data/d" + countDraw + ".png", opts);
            if (imageView2 != null) {
              imageView2.setImageBitmap(null);
              imageView2.destroyDrawingCache();
              imageView2.setImageBitmap(bs);
            }
          } else if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(link) + "/data/d" + countDraw + ".jpg")) {
            opts = new BitmapFactory.Options();
            Bitmap bs = BitmapFactory.decodeFile(StoragePaths.getSourceEffectPath(link) + "/data/d" + countDraw + ".jpg", opts);
            if (imageView2 != null) {
              imageView2.setImageBitmap(null);
              imageView2.destroyDrawingCache();
              imageView2.setImageBitmap(bs);
            }
          }
        } catch (Exception e) {}
      }

    }

  }


}
