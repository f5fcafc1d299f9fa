/*
 * Builds a photo editor over a template folder: the toolbars are created in onCreate, and then
 * ImageLoadTask loads the template's background, top and mask images and the first picked photo
 * off the UI thread and builds one of two canvas layouts chosen by AppState.count. Filtering runs
 * through the shared gpuImage, filter and filterAdjuster fields: ApplyFilterTask installs a filter
 * through setFilter, and ApplyEffectTask renders it and merges the result with AppState.thumbnail.
 * SaveSpiralTask draws canvasLayout into a PNG and opens SaveAndShowActivity with its path. The
 * filter, effect and save tasks read fields that exist only after an ImageLoadTask has completed,
 * so they depend on that load having finished first. Activity results 21, 22 and 203 lead back
 * into a new ImageLoadTask.
 */
package com.video.mvbitmagic.PHOTO.photospiral;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ramotion.fluidslider.FluidSlider;
import h.u.a.e.filter.FilterAdjuster;
import h.u.a.e.filter.FilterType;
import app.media.util.MediaUtils;
import app.media.util2.FileUtils;
import app.media.util2.WorkDirs;
import app.photo.listeners.PanelVisibilityClickListener;
import app.photo.listeners.PickPhotosClickListener;
import app.photo.listeners.SaveAsPngClickListener;
import app.photo.listeners.ContrastSliderClickListener;
import app.photo.listeners.FinishActivityClickListener;
import app.photo.listeners.SaveClickListener;
import app.photo.listeners.PreviewTouchListener;
import app.photo.listeners.CanvasTouchListener;
import app.photo.listeners.RotatableImageView;
import app.slideshow.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

public class MainDesignPhotoActivity extends Activity {
    /**
     * Pixel size of the default display, stored statically in onCreate; every toolbar, panel and
     * canvas size below is a fraction of these two values.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * The first photo from AppState.bitmaps after applyEffect has run on it; it is the image the
     * canvas shows and the GPU image filters.
     */
    public Bitmap sourceBitmap;
    /**
     * Replaced by a new instance at the end of every ImageLoadTask, so anything holding the old
     * instance stops affecting the screen.
     */
    public GPUImage gpuImage;
    /**
     * Current filter; setFilter compares its class, not its identity, to decide whether a new
     * filter replaces it.
     */
    public GPUImageFilter filter;
    /**
     * Null until setFilter first installs a filter; ApplyEffectTask and ApplyFilterTask call
     * adjust on it without a null check, inside their try blocks.
     */
    public FilterAdjuster filterAdjuster;
    public FluidSlider appHelper;

    public FrameLayout rootLayout;
    public FrameLayout topToolbar;
    public FrameLayout canvasLayout;
    public RelativeLayout overlayLayer;
    public FrameLayout editorContainer;
    public FrameLayout maskHolder;
    public FrameLayout bottomLayer;
    public FrameLayout topLayer;
    public Bitmap backgroundBitmap;
    public Bitmap backgroundTopBitmap;
    public ImageView effectView;
    public RotatableImageView editorView;
    public FrameLayout toolbarLayout;
    public FrameLayout bottomPanel;
    public FrameLayout cancelLayout;
    public int state;
    /**
     * Loaded from mask.png when the template has one; only the AppState.count == 2 layout uses it.
     */
    public Bitmap maskBitmap;
    public int opacity = 100;
    public MaskableFrameLayout maskLayout;
    public int pendingMode;
    public FilterType filterType;

    // Installs the filter only when none is set yet or its class differs from the current one
    public static void setFilter(MainDesignPhotoActivity mActivity, GPUImageFilter filter) {
        // gpuImage must already exist here, which first happens in ImageLoadTask.onPostExecute.
        // Choosing a filter of the same class again keeps the existing instance and its adjuster.
        if (mActivity.filter == null || (filter != null && !mActivity.filter.getClass().equals(filter.getClass()))) {
            mActivity.filter = filter;
            mActivity.gpuImage.setFilter(filter);
            mActivity.filterAdjuster = new FilterAdjuster(mActivity.filter);
        }
    }

    /**
     * Reads the template's infor.txt from AppState.currentPath and takes the first line that
     * contains "effect_body_" plus the effect number; the match is a substring match, so effect 1
     * also matches a line for effect 10 if that line comes first. The second space-separated token
     * is read up to its first "x" as the type, so a line such as "effect_body_1 1x0" gives type 1.
     * Type 1 returns a grayscale copy, and any other type returns the input unchanged.
     */
    public Bitmap applyEffect(Bitmap bitmapOrigin, int effect) {
        String strInfor = WorkDirs.getSourceEffectPath(AppState.currentPath) + "/infor.txt";
        int type = 0;
        try {
            String strContent = FileUtils.readFile(strInfor);
            String[] cont = strContent.split("\n");
            for (int i = 0; i < cont.length; i++) {
                if (cont[i].contains("effect_body_" + effect)) {
                    String[] data = cont[i].split(" ");
                    type = Integer.parseInt(data[1].split("x")[0]);
                    break;
                }
            }
        } catch (Exception e) {
        }
        if (type != 0) {
            if (type == 1) {
                // A separate GPUImage is used so the grayscale pass does not disturb the filter
                // installed on the activity's shared gpuImage.
                GPUImage tmpGpuImage = new GPUImage(this);
                GPUImageFilterGroup tmpFilter = new GPUImageFilterGroup(null);
                GPUImageGrayscaleFilter fil = new GPUImageGrayscaleFilter();
                List<GPUImageFilter> listFilter = new LinkedList<GPUImageFilter>();
                tmpFilter.addFilter(fil);
                tmpGpuImage.setFilter(tmpFilter);
                bitmapOrigin = tmpGpuImage.getBitmapWithFilterApplied(bitmapOrigin);
            }
        }
        return bitmapOrigin;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch requires RESULT_OK, so a cancelled picker, cut screen or crop leaves the
        // current canvas untouched.
        if (resultCode == RESULT_OK) {

            // Result 21 opens the cut screen, limited by AppState.width, and its own result comes
            // back as 22.
            if (requestCode == 21) {
                Intent i = new Intent(MainDesignPhotoActivity.this, ProcessingCutActivity.class);
                i.putExtra("limit_number", AppState.width);
                startActivityForResult(i, 22);
            }
            if (requestCode == 22) {
                // The cut screen works through shared AppState, so a reload of the same template
                // folder is enough to show its output.
                new ImageLoadTask(AppState.currentPath).execute();
            }
            if (requestCode == 203) {
                CropImageView.CropResult result = MediaUtils.getCropResult(data);
                if (resultCode == RESULT_OK) {
                    // The cropped image replaces the whole AppState.bitmaps list with a single
                    // bitmap, and the template is then rebuilt around it.
                    Glide.with(MainDesignPhotoActivity.this)
                            .asBitmap().load(result.getUri())
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    Bitmap bm = resource;
                                    AppState.bitmaps.clear();
                                    AppState.bitmaps.add(bm);
                                    new ImageLoadTask(AppState.currentPath).execute();
                                    // Returning false lets Glide still hand the resource on to its
                                    // target after this callback.
                                    return false;
                                }
                            })
                            .submit();
                } else if (resultCode == 204) {
                    Exception error = result.getError();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Errors while styling the system bar are printed and ignored so that the rest of the
        // activity is still built.
        try {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        WorkDirs.createWorkFolders();
        // Sizes are in pixels. For example, a 1080x1920 display gives a top toolbar 153 pixels
        // tall (0.08 of 1920).
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        setContentView(R.layout.layout_zoom_body);
        rootLayout = (FrameLayout) findViewById(R.id.layoutRoot);
        rootLayout.setBackgroundColor(Color.BLACK);
        // The top bar takes the first 8 percent of the height, and in layout 1 the editor area
        // starts just below it.
        topToolbar = (FrameLayout) FileUtils.createTopLayout(this, 0, (int) (screenHeight * 0.00), screenWidth, (int) (screenHeight * 0.08));
        rootLayout.addView(topToolbar);
        ImageView topleft = new ImageView(this);
        LayoutParams paramsl = new LayoutParams((int) (screenHeight * 0.03), (int) (screenHeight * 0.03));
        paramsl.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        paramsl.leftMargin = (int) (screenWidth * 0.04);
        topleft.setLayoutParams(paramsl);
        topToolbar.addView(topleft);
        try {
            // The isFinishing check stops Glide from being started for an activity that is already
            // closing.
            if (!isFinishing()) {
                Glide.with(this).load(Uri.parse("file:///android_asset/menu" + "/" + "icon_home.png")).into(topleft);
            }
        } catch (Exception e) {
        }
        ImageView topright = new ImageView(this);
        // The export icon's box is 276/93 times as wide as it is tall; on a 1920-pixel-high screen
        // that gives 216 by 72 pixels.
        LayoutParams paramsr = new LayoutParams((int) (screenHeight * 0.038 * 276 / 93), (int) (screenHeight * 0.038));
        paramsr.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        paramsr.rightMargin = (int) (screenWidth * 0.04);
        topright.setLayoutParams(paramsr);
        topToolbar.addView(topright);
        try {
            if (!isFinishing()) {
                Glide.with(this).load(Uri.parse("file:///android_asset/menu" + "/" + "icon_export.png")).into(topright);
            }
        } catch (Exception e) {
        }
        topleft.setOnClickListener(new FinishActivityClickListener(this));
        topright.setOnClickListener(new SaveClickListener(this));
        // Bottom toolbar with three icons, all gravity-centered and moved sideways by margins of
        // 17 percent of the width.
        toolbarLayout = (FrameLayout) FileUtils.createBottomLayout(MainDesignPhotoActivity.this, 0, (int) (screenHeight * 0.0), screenWidth, (int) (screenHeight * 0.2));
        rootLayout.addView(toolbarLayout);
        toolbarLayout.setBackgroundColor(Color.parseColor("#201f24"));
        ImageView toollayoutLeft = new ImageView(this);
        LayoutParams paramsLayoutLeft = new LayoutParams((int) (screenHeight * 0.04), (int) (screenHeight * 0.04));
        paramsLayoutLeft.gravity = Gravity.CENTER;
        paramsLayoutLeft.leftMargin = (int) (screenWidth * 0.00);
        toollayoutLeft.setLayoutParams(paramsLayoutLeft);
        toolbarLayout.addView(toollayoutLeft);
        try {
            if (!isFinishing()) {
                Glide.with(this).load(Uri.parse("file:///android_asset/menu" + "/" + "replace.png")).into(toollayoutLeft);
            }
        } catch (Exception e) {
        }
        ImageView toollayoutRightx1 = new ImageView(this);
        LayoutParams paramsLayoutRightx1 = new LayoutParams((int) (screenHeight * 0.045), (int) (screenHeight * 0.045));
        paramsLayoutRightx1.gravity = Gravity.CENTER;
        // The negative margin moves the crop icon left of center, and the positive margin at the
        // third icon moves the effect icon right by the same amount.
        paramsLayoutRightx1.leftMargin = (-(int) (screenWidth * 0.17));
        toollayoutRightx1.setLayoutParams(paramsLayoutRightx1);
        toolbarLayout.addView(toollayoutRightx1);
        try {
            if (!isFinishing()) {
                Glide.with(this).load(Uri.parse("file:///android_asset/menu" + "/" + "crop.png")).into(toollayoutRightx1);
            }
        } catch (Exception e) {
        }
        ImageView toollayoutRightx3 = new ImageView(this);
        LayoutParams paramsLayoutRightx3 = new LayoutParams((int) (screenHeight * 0.045), (int) (screenHeight * 0.045));
        paramsLayoutRightx3.gravity = Gravity.CENTER;
        paramsLayoutRightx3.leftMargin = (int) (screenWidth * 0.17);
        toollayoutRightx3.setLayoutParams(paramsLayoutRightx3);
        toolbarLayout.addView(toollayoutRightx3);
        try {
            if (!isFinishing()) {
                Glide.with(this).load(Uri.parse("file:///android_asset/menu" + "/" + "effect.png")).into(toollayoutRightx3);
            }
        } catch (Exception e) {
        }
        // Each listener receives the activity itself and works through its public fields.
        toollayoutLeft.setOnClickListener(new PickPhotosClickListener(this));
        toollayoutRightx1.setOnClickListener(new SaveAsPngClickListener(this));
        toollayoutRightx3.setOnClickListener(new ContrastSliderClickListener(this));

        // First load; later loads start from onActivityResult.
        new ImageLoadTask(AppState.currentPath).execute();
    }

    /**
     * Loads template assets on a worker thread into activity fields, and then builds the canvas on
     * the UI thread in onPostExecute. The folder path is fixed when the task is created.
     */
    public class ImageLoadTask extends AsyncTask<Void, Integer, Void> {
        public String folderPath = "";

        public ImageLoadTask(String path) {
            this.folderPath = path;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Tải hình nền, hình nền top
            try {
                // All template images are decoded center-cropped to the template's own size from
                // infor.txt, so the layers line up pixel for pixel.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestOptions.centerCrop();
                // A zero template width or height reaches the divisions in onPostExecute. In
                // layout 1 that error is caught, but in layout 2 the first division sits outside
                // any try.
                AppState.templateWidth = MediaUtils.getVideoWidth(WorkDirs.getSourceEffectPath(folderPath) + "/infor.txt");
                AppState.templateHeight = MediaUtils.getVideoHeight(WorkDirs.getSourceEffectPath(folderPath) + "/infor.txt");
                MediaUtils.getImageWidth(1, WorkDirs.getSourceEffectPath(folderPath) + "/infor.txt");
                MediaUtils.getImageHeight(1, WorkDirs.getSourceEffectPath(folderPath) + "/infor.txt");
                // background.jpg is preferred over background.png. If neither exists, the field
                // keeps its earlier value, which is null on the first load.
                if (FileUtils.fileExists(WorkDirs.getSourceEffectPath(folderPath) + "/" + "background.jpg")) {
                    // get() blocks this worker thread until the decode finishes, which is why the
                    // loads run in doInBackground.
                    backgroundBitmap = Glide.with(MainDesignPhotoActivity.this)
                            .asBitmap()
                            .load(WorkDirs.getSourceEffectPath(folderPath) + "/" + "background.jpg")
                            .apply(requestOptions)
                            .submit(AppState.templateWidth, AppState.templateHeight).get();
                } else if (FileUtils.fileExists(WorkDirs.getSourceEffectPath(folderPath) + "/" + "background.png")) {
                    backgroundBitmap = Glide.with(MainDesignPhotoActivity.this)
                            .asBitmap()
                            .load(WorkDirs.getSourceEffectPath(folderPath) + "/" + "background.png")
                            .apply(requestOptions)
                            .submit(AppState.templateWidth, AppState.templateHeight).get();
                }
                if (FileUtils.fileExists(WorkDirs.getSourceEffectPath(folderPath) + "/" + "background_top.png")) {
                    backgroundTopBitmap = Glide.with(MainDesignPhotoActivity.this)
                            .asBitmap()
                            .load(WorkDirs.getSourceEffectPath(folderPath) + "/" + "background_top.png")
                            .apply(requestOptions)
                            .submit(AppState.templateWidth, AppState.templateHeight).get();
                }
                if (FileUtils.fileExists(WorkDirs.getSourceEffectPath(folderPath) + "/" + "mask.png")) {
                    maskBitmap = Glide.with(MainDesignPhotoActivity.this)
                            .asBitmap()
                            .load(WorkDirs.getSourceEffectPath(folderPath) + "/" + "mask.png")
                            .apply(requestOptions)
                            .submit(AppState.templateWidth, AppState.templateHeight).get();
                }
                // Only the first picked photo is used. After applyEffect it is also stored as
                // AppState.thumbnail, which ApplyEffectTask later merges with filtered renders.
                if (AppState.bitmaps.size() > 0) {
                    sourceBitmap = AppState.bitmaps.get(0);
                    sourceBitmap = applyEffect(sourceBitmap, 1);
                    AppState.thumbnail = sourceBitmap;
                    if (gpuImage != null) {
                        gpuImage.setImage(sourceBitmap);
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A new GPU image is created on every completed load, and the earlier instance is
            // dropped. The filter stored in the activity, if any, is reinstalled on the new
            // instance here.
            gpuImage = new GPUImage(MainDesignPhotoActivity.this);
            gpuImage.setImage(sourceBitmap);
            if (filter != null) {
                gpuImage.setFilter(filter);
            }
            // The filter panel starts hidden, and its Cancel text is wired to
            // PanelVisibilityClickListener.
            bottomPanel = (FrameLayout) FileUtils.createBottomLayout(MainDesignPhotoActivity.this, 0, 0, screenWidth, (int) (screenHeight * 0.2));
            rootLayout.addView(bottomPanel);
            bottomPanel.setVisibility(View.INVISIBLE);

            cancelLayout = (FrameLayout) FileUtils.createBottomLayout(MainDesignPhotoActivity.this, 0, (int) (screenHeight * 0.0), screenWidth, (int) (screenHeight * 0.2));
            bottomPanel.addView(cancelLayout);
            TextView toollayoutRightx2Text = new TextView(getApplicationContext());
            LayoutParams paramsLayoutRight2xText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            paramsLayoutRight2xText.leftMargin = ((int) (screenWidth * 0.0));
            paramsLayoutRight2xText.topMargin = (-((int) (screenHeight * 0.06)));
            paramsLayoutRight2xText.gravity = Gravity.CENTER;
            toollayoutRightx2Text.setLayoutParams(paramsLayoutRight2xText);
            // The setTextAppearance(int) overload exists only from API 23, so older devices use
            // the overload that takes a Context.
            if (Build.VERSION.SDK_INT < 23) {
                toollayoutRightx2Text.setTextAppearance(MainDesignPhotoActivity.this, android.R.style.TextAppearance_Small);
            } else {
                toollayoutRightx2Text.setTextAppearance(android.R.style.TextAppearance_Small);
            }
            toollayoutRightx2Text.setTextColor(Color.WHITE);
            toollayoutRightx2Text.setText("Cancel");
            cancelLayout.addView(toollayoutRightx2Text);
            toollayoutRightx2Text.setOnClickListener(new PanelVisibilityClickListener(MainDesignPhotoActivity.this));
            // AppState.count selects the layout. Value 1 stacks the background, the movable photo
            // and the top image. Value 2 draws the photo through a mask shaped by the background.
            // Any other value shows a toast and closes the activity.
            if (AppState.count == 1) {
                try {

                    if (editorContainer != null) {
                        editorContainer.removeAllViews();
                    }
                    editorContainer = (FrameLayout) FileUtils.createTopLayout(MainDesignPhotoActivity.this, 0, (int) (screenHeight * 0.08), screenWidth, (int) (screenHeight * 0.72));
                    rootLayout.addView(editorContainer);
                    int canvasWidth;
                    int canvasHeight;
                    // Fit the template into the editor area keeping its aspect ratio
                    if (AppState.templateWidth >= AppState.templateHeight) {
                        canvasWidth = screenWidth;
                        canvasHeight = AppState.templateHeight * canvasWidth / AppState.templateWidth;
                        canvasLayout = (FrameLayout) FileUtils.createCenterLayout(MainDesignPhotoActivity.this, 0, (int) (screenHeight * 0.0), canvasWidth, canvasHeight);
                    } else {
                        canvasHeight = (int) (screenHeight * 0.72);
                        canvasWidth = AppState.templateWidth * canvasHeight / AppState.templateHeight;
                        canvasLayout = (FrameLayout) FileUtils.createCenterLayout(MainDesignPhotoActivity.this, 0, (int) (screenHeight * 0.0), canvasWidth, canvasHeight);
                    }
                    editorContainer.addView(canvasLayout);
                    // Children of a FrameLayout draw in the order they are added, so maskHolder
                    // (background) is lowest, bottomLayer (photo) is in the middle, and topLayer
                    // (background_top) covers both.
                    maskHolder = (FrameLayout) FileUtils.createTopLayout(MainDesignPhotoActivity.this, 0, 0, canvasWidth, canvasHeight);
                    canvasLayout.addView(maskHolder);
                    ImageView mask = FileUtils.createCenteredImageView(MainDesignPhotoActivity.this, 0, 0, canvasWidth, canvasHeight);
                    if (backgroundBitmap != null) {
                        mask.setImageBitmap(backgroundBitmap);
                    }
                    maskHolder.addView(mask);
                    bottomLayer = (FrameLayout) FileUtils.createTopLayout(MainDesignPhotoActivity.this, 0, 0, canvasWidth, canvasHeight);
                    canvasLayout.addView(bottomLayer);
                    RelativeLayout layoutBodyLayer = new RelativeLayout(MainDesignPhotoActivity.this);
                    LayoutParams paramsLayoutBody = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    paramsLayoutBody.gravity = Gravity.CENTER;
                    layoutBodyLayer.setLayoutParams(paramsLayoutBody);
                    bottomLayer.addView(layoutBodyLayer);
                    editorView = new RotatableImageView(getApplicationContext());
                    editorView.setImageBitmap(sourceBitmap);
                    FrameLayout.LayoutParams paramsBody = new LayoutParams(canvasWidth, canvasHeight);
                    paramsBody.gravity = Gravity.CENTER;
                    editorView.setLayoutParams(paramsBody);
                    // In this layout the photo is moved through PreviewTouchListener; layout 2
                    // uses CanvasTouchListener instead.
                    editorView.setOnTouchListener(new PreviewTouchListener(MainDesignPhotoActivity.this));
                    layoutBodyLayer.addView(editorView);

                    topLayer = (FrameLayout) FileUtils.createTopLayout(MainDesignPhotoActivity.this, 0, 0, canvasWidth, canvasHeight);
                    canvasLayout.addView(topLayer);
                    ImageView mask2 = FileUtils.createCenteredImageView(MainDesignPhotoActivity.this, 0, 0, canvasWidth, canvasHeight);
                    if (backgroundTopBitmap != null) {
                        mask2.setImageBitmap(backgroundTopBitmap);
                    }
                    topLayer.addView(mask2);
                } catch (Exception e) {
                    // A failure here leaves whatever part of the layer stack was already added.
                    e.getMessage();
                }
            } else if (AppState.count == 2) {
                if (editorContainer != null) {
                    editorContainer.removeAllViews();
                }
                editorContainer = (FrameLayout) FileUtils.createTopLayout(MainDesignPhotoActivity.this, 0, (int) (screenHeight * 0.08), screenWidth, (int) (screenHeight * 0.8));
                rootLayout.addView(editorContainer);
                int canvasWidth = screenWidth;
                // The canvas is full width, and its height follows the template's aspect ratio;
                // the same height expression is reused for each child below.
                canvasLayout = (FrameLayout) FileUtils.createCenterLayout(MainDesignPhotoActivity.this, 0, (int) (screenHeight * 0.08), canvasWidth, AppState.templateHeight * canvasWidth / AppState.templateWidth);
                editorContainer.addView(canvasLayout);
                canvasLayout.setBackgroundColor(Color.WHITE);
                FrameLayout.LayoutParams flp;
                try {

                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v = inflater.inflate(R.layout.layoutmask, null);
                    maskLayout = (MaskableFrameLayout) v.findViewById(R.id.masklayout);
                    flp = new FrameLayout.LayoutParams(canvasWidth, AppState.templateHeight * canvasWidth / AppState.templateWidth);
                    flp.gravity = Gravity.CENTER;
                    maskLayout.setLayoutParams(flp);
                    canvasLayout.addView(v);
                    overlayLayer = new RelativeLayout(MainDesignPhotoActivity.this);
                    flp = new FrameLayout.LayoutParams(canvasWidth, AppState.templateHeight * canvasWidth / AppState.templateWidth);
                    flp.gravity = Gravity.CENTER;
                    overlayLayer.setLayoutParams(flp);
                    // overlayLayer is added after the maskable view, so effectView draws above the
                    // masked content.
                    canvasLayout.addView(overlayLayer);
                    // The background bitmap is used as the mask drawable with SRC_IN compositing,
                    // so the content of maskLayout is clipped to it.
                    maskLayout.setPorterDuffXferMode(PorterDuff.Mode.SRC_IN);
                    maskLayout.setMask(new BitmapDrawable(getResources(), backgroundBitmap));
                    RelativeLayout layoutBodyLayer = new RelativeLayout(MainDesignPhotoActivity.this);
                    LayoutParams paramsLayoutBody = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    paramsLayoutBody.gravity = Gravity.CENTER;
                    layoutBodyLayer.setLayoutParams(paramsLayoutBody);
                    maskLayout.addView(layoutBodyLayer);

                    effectView = (ImageView) FileUtils.createCenteredImageView(MainDesignPhotoActivity.this, 0, 0, canvasWidth, AppState.templateHeight * canvasWidth / AppState.templateWidth);

                    Bitmap tmpWaterMarkContentBitmap = sourceBitmap;

                    // Without mask.png, the unmasked photo is shown in effectView as it is.
                    if (maskBitmap != null) {
                        // Scale the mask to the longer side of the photo, in the background's aspect ratio
                        int wMark = tmpWaterMarkContentBitmap.getWidth();
                        if (tmpWaterMarkContentBitmap.getHeight() > tmpWaterMarkContentBitmap.getWidth()) {
                            wMark = tmpWaterMarkContentBitmap.getHeight();
                        }

                        Bitmap maskTmp = maskBitmap;
                        // The mask canvas is wMark tall, and its width is the background's width
                        // scaled by wMark over the background's height. For example, an 800x1200
                        // photo gives wMark 1200, and a 1080x1920 background then gives
                        // 1080*1200/1920 = 675 wide by 1200 tall. backgroundBitmap must be
                        // non-null with a nonzero height whenever a mask exists.
                        Bitmap maskTmpNew = Bitmap.createBitmap(backgroundBitmap.getWidth() * wMark / backgroundBitmap.getHeight(),
                                wMark, Bitmap.Config.ARGB_8888);

                        // The two scale factors differ in general, so mask.png is stretched
                        // independently on each axis to fill maskTmpNew exactly.
                        float scaleWidth = (float) maskTmpNew.getWidth() / (float) maskTmp.getWidth();
                        float scaleHeight = (float) maskTmpNew.getHeight() / (float) maskTmp.getHeight();
                        Matrix matrix = new Matrix();
                        matrix.setScale(scaleWidth, scaleHeight, 0, 0);
                        Canvas waterMarkEffectCanvas = new Canvas(maskTmpNew);
                        waterMarkEffectCanvas.setMatrix(matrix);
                        waterMarkEffectCanvas.drawBitmap(maskTmp, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
                        tmpWaterMarkContentBitmap = FileUtils.applyMask(tmpWaterMarkContentBitmap,
                                maskTmpNew);
                    }
                    effectView.setImageBitmap(tmpWaterMarkContentBitmap);
                    overlayLayer.addView(effectView);
                    editorView = new RotatableImageView(getApplicationContext());
                    // The movable editorView is linked to effectView through setBodyReal, while
                    // the visible result is effectView inside overlayLayer.
                    editorView.setBodyReal(effectView);
                    editorView.setImageBitmap(sourceBitmap);
                    FrameLayout.LayoutParams paramsBody;
                    paramsBody = new LayoutParams(canvasWidth, AppState.templateHeight * canvasWidth / AppState.templateWidth);
                    paramsBody.gravity = Gravity.CENTER;
                    editorView.setLayoutParams(paramsBody);
                    editorView.setOnTouchListener(new CanvasTouchListener(MainDesignPhotoActivity.this));
                    // In this layout later filter renders start from the masked photo. In layout 1
                    // gpuImage keeps the sourceBitmap set in onPostExecute.
                    gpuImage.setImage(tmpWaterMarkContentBitmap);
                    layoutBodyLayer.addView(editorView);
                } catch (Exception e) {
                    e.getMessage();
                }

            } else {
                Toast.makeText(MainDesignPhotoActivity.this, "Please update new version to use this art!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Renders the current filter at a given intensity off the UI thread, and then puts the result
     * into the view that matches the layout. The Context argument is not kept.
     */
    public class ApplyEffectTask extends AsyncTask<Void, Integer, Void> {

        public int intensity;
        public Bitmap rendered;

        public ApplyEffectTask(Context context, int intensity) {
            this.intensity = intensity;
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                if (gpuImage != null) {
                    // filterAdjuster exists only after a filter has been installed through
                    // setFilter. Otherwise the exception is swallowed, rendered stays null, and
                    // onPostExecute changes nothing.
                    filterAdjuster.adjust(intensity);
                    Bitmap bitmap = gpuImage.getBitmapWithFilterApplied();
                    // The filtered render is merged with AppState.thumbnail, which is the
                    // effected photo stored by ImageLoadTask.
                    rendered = FileUtils.applyMask(bitmap, AppState.thumbnail);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Views are only touched here, on the UI thread.
            try {
                if (rendered != null) {
                    // Layout 2 shows the result in effectView and layout 1 shows it in editorView.
                    // Other layout types never reach here, because ImageLoadTask finishes the
                    // activity for them.
                    if (AppState.count == 2) {
                        effectView.setImageBitmap(rendered);
                    }

                    if (AppState.count == 1) {
                        editorView.setImageBitmap(rendered);
                    }
                    canvasLayout.invalidate();
                    bottomLayer.invalidate();
                    overlayLayer.invalidate();
                    editorView.invalidate();
                }
            } catch (Exception e) {
            }
            if (filterAdjuster != null) {
            }
        }
    }

    /**
     * Installs a filter of the chosen type on the shared gpuImage and resets its adjuster. It does
     * not render anything; ApplyEffectTask does that.
     */
    public class ApplyFilterTask extends AsyncTask<Void, Void, Void> {
        public FilterType filterType;

        public ApplyFilterTask(FilterType filterType) {
            this.filterType = filterType;
            // The progress dialog is shown as the task is constructed, so the task has to be
            // created on the UI thread. onPostExecute dismisses it even when the work failed.
            MediaUtils.showProgressDialog(MainDesignPhotoActivity.this, "Processing..", false).show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // The fixed half-second pause comes before any filter work.
                Thread.sleep(500);
                GPUImageFilter gpuImageFilter;
                if (filterType == FilterType.NONE) {
                    // For NONE the filter is a plain pass-through pair of shaders: the vertex
                    // shader copies the position and texture coordinate, and the fragment shader
                    // outputs the sampled texture color unchanged.
                    gpuImageFilter = new GPUImageFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                            "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
                } else {
                    gpuImageFilter = MediaUtils.createFilter(MainDesignPhotoActivity.this, filterType);
                }
                // setFilter ignores a filter of the class already installed, so picking the same
                // type twice keeps the old instance. The adjust call below still resets its value.
                setFilter(MainDesignPhotoActivity.this, gpuImageFilter);
                // Brightness starts at 50 on the adjuster's scale, and every other type starts at
                // 0.
                if (filterType == FilterType.BRIGHTNESS) {
                    filterAdjuster.adjust(50);
                } else {
                    filterAdjuster.adjust(0);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            MediaUtils.dismissProgressDialog();
            if (gpuImage != null) {
            }
        }
    }

    /**
     * Saves what the canvas currently shows as a PNG. The view is drawn on the UI thread in
     * onPreExecute, the file is written on the worker thread, and SaveAndShowActivity opens only
     * after a successful write.
     */
    public class SaveSpiralTask extends AsyncTask<Void, Void, Void> {
        public String imagePath;
        private Bitmap captured;
        private boolean saved;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            View root = canvasLayout;
            Bitmap bm;
            try {
                // The bitmap is sized from the view's current laid-out width and height, not from
                // the measured size. A zero size makes createBitmap throw, which leaves captured
                // null.
                root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas c = new Canvas(bm);
                Drawable bgDrawable = root.getBackground();
                // If the view has no background drawable, the PNG gets a black backdrop first; the
                // layout 2 canvas has a white background set.
                if (bgDrawable != null) {
                    bgDrawable.draw(c);
                } else {
                    c.drawColor(Color.BLACK);
                }
                root.draw(c);
            } catch (Exception e) {
                bm = null;
            }
            captured = bm;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The file name is the timestamp followed by the fixed suffix, so each save gets its
            // own file.
            imagePath = FileUtils.getTimestamp() + "spiral_img.png";
            Bitmap bm = captured;

            String path = WorkDirs.getSpiralMagicDir();
            String file_name = imagePath;
            OutputStream fOut = null;
            // The folder is created under external storage with the relative form of the path, and
            // also directly from the path as given; the file is written under the second form.
            File file = new File(Environment.getExternalStorageDirectory(), path);
            if (!file.exists())
                if (!file.mkdirs()) {
                    Log.e("TravellerLog :: ", "Problem creating Image folder");
                }
            File direct = new File(path);
            direct.mkdir();
            File file1 = new File(direct, file_name);
            try {
                fOut = new FileOutputStream(file1);
                // If captured is null, this call throws, the exception is caught, and saved stays
                // false, so onPostExecute shows the failure toast.
                bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
                saved = true;
                file1.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (Exception e) {
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            MediaUtils.dismissProgressDialog();
            if (!saved) {
                Toast.makeText(MainDesignPhotoActivity.this, "Could not save the image", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(MainDesignPhotoActivity.this, SaveAndShowActivity.class);
            // The receiving screen gets the full file path built from the same folder and name
            // that were used for the write.
            intent.putExtra("link_save_bitmap", WorkDirs.getSpiralMagicDir() + "/" + imagePath);
            startActivity(intent);
        }
    }
}
