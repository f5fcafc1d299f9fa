/*
 * Robolectric tests drive the face template end to end: the theme page hands off to the editor,
 * the gallery picks and decodes photos, filter sliders map to each filter's range, Make opens the
 * save screen, the intro is joined, and the saved video is shared and deleted. setUp writes a
 * one-photo theme to disk (info file, 30-line keyframe file, one-second clip). It clears AppState
 * and the gallery's static lists and fakes a GLES 2 device with storage permission. Several tests
 * call activity callbacks such as onActivityResult and onSurfaceTextureAvailable directly instead
 * of running the screens in between.
 */
package com.video.mvbitmagic.addface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;
import com.video.mvbitmagic.templates.MainFaceActivity;
import com.video.mvbitmagic.templates.PreviewVideoActivity;

import org.junit.Before;
import standin.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import app.ads2.AppState;
import app.ads2.FaceAdClickListener;
import app.face.editor.FilterEffectHolder;
import app.media.util.MediaUtils;
import h.u.a.e.filter.FilterType;
import app.face.editor.VideoMergeCallback;
import app.storage.AppConstants;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;

/** The face template: open a face theme, pick photos, crop and adjust each face, make the video. */
@RunWith(RobolectricTestRunner.class)
public class FaceFlowTest {
    /**
     * Folder name under the source-effect path and the "source_link" extra that every screen here
     * is opened with.
     */
    static final String THEME = "face_fun";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Constructed before any StoragePaths lookup below; the instance itself is not kept.
        new StoragePaths(app);
        // AppState and the gallery's static lists live as long as the JVM, so picks from one test
        // would otherwise be counted in the next, where sizes of exactly 1 are asserted.
        AppState.reset();
        GalleryActivityFace.bitmaps.clear();
        GalleryActivityFace.bitmapPaths.clear();
        File theme = new File(StoragePaths.getSourceEffectPath(THEME));
        new File(theme, "data").mkdirs();
        // One image slot, 240x320, in a 360x640 video of 1000 ms and 30 keyframes; the editor test
        // reads templatePhotoCount 1 and canvasWidth 240 back from these values.
        write(new File(theme, "infor.txt"), "size_video 360x640\nsize_image_1 240x320\nnumber_image 1\n"
                + "duration 1000\nnumber_keyframe 30\nstatic_image 0\n");
        StringBuilder frames = new StringBuilder();
        // One line per keyframe 1..30 holding i, 150+i, 300, 60 and 2*i; for example i=3 writes "3
        // 153 300 60 6".
        for (int i = 1; i <= 30; i++) {
            frames.append(i).append(' ').append(150 + i).append(" 300 60 ").append(i * 2).append('\n');
        }
        write(new File(theme, "data1.txt"), frames.toString());
        // The theme's video; its path is later registered with ShadowMediaPlayer and
        // ShadowMediaMetadataRetriever.
        makeClip(new File(theme, "data/video.mp4"), 1);
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion packs the major version in the high 16 bits, so 0x20000 reports OpenGL ES
        // 2.0 to code that checks GL support.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // The template list, which comes before these screens, records the screen size.
        ListDesignSlideshowActivity.screenWidth = 480;
        ListDesignSlideshowActivity.screenHeight = 800;
    }

    /**
     * Creates parent folders and overwrites any existing file; the text is encoded with the
     * platform default charset.
     */
    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
        }
    }

    /**
     * Runs ffmpeg on the host: a 96x160, 10 fps test pattern with a 440 Hz tone, cut to the given
     * seconds; -y overwrites and -shortest ends at the shorter stream. If ffmpeg is not on PATH,
     * start() throws and the test fails.
     */
    static File makeClip(File file, double seconds) throws Exception {
        file.getParentFile().mkdirs();
        ProcessBuilder pb = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=96x160:rate=10",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", String.valueOf(seconds), "-pix_fmt", "yuv420p", "-shortest", file.getPath());
        // A non-zero ffmpeg exit fails the test here rather than leaving a broken clip for later
        // steps.
        assertEquals(0, pb.redirectErrorStream(true).start().waitFor());
        return file;
    }

    /**
     * Solid-colour 300x400 PNG; the distinct colours let two picks be told apart.
     */
    static File makePhoto(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Polls for up to 20 s, sleeping 20 ms and idling the main looper on each miss so results
     * posted from background work get delivered; the condition is checked once more at the end so
     * a timeout fails as an assertion.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private MainFaceActivity openEditor() throws Exception {
        Intent intent = new Intent(app, MainFaceActivity.class).putExtra("source_link", THEME).putExtra("music", "Face beat");
        // setup() runs create, start and resume; the editor fills textureView later, hence the
        // wait.
        final MainFaceActivity editor = Robolectric.buildActivity(MainFaceActivity.class, intent).setup().get();
        await(() -> editor.textureView != null);
        return editor;
    }

    /** Job 1: a face theme's page downloads the theme from the server and opens the face editor,
     * which loads the theme and plays its video. */
    @Test
    public void faceThemeOpensTheEditorWhichPlaysThePreview() throws Exception {
        // Obtained before the page opens so the theme download has a server to fetch from.
        StandInServer.shared();
        // Removes setUp's copy so the page has to download the theme rather than find it already
        // on disk.
        FileUtils.deleteRecursively(new File(StoragePaths.getSourceEffectPath(THEME)));
        Intent preview = new Intent(app, PreviewVideoActivity.class).putExtra("source_link", THEME)
                .putExtra("name", "Funny face").putExtra("music", "Sine 330").putExtra("type", "2");
        final PreviewVideoActivity page = Robolectric.buildActivity(PreviewVideoActivity.class, preview).setup().get();
        await(() -> page.textureView != null);
        page.useTheme();
        // peekNextStartedActivity leaves the intent queued; getNextStartedActivity on the next
        // line consumes it.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainFaceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(THEME, next.getStringExtra("source_link"));

        // Built from a new intent carrying the same source_link, since Robolectric does not launch
        // the captured one.
        MainFaceActivity editor = openEditor();
        // Counts come from number_image 1 in infor.txt, and the width from size_image_1's 240.
        assertEquals(1, AppState.templatePhotoCount);
        assertEquals(1, AppState.cachedObjects.size());
        assertEquals(240, editor.canvasWidth);
        String video = StoragePaths.getSourceEffectPath(THEME) + "/data/video.mp4";
        // MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay, so the player can
        // reach PREPARED without time passing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Called directly because no real surface is ever created; the 100x100 size is arbitrary.
        editor.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        assertEquals(video, editor.videoPath);
        assertEquals(1, editor.faceViews.size());
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(editor.mediaPlayer).getState());
    }

    /** A MediaStore with one album of two photos, enough for the gallery's two queries. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets it before
         * registering. Each path becomes one row of every query.
         */
        static String[] photos;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < photos.length; i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String column = projection[c];
                    // Every row shares bucket_id 7, so all photos form one album; _id is i+1, and
                    // any other requested column, such as the album name, reads "Camera". Rows
                    // ignore uri, selection and order, so the album query and the photo query see
                    // the same two photos.
                    row[c] = column.equals("_data") ? photos[i] : column.equals("bucket_id") ? (Object) 7L : column.equals("_id") ? (Object) (long) (i + 1) : "Camera";
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The write operations are not reached by the gallery and return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Job 2: albums, the album's photos, the selection strip and Next, which decodes the picks. */
    @Test
    public void galleryPicksPhotosAndReturnsThemDecoded() throws Exception {
        File dir = new File(app.getCacheDir(), "Camera");
        FakeMediaStore.photos = new String[]{makePhoto(new File(dir, "a.png"), Color.RED).getPath(),
                makePhoto(new File(dir, "b.png"), Color.BLUE).getPath()};
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // Set by hand because the gallery is opened alone, without the editor that would normally
        // set them.
        AppState.selectedTheme = THEME;
        AppState.templatePhotoCount = 1;
        // Caps the selection at one photo.
        Intent intent = new Intent(app, GalleryActivityFace.class).putExtra("limit_number", 1);
        final GalleryActivityFace gallery = Robolectric.buildActivity(GalleryActivityFace.class, intent).setup().visible().get();
        // The album list loads in the background, so the test waits rather than asserting at once.
        await(() -> gallery.albumAdapter != null && gallery.albums.size() == 1);

        // Arguments are view (null), position and id; position 0 is the single album.
        gallery.albumList.performItemClick(null, 0, 0);
        assertEquals("Camera", gallery.titleText.getText().toString());
        await(() -> gallery.imageAdapter != null && gallery.records.size() == 2);
        assertEquals(View.VISIBLE, gallery.gridLayer.getVisibility());

        // With a limit of one, the first tap (position 1, photos[0]) is kept and the second tap
        // does not add, which the size and path checks below confirm.
        gallery.gridView.performItemClick(null, 1, 1);
        gallery.gridView.performItemClick(null, 0, 0);
        assertEquals(1, GalleryActivityFace.imagePaths.size());
        // Newest first: position 1 is the first photo.
        assertEquals(FakeMediaStore.photos[0], GalleryActivityFace.imagePaths.get(0));
        assertEquals(1, gallery.tabLayout.getChildCount());
        assertEquals("1 Selected", gallery.selectedCountText.getText().toString());

        // The bottom panel: strip, Next, bin, count.
        View nextIcon = ((FrameLayout) gallery.selectedCountText.getParent()).getChildAt(1);
        // Sent as touch events through tap(), with the icon found by its place in the bottom
        // panel.
        tap(nextIcon);
        // The picks are decoded off the main thread, so the test waits for the gallery to finish.
        await(() -> gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(1, GalleryActivityFace.bitmaps.size());
        assertEquals(FakeMediaStore.photos[0], GalleryActivityFace.bitmapPaths.get(0));
        // The 300-wide photo comes back 240 wide, equal to size_image_1's width for the selected
        // theme.
        assertEquals(240, GalleryActivityFace.bitmaps.get(0).getWidth());
    }

    /**
     * DOWN then UP 10 ms later at (1,1), both sharing one downTime, so the view sees a complete
     * press and release.
     */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The slider's percentage becomes each filter's own range. */
    @Test
    public void adjusterRangesFollowTheFilter() {
        // Index 0 catches the brightness value and index 1 the hue, through setters overridden to
        // record what the holder passes.
        final float[] seen = new float[3];
        FilterEffectHolder brightness = new FilterEffectHolder(new GPUImageBrightnessFilter() {
            @Override
            public void setBrightness(float value) {
                seen[0] = value;
            }
        });
        brightness.applyProgress(75);
        FilterEffectHolder hue = new FilterEffectHolder(new GPUImageHueFilter() {
            @Override
            public void setHue(float value) {
                seen[1] = value;
            }
        });
        hue.applyProgress(50);
        // 75 arrives as 0.5; for example, a linear map of 0..100 onto brightness's -1..1 range
        // gives -1 + 0.75 * 2 = 0.5.
        assertEquals(0.5f, seen[0], 1e-6);
        // 50 arrives as 180, half of a 0..360 degree hue range.
        assertEquals(180f, seen[1], 1e-6);
        // A plain GPUImageFilter has no adjustable value; with no assertion, the call only has to
        // return without throwing.
        new FilterEffectHolder(new GPUImageFilter()).applyProgress(10);
    }

    /** Job 4: Make opens the save screen (no ad fills), which starts the encode. */
    @Test
    public void makeOpensTheSaveScreenWhichStartsTheEncode() throws Exception {
        MainFaceActivity editor = openEditor();
        String video = StoragePaths.getSourceEffectPath(THEME) + "/data/video.mp4";
        // The saved face path, galleryFlow and videoPath stand as if the gallery and crop steps
        // had already run.
        AppState.fileNames.add(StoragePaths.getImageExDir() + "/face.png");
        editor.galleryFlow = true;
        editor.videoPath = video;
        // Called with a null view; with no ad filled, the listener goes straight to the save
        // screen once the looper idles.
        new FaceAdClickListener(editor).onClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivityMediaEncoderFace.class.getName(), save.getComponent().getClassName());
        assertEquals(video, save.getStringExtra("KEY_LINK_VIDEO"));
        assertTrue(save.getBooleanExtra("encode", false));

        // Duration and size match makeClip's one-second 96x160 output, so the save screen's
        // retriever reads real-looking values.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "96");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "160");
        final SaveActivityMediaEncoderFace screen = Robolectric.buildActivity(SaveActivityMediaEncoderFace.class, save).setup().get();
        // The conversion runs (ConvertVideoTask below) behind the progress ring.
        assertTrue(AppConstants.enabled);
        assertEquals(View.VISIBLE, screen.progressView.getVisibility());
        // The output lands in a folder whose name contains a space.
        assertTrue(screen.outputPath.contains("MV Magic"));
    }

    /** With an intro clip, the encoded video and the intro are joined, paths with spaces kept whole. */
    @Test
    public void introIsMergedWithArgumentArrays() throws Exception {
        // Template size set directly, matching infor.txt's size_video, since no editor runs in
        // this test.
        AppState.templateWidth = 360;
        AppState.templateHeight = 640;
        // Both input clips sit in a folder whose name contains a space, and their file names have
        // spaces too, so the join must pass each path as one argument.
        File spaced = new File(app.getCacheDir(), "MV Magic");
        Intent intent = new Intent(app, SaveActivityMediaEncoderFace.class)
                .putExtra("KEY_LINK_VIDEO", makeClip(new File(spaced, "played video.mp4"), 1).getPath());
        final SaveActivityMediaEncoderFace screen = Robolectric.buildActivity(SaveActivityMediaEncoderFace.class, intent).setup().get();
        screen.outputPath = makeClip(new File(spaced, "temp video.mp4"), 1).getPath();
        makeClip(new File(StoragePaths.getSourceEffectDir(), "intro_h.mp4"), 1);
        // Called directly as the step after the encode, which here is never run.
        new VideoMergeCallback(screen).onMergeFinished(true);
        // Joining runs in the background; videoPath switches to the final file once it is written.
        await(() -> screen.videoPath.endsWith("final.mp4"));
        assertTrue(new File(screen.videoPath).length() > 0);
        // The temporary encoded file is deleted after the join.
        assertTrue(!new File(screen.outputPath).exists());
    }

    /** The finished video is shared through the chooser, and deleted after the confirm dialog. */
    @Test
    public void savedVideoIsSharedAndDeleted() throws Exception {
        File video = makeClip(new File(new File(app.getCacheDir(), "MV Magic"), "face video.mp4"), 1);
        Intent intent = new Intent(app, SaveActivityMediaEncoderFace.class).putExtra("KEY_LINK_VIDEO", video.getPath());
        SaveActivityMediaEncoderFace screen = Robolectric.buildActivity(SaveActivityMediaEncoderFace.class, intent).setup().get();

        // The first share-bar child opens the chooser.
        screen.shareBar.getChildAt(0).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        // The stream is a content URI rather than a file URI, which Android requires when handing
        // a file to another app from API 24 on.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // The fourth share-bar child asks for confirmation; the dialog root's fourth child
        // confirms, and it is tapped through touch events.
        screen.shareBar.getChildAt(3).performClick();
        FrameLayout dialog = (FrameLayout) ShadowDialog.getLatestDialog().findViewById(R.id.layout_root_dialog);
        tap(dialog.getChildAt(3));
        assertTrue(!video.exists());
        assertTrue(screen.isFinishing());
    }

    /** The editor joins the screens: gallery (256), one crop per pick (384), then Make is allowed. */
    @Test
    public void editorTakesThePicksThroughTheCropsIntoTheVideo() throws Exception {
        MainFaceActivity editor = openEditor();
        // Tapping the count label starts the gallery, limited to the template's one photo.
        editor.countLabel.performClick();
        Intent gallery = shadowOf(editor).getNextStartedActivity();
        assertEquals(GalleryActivityFace.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("limit_number", 0));

        File photo = makePhoto(new File(app.getCacheDir(), "pick.png"), Color.RED);
        // Fills the gallery's static lists as the gallery would, then delivers its result code 256
        // directly.
        GalleryActivityFace.bitmapPaths.add(photo.getPath());
        GalleryActivityFace.bitmaps.add(BitmapFactory.decodeFile(photo.getPath()));
        editor.onActivityResult(256, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(CropFaceActivity.class.getName(), crop.getComponent().getClassName());
        // key_photo is the index of the pick being cropped, here the only one.
        assertEquals(0, crop.getIntExtra("key_photo", -1));
        assertTrue(editor.galleryFlow);

        Bitmap face = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // Swaps in the cropped face, which the editor should take as slot 0's thumbnail.
        GalleryActivityFace.bitmaps.set(0, face);
        // Result 384 ends the crop for the last pick, so no further screen is started.
        editor.onActivityResult(384, Activity.RESULT_OK, new Intent().putExtra("link_new_face", "face.png"));
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
        assertEquals(photo.getPath(), AppState.fileNames.get(0));
        assertEquals(face, AppState.thumbnails.get(0));
        // The strip now shows the face; a tap opens the cropper at the slot's aspect.
        assertEquals(1, editor.faceThumbsLayout.getChildCount());
        ((FrameLayout) editor.faceThumbsLayout.getChildAt(0)).getChildAt(0).performClick();
        Intent cropper = shadowOf(editor).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), cropper.getComponent().getClassName());
        assertEquals(0, editor.selectedIndex);
        File recropped = makePhoto(new File(app.getCacheDir(), "recrop.png"), Color.BLUE);
        // 203 carries the CropImage result with the new file's URI; idling the looper then runs
        // the editor's posted update.
        editor.onActivityResult(203, Activity.RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(Uri.fromFile(recropped), null)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(recropped.getPath(), AppState.fileNames.get(0));
        // The re-cropped slot is outlined.
        assertEquals(2, ((FrameLayout) editor.faceThumbsLayout.getChildAt(0)).getChildCount());
    }
}
