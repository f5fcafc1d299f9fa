/*
 * Shows a finished video in a looping preview with share and delete buttons and, when started with
 * the "encode" extra, also starts a background EncodeTask while a percentage ring is shown.
 * mergeVideos builds a chain of FFmpeg runs that executeCommands performs one after another; the
 * last success swaps in the new file, plays it and may open the rating dialog. onCreate must run
 * first because it sets the static screenWidth and screenHeight and creates the views that later
 * methods size from or touch. AppConstants.enabled marks FFmpeg work as running so onDestroy
 * cancels it, and videoPath always names the file that the delete dialog removes.
 */
package com.video.mvbitmagic.FxMagic;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import app.common.FileChecker;
import app.media.util.MediaUtils;
import app.storage.AppConstants;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import app.ui.activity.EncodeCallback;
import app.ui.activity.InstagramShareClickListener;
import app.ui.activity.NoOpClickListener;
import app.ui.activity.SaveBackClickListener;
import app.ui.activity.SaveVideoClickListener;
import app.ui.activity.SharedCaptureState;
import app.ui.activity.SharedVideoState;
import app.ui.activity.ShareFileClickListener;
import app.ui.activity.ShareVideoChooserListener;
import app.ui.activity.ShareVideoClickListener;
import app.ui.activity.task.EncodeTask;
import app.media.util2.CircularProgressView;

import java.io.File;
import java.util.ArrayList;

/**
 * Its fields are public and are filled in by onCreate; apart from the static shareVideo, the
 * methods below assume onCreate has already run and has not finished early.
 */
public class SaveActivityMediaEncoder extends Activity {
    /**
     * Created in whichever branch onCreate takes, after the video size is read; executeCommands
     * and the branch without encoding start it looping, and onDestroy stops it.
     */
    public VideoView videoView;
    /**
     * Set only when a merge chain ends with success and the "rate" preference is still false;
     * onDestroy uses it to close a dialog that is still showing.
     */
    public ViewHelper rateDialog;
    public int videoHeight;
    /**
     * Both fields take whatever the static screenWidth holds when the instance is built, which is
     * 0 before any onCreate has run; onCreate assigns both again before anything reads them.
     */
    public int videoWidth = videoHeight = SaveActivityMediaEncoder.screenWidth;
    public ScrollView scrollView;
    public LinearLayout contentLayout;
    public FrameLayout videoArea;
    public FrameLayout adContainer;
    /**
     * Static, so every instance shares the last size written by onCreate; almost every pixel size
     * in this class is a fraction of these two values.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Comes from the "KEY_LINK_VIDEO" intent extra; executeCommands replaces it with the merge
     * output, and the delete dialog removes whatever file it names at that moment.
     */
    public String videoPath;
    public FrameLayout rootLayout;
    public FrameLayout playerFrame;
    /**
     * Output file handed to EncodeTask in encode mode, inside the folder that
     * StoragePaths.createFolders prepares just before.
     */
    public String tempVideoPath;
    /**
     * Created only in the encode branch of onCreate, where it sits centred over the player frame;
     * onBackPressed reads its visibility.
     */
    public CircularProgressView progressView;


    /**
     * Builds a SEND intent for any video type, limited to one fixed target package, and wraps it
     * in a chooser; the file goes out as a content URI from FileProvider instead of a raw file
     * path.
     */
    public static void shareVideo(SaveActivityMediaEncoder videoSave, String str) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("video/*");
        intent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
        intent.putExtra("android.intent.extra.TEXT", "Here is the share content body");
        intent.setPackage("com.instagram.android");
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths set
        // up for that authority, and nothing here catches it.
        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(videoSave, videoSave.getString(R.string.file_provider_authority), new File(str)));
        videoSave.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Adds a row for the file to the external video collection of MediaStore and returns the new
     * content URI; if the insert throws for any reason, it returns null.
     */
    public Uri insertVideoToGallery(File videoFile) {
        try {
            ContentValues values = new ContentValues(3);
            values.put("title", "Super Power Movie");
            values.put("mime_type", "video/mp4");
            // "_data" stores the absolute file path, so the new row points at the existing file
            // and does not copy it.
            values.put("_data", videoFile.getAbsolutePath());
            return getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Inner helper that owns the rating dialog; its dialog field stays reachable so onDestroy can
     * dismiss the dialog.
     */
    public class ViewHelper {
        public Dialog dialog;

        /**
         * Builds the whole dialog in code on top of layout_rate, with every size a fraction of
         * screenWidth. If any step throws, the outer catch ends the method silently and leaves
         * whatever was already shown.
         */
        public void showRateDialog() {
            try {
                dialog = new Dialog(SaveActivityMediaEncoder.this);
                dialog.requestWindowFeature(1);
                // Not cancelable while show() runs, then cancelable from the next step on, so a
                // back press or outside tap can close it afterwards.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.layout_rate);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                // Showing a dialog for an activity that is finishing can throw a
                // BadTokenException, so show is skipped then; the views below are still built.
                if (!isFinishing()) {
                    dialog.show();
                }
                dialog.setCancelable(true);
                final FrameLayout dialogRoot = (FrameLayout) dialog.findViewById(R.id.layoutRoot);
                // Added first, so this translucent rounded panel lies behind every view added
                // later and gives the dialog its white, 0.8-alpha card.
                final FrameLayout frameLayout = FileUtils.createFrameLayout(SaveActivityMediaEncoder.this, 0, 0, -1, -1);
                dialogRoot.addView(frameLayout);
                // Root size for a 1080 px wide screen: (int)(1080*0.7)=756 wide and
                // (int)(1080*0.82)=885 tall, centred.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (SaveActivityMediaEncoder.screenWidth * 0.7), (int) (screenWidth * 0.82));
                params.gravity = Gravity.CENTER;
                dialogRoot.setLayoutParams(params);
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(Color.parseColor("#ffffff"));
                // Integer division: for 1080 the corner radius is 1080/14=77 px.
                shape.setCornerRadius(screenWidth / 14);
                frameLayout.setBackground(shape);
                frameLayout.setAlpha(0.8f);
                final ImageView star = new ImageView(SaveActivityMediaEncoder.this);
                // Large header image, 0.28 of the width square (302 px at 1080), placed 0.04 of
                // the width (43 px) from the top.
                params = new FrameLayout.LayoutParams((int) (screenWidth * 0.28), (int) (screenWidth * 0.28));
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                params.topMargin = (int) (screenWidth * 0.04);
                star.setLayoutParams(params);
                dialogRoot.addView(star);
                try {
                    Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/menu_new/icon_a.png")).into(star);
                } catch (Exception unused) {
                }
                final TextView textView = new TextView(SaveActivityMediaEncoder.this);
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(-2, -2);
                params2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                // The title sits 0.35 of the width down (54+324=378 px at 1080) and the hint text
                // 0.42 of the width down (129+324=453 px), both below the header image.
                params2.topMargin = ((int) (screenWidth * 0.05)) + ((int) (screenWidth * 0.3));
                textView.setLayoutParams(params2);
                setTextAppearanceCompat(textView, SaveActivityMediaEncoder.this, android.R.style.TextAppearance_Small);
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.setTextColor(Color.parseColor("#000000"));
                textView.setText("Enjoying FxMagic?");
                dialogRoot.addView(textView);
                final TextView content = new TextView(SaveActivityMediaEncoder.this);
                params2 = new FrameLayout.LayoutParams(-2, -2);
                params2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                params2.topMargin = ((int) (screenWidth * 0.12)) + ((int) (screenWidth * 0.3));
                content.setLayoutParams(params2);
                content.setGravity(Gravity.CENTER);
                setTextAppearanceCompat(content, SaveActivityMediaEncoder.this, android.R.style.TextAppearance_Small);
                content.setTextColor(Color.parseColor("#000000"));
                content.setText("Tap a star to rate it on the \nGoogle play.");
                dialogRoot.addView(content);
                // Two bands in the accent colour, sized from screenWidth like the rest, add lines
                // around the row of stars.
                final FrameLayout frameLayout2 = FileUtils.createFrameLayout(SaveActivityMediaEncoder.this, 0, (int) (screenWidth * 0.58), (int) (screenWidth * 0.7), (int) (screenWidth * 0.003));
                frameLayout2.setBackgroundColor(Color.parseColor("#55aaff"));
                dialogRoot.addView(frameLayout2);
                final FrameLayout frameLayout3 = FileUtils.createFrameLayout(SaveActivityMediaEncoder.this, 0, (int) (screenWidth * 0.7), (int) (screenWidth * 0.7), (int) (screenWidth * 0.003));
                frameLayout3.setBackgroundColor(Color.parseColor("#55aaff"));
                dialogRoot.addView(frameLayout3);
                final TextView textView2 = new TextView(SaveActivityMediaEncoder.this);
                params2 = new FrameLayout.LayoutParams(-2, -2);
                params2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params2.bottomMargin = (int) (screenWidth * 0.038);
                textView2.setLayoutParams(params2);
                setTextAppearanceCompat(textView2, SaveActivityMediaEncoder.this, android.R.style.TextAppearance_Small);
                textView2.setTypeface(textView2.getTypeface(), Typeface.BOLD);
                textView2.setTextColor(Color.parseColor("#55aaff"));
                textView2.setText("Not Now");
                dialogRoot.addView(textView2);
                final ImageView imageView = new ImageView(SaveActivityMediaEncoder.this);
                // Five 0.06-width stars (64 px at 1080) sit at a top margin of 0.61 width (658
                // px). With centre gravity, a left margin moves a child off centre, so offsets 0,
                // ±0.12 and ±0.24 (0, ±129, ±259 px) spread them in a row.
                params = new FrameLayout.LayoutParams((int) (screenWidth * 0.06), (int) (screenWidth * 0.06));
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                params.topMargin = (int) (screenWidth * 0.61);
                imageView.setLayoutParams(params);
                dialogRoot.addView(imageView);
                try {
                    Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/menu_new/star.png")).into(imageView);
                } catch (Exception unused2) {
                }
                final ImageView imageView2 = new ImageView(SaveActivityMediaEncoder.this);
                params = new FrameLayout.LayoutParams((int) (screenWidth * 0.06), (int) (screenWidth * 0.06));
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                params.topMargin = (int) (screenWidth * 0.61);
                // A negative left margin moves this star left of centre; the positive margins
                // below move stars to the right.
                params.leftMargin = -((int) (screenWidth * 0.12));
                imageView2.setLayoutParams(params);
                dialogRoot.addView(imageView2);
                try {
                    Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/menu_new/star.png")).into(imageView2);
                } catch (Exception unused3) {
                }
                final ImageView imageView3 = new ImageView(SaveActivityMediaEncoder.this);
                params = new FrameLayout.LayoutParams((int) (screenWidth * 0.06), (int) (screenWidth * 0.06));
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                params.topMargin = (int) (screenWidth * 0.61);
                params.leftMargin = (int) (screenWidth * 0.12);
                imageView3.setLayoutParams(params);
                dialogRoot.addView(imageView3);
                try {
                    Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/menu_new/star.png")).into(imageView3);
                } catch (Exception unused4) {
                }
                final ImageView imageView4 = new ImageView(SaveActivityMediaEncoder.this);
                params = new FrameLayout.LayoutParams((int) (screenWidth * 0.06), (int) (screenWidth * 0.06));
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                params.topMargin = (int) (screenWidth * 0.61);
                params.leftMargin = (int) (screenWidth * 0.24);
                imageView4.setLayoutParams(params);
                dialogRoot.addView(imageView4);
                try {
                    Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/menu_new/star.png")).into(imageView4);
                } catch (Exception unused5) {
                }
                final ImageView imageView5 = new ImageView(SaveActivityMediaEncoder.this);
                params = new FrameLayout.LayoutParams((int) (screenWidth * 0.06), (int) (screenWidth * 0.06));
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                params.topMargin = (int) (screenWidth * 0.61);
                params.leftMargin = -((int) (screenWidth * 0.24));
                imageView5.setLayoutParams(params);
                dialogRoot.addView(imageView5);
                try {
                    Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/menu_new/star.png")).into(imageView5);
                } catch (Exception unused6) {
                }
                // Only closes the dialog; "rate" stays false, so the dialog appears again after
                // the next successful merge.
                textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null) {
                            try {
                                if (!isFinishing()) {
                                    dialog.dismiss();
                                }
                            } catch (Exception unused) {
                            }
                        }
                    }
                });
                // All five stars run the same code, so which star was tapped is never recorded;
                // each one closes the dialog, sets the flag and opens the store page.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && !isFinishing()) {
                            dialog.dismiss();
                        }
                        try {
                            // Writes "rate" = true to the preferences file named after the
                            // package, which executeCommands reads before it offers the dialog
                            // again.
                            SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), 0).edit();
                            editor.putBoolean("rate", true);
                            editor.apply();
                            Intent intent = new Intent("android.intent.action.VIEW");
                            // The app's store page is built from getPackageName(); if no app
                            // handles the VIEW intent, startActivity throws and the catch swallows
                            // it.
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                            startActivity(intent);
                        } catch (Exception unused) {
                        }
                    }
                });
                imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && !isFinishing()) {
                            dialog.dismiss();
                        }
                        try {
                            SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), 0).edit();
                            editor.putBoolean("rate", true);
                            editor.apply();
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                            startActivity(intent);
                        } catch (Exception unused) {
                        }
                    }
                });
                imageView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && !isFinishing()) {
                            dialog.dismiss();
                        }
                        try {
                            SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), 0).edit();
                            editor.putBoolean("rate", true);
                            editor.apply();
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                            startActivity(intent);
                        } catch (Exception unused) {
                        }
                    }
                });
                imageView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && !isFinishing()) {
                            dialog.dismiss();
                        }
                        try {
                            SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), 0).edit();
                            editor.putBoolean("rate", true);
                            editor.apply();
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                            startActivity(intent);
                        } catch (Exception unused) {
                        }
                    }
                });
                imageView5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && !isFinishing()) {
                            dialog.dismiss();
                        }
                        try {
                            SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), 0).edit();
                            editor.putBoolean("rate", true);
                            editor.apply();
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                            startActivity(intent);
                        } catch (Exception unused) {
                        }
                    }
                });
            } catch (Exception unused7) {
            }
        }
    }

    /**
     * Runs commands one at a time and starts each next step from the callback of the one before.
     * index is the zero-based step to run; filePath is deleted and vp becomes videoPath only after
     * the last step succeeds.
     */
    public final void executeCommands(final int index, final ArrayList<String[]> commands, final String filePath, final String vp) {
        // index2 is both the next step's index and the count of steps started, which is why this
        // run uses index2 - 1.
        final int index2 = index + 1;
        try {
            // Cancels any FFmpeg execution still running before each step starts, so only one step
            // of the chain runs at a time.
            FFmpeg.cancel();
            FFmpeg.executeAsync(commands.get(index2 - 1), new ExecuteCallback() {
                @Override
                public void apply(long executionId, int intValue) {
                    // A return code of 0 means the step succeeded; any other value ends the chain
                    // at once, and no later step runs.
                    if (intValue == 0) {
                        // With three commands: index 0 runs step 0, index2=1<3 so it recurses;
                        // step 1 gives index2=2<3 and recurses again; step 2 gives index2=3, which
                        // is not <3, so the code below runs.
                        if (index2 < commands.size()) {
                            executeCommands(index2, commands, filePath, vp);
                            return;
                        }
                        // Last step done: clearing the flag stops onDestroy from cancelling
                        // FFmpeg, and the progress dialog from mergeVideos is closed.
                        AppConstants.enabled = false;
                        MediaUtils.dismissProgressDialog();
                        StoragePaths.createFolders();
                        // mergeVideos passes its first input as filePath, so that file is deleted
                        // here once the merged output exists.
                        FileUtils.deleteRecursively(new File(filePath));
                        videoPath = vp;
                        // The completion listener restarts the video, so the preview loops with no
                        // end.
                        videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
                        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                videoView.start();
                            }
                        });
                        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                videoView.start();
                            }
                        });
                        // The rating dialog is offered only while "rate" is false, and never when
                        // the activity is finishing.
                        SharedPreferences prefs = getSharedPreferences(getPackageName(), 0);
                        if (!prefs.getBoolean("rate", false)) {
                            rateDialog = new ViewHelper();
                            if (!isFinishing()) {
                                rateDialog.showRateDialog();
                            }
                        }
                    } else {
                        // Runs for a non-zero code from any step, including the middle ones, so a
                        // failed first conversion never reaches the join.
                        MediaUtils.dismissProgressDialog();
                        Toast.makeText(SaveActivityMediaEncoder.this, "Fail create video", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception unused) {
        }
    }


    /**
     * Joins two MP4 videos without re-encoding: each is stream-copied into an MPEG-TS file, then
     * the two are joined with the concat protocol into outputVideo. executeCommands then finishes
     * the work on its own.
     */
    public void mergeVideos(String video1, String video2, String outputVideo) {
        if (!isFinishing()) {
            // The progress dialog is closed by executeCommands on success or failure, or by
            // onDestroy.
            MediaUtils.showProgressDialog(this, "making video", false).show();
        }

        String videoPart1 = StoragePaths.getOutTempVideoPath("tab1.ts");
        String videoPart2 = StoragePaths.getOutTempVideoPath("tab2.ts");
        // Each path is one argument, so paths with spaces (such as "MV Magic") stay whole.
        String[] command1 = {"-i", video1, "-c", "copy", "-bsf:v", "h264_mp4toannexb", "-f", "mpegts", videoPart1};
        // h264_mp4toannexb rewrites the H.264 stream into the Annex B form that MPEG-TS carries,
        // which lets the two parts be joined byte by byte in the next step.
        String[] command2 = {"-i", video2, "-c", "copy", "-bsf:v", "h264_mp4toannexb", "-f", "mpegts", videoPart2};
        // "concat:" with a "|" separator tells FFmpeg to read the two .ts files as one input;
        // "-codec copy" keeps the streams as they are.
        String[] command3 = {"-i", "concat:" + videoPart1 + "|" + videoPart2, "-codec", "copy", outputVideo};
        ArrayList<String[]> ffmpeg2Commands = new ArrayList<>();
        ffmpeg2Commands.add(command1);
        ffmpeg2Commands.add(command2);
        ffmpeg2Commands.add(command3);
        // Starts at step 0; video1 goes in as filePath, so executeCommands deletes it after the
        // join succeeds.
        executeCommands(0, ffmpeg2Commands, video1, outputVideo);
    }

    /**
     * Turns adContainer into a grey square as wide as the screen and adds a faint placeholder
     * label at its top.
     */
    public final void showAdLoadingLabel() {
        // Width and height are both screenWidth, so the block is square whatever the screen height
        // is.
        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        adParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        adContainer.setBackgroundColor(Color.parseColor("#c0c0c0"));
        adContainer.setLayoutParams(adParams);
        TextView loadingView = new TextView(SaveActivityMediaEncoder.this);
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(-2, -2);
        loadingParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // The label sits 0.05 of the screen height from the top, 96 px on a 1920 px tall screen.
        loadingParams.topMargin = (int) (screenHeight * 0.05);
        FileChecker.styleText(loadingView, loadingParams, 2, 14f, 0);
        loadingView.setTextColor(Color.parseColor("#ffffff"));
        adContainer.addView(loadingView);
        loadingView.setText("Loading Ad..");
        loadingView.setAlpha(0.5f);

    }

    /**
     * Calls the Context-taking overload below API 23 and the single-argument overload from 23 on;
     * n is a style resource id.
     */
    public void setTextAppearanceCompat(final TextView textView, final Context context, final int n) {
        if (Build.VERSION.SDK_INT < 23) {
            textView.setTextAppearance(context, n);
            return;
        }
        textView.setTextAppearance(n);
    }

    /**
     * Confirm dialog for removing the current video; every size comes from n (0.9 of screen width)
     * and n2 (a third of n).
     */
    public void showDeleteDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.custom_show_music);
        // For a 1080 px wide screen: n=(int)(972.0)=972 and n2=(int)(324.0)=324, so the window is
        // 972 by 324.
        dialog.getWindow().setLayout((int) (SaveActivityMediaEncoder.screenWidth * 0.9), (int) (SaveActivityMediaEncoder.screenWidth * 0.9 / 3.0));
        final int n = (int) (SaveActivityMediaEncoder.screenWidth * 0.9);
        final int n2 = (int) (SaveActivityMediaEncoder.screenWidth * 0.9 / 3.0);
        final FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.layout_root_dialog);
        new FrameLayout.LayoutParams(n, n2);
        frameLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        final FrameLayout frameLayout2 = new FrameLayout(this);
        // Header band across the full width, 0.2*n2 tall (64 px when n2 is 324).
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(n, (int) (0.2 * n2));
        layoutParams.gravity = 48;
        frameLayout2.setLayoutParams(layoutParams);
        frameLayout2.setBackgroundColor(Color.parseColor("#ece8ed"));
        frameLayout.addView(frameLayout2);
        final TextView textView = new TextView(this);
        final FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams2.gravity = 49;
        textView.setLayoutParams(layoutParams2);
        textView.setText("Are you sure delete this video?");
        textView.setTextColor(Color.parseColor("#484747"));
        textView.setTextSize(1, 15.0f);
        frameLayout.addView(textView);
        final FrameLayout frameLayout3 = new FrameLayout(this);
        // The two buttons each take half the width, 486 by (int)(129.6)=129 px at 1080; the icons
        // inside are 0.23*n2 square (74 px).
        final FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(n / 2, (int) (0.4 * n2));
        layoutParams3.gravity = 83;
        frameLayout3.setLayoutParams(layoutParams3);
        frameLayout.addView(frameLayout3);
        final ImageView createImageView = FileUtils.createImageView(this, 0, 0, (int) (n2 * 0.23), (int) (n2 * 0.23));
        createImageView.setBackgroundResource(R.drawable.icon_cancel);
        frameLayout3.addView(createImageView);
        // Cancel button: tints on press and, on release, restores white and closes the dialog
        // without deleting anything.
        frameLayout3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    frameLayout3.setBackgroundColor(Color.parseColor("#faedfc"));
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    frameLayout3.setBackgroundColor(Color.parseColor("#ffffff"));
                    dialog.dismiss();
                }
                // Returning true takes in the whole gesture, which is what lets this listener
                // receive ACTION_UP after ACTION_DOWN.
                return true;
            }
        });
        final FrameLayout frameLayout4 = new FrameLayout(this);
        final FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(n / 2, (int) (0.4 * n2));
        layoutParams4.gravity = 85;
        frameLayout4.setLayoutParams(layoutParams4);
        frameLayout.addView(frameLayout4);
        final ImageView createImageView2 = FileUtils.createImageView(this, 0, 0, (int) (n2 * 0.23), (int) (n2 * 0.23));
        final RequestOptions requestOptions = FileChecker.newRequestOptions();
        requestOptions.priority(Priority.HIGH);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_ok2.png")).apply(requestOptions).into(createImageView2);
        frameLayout4.addView(createImageView2);
        // Confirm button: on release it closes the dialog, deletes the file at videoPath, cancels
        // FFmpeg, clears the running flag and closes the activity.
        frameLayout4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    frameLayout4.setBackgroundColor(Color.parseColor("#faedfc"));
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    frameLayout4.setBackgroundColor(Color.parseColor("#ffffff"));
                    dialog.dismiss();
                    // The file is deleted before FFmpeg is cancelled, and the flag is cleared
                    // before finish so that onDestroy does not cancel a second time.
                    FileUtils.deleteRecursively(new File(videoPath));
                    try {
                        FFmpeg.cancel();
                    } catch (Exception ex) {
                    }
                    AppConstants.enabled = false;
                    finish();
                }
                return true;
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the progress ring is visible; otherwise normal back handling runs.
        if (this.progressView.getVisibility() != 0) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling sits in its own try, so a failure there is only logged and setup
        // continues.
        try {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.save_activity);
        rootLayout = (FrameLayout) findViewById(R.id.layout_root);
        rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        Display display = getWindowManager().getDefaultDisplay();
        // Must come before any layout work, because every size below, and in the other methods, is
        // derived from these two statics.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        videoPath = getIntent().getStringExtra("KEY_LINK_VIDEO");
        // With no path, there is nothing to preview, so the activity closes before any views are
        // built.
        if (videoPath == null) {
            finish();
            return;
        }


        FrameLayout.LayoutParams layoutParams;
        // The scroll area starts below a toolbar that takes 6% of the height: on a 1920 px screen
        // the toolbar is 115 px and the scroll view is 1805 px tall.
        layoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight - ((int) (screenHeight * 0.06)));
        layoutParams.gravity = 48;
        layoutParams.topMargin = (int) (screenHeight * 0.06);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(layoutParams);
        rootLayout.addView(scrollView);
        // Vertical column with the player and share row first (videoArea) and the ad block under
        // it (adContainer).
        contentLayout = new LinearLayout(this);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(contentLayout);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoArea = new FrameLayout(this);
        adContainer = new FrameLayout(this);
        videoArea.setLayoutParams(adLayoutParams);
        adContainer.setLayoutParams(adLayoutParams);
        contentLayout.addView(videoArea);
        contentLayout.addView(adContainer);

        // Added to rootLayout after the scroll view, so the toolbar is drawn above it at the top.
        FrameLayout toolbar = FileUtils.createFrameLayout(this, 0, 0, screenWidth, (int) (screenHeight * 0.06));
        toolbar.setBackgroundColor(Color.parseColor("#ffffff"));
        rootLayout.addView(toolbar);

        ImageView backButton = new ImageView(this);
        FileChecker.loadAsset("file:///android_asset/icon/icon_back_dark.png", Glide.with(this), backButton);
        // The back icon is 3% of the screen height square (57 px at 1920), with a left margin of
        // 1/40 of the width (27 px at 1080).
        FrameLayout.LayoutParams backButtonParams = new FrameLayout.LayoutParams((int) (screenHeight * 0.03), (int) (screenHeight * 0.03));
        backButtonParams.gravity = Gravity.CENTER_VERTICAL;
        backButtonParams.leftMargin = screenWidth / 40;
        backButton.setLayoutParams(backButtonParams);
        backButton.setOnClickListener(new SaveBackClickListener(this));
        toolbar.addView(backButton);

        // Title
        TextView titleTextView = new TextView(this);
        titleTextView.setText("Preview & Share");
        titleTextView.setTextColor(Color.parseColor("#282828"));
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        titleTextView.setLayoutParams(titleParams);
        toolbar.addView(titleTextView);
        titleTextView.setOnClickListener(new NoOpClickListener(this));

        // The "encode" extra chooses the branch; it defaults to false, so the preview-only branch
        // is the default.
        if (getIntent().getBooleanExtra("encode", false)) {
            videoWidth = screenWidth;
            videoHeight = screenWidth;
            try {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                mediaMetadataRetriever.setDataSource(videoPath);
                // A missing value comes back null, and parseInt then throws into the fallback.
                String mediaMetadataVideoWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String mediaMetadataVideoHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                // A non-numeric or missing value throws into the catch, which brings back the
                // square screenWidth fallback set just above.
                videoWidth = Integer.parseInt(mediaMetadataVideoWidth);
                videoHeight = Integer.parseInt(mediaMetadataVideoHeight);
                } finally {
                    mediaMetadataRetriever.release();
                }
            } catch (Exception e3) {
                videoWidth = screenWidth;
                videoHeight = screenWidth;
            }
            // Create a frame layout to hold the video view
            playerFrame = FileUtils.createFrameLayout(this, 0, (int) (screenHeight * 0.0), (int) (screenWidth * 0.97), (int) (screenWidth * 0.97));
            playerFrame.setBackgroundColor(Color.parseColor("#ededed"));
            videoArea.addView(playerFrame);

            // Create the video view based on orientation
            if (videoHeight > videoWidth) {
                videoView = FileUtils.createVideoView(this, 0, 0, -2, (int) (screenWidth * 0.97));
            } else {
                videoView = FileUtils.createVideoView(this, 0, 0, (int) (screenWidth * 0.97), -2);
            }

            // Add the video view to the frame
            playerFrame.addView(videoView);
            videoView.setBackgroundColor(Color.parseColor("#ededed"));

            // Check that the video can be loaded
            final boolean isVideoLoadable = FileUtils.canLoadVideo(videoPath);
            // finish() does not end onCreate, so the setup returns here.
            if (!isVideoLoadable) {
                Toast.makeText(this, "Video can't load", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // Create a frame layout to hold the share options
            FrameLayout shareLayout = FileUtils.createFrameLayout(this, 0, (int) ((screenHeight * 0.02) + ((int) (screenWidth * 0.97))), (int) (screenWidth * 0.97), (int) (screenHeight * 0.12));
            videoArea.addView(shareLayout);

            // Create the facebook share button
            ImageView facebookButton = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_facebook.png", Glide.with(this), facebookButton);
            // Each share icon is 0.08 of the height square (153 px at 1920). Two are placed from
            // the left at 0.05 and 0.3 of the width, and two from the right at 0.3 and 0.05.
            FrameLayout.LayoutParams facebookButtonParams = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            facebookButtonParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            facebookButtonParams.leftMargin = (int) (screenWidth * 0.05);
            facebookButton.setLayoutParams(facebookButtonParams);
            // In this mode the first button uses ShareVideoClickListener; the branch without
            // encoding attaches ShareVideoChooserListener to the same button.
            facebookButton.setOnClickListener(new ShareVideoClickListener(this));
            shareLayout.addView(facebookButton);

            // Create the instagram share button
            ImageView instagramButton = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_insta.png", Glide.with(this), instagramButton);
            FrameLayout.LayoutParams instagramButtonParams = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            instagramButtonParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            instagramButtonParams.leftMargin = (int) (screenWidth * 0.3);
            instagramButton.setLayoutParams(instagramButtonParams);
            instagramButton.setOnClickListener(new InstagramShareClickListener(this));
            shareLayout.addView(instagramButton);

            // Create the more share button
            ImageView moreButton = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_more_share.png", Glide.with(this), moreButton);
            FrameLayout.LayoutParams moreButtonParams = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            moreButtonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            moreButtonParams.rightMargin = (int) (screenWidth * 0.3);
            moreButton.setLayoutParams(moreButtonParams);
            moreButton.setOnClickListener(new ShareFileClickListener(this));
            shareLayout.addView(moreButton);

            // Create the delete button
            ImageView discardButton = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_delete_video.png", Glide.with(this), discardButton);
            FrameLayout.LayoutParams discardButtonParams = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            discardButtonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            discardButtonParams.rightMargin = (int) (screenWidth * 0.05);
            discardButton.setLayoutParams(discardButtonParams);
            discardButton.setOnClickListener(new SaveVideoClickListener(this));
            shareLayout.addView(discardButton);

            // Marks FFmpeg work as running, so onDestroy cancels FFmpeg if the activity goes away
            // before the flag is cleared.
            AppConstants.enabled = true;

            // Set up the progress view
            progressView = new CircularProgressView(this);
            FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.35), (int) (screenWidth * 0.35));
            progressParams.gravity = Gravity.CENTER;
            progressView.setLayoutParams(progressParams);
            playerFrame.addView(progressView);
            progressView.setProgressColor(Color.parseColor("#000000"));
            progressView.setBackgroundColor(Color.parseColor("#1a000000"));
            progressView.setMaxValue(100.0f);
            progressView.setProgress(0.0f);
            progressView.setSuffix("%");
            progressView.setStrokeWidth(screenWidth / 140);
            progressView.setBackgroundWidth(screenWidth / 140);
            progressView.setPrefix("");
            progressView.setTextColor(Color.parseColor("#000000"));
            progressView.setTextSize(screenWidth / 25);

            // Encode the video
            StoragePaths.createFolders();
            // Folders are created first so the temp output path exists before EncodeTask writes to
            // it.
            tempVideoPath = StoragePaths.getMvMagicPath("tempvideo.mp4");
            int targetWidth = 720;
            int targetHeight = 1280;
            int orientation = SharedCaptureState.orientation;
            // The target is portrait 720x1280 unless SharedCaptureState.orientation is 2, which
            // swaps it to 1280x720.
            if (orientation == 2) {
                targetWidth = 1280;
                targetHeight = 720;
            }
            EncodeCallback encodeCallback = new EncodeCallback(this);
            EncodeTask encodeTask = new EncodeTask(this, encodeCallback);
            // The fifth argument is width*height*30: 720*1280*30 = 27,648,000, and the same for
            // 1280x720.
            encodeTask.execute(videoPath, tempVideoPath, targetWidth, targetHeight, targetWidth * targetHeight * 30);

            // Show loading ad label
            showAdLoadingLabel();

        } else {
            // Preview-only branch: it builds the same frame, video view and share row, but has no
            // background tint, no progress ring and no EncodeTask.
            videoWidth = screenWidth;
            videoHeight = screenWidth;
            try {

                // Retrieve the dimensions of the video
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                mediaMetadataRetriever.setDataSource(videoPath);
                String mediaMetadataRetrieverVideoWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String mediaMetadataRetrieverVideoHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                videoWidth = Integer.parseInt(mediaMetadataRetrieverVideoWidth);
                videoHeight = Integer.parseInt(mediaMetadataRetrieverVideoHeight);
                } finally {
                    mediaMetadataRetriever.release();
                }
            } catch (Exception e4) {
                videoWidth = screenWidth;
                videoHeight = screenWidth;
            }

            // Create a frame layout to hold the video view
            playerFrame = FileUtils.createFrameLayout(this, 0, (int) (screenHeight * 0.0), (int) (screenWidth * 0.97), (int) (screenWidth * 0.97));
            videoArea.addView(playerFrame);

            // Create the video view based on orientation
            if (videoHeight > videoWidth) {
                videoView = FileUtils.createVideoView(this, 0, 0, -2, (int) (screenWidth * 0.97));
            } else {
                videoView = FileUtils.createVideoView(this, 0, 0, (int) (screenWidth * 0.97), -2);
            }

            // Add the video view to the frame
            playerFrame.addView(videoView);

            // Check that the video can be loaded
            final boolean canLoadVideo = FileUtils.canLoadVideo(videoPath);
            if (!canLoadVideo) {
                Toast.makeText(this, "Video can't load", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // The share options sit below the video, as in the encode mode.
            FrameLayout shareLayout = FileUtils.createFrameLayout(this, 0, (int) ((screenHeight * 0.02) + ((int) (screenWidth * 0.97))), (int) (screenWidth * 0.97), (int) (screenHeight * 0.12));
            videoArea.addView(shareLayout);

            // Create the Facebook share button
            ImageView facebookButton = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_facebook.png", Glide.with(this), facebookButton);
            FrameLayout.LayoutParams facebookButtonParams = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            facebookButtonParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            facebookButtonParams.leftMargin = (int) (screenWidth * 0.05);
            facebookButton.setLayoutParams(facebookButtonParams);
            // The first share button here opens ShareVideoChooserListener instead of the listener
            // used in encode mode.
            ShareVideoChooserListener shareVideoChooserListener = new ShareVideoChooserListener(this);
            facebookButton.setOnClickListener(shareVideoChooserListener);
            shareLayout.addView(facebookButton);

            ImageView instagramButton = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_insta.png", Glide.with(this), instagramButton);
            FrameLayout.LayoutParams instagramButtonParams = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            instagramButtonParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            instagramButtonParams.leftMargin = (int) (screenWidth * 0.3);
            instagramButton.setLayoutParams(instagramButtonParams);
            instagramButton.setOnClickListener(new InstagramShareClickListener(this));
            shareLayout.addView(instagramButton);

            ImageView moreButton = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_more_share.png", Glide.with(this), moreButton);
            FrameLayout.LayoutParams moreButtonParams = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            moreButtonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            moreButtonParams.rightMargin = (int) (screenWidth * 0.3);
            moreButton.setLayoutParams(moreButtonParams);
            moreButton.setOnClickListener(new ShareFileClickListener(this));
            shareLayout.addView(moreButton);

            ImageView discardButton = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_delete_video.png", Glide.with(this), discardButton);
            FrameLayout.LayoutParams discardButtonParams = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            discardButtonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            discardButtonParams.rightMargin = (int) (screenWidth * 0.05);
            discardButton.setLayoutParams(discardButtonParams);
            discardButton.setOnClickListener(new SaveVideoClickListener(this));
            shareLayout.addView(discardButton);

            // Nothing is encoded in this mode, so the buttons work at once and onDestroy cancels
            // no FFmpeg run. The video plays as it is, looping.
            AppConstants.enabled = false;
            videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    videoView.start();
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    videoView.start();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        try {
            MediaUtils.dismissProgressDialog();
            // videoView is null if onCreate finished early because the path was missing.
            if (videoView != null) {
                videoView.stopPlayback();
            }
            unbindDrawables(rootLayout);
            // FFmpeg is cancelled only while the running flag is set, so a finished encode or
            // merge is left alone.
            if (AppConstants.enabled) {
                FFmpeg.cancel();
            }
            if (rateDialog != null) {
                try {
                    if (rateDialog.dialog != null) {
                        rateDialog.dialog.dismiss();
                    }
                } catch (Exception unused2) {
                }
            }
            // Clears the thumbnails, empties both paths and sets the frame count back to zero in
            // the shared static state.
            SharedVideoState.thumbnails.clear();
            SharedVideoState.videoPath = "";
            SharedVideoState.outputPath = "";
            SharedVideoState.frameCount = 0;
        } catch (Exception unused3) {
        }
        // Placed outside the try, so the framework's onDestroy still runs even if a cleanup step
        // above throws.
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Walks the view tree from view: it drops background callbacks and ImageView drawables, then
     * empties each group after visiting its children. A null view does nothing.
     */
    public void unbindDrawables(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                // A drawable holds its view through this callback; clearing it lets both be freed
                // once the activity goes away.
                view.getBackground().setCallback(null);
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            }
            if (view instanceof ViewGroup) {
                // AdapterView throws UnsupportedOperationException from removeAllViews, so
                // adapter-backed groups are neither walked nor emptied.
                if (!(view instanceof AdapterView)) {
                    int i = 0;
                    while (true) {
                        ViewGroup viewGroup = (ViewGroup) view;
                        if (i >= viewGroup.getChildCount()) {
                            break;
                        }
                        unbindDrawables(viewGroup.getChildAt(i));
                        i++;
                    }
                    // Children are removed only after each has been visited, so the whole subtree
                    // is handled before it is detached.
                    if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView)) {
                        ((ViewGroup) view).removeAllViews();
                    }
                }
            }
        }
    }
}
