/*
 * Opens MainDesignPhotoActivity on templates installed from StandInServer and checks its canvas
 * layers, gestures and the flows behind its toolbar buttons. setUp installs photo_frame and
 * photo_mask, writes a 100x200 red body PNG and puts a same-size red bitmap into AppState. open()
 * then chooses the template through AppState.currentPath and the layout type through
 * AppState.count before building the activity. Buttons are found by the class of their click
 * listener rather than by id, and results of started activities are fed back with receiveResult.
 * GraphicsMode NATIVE gives real bitmap drawing, which the mask and export pixel checks need.
 */
package com.video.mvbitmagic.PHOTO.photospiral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.video.mvbitmagic.PHOTO.PhotoFlow;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import app.media.util2.WorkDirs;
import app.photo.listeners.ContrastSliderClickListener;
import app.photo.listeners.PanelVisibilityClickListener;
import app.photo.listeners.PickPhotosClickListener;
import app.photo.listeners.SaveAsPngClickListener;
import app.photo.listeners.SaveClickListener;
import app.slideshow.AppState;
import app.media.util.MediaUtils;
import h.u.a.e.filter.FilterType;
import testutil.Looping;

/** The design editor: both layout types, gestures, replace, crop, contrast and export. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainDesignPhotoActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File bodyFile;

    @Before
    public void setUp() throws Exception {
        PhotoFlow.start(tmp);
        PhotoFlow.reportGles2();
        PhotoFlow.installTemplate("photo_frame");
        PhotoFlow.installTemplate("photo_mask");
        // The body's path and a matching bitmap sit at index 0 of AppState.paths and
        // AppState.bitmaps.
        bodyFile = PhotoFlow.writePng(new File(WorkDirs.getSlideTempDir(), "body.png"), 100, 200, Color.RED);
        AppState.paths.add(bodyFile.getPath());
        Bitmap body = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        body.eraseColor(Color.RED);
        AppState.bitmaps.add(body);
        AppState.width = 1;
    }

    /**
     * Waits until editorView is set or the activity finishes; the second case covers layout types
     * the editor rejects.
     */
    private static MainDesignPhotoActivity open(String template, int layoutType) {
        AppState.currentPath = template;
        AppState.count = layoutType;
        MainDesignPhotoActivity editor = Robolectric.buildActivity(MainDesignPhotoActivity.class).setup().get();
        Looping.until(() -> editor.editorView != null || editor.isFinishing());
        return editor;
    }

    /**
     * Returns the first view, in depth-first order from rootLayout, whose click listener is an
     * instance of the given class.
     */
    private static View button(MainDesignPhotoActivity editor, Class<?> listener) {
        return PhotoFlow.find(editor.rootLayout, v -> listener.isInstance(shadowOf(v).getOnClickListener()));
    }

    @Test
    public void layoutOnePutsTheBodyBetweenBackgroundAndTop() {
        MainDesignPhotoActivity editor = open("photo_frame", 1);

        assertEquals(360, AppState.templateWidth);
        assertEquals(360, AppState.templateHeight);
        // Children draw in index order, so each later layer covers the earlier ones.
        assertEquals(3, editor.canvasLayout.getChildCount());
        assertSame(editor.maskHolder, editor.canvasLayout.getChildAt(0));
        assertSame(editor.bottomLayer, editor.canvasLayout.getChildAt(1));
        assertSame(editor.topLayer, editor.canvasLayout.getChildAt(2));
        assertNotNull(editor.backgroundBitmap);
        assertNotNull(editor.backgroundTopBitmap);
        // The editor uses the very bitmap from AppState, not a copy.
        assertSame(AppState.bitmaps.get(0), editor.sourceBitmap);
    }

    @Test
    public void layoutTwoMasksTheBodyAndMirrorsGesturesOntoItsOverlay() {
        MainDesignPhotoActivity editor = open("photo_mask", 2);

        assertTrue(editor.maskLayout instanceof MaskableFrameLayout);
        assertNotNull(editor.maskBitmap);
        assertSame(editor.effectView, editor.editorView.bodyView);
        // The 360x480 mask keeps its aspect on the 200-tall body (150x200), so its round hole spans x 25..125.
        Bitmap masked = ((android.graphics.drawable.BitmapDrawable) editor.effectView.getDrawable()).getBitmap();
        // Pixel (20, 100) lies left of that span and is fully transparent; (30, 100) lies inside
        // and stays opaque.
        assertEquals(0, Color.alpha(masked.getPixel(20, 100)));
        assertEquals(255, Color.alpha(masked.getPixel(30, 100)));

        // Drag by (30, 50).
        editor.editorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Moving from (100, 100) to (130, 150) gives margins of 30 and 50, starting from zero.
        editor.editorView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 130, 150, 0));
        editor.editorView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 130, 150, 0));
        RelativeLayout.LayoutParams moved = (RelativeLayout.LayoutParams) editor.editorView.getLayoutParams();
        assertEquals(30, moved.leftMargin);
        assertEquals(50, moved.topMargin);
        // The overlay shares the editor's LayoutParams object, so moving one moves the other.
        assertSame(moved, editor.effectView.getLayoutParams());

        // Spread two fingers from 100 to 200 pixels apart: the body and its overlay double in size.
        editor.editorView.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A second finger goes down with pointer index 1 shifted into the action. twoFingers
        // places the fingers at x 100 and 100 + spacing, so the spacing goes from 100 to 200 and
        // the scale becomes 200 / 100 = 2.
        editor.editorView.dispatchTouchEvent(twoFingers(40, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        editor.editorView.dispatchTouchEvent(twoFingers(50, MotionEvent.ACTION_MOVE, 200));
        assertEquals(2f, editor.editorView.getScaleX(), 0.01f);
        assertEquals(2f, editor.effectView.getScaleX(), 0.01f);
        // Holding the fingers there keeps that size.
        editor.editorView.dispatchTouchEvent(twoFingers(60, MotionEvent.ACTION_MOVE, 200));
        // A second move at the same spacing leaves 2 rather than 4, so the scale follows the
        // spacing against the starting 100, not a product of successive moves.
        assertEquals(2f, editor.editorView.getScaleX(), 0.01f);
        assertEquals(2f, editor.effectView.getScaleX(), 0.01f);
    }

    /**
     * Builds a two-pointer event at down time 0 with pointer ids 0 and 1, both at y 100. The
     * trailing arguments set meta and button state to 0, x and y precision to 1, and device, edge
     * flags, source and flags to 0.
     */
    private static MotionEvent twoFingers(long time, int action, float spacing) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100 + i * spacing;
            coords[i].y = 100;
        }
        return MotionEvent.obtain(0, time, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void unknownLayoutTypeAsksForAnUpdate() {
        // Only types 1 and 2 are exercised as supported; type 3 makes the editor finish with the
        // update toast.
        MainDesignPhotoActivity editor = open("photo_frame", 3);

        assertTrue(editor.isFinishing());
        assertEquals("Please update new version to use this art!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replacePicksAndCutsANewPhotoThenReloads() {
        MainDesignPhotoActivity editor = open("photo_frame", 1);
        ShadowActivity shadow = shadowOf(editor);

        // The replace flow has two steps. The pick starts GalleryActivityCutBody with request 21,
        // and its OK result starts ProcessingCutActivity with request 22.
        button(editor, PickPhotosClickListener.class).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(GalleryActivityCutBody.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(21, pick.requestCode);

        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult cut = shadow.getNextStartedActivityForResult();
        assertEquals(ProcessingCutActivity.class.getName(), cut.intent.getComponent().getClassName());
        assertEquals(22, cut.requestCode);

        Bitmap newBody = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        AppState.bitmaps.clear();
        AppState.bitmaps.add(newBody);
        // The cut result carries no data; the editor reloads from AppState.bitmaps, so
        // sourceBitmap becomes the bitmap placed there just before.
        shadow.receiveResult(cut.intent, Activity.RESULT_OK, new Intent());
        Looping.until(() -> editor.sourceBitmap == newBody);
    }

    @Test
    public void cropReloadsWithTheCroppedPhoto() {
        MainDesignPhotoActivity editor = open("photo_frame", 1);
        ShadowActivity shadow = shadowOf(editor);

        button(editor, SaveAsPngClickListener.class).performClick();
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(203, crop.requestCode);

        // Built with the editor's own crop intent, the crop activity already holds RESULT_OK after
        // setup, with no user input.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ShadowActivity cropped = shadowOf(cropper);
        assertEquals(Activity.RESULT_OK, cropped.getResultCode());
        Bitmap before = editor.sourceBitmap;
        shadow.receiveResult(crop.intent, cropped.getResultCode(), cropped.getResultIntent());

        Looping.until(() -> editor.sourceBitmap != before);
        // The reloaded source is a new bitmap but keeps the body's 100x200 size.
        assertEquals(100, editor.sourceBitmap.getWidth());
        assertEquals(200, editor.sourceBitmap.getHeight());
    }

    @Test
    public void contrastOpensTheSliderWithTheContrastFilter() {
        MainDesignPhotoActivity editor = open("photo_frame", 1);

        button(editor, ContrastSliderClickListener.class).performClick();
        // Contrast hides the toolbar, shows bottomPanel, moves appHelper into it and starts the
        // slider at 50.
        assertEquals(View.INVISIBLE, editor.toolbarLayout.getVisibility());
        assertEquals(View.VISIBLE, editor.bottomPanel.getVisibility());
        assertSame(editor.bottomPanel, editor.appHelper.getParent());
        assertEquals("50", editor.appHelper.getBubbleText());
        // The filter and its adjuster appear later, so the test waits for them before comparing
        // the filter's class with the one MediaUtils creates for CONTRAST.
        Looping.until(() -> editor.filter != null && editor.filterAdjuster != null);
        assertEquals(FilterType.CONTRAST, editor.filterType);
        assertSame(MediaUtils.createFilter(editor, FilterType.CONTRAST).getClass(), editor.filter.getClass());

        button(editor, PanelVisibilityClickListener.class).performClick();
        // The panel-visibility button restores the toolbar and hides the bottom panel.
        assertEquals(View.VISIBLE, editor.toolbarLayout.getVisibility());
        assertEquals(View.INVISIBLE, editor.bottomPanel.getVisibility());
    }

    @Test
    public void exportWritesTheCanvasAsPngAndShowsIt() throws Exception {
        MainDesignPhotoActivity editor = open("photo_frame", 1);
        // Export needs a laid-out canvas, because the saved PNG takes the canvas's width and
        // height.
        Looping.until(() -> editor.canvasLayout.getWidth() > 0);

        button(editor, SaveClickListener.class).performClick();
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still returns it.
        Looping.until(() -> shadowOf(editor).peekNextStartedActivity() != null);

        Intent shown = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveAndShowActivity.class.getName(), shown.getComponent().getClassName());
        String path = shown.getStringExtra("link_save_bitmap");
        assertTrue(path.startsWith(WorkDirs.getSpiralMagicDir() + "/"));
        assertTrue(path.endsWith("spiral_img.png"));
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(path)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The pixel check below ORs in 0xff000000 to force full alpha, so only the colour of pixel
        // (1, 1) is compared.
        assertEquals(editor.canvasLayout.getWidth(), saved.getWidth());
        assertEquals(editor.canvasLayout.getHeight(), saved.getHeight());
        // The template's top frame is drawn over the corner.
        assertEquals(Color.rgb(253, 216, 53), saved.getPixel(1, 1) | 0xff000000);
    }
}
