/*
 * Robolectric tests of MediaUtils, covering four areas. The first is the readers of a template's
 * infor.txt, a text file of "key value" lines where sizes are written "WxH". The others are the
 * GPUImage filter factory keyed by FilterType, the filter that picks the not-granted permissions
 * from a list, and the crop round trip through the image-cropper activity. The infor tests write
 * their own file with writeInfor and pass its path to each reader, so every reader opens and
 * parses the file on its own. The crop test feeds the request intent back into a real
 * CropImageActivity and reads its result.
 */
package app.media.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import app.video.editor.ui.common.helper.PermissionItem;
import h.u.a.e.filter.FilterType;
import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/** Template metadata (infor.txt), the filter factory, the permission list and the crop round trip. */
@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {

    /**
     * Each call writes to a new, uniquely named temp file in the app's cache folder, so tests
     * never share or overwrite one another's metadata; the returned path is what every MediaUtils
     * reader takes.
     */
    private String writeInfor(String text) throws Exception {
        File file = File.createTempFile("infor", ".txt", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file.getPath();
    }

    @Test
    public void inforReadersTakeTheFirstLineWithTheKey() throws Exception {
        // One line per key. Slots 1 and 2 have their own sizes, "body_image_2" and "effect_body_2"
        // belong to slot 2, and there is no slot 3 line, which the default asserted below relies
        // on.
        String path = writeInfor("size_video 720x1280\nsize_image_1 600x800\nsize_image_2 500x400\n"
                + "number_image 2\nnumber_body 3\nduration 15000\nnumber_keyframe 450\nstatic_image 1\n"
                + "body_image_2 3\neffect_body_2 1x0\nis_3d 1\nlayer_position 1\n");
        assertEquals(600, MediaUtils.getImageWidth(1, path));
        assertEquals(400, MediaUtils.getImageHeight(2, path));
        assertEquals(720, MediaUtils.getVideoWidth(path));
        assertEquals(1280, MediaUtils.getVideoHeight(path));
        // A slot without its own size takes the video size.
        assertEquals(720, MediaUtils.getImageWidth(3, path));
        assertEquals(1280, MediaUtils.getImageHeight(3, path));
        assertEquals(2, MediaUtils.getImageCount(path));
        assertEquals(3, MediaUtils.getBodyCount(path));
        assertEquals(15000, MediaUtils.getVideoDuration(path));
        assertEquals(450, MediaUtils.getKeyFrameCount(path));
        assertTrue(MediaUtils.isStaticImage(path));
        // getBodyNumber takes the slot second, unlike the image readers, and reads "body_image_2
        // 3" as 3.
        assertEquals(3, MediaUtils.getBodyNumber(path, 2));
        // The "1x0" value of effect_body_2 yields 1, the part before the x.
        assertEquals(1, MediaUtils.getEffectType(2, path));
        assertEquals(1, MediaUtils.get3DFlag(path));
        assertEquals(1, MediaUtils.getLayerPosition(path));
        // The ratio is width over height from size_video: 720 / 1280 = 0.5625.
        assertEquals(720f / 1280f, MediaUtils.getVideoAspectRatio(path), 1e-6);
    }

    /**
     * "static_image 0" reads as false and the unparsable "number_image x" as 0. Keys with no line
     * give 0, so the aspect ratio is 0 rather than a division result. A path that does not exist
     * gives the same zeros and false instead of an exception.
     */
    @Test
    public void inforReadersGiveZeroWhenTheKeyOrFileIsMissing() throws Exception {
        String path = writeInfor("static_image 0\nnumber_image x\n");
        assertFalse(MediaUtils.isStaticImage(path));
        assertEquals(0, MediaUtils.getImageCount(path));
        assertEquals(0, MediaUtils.getVideoDuration(path));
        assertEquals(0.0f, MediaUtils.getVideoAspectRatio(path), 0.0f);
        String missing = path + ".none";
        assertEquals(0, MediaUtils.getImageWidth(1, missing));
        assertEquals(0, MediaUtils.getKeyFrameCount(missing));
        assertFalse(MediaUtils.isStaticImage(missing));
    }

    @Test
    public void createFilterBuildsTheFilterOfEachKind() {
        Context context = RuntimeEnvironment.getApplication();
        // Each kind builds the filter of its name (the sliders adjust these), the oil kinds Kuwahara.
        assertEquals(GPUImageContrastFilter.class, MediaUtils.createFilter(context, FilterType.CONTRAST).getClass());
        assertEquals(GPUImageBrightnessFilter.class, MediaUtils.createFilter(context, FilterType.BRIGHTNESS).getClass());
        assertEquals(GPUImageKuwaharaFilter.class, MediaUtils.createFilter(context, FilterType.OIL).getClass());
        // FILTER_GROUP is the one kind tested that yields a GPUImageFilterGroup; it must hold
        // exactly three filters.
        GPUImageFilter group = MediaUtils.createFilter(context, FilterType.FILTER_GROUP);
        assertEquals(3, ((GPUImageFilterGroup) group).getFilters().size());
        assertEquals(GPUImage3x3ConvolutionFilter.class, MediaUtils.createFilter(context, FilterType.THREE_X_THREE_CONVOLUTION).getClass());
        // Blends get the blend picture; the tone curve reads its curve file from the raw resources.
        assertEquals(GPUImageDifferenceBlendFilter.class, MediaUtils.createFilter(context, FilterType.BLEND_DIFFERENCE).getClass());
        assertEquals(GPUImageToneCurveFilter.class, MediaUtils.createFilter(context, FilterType.TONE_CURVE).getClass());
        // SKETCH is a kind with no filter built for it; the factory must throw
        // IllegalStateException instead of returning null.
        try {
            MediaUtils.createFilter(context, FilterType.SKETCH);
            fail("a kind without a filter must throw");
        } catch (IllegalStateException expected) {
        }
    }

    /**
     * Of three items only the middle one is marked granted, so the result must be exactly "a" and
     * "c" as an array, in list order.
     */
    @Test
    public void deniedPermissionsAreTheOnesNotGrantedInListOrder() {
        ArrayList<PermissionItem> items = new ArrayList<>();
        for (String permission : new String[]{"a", "b", "c"}) {
            items.add(new PermissionItem(permission, ""));
        }
        items.get(1).granted = true;
        assertEquals(Arrays.asList("a", "c"), Arrays.asList(MediaUtils.getDeniedPermissions(items)));
    }

    /**
     * A 200x100 PNG in the cache folder is cropped with a forced 1:1 ratio. The crop screen is
     * started for result with request code 203, and replaying that intent into CropImageActivity
     * must give RESULT_OK with a square picture.
     */
    @Test
    public void cropRequestComesBackAsResultWithTheCroppedFile() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaUtils.createCropOptions(Uri.fromFile(source)).setAspectRatio(1, 1).start(activity);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(203, request.requestCode);

        // create() alone is enough for the crop activity to set its result here; the test reads it
        // from the shadow without any user action.
        ActivityController<CropImageActivity> crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).create();
        assertEquals(Activity.RESULT_OK, shadowOf(crop.get()).getResultCode());
        // getCropResult unpacks the result intent into an object whose Uri points at the saved
        // crop file, decoded below to check it is square.
        Uri result = MediaUtils.getCropResult(shadowOf(crop.get()).getResultIntent()).getUri();
        assertNotNull(result);
        Bitmap cropped = BitmapFactory.decodeFile(result.getPath());
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }
}
