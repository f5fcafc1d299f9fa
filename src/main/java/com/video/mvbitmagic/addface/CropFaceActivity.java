/*
 * Lets the user position a photo for one face slot under a mask overlay, tune it with GPU image
 * filters, and save a masked square face image. onCreate reads the slot index and the theme's
 * effect size, then decodes the slot's photo into a ZoomRotateImageView and a GPUImage. It builds
 * the layered canvas, mask, toolbar, confirm and slider layouts from the screen size, which it
 * stores in static fields. Toolbar icons hand their clicks to listener classes, while
 * ApplyFilterTask and UpdateAdjustTask change the shared filter, filterAdjuster and gpuImage, and
 * UpdateAdjustTask also redraws the preview. onActivityResult sends a newly picked image through a
 * square cropper and relaunches this activity on the cropped file. SaveFaceTask renders the photo
 * layer, crops and masks it, writes a PNG, updates the slot in the shared gallery lists and
 * returns the path to the caller.
 */
package com.video.mvbitmagic.addface;

import app.common.FileChecker;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.ramotion.fluidslider.FluidSlider;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.theartofdev.edmodo.cropper.CropImage;
import app.media.util.MediaUtils;
import app.face.editor.BrightnessSliderClickListener;
import app.face.editor.CancelClickListener;
import app.face.editor.ContrastSliderClickListener;
import app.face.editor.CropStartListener;
import h.u.a.e.filter.FilterType;
import app.face.editor.FilterEffectHolder;
import app.face.editor.HueSliderClickListener;
import app.face.editor.ResetViewClickListener;
import app.face.editor.ZoomRotateImageView;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import app.ads2.AppState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Holds the view tree and filter state in public fields, which the inner tasks and the listener
 * classes read and change directly.
 */
public class CropFaceActivity extends Activity {
    /**
     * Full-screen container that stacks photoLayout under maskLayout, so the mask is drawn over
     * the photo.
     */
    public FrameLayout canvasLayout;
    public FrameLayout confirmLayout;
    /**
     * Set to 100 in the constructor; onActivityResult tests the literal 100 for the picker result
     * rather than reading this field.
     */
    public int cropRequestCode;
    public FilterType currentFilterType;
    public FrameLayout bottomLayout;
    /**
     * Wraps the current filter for progress-based tuning; applyFilter rebuilds it whenever it
     * installs a new filter.
     */
    public FilterEffectHolder filterAdjuster;
    public GPUImageFilter filter;
    /**
     * Holds the decoded photo (setImage in onCreate) and the active filter; UpdateAdjustTask pulls
     * the filtered bitmap from it.
     */
    public GPUImage gpuImage;
    public FrameLayout maskLayout;
    public LinearLayout menuLayout;
    /**
     * Slot in GalleryActivityFace.bitmapPaths and bitmaps that this screen edits; -1 means no
     * slot, and slot n also selects entry n+1 of infor.txt and the file sub(n+1).png.
     */
    public int photoIndex;
    public FrameLayout photoLayout;
    /**
     * Shows the photo and its filtered result; it is created only when photoIndex names an
     * existing slot, and stays null otherwise.
     */
    public ZoomRotateImageView previewView;
    public FrameLayout rootLayout;
    public int savedState;
    public FluidSlider loader;
    public FrameLayout sliderLayout;
    public int selectedIndex;
    public FrameLayout toolbarLayout;
    public TextView titleView;
    /**
     * Static, so every instance shares them; each onCreate writes them from the default display
     * before any size below is derived from them.
     */
    public static int screenHeight;
    public static int screenWidth;

    public CropFaceActivity() {
        super();
        this.photoIndex = -1;
        this.cropRequestCode = 100;
    }

    // Installs the filter only when none is set yet or its type differs from the current one
    public static void applyFilter(CropFaceActivity activity, GPUImageFilter filter) {
        GPUImageFilter current = activity.filter;
        // && binds tighter than ||, so a null filter is still installed when none is set yet,
        // while a non-null filter of the same class as the current one leaves filter, gpuImage and
        // filterAdjuster untouched.
        if(current == null || filter != null && !current.getClass().equals(filter.getClass())) {
            activity.filter = filter;
            activity.gpuImage.setFilter(filter);
            // A fresh adjuster wraps the new filter, so progress set on the previous adjuster is
            // not carried over.
            activity.filterAdjuster = new FilterEffectHolder(activity.filter);
        }
    }

    /**
     * Adds one toolbar icon: a square frame of 13% of screenHeight around an icon of 8%, e.g. 280
     * px and 172 px on a 2160 px screen after the int casts; clicks go to
     * ContrastSliderClickListener.
     */
    public void addContrastButton(LinearLayout toolbar, String iconName) {
        int buttonLayoutSize = ((int)(((double)CropFaceActivity.screenHeight) * 0.13));
        FrameLayout buttonLayout = FileUtils.createFrameLayout(this, 0, 0, buttonLayoutSize, buttonLayoutSize);
        int imageSize = ((int)(((double)CropFaceActivity.screenHeight) * 0.08));
        ImageView imageView = FileUtils.createImageView(this, 0, 0, imageSize, imageSize);
        buttonLayout.addView(imageView);
        // Glide keeps the icon in both disk and memory caches at high priority, scaled to fit
        // inside the view.
        BaseRequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.fitCenter();
        options.skipMemoryCache(false);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/" + iconName)).apply(options).into(imageView);
        toolbar.addView(buttonLayout);
        imageView.setOnClickListener(new ContrastSliderClickListener(this));
    }

    /**
     * Same sizing and icon loading as addContrastButton; only the click handler,
     * HueSliderClickListener, differs.
     */
    public void addHueButton(LinearLayout toolbar, String iconName) {
        int buttonLayoutSize = ((int)(((double)CropFaceActivity.screenHeight) * 0.13));
        FrameLayout buttonLayout = FileUtils.createFrameLayout(this, 0, 0, buttonLayoutSize, buttonLayoutSize);
        int imageSize = ((int)(((double)CropFaceActivity.screenHeight) * 0.08));
        ImageView imageView = FileUtils.createImageView(this, 0, 0, imageSize, imageSize);
        buttonLayout.addView(imageView);
        BaseRequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.fitCenter();
        options.skipMemoryCache(false);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/" + iconName)).apply(options).into(imageView);
        toolbar.addView(buttonLayout);
        imageView.setOnClickListener(new HueSliderClickListener(this));
    }

    /**
     * Same sizing and icon loading as addContrastButton; only the click handler,
     * BrightnessSliderClickListener, differs.
     */
    public void addBrightnessButton(LinearLayout toolbar, String iconName) {
        int buttonLayoutSize = ((int)(((double)CropFaceActivity.screenHeight) * 0.13));
        FrameLayout buttonLayout = FileUtils.createFrameLayout(this, 0, 0, buttonLayoutSize, buttonLayoutSize);
        int imageSize = ((int)(((double)CropFaceActivity.screenHeight) * 0.08));
        ImageView imageView = FileUtils.createImageView(this, 0, 0, imageSize, imageSize);
        buttonLayout.addView(imageView);
        BaseRequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.fitCenter();
        options.skipMemoryCache(false);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/" + iconName)).apply(options).into(imageView);
        toolbar.addView(buttonLayout);
        imageView.setOnClickListener(new BrightnessSliderClickListener(this));
    }

    /**
     * Switches the shared filter to the given type off the main thread, then resets its
     * adjustment; the progress dialog opens as soon as the task is constructed, before execute is
     * called, and closes in onPostExecute.
     */
    public class ApplyFilterTask extends AsyncTask<Void, Void, Void> {
        public FilterType filterType;

        public ApplyFilterTask(FilterType filterType) {
            super();
            this.filterType = filterType;
            MediaUtils.showProgressDialog(CropFaceActivity.this, "Processing..", false).show();
        }

        @Override
        public Void doInBackground(Void ... params) {
            try {
                // An interrupt during this half-second wait lands in the empty catch below, so no
                // filter change happens at all.
                Thread.sleep(500L);
                // For NONE the filter is a plain GPUImageFilter whose vertex shader passes
                // position and texture coordinates through and whose fragment shader samples the
                // input texture unchanged, so the photo shows as it is; every other type gets null
                // here and is built below.
                GPUImageFilter filter = this.filterType == FilterType.NONE ? new GPUImageFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}") : null;
                if(filter == null) {
                    filter = MediaUtils.createFilter(CropFaceActivity.this, this.filterType);
                }
                // Goes through applyFilter, so asking for the class that is already active keeps
                // the existing filter and adjuster.
                CropFaceActivity.applyFilter(CropFaceActivity.this, filter);
                // Brightness starts at progress 50 and every other type at 0, applied to whichever
                // adjuster applyFilter left in place; any exception here is swallowed and the
                // dialog still closes in onPostExecute.
                if(this.filterType == FilterType.BRIGHTNESS) {
                    CropFaceActivity.this.filterAdjuster.applyProgress(50);
                }
                else {
                    CropFaceActivity.this.filterAdjuster.applyProgress(0);
                }
            }
            catch(Exception e) {
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Closes the dialog opened in the constructor; this task does not redraw previewView
            // itself.
            MediaUtils.dismissProgressDialog();
            GPUImage gpuImage = CropFaceActivity.this.gpuImage;
        }
    }

    /**
     * Applies one slider value to the active filter and pushes the filtered frame into
     * previewView; the Context argument is not stored.
     */
    public class UpdateAdjustTask extends AsyncTask<Void, Void, Void> {
        public int adjustValue;

        public UpdateAdjustTask(Context context, int adjustValue) {
            super();
            this.adjustValue = adjustValue;
        }

        @Override
        public Void doInBackground(Void ... params) {
            try {
                // Skipped when gpuImage is null; a null filterAdjuster or previewView throws
                // instead, and the empty catch drops it, so the preview keeps its last frame.
                if(CropFaceActivity.this.gpuImage != null) {
                    CropFaceActivity.this.filterAdjuster.applyProgress(this.adjustValue);
                    // getBitmapWithFilterApplied renders the image set in onCreate through the
                    // current filter, producing a new full-size bitmap on each call.
                    CropFaceActivity.this.previewView.setBitmap(CropFaceActivity.this.gpuImage.getBitmapWithFilterApplied());
                }
            }
            catch(Exception e) {
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            FilterEffectHolder filterAdjuster = CropFaceActivity.this.filterAdjuster;
        }
    }

    /**
     * Handles the image picker result (100) and the cropper result (203); the two codes differ, so
     * one call matches at most one branch.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches cropRequestCode. The picked image goes to the cropper
        // with guidelines shown and a 1:1 aspect ratio.
        if(requestCode == 100 && resultCode == RESULT_OK && data != null) {
            CropImage.ActivityBuilder croper = MediaUtils.createCropOptions(data.getData());
            croper.setGuidelines(CropImageView.Guidelines.ON);
            croper.setAspectRatio(1, 1);
            croper.start(this);
        }

        // 203 is tested as a literal, and the crop result is read from data before resultCode is
        // checked.
        if(requestCode == 203) {
            CropImage.ActivityResult cropResult = MediaUtils.getCropResult(data);
            if(resultCode == RESULT_OK) {
                String linkNewFace = cropResult.getUri().getPath();
                if(linkNewFace != null) {
                    Intent faceActivity = new Intent(this, CropFaceActivity.class);
                    faceActivity.addFlags(268468224);
                    // With no slot (-1) the cropped path is dropped, yet the activity is still
                    // relaunched with key_photo -1, so the new onCreate shows no photo.
                    if(this.photoIndex != -1) {
                        GalleryActivityFace.bitmapPaths.set(this.photoIndex, linkNewFace);
                    }
                    faceActivity.putExtra("key_photo", this.photoIndex);
                    this.startActivity(faceActivity);
                }
            }
        }
    }

    /**
     * Builds the whole screen in code inside layout_root; the order matters because the screen
     * size and effect dimensions computed first feed every later layout size.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window window = this.getWindow();
            // Sets the window flag held in Integer.MIN_VALUE before the black status bar color; a
            // failure of either call is printed and ignored.
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        this.setContentView(R.layout.activity_menu);
        int budil_version = Build.VERSION.SDK_INT;
        if(budil_version == 26) {
        }
        else {
            this.setRequestedOrientation(1);
        }
        this.setRequestedOrientation(1);

        Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        // Current window size in pixels from the default display; all later sizes are fractions or
        // ratios of these.
        CropFaceActivity.screenWidth = defaultDisplay.getWidth();
        CropFaceActivity.screenHeight = defaultDisplay.getHeight();
        this.rootLayout = (FrameLayout)this.findViewById(R.id.layout_root);
        StringBuilder builder = new StringBuilder();
        // Both values come from entry 1 of the theme's infor.txt through two different helpers;
        // effectWidth is used as a divisor below, so it must not be 0.
        int effectWidth = FileChecker.themeImageWidth(AppState.selectedTheme, builder, "/infor.txt", 1);
        int effectHeight = MediaUtils.getImageHeight(1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
        this.gpuImage = new GPUImage(this);
        this.canvasLayout = FileUtils.createFrameLayout(this, 0, ((int)(((double)CropFaceActivity.screenHeight) * 0.0)), CropFaceActivity.screenWidth, CropFaceActivity.screenHeight);

        this.rootLayout.addView(this.canvasLayout);
        // Height keeps the effect's aspect ratio: with screenWidth 1080 and an effect of 720x1280,
        // 1080*1280/720 = 1920 px; multiplying before dividing keeps integer precision.
        this.photoLayout = FileUtils.createFrameLayout(this, 0, ((int)(((double)CropFaceActivity.screenHeight) * 0.0)), CropFaceActivity.screenWidth, CropFaceActivity.screenWidth * effectHeight / effectWidth);
        this.maskLayout = FileUtils.createFrameLayout(this, 0, ((int)(((double)CropFaceActivity.screenHeight) * 0.0)), CropFaceActivity.screenWidth, CropFaceActivity.screenHeight);
        // -16777216 is opaque black as an ARGB int.
        this.canvasLayout.setBackgroundColor(-16777216);
        this.canvasLayout.addView(this.photoLayout);
        this.canvasLayout.addView(this.maskLayout);

        // A missing extra yields -1, which skips photo loading below.
        this.photoIndex = this.getIntent().getIntExtra("key_photo", -1);

        if(this.photoIndex != -1 && this.photoIndex < GalleryActivityFace.bitmapPaths.size()) {
            Bitmap bitmap = null;
            File file = new File(GalleryActivityFace.bitmapPaths.get(this.photoIndex));
            int requiredSize = CropFaceActivity.screenWidth;
            try {
                int sampleSize = 1;
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                // The first decode pass reads only the image bounds, so no pixel memory is
                // allocated.
                decodeOptions.inJustDecodeBounds = true;
                FileInputStream input = new FileInputStream(file);
                BitmapFactory.decodeStream(input, null, decodeOptions);
                input.close();
                int width_tmp = decodeOptions.outWidth;
                int height_tmp = decodeOptions.outHeight;
                // Halve the sample size until either side would drop below the screen width
                while(true) {
                    if(width_tmp / 2 < requiredSize) {
                        break;
                    }
                    if(height_tmp / 2 < requiredSize) {
                        break;
                    }
                    // Example: a 4000x3000 photo on a 1080-wide screen halves once to 2000x1500
                    // with sample 2, then stops because 1000 < 1080; a source already narrower
                    // than the screen keeps sample 1.
                    width_tmp /= 2;
                    height_tmp /= 2;
                    sampleSize *= 2;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                // The bounds pass consumed and closed the first stream, so a second stream is
                // opened for the real decode.
                FileInputStream input2 = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(input2, null, options);
                input2.close();
            }
            catch(FileNotFoundException e) {
                // A missing file only discards the message here, leaving bitmap null.
                e.getMessage();
            }
            catch(IOException e) {
                e.printStackTrace();
            }
            // Built even when decoding failed, in which case the view and GPUImage both receive a
            // null bitmap.
            this.previewView = new ZoomRotateImageView(this, bitmap);
            this.photoLayout.addView(this.previewView);
            this.gpuImage.setImage(bitmap);
        }

        ImageView maskView = new ImageView(this);

        // The overlay gets the same width and effect-aspect height as photoLayout, so it lines up
        // with the photo.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CropFaceActivity.screenWidth, CropFaceActivity.screenWidth * effectHeight / effectWidth);
        params.gravity = 48;
        maskView.setLayoutParams(params);
        // 85% opacity lets the photo stay visible through the mask while the user positions it.
        maskView.setAlpha(0.85f);

        // Mask images bypass both Glide caches.
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        // A square effect uses the 640x640 mask asset; any other ratio uses top_mask3.
        if(effectWidth == effectHeight) {
            FileChecker.loadAsset("file:///android_asset/mask/top_mask_640_640.png", Glide.with(this), options, maskView);
        }
        else {
            FileChecker.loadAsset("file:///android_asset/mask/top_mask3.png", Glide.with(this), options, maskView);
        }
        this.maskLayout.addView(maskView);

        // Optional overlay for this slot: slot 0 maps to sub1.png in the theme's data folder, and
        // when the file is absent nothing is added.
        if(FileUtils.fileExists(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/sub" + (this.photoIndex + 1) + ".png")) {
            ImageView subView = new ImageView(this);
            int width = CropFaceActivity.screenWidth;
            FrameLayout.LayoutParams subParams = new FrameLayout.LayoutParams(width, effectHeight * width / effectWidth);
            subParams.gravity = 48;
            subView.setLayoutParams(subParams);
            BaseRequestOptions subOptions = new RequestOptions();
            subOptions.skipMemoryCache(true);
            subOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(this).load(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/sub" + (this.photoIndex + 1) + ".png").apply(subOptions).into(subView);
            this.maskLayout.addView(subView);
        }

        // Space left below a 3:4 area of full screen width; on 1080x2160 that is 2160 -
        // 1080*720/540 = 2160 - 1440 = 720 px.
        int bottom_height = CropFaceActivity.screenHeight - CropFaceActivity.screenWidth * 720 / 540;
        this.bottomLayout = FileUtils.createBottomLayout(this, 0, 0, CropFaceActivity.screenWidth, bottom_height);

        this.rootLayout.addView(this.bottomLayout);
        ImageView okView = new ImageView(this);
        FileChecker.loadAsset("file:///android_asset/icon_menu/icon_ok2.png", Glide.with(this), okView);
        // Keeps a 400:150 ratio with a height of 4% of the screen: on a 2160 px screen the height
        // is 86 and the width 400*86.4/150 = 230 after truncation; taps go to CropStartListener.
        FrameLayout.LayoutParams okParams = new FrameLayout.LayoutParams(((int)(400.0 * (((double)CropFaceActivity.screenHeight) * 0.04) / 150.0)), ((int)(((double)CropFaceActivity.screenHeight) * 0.04)));
        okParams.gravity = 53;
        okParams.topMargin = ((int)(((double)CropFaceActivity.screenHeight) * 0.02));
        okParams.rightMargin = ((int)(((double)CropFaceActivity.screenHeight) * 0.02));
        okView.setLayoutParams(okParams);
        this.rootLayout.addView(okView);
        okView.setOnClickListener(new CropStartListener(this));
        Context titleContext = this.getApplicationContext();

        int titleTopMargin = ((int)(((double)CropFaceActivity.screenHeight) * 0.01));
        TextView titleText = new TextView(titleContext);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-2, -2);
        titleParams.leftMargin = 0;
        titleParams.topMargin = titleTopMargin;
        titleParams.gravity = 49;
        titleText.setLayoutParams(titleParams);
        this.titleView = titleText;
        // budil_version is reused as the API 23 threshold here and again below: from API 23 the
        // one-argument setTextAppearance is used, and before it the form that takes a Context.
        budil_version = 23;
        if(Build.VERSION.SDK_INT < budil_version) {
            this.titleView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        }
        else {
            this.titleView.setTextAppearance(android.R.style.TextAppearance_Medium);
        }
        this.titleView.setTextColor(-1);
        this.titleView.setText("Crop Face");
        this.bottomLayout.addView(this.titleView);

        // Toolbar spans the full bottom-area height computed above, starting at its top.
        this.toolbarLayout = FileUtils.createFrameLayout(this, 0, ((int)(((double)CropFaceActivity.screenHeight) * 0.0)), CropFaceActivity.screenWidth, CropFaceActivity.screenHeight - CropFaceActivity.screenWidth * 720 / 540);
        this.bottomLayout.addView(this.toolbarLayout);

        HorizontalScrollView scrollView = new HorizontalScrollView(this);
        // The button row scrolls sideways with no visible scroll bar.
        scrollView.setHorizontalScrollBarEnabled(false);

        this.menuLayout = new LinearLayout(this);
        // The row is 80% of the screen width and 15% of its height, e.g. 864 x 324 px on
        // 1080x2160, which holds the 13%-high buttons.
        int menuWidth = ((int)(((double)CropFaceActivity.screenWidth) * 0.80));
        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(menuWidth, ((int)(((double)CropFaceActivity.screenHeight) * 0.15)));
        menuParams.gravity = 17;
        this.menuLayout.setLayoutParams(menuParams);
        scrollView.addView(this.menuLayout);
        this.toolbarLayout.addView(scrollView);
        // A LinearLayout lays out horizontally by default, so the call order sets the buttons left
        // to right: brightness, contrast, hue.
        this.addBrightnessButton(this.menuLayout, "icon_bright.png");
        this.addContrastButton(this.menuLayout, "icon_contrast.png");
        this.addHueButton(this.menuLayout, "icon_hue.png");

        this.confirmLayout = FileUtils.createFrameLayout(this, 0, ((int)(((double)CropFaceActivity.screenHeight) * 0.0)), CropFaceActivity.screenWidth, ((int)(((double)CropFaceActivity.screenHeight) * 0.15)));
        this.bottomLayout.addView(this.confirmLayout);
        // Cancel is placed 5% of the screen width from the left edge.
        TextView cancelView = FileUtils.createTextView(this.getApplicationContext(), ((int)(((double)CropFaceActivity.screenWidth) * 0.05)), 0, -2, -2);
        if(Build.VERSION.SDK_INT < budil_version) {
            cancelView.setTextAppearance(this, android.R.style.TextAppearance_Small);
        }
        else {
            cancelView.setTextAppearance(android.R.style.TextAppearance_Small);
        }

        cancelView.setTextColor(-1);
        cancelView.setText("Cancel");
        this.confirmLayout.addView(cancelView);

        TextView doneView = new TextView(this.getApplicationContext());
        FrameLayout.LayoutParams doneParams = new FrameLayout.LayoutParams(-2, -2);
        doneParams.rightMargin = ((int)(((double)CropFaceActivity.screenWidth) * 0.02));
        doneParams.topMargin = 0;
        doneParams.gravity = 21;
        doneView.setLayoutParams(doneParams);
        if(Build.VERSION.SDK_INT < 23) {
            doneView.setTextAppearance(this, android.R.style.TextAppearance_Small);
        }
        else {
            doneView.setTextAppearance(android.R.style.TextAppearance_Small);
        }

        doneView.setTextColor(-1);
        doneView.setText("Done");
        this.confirmLayout.addView(doneView);
        // INVISIBLE hides the bar but keeps its space in the layout, unlike GONE.
        this.confirmLayout.setVisibility(View.INVISIBLE);
        // Done goes to ResetViewClickListener and Cancel to CancelClickListener.
        doneView.setOnClickListener(new ResetViewClickListener(this));
        cancelView.setOnClickListener(new CancelClickListener(this));

        // The slider area starts 8% of the screen height down inside the bottom area and is also
        // created hidden.
        this.sliderLayout = FileUtils.createFrameLayout(this, 0, ((int)(((double)CropFaceActivity.screenHeight) * 0.08)), CropFaceActivity.screenWidth, CropFaceActivity.screenHeight - CropFaceActivity.screenWidth * 720 / 540);
        this.bottomLayout.addView(this.sliderLayout);
        this.sliderLayout.setVisibility(View.INVISIBLE);
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
    }

    /**
     * Produces the final face image off the main thread and ends the activity with its path.
     * outputName doubles as the success flag: it stays or becomes null when the capture fails or
     * any step throws, and onPostExecute then returns RESULT_CANCELED.
     */
    public class SaveFaceTask extends AsyncTask<Void, Void, Void> {
        public String outputName;

        @Override
        public Void doInBackground(Void ... v) {
            try {
                Bitmap srcBitmap = null;

                View source = CropFaceActivity.this.photoLayout;
                try {
                    // Measures with unspecified specs, but the bitmap uses the view's current
                    // laid-out width and height.
                    source.measure(0, 0);
                    // A zero width or height makes createBitmap throw; the catch turns that into a
                    // null capture and so a cancelled result.
                    srcBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas sourceCanvas = new Canvas(srcBitmap);
                    Drawable bg = source.getBackground();
                    if(bg != null) {
                        bg.draw(sourceCanvas);
                    }
                    else {
                        // Without a background the capture starts white (-1 as ARGB), so
                        // transparent areas are saved as white.
                        sourceCanvas.drawColor(-1);
                    }
                    source.draw(sourceCanvas);
                }
                catch(Exception e) {
                    srcBitmap = null;
                }

                if(srcBitmap != null) {
                    // The effect size now comes from this slot's entry (photoIndex + 1), while
                    // onCreate sized the layout from entry 1.
                    int effectWidth = MediaUtils.getImageWidth(CropFaceActivity.this.photoIndex + 1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                    int effectHeight = MediaUtils.getImageHeight(CropFaceActivity.this.photoIndex + 1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                    int faceHeight = effectWidth * effectHeight / effectWidth;
                    // The target has the effect size, and the matrix below scales the capture from
                    // its top-left corner to fill it, stretching each axis separately.
                    Bitmap faceSourcesBitmap = Bitmap.createBitmap(effectWidth, faceHeight, Bitmap.Config.ARGB_8888);
                    // Example: a 1080x1920 capture into 720x1280 gives a factor of about 0.667 on
                    // both axes.
                    float scaleX = ((float)effectWidth) / ((float)srcBitmap.getWidth());
                    float scaleY = ((float)faceHeight) / ((float)srcBitmap.getHeight());
                    Matrix matrix = new Matrix();
                    matrix.setScale(scaleX, scaleY, 0f, 0f);
                    Canvas canvas = new Canvas(faceSourcesBitmap);
                    canvas.setMatrix(matrix);
                    canvas.drawBitmap(srcBitmap, 0f, 0f, new Paint(2));
                    // Cut a centered square out of the scaled capture
                    Bitmap croppedBitmap = null;
                    if(faceSourcesBitmap.getWidth() >= faceSourcesBitmap.getHeight()) {
                        // Example: a 720x540 result gives x = 360 - 270 = 90 and a 540 px square;
                        // a taller result keeps its top width-by-width square instead.
                        croppedBitmap = Bitmap.createBitmap(faceSourcesBitmap, faceSourcesBitmap.getWidth() / 2 - faceSourcesBitmap.getHeight() / 2, 0, faceSourcesBitmap.getHeight(), faceSourcesBitmap.getHeight());
                    }
                    else {
                        croppedBitmap = Bitmap.createBitmap(faceSourcesBitmap, 0, 0, faceSourcesBitmap.getWidth(), faceSourcesBitmap.getWidth());
                    }

                    Bitmap maskBitmap = null;
                    if(effectWidth == effectHeight) {
                        // get() blocks until Glide delivers the mask at the effect size, which
                        // doInBackground can wait for; the mask choice mirrors onCreate, with the
                        // 640x640 asset used for square effects.
                        maskBitmap = (Bitmap)Glide.with(CropFaceActivity.this.getApplicationContext()).asBitmap().load(Uri.parse("file:///android_asset/mask/mask_face_640_640.png")).submit(effectWidth, effectHeight).get();
                    }
                    else {
                        maskBitmap = (Bitmap)Glide.with(CropFaceActivity.this.getApplicationContext()).asBitmap().load(Uri.parse("file:///android_asset/mask/mask_face.png")).submit(effectWidth, effectHeight).get();
                    }
                    // The masked square replaces faceSourcesBitmap and is what gets saved.
                    faceSourcesBitmap = FileUtils.applyMask(croppedBitmap, maskBitmap);
                    // A timestamp prefix gives each save a new file name in the face source
                    // directory.
                    this.outputName = FileUtils.getTimestamp() + "face.png";
                    FileUtils.saveBitmap(faceSourcesBitmap, StoragePaths.getFaceSourceDir(), this.outputName);
                    // Both shared lists are updated at the slot after the file is written; a
                    // photoIndex of -1 throws here, and the catch then clears outputName.
                    GalleryActivityFace.bitmaps.set(CropFaceActivity.this.photoIndex, faceSourcesBitmap);
                    GalleryActivityFace.bitmapPaths.set(CropFaceActivity.this.photoIndex, StoragePaths.getFaceSourceDir() + "/" + this.outputName);
                }
            }
            catch(Exception e) {
                e.printStackTrace();
                this.outputName = null;
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            MediaUtils.dismissProgressDialog();
            // Null means the capture or a later step failed.
            if(this.outputName == null) {
                CropFaceActivity.this.setResult(Activity.RESULT_CANCELED);
                CropFaceActivity.this.finish();
                return;
            }
            // The launching intent is reused as the result, with the saved file path added under
            // link_new_face.
            Intent intent = CropFaceActivity.this.getIntent();
            intent.putExtra("link_new_face", StoragePaths.getFaceSourceDir() + "/" + this.outputName);
            CropFaceActivity.this.setResult(RESULT_OK, intent);
            CropFaceActivity.this.finish();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MediaUtils.showProgressDialog(CropFaceActivity.this, "Creating..", false).show();
        }
    }
}
