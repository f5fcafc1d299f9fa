/*
 * Static helpers shared by a media editing app: a process-wide application context and
 * preferences, an image picker that merges camera and gallery apps into one chooser, permission
 * checks, a factory of configured GPUImage filters, and one shared loading dialog and one shared
 * progress dialog. Template metadata is read from a text file of "key value" lines, where the
 * value may be a "WxH" pair. The remaining helpers wrap camera parameters, reflective static calls
 * for system properties, hex and deflate conversion, and stream closing. putPref and getPref read
 * the static prefs, which starts null and is not assigned here, so it must be set before either is
 * called.
 */
package app.media.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.theartofdev.edmodo.cropper.CropImage;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import app.media.util2.FileUtils;
import h.u.a.e.filter.FilterType;
import app.video.editor.ui.common.helper.PermissionItem;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.zip.Deflater;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import retrofit2.Retrofit;

/**
 * Every member is static, so the class acts as a namespace; being abstract, it cannot be created
 * with new.
 */
public abstract class MediaUtils {
    /**
     * Cached result of getInstance; null until its first call.
     */
    public static HmsApi instance;
    /**
     * Set at most once, by the first initAppContext call that passes a non-null context.
     */
    public static Context appContext = null;
    /**
     * Store behind putPref and getPref; it must be assigned before either runs, or they throw
     * NullPointerException.
     */
    public static SharedPreferences prefs = null;
    public static Retrofit retrofit = null;
    public static ArrayList<PermissionItem> permissions = null;
    /**
     * The single shared loading dialog; showLoadingDialog replaces it and dismissLoadingDialog
     * clears it.
     */
    public static ProgressDialog loadingDialog = null;
    /**
     * The single shared progress-bar dialog; showProgressDialog replaces it and
     * dismissProgressDialog clears it.
     */
    public static ProgressDialog progressDialog = null;

    /**
     * Synchronized lazy read: the first call copies the holder's singleton into instance, and
     * later calls return that same cached reference.
     */
    public static synchronized HmsApi getInstance() {
        if (instance == null) {
            instance = HmsApiImpl.Holder.INSTANCE;
        }
        return instance;
    }

    /**
     * Only the application context is stored, so the static field never holds an Activity; later
     * calls, including ones with a different context, leave it unchanged.
     */
    public static void initAppContext(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * apply() writes in the background and does not report failure; getPref gives "" for a key
     * that was never stored.
     */
    public static void putPref(String key, String value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static String getPref(String key) {
        return prefs.getString(key, "");
    }

    /**
     * Builds one chooser for taking or picking a photo. Camera apps come first, and only when
     * needsCameraPermission reports nothing missing; gallery apps follow. The last intent in the
     * list becomes the chooser's main target and the others become its initial intents. For
     * example, two camera apps and one gallery app make the gallery app the target, with both
     * camera apps as extra entries. The result returns to the activity's onActivityResult under
     * request code 200.
     */
    public static void startImagePicker(Activity activity) {
        String title = activity.getString(R.string.pick_image_intent_chooser_title);
        ArrayList<Intent> intents = new ArrayList<>();
        PackageManager packageManager = activity.getPackageManager();
        if (!needsCameraPermission(activity)) {
            ArrayList<Intent> cameraIntents = new ArrayList<>();
            Uri pickImageUri = getPickImageUri(activity);
            // With no permission issue, every activity that answers the image-capture action gets
            // its own explicit intent below.
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(captureIntent, 0)) {
                Intent intent = new Intent(captureIntent);
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                // Giving each intent an explicit component and package makes every app a separate
                // entry in the chooser rather than one generic action.
                intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
                intent.setPackage(resolveInfo.activityInfo.packageName);
                // The "output" extra asks the camera to write the full-size photo to the fixed
                // cache file; without an external cache dir, the camera app returns its result its
                // own way.
                if (pickImageUri != null) {
                    intent.putExtra("output", pickImageUri);
                }
                cameraIntents.add(intent);
            }
            intents.addAll(cameraIntents);
        }
        // GET_CONTENT apps are tried first, and PICK is queried only when none answer; false drops
        // the system documents activity from the list.
        List<Intent> galleryIntents = queryImageIntents(packageManager, "android.intent.action.GET_CONTENT", false);
        if (galleryIntents.size() == 0) {
            galleryIntents = queryImageIntents(packageManager, "android.intent.action.PICK", false);
        }
        intents.addAll(galleryIntents);
        Intent targetIntent;
        // With no app at all, an empty Intent is still passed, so the chooser opens with nothing
        // to choose.
        if (intents.isEmpty()) {
            targetIntent = new Intent();
        } else {
            // The target is taken off the list so it does not appear twice, once as target and
            // once as an initial intent.
            targetIntent = intents.get(intents.size() - 1);
            intents.remove(intents.size() - 1);
        }
        Intent chooser = Intent.createChooser(targetIntent, title);
        chooser.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) intents.toArray(new Parcelable[intents.size()]));
        activity.startActivityForResult(chooser, 200);
    }

    /**
     * Mode 0 is the private mode; commit() writes synchronously, so the value is on disk when this
     * returns.
     */
    public static void putPrefBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = context.getApplicationContext().getSharedPreferences("MyPref", 0).edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    /**
     * Reads from the same "MyPref" file that putPrefBoolean writes; an unknown key reads as false.
     */
    public static boolean getPrefBoolean(Context context, String key) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPref", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        boolean value = sharedPreferences.getBoolean(key, false);
        edit.commit();
        return value;
    }

    /**
     * Requests camera access, plus storage write access when withStorage is true, only while the
     * system does not ask for a rationale. If a rationale is due for the camera, or for storage
     * when it is requested, only a toast is shown and no request is made. The answer arrives in
     * onRequestPermissionsResult with request code 9222.
     */
    public static void requestCameraPermission(Activity activity, boolean withStorage) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA") && (!withStorage || !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE"))) {
            ActivityCompat.requestPermissions(activity, withStorage ? new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"} : new String[]{"android.permission.CAMERA"}, 9222);
        } else {
            Toast.makeText(activity, "Camera permission is needed to run this application", Toast.LENGTH_LONG).show();
        }
    }

    /** True when the manifest requests the camera permission but it has not been granted yet. */
    public static boolean needsCameraPermission(Context context) {
        // Below API 23 permissions are granted at install, so the method falls through to false.
        if (Build.VERSION.SDK_INT >= 23) {
            String packageName = context.getPackageName();
            boolean declared = false;
            try {
                // Flag 4096 is PackageManager.GET_PERMISSIONS, which fills requestedPermissions
                // from the manifest; if the package lookup fails, declared stays false and the
                // result is false.
                String[] requestedPermissions = context.getPackageManager().getPackageInfo(packageName, 4096).requestedPermissions;
                if (requestedPermissions != null && requestedPermissions.length > 0) {
                    int length = requestedPermissions.length;
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            break;
                        } else if (requestedPermissions[i].equalsIgnoreCase("android.permission.CAMERA")) {
                            declared = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            // 0 is PERMISSION_GRANTED, so true needs both a camera entry in the manifest and no
            // runtime grant yet.
            if (declared && context.checkSelfPermission("android.permission.CAMERA") != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only on API 23+ when read-storage is not granted and the uri cannot be opened.
     * A uri the app can already read, such as one shared with a read grant, opens and closes fine,
     * so no permission is needed. Any failure to open it, including a null uri, counts as needing
     * the permission.
     */
    public static boolean needsStoragePermission(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
            try {
                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                if (inputStream != null) {
                    inputStream.close();
                }
                return false;
            } catch (Exception ignored) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always the same file name in the external cache, so each capture overwrites the last; null
     * when external storage is unavailable.
     */
    public static Uri getPickImageUri(Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            return Uri.fromFile(new File(externalCacheDir.getPath(), "pickImageResult.jpeg"));
        }
        return null;
    }

    public static List<Intent> queryImageIntents(PackageManager packageManager, String action, boolean includeDocuments) {
        ArrayList<Intent> intents = new ArrayList<>();
        Intent intent = action == "android.intent.action.GET_CONTENT" ? new Intent(action) : new Intent(action, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            Intent intent2 = new Intent(intent);
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            intent2.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
            intent2.setPackage(resolveInfo.activityInfo.packageName);
            intents.add(intent2);
        }
        // Only the first documents-UI entry is removed; the loop stops right after the remove,
        // because advancing the iterator after list.remove would throw
        // ConcurrentModificationException.
        if (!includeDocuments) {
            Iterator<Intent> it = intents.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Intent intent3 = it.next();
                if (intent3.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                    intents.remove(intent3);
                    break;
                }
            }
        }
        return intents;
    }

    /**
     * Reads the crop result that the cropper activity puts in its result intent; a null intent, as
     * when the user backs out, gives null.
     */
    public static CropImage.ActivityResult getCropResult(Intent intent) {
        if (intent != null) {
            return (CropImage.ActivityResult) intent.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
        }
        return null;
    }

    /**
     * Returns the cropper's builder for the given source uri; the caller sets options on it and
     * starts the crop activity.
     */
    public static CropImage.ActivityBuilder createCropOptions(Uri uri) {
        return CropImage.activity(uri);
    }

    /**
     * Maps each FilterType to a new, preconfigured GPUImage filter, so every call returns a
     * separate instance. Blend types go through createFilterFromClass and get null when that
     * fails. TONE_CURVE and LOOKUP_AMATORKA load app resources, and a type with no case throws
     * IllegalStateException.
     */
    public static GPUImageFilter createFilter(Context context, FilterType filterType) {
        switch (filterType) {
            // OIL to OIL3 build the same filter class and differ only in
            // the radius passed to setRadius.
            case OIL: {
                GPUImageKuwaharaFilter filter = new GPUImageKuwaharaFilter();
                filter.setRadius(4);
                return filter;
            }
            case OIL1: {
                GPUImageKuwaharaFilter filter = new GPUImageKuwaharaFilter();
                filter.setRadius(10);
                return filter;
            }
            case OIL2: {
                GPUImageKuwaharaFilter filter = new GPUImageKuwaharaFilter();
                filter.setRadius(20);
                return filter;
            }
            case OIL3: {
                GPUImageKuwaharaFilter filter = new GPUImageKuwaharaFilter();
                filter.setRadius(30);
                return filter;
            }
            // CARTOON1 to CARTOON4 all build the same toon filter with edge threshold 0.2.
            case CARTOON1: {
                GPUImageToonFilter filter = new GPUImageToonFilter();
                filter.setThreshold(0.2f);
                return filter;
            }
            case CARTOON2: {
                GPUImageToonFilter filter = new GPUImageToonFilter();
                filter.setThreshold(0.2f);
                return filter;
            }
            case CARTOON3: {
                GPUImageToonFilter filter = new GPUImageToonFilter();
                filter.setThreshold(0.2f);
                return filter;
            }
            case CARTOON4: {
                GPUImageToonFilter filter = new GPUImageToonFilter();
                filter.setThreshold(0.2f);
                return filter;
            }
            // A filter group runs its filters in list order, so the image is made grey first and
            // then outlined by the toon filter.
            case CARTOON5: {
                LinkedList<GPUImageFilter> filters = new LinkedList<>();
                filters.add(new GPUImageGrayscaleFilter());
                filters.add(new GPUImageToonFilter());
                return new GPUImageFilterGroup(filters);
            }
            case CONTRAST:
                return new GPUImageContrastFilter(2.0f);
            case GAMMA:
                return new GPUImageGammaFilter(2.0f);
            case INVERT:
                return new GPUImageColorInvertFilter();
            case PIXELATION:
                return new GPUImagePixelationFilter();
            case HUE:
                return new GPUImageHueFilter(90.0f);
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter(1.5f);
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case SEPIA:
                return new GPUImageSepiaToneFilter();
            case SHARPEN: {
                GPUImageSharpenFilter filter = new GPUImageSharpenFilter();
                filter.setSharpness(2.0f);
                return filter;
            }
            case THREE_X_THREE_CONVOLUTION: {
                GPUImage3x3ConvolutionFilter filter = new GPUImage3x3ConvolutionFilter();
                // A 3x3 Sobel kernel for horizontal gradients, in row-major order.
                float[] kernel = {-1.0f, 0.0f, 1.0f, -2.0f, 0.0f, 2.0f, -1.0f, 0.0f, 1.0f};
                filter.setConvolutionKernel(kernel);
                return filter;
            }
            case EMBOSS:
                return new GPUImageEmbossFilter();
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            // Order matters here: contrast is raised to 1.2, then edges are found, then the result
            // is made grey.
            case FILTER_GROUP: {
                LinkedList<GPUImageFilter> filters = new LinkedList<>();
                filters.add(new GPUImageContrastFilter(1.2f));
                filters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
                filters.add(new GPUImageGrayscaleFilter());
                return new GPUImageFilterGroup(filters);
            }
            case SATURATION:
                return new GPUImageSaturationFilter(1.0f);
            case EXPOSURE:
                return new GPUImageExposureFilter(0.0f);
            case HIGHLIGHT_SHADOW:
                return new GPUImageHighlightShadowFilter(0.0f, 1.0f);
            case MONOCHROME:
                return new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
            case OPACITY:
                return new GPUImageOpacityFilter(1.0f);
            case RGB:
                return new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);
            case WHITE_BALANCE:
                return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
            // The center is in normalized coordinates, so (0.5, 0.5) is the middle of the frame;
            // the fade is black, starts at 0.3 and reaches full at 0.75.
            case VIGNETTE: {
                PointF center = new PointF();
                center.x = 0.5f;
                center.y = 0.5f;
                return new GPUImageVignetteFilter(center, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
            }
            case TONE_CURVE: {
                GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
                // The curve is read from a raw resource stream when the filter is built, not when
                // it is drawn.
                filter.setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.tone_cuver_sample));
                return filter;
            }
            case BLEND_DIFFERENCE:
                return createFilterFromClass(context, GPUImageDifferenceBlendFilter.class);
            case BLEND_SOURCE_OVER:
                return createFilterFromClass(context, GPUImageSourceOverBlendFilter.class);
            case BLEND_COLOR_BURN:
                return createFilterFromClass(context, GPUImageColorBurnBlendFilter.class);
            case BLEND_COLOR_DODGE:
                return createFilterFromClass(context, GPUImageColorDodgeBlendFilter.class);
            case BLEND_DARKEN:
                return createFilterFromClass(context, GPUImageDarkenBlendFilter.class);
            case BLEND_DISSOLVE:
                return createFilterFromClass(context, GPUImageDissolveBlendFilter.class);
            case BLEND_EXCLUSION:
                return createFilterFromClass(context, GPUImageExclusionBlendFilter.class);
            case BLEND_HARD_LIGHT:
                return createFilterFromClass(context, GPUImageHardLightBlendFilter.class);
            case BLEND_LIGHTEN:
                return createFilterFromClass(context, GPUImageLightenBlendFilter.class);
            case BLEND_ADD:
                return createFilterFromClass(context, GPUImageAddBlendFilter.class);
            case BLEND_DIVIDE:
                return createFilterFromClass(context, GPUImageDivideBlendFilter.class);
            case BLEND_MULTIPLY:
                return createFilterFromClass(context, GPUImageMultiplyBlendFilter.class);
            case BLEND_OVERLAY:
                return createFilterFromClass(context, GPUImageOverlayBlendFilter.class);
            case BLEND_SCREEN:
                return createFilterFromClass(context, GPUImageScreenBlendFilter.class);
            case BLEND_ALPHA:
                return createFilterFromClass(context, GPUImageAlphaBlendFilter.class);
            case BLEND_COLOR:
                return createFilterFromClass(context, GPUImageColorBlendFilter.class);
            case BLEND_HUE:
                return createFilterFromClass(context, GPUImageHueBlendFilter.class);
            case BLEND_SATURATION:
                return createFilterFromClass(context, GPUImageSaturationBlendFilter.class);
            case BLEND_LUMINOSITY:
                return createFilterFromClass(context, GPUImageLuminosityBlendFilter.class);
            case BLEND_LINEAR_BURN:
                return createFilterFromClass(context, GPUImageLinearBurnBlendFilter.class);
            case BLEND_SOFT_LIGHT:
                return createFilterFromClass(context, GPUImageSoftLightBlendFilter.class);
            case BLEND_SUBTRACT:
                return createFilterFromClass(context, GPUImageSubtractBlendFilter.class);
            case BLEND_CHROMA_KEY:
                return createFilterFromClass(context, GPUImageChromaKeyBlendFilter.class);
            case BLEND_NORMAL:
                return createFilterFromClass(context, GPUImageNormalBlendFilter.class);
            // The lookup filter takes the table image as its second input bitmap.
            case LOOKUP_AMATORKA: {
                GPUImageTwoInputFilter filter = new GPUImageLookupFilter();
                filter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
                return filter;
            }
            case STRECHT:
                return new GPUImageSketchFilter();
            case SWRIT:
                return new GPUImageSwirlFilter(1.0f, 0.5f, new PointF(0.5f, 0.5f));
            // Any FilterType value without a case above ends up here and throws.
            default:
                throw new IllegalStateException("No com.kufu.blendapp.filter of that type!");
        }
    }

    /**
     * Builds a two-input blend filter through its public no-argument constructor and sets the
     * icon_blend drawable as the second image. Any exception, such as a missing constructor,
     * prints a stack trace and gives null.
     */
    public static GPUImageFilter createFilterFromClass(Context context, Class<? extends GPUImageTwoInputFilter> cls) {
        try {
            GPUImageTwoInputFilter newInstance = cls.newInstance();
            newInstance.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_blend));
            return newInstance;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the value itself so it can be used inline; for name "uri" a null value throws "uri
     * should not be null!".
     */
    public static <T> T requireNotNull(T value, String name) {
        if (value != null) {
            return value;
        }
        throw new IllegalArgumentException(name + " should not be null!");
    }

    /**
     * Throws AssertionError, an Error, so a catch of Exception around the call does not swallow
     * it.
     */
    public static void assertTrue(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }

    /**
     * ContextCompat gives a correct answer on every API level; 0 means granted.
     */
    public static boolean hasCameraPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == 0;
    }

    /**
     * Returns true when the permission is not granted, and treats a null context as lacking it.
     * API 23+ asks the context, and older versions ask the PackageManager about the app's own
     * package. The warning text is the same whatever permission is checked.
     */
    public static boolean lacksPermission(Context context, String permission) {
        if (context == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(permission) != 0) {
                Log.w("hmsSdk", "not have read phone permission!");
                return true;
            }
        } else if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != 0) {
            Log.w("hmsSdk", "not have read phone permission!");
            return true;
        }
        return false;
    }

    /**
     * Thrown by invokeStaticMethod only when the type and value arrays do not match, before any
     * reflection runs.
     */
    public static class StaticCallException extends Exception {
        public StaticCallException(String message) {
            super(message);
        }
    }

    /**
     * Dismisses any loading dialog still showing, then shows a new one with the given title and an
     * empty message. Failures while dismissing or showing are ignored, so the result can be null.
     * The new dialog replaces the one in loadingDialog.
     */
    public static ProgressDialog showLoadingDialog(Activity activity, String title, boolean cancelable) {
        try {
            ProgressDialog current = loadingDialog;
            if (current != null && current.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception ignored) {
        } catch (Throwable th) {
            // Only a non-Exception Throwable reaches here; the field is reset before it
            // propagates, so a stale dialog is never kept.
            loadingDialog = null;
            throw th;
        }
        // The field is cleared before the new dialog is made, so if showing fails it stays null
        // rather than pointing at the old one.
        loadingDialog = null;
        try {
            ProgressDialog show = ProgressDialog.show(activity, title, "", cancelable);
            loadingDialog = show;
            // ProgressDialog.show returns a dialog that is already showing, so this runs only when
            // it is not, and never for a finishing activity.
            if (!show.isShowing() && !activity.isFinishing()) {
                loadingDialog.show();
                loadingDialog.setCancelable(cancelable);
            }
        } catch (Exception ignored) {
        }
        return loadingDialog;
    }

    /**
     * Same replace-and-show flow as showLoadingDialog, but for a progress-bar dialog with the
     * given message. It uses the constructor, so nothing shows until show() below is called.
     */
    public static ProgressDialog showProgressDialog(Activity activity, String message, boolean cancelable) {
        try {
            ProgressDialog current = progressDialog;
            if (current != null && current.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        } catch (Throwable th) {
            progressDialog = null;
            throw th;
        }
        progressDialog = null;
        try {
            ProgressDialog dialog = new ProgressDialog(activity);
            progressDialog = dialog;
            dialog.setMessage(message);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            // Style 1 is ProgressDialog.STYLE_HORIZONTAL; as the last call, it sets the style the
            // dialog uses.
            progressDialog.setProgressStyle(1);
            // If the activity is finishing, the dialog is not shown but is still stored in
            // progressDialog and returned.
            if (!progressDialog.isShowing() && !activity.isFinishing()) {
                progressDialog.show();
                progressDialog.setCancelable(cancelable);
            }
        } catch (Exception ignored) {
        }
        return progressDialog;
    }

    /**
     * Dismisses the shared loading dialog if it is showing and always leaves the field null, even
     * when dismiss throws.
     */
    public static void dismissLoadingDialog() {
        try {
            ProgressDialog current = loadingDialog;
            if (current != null && current.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception ignored) {
        } catch (Throwable th) {
            loadingDialog = null;
            throw th;
        }
        loadingDialog = null;
    }

    /**
     * Same as dismissLoadingDialog, for the shared progress dialog.
     */
    public static void dismissProgressDialog() {
        try {
            ProgressDialog current = progressDialog;
            if (current != null && current.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        } catch (Throwable th) {
            progressDialog = null;
            throw th;
        }
        progressDialog = null;
    }

    /**
     * Closes whichever of the shared loading and progress dialogs is still open, so a screen that
     * starts or ends does not keep another screen's dialog.
     */
    public static void reset() {
        dismissLoadingDialog();
        dismissProgressDialog();
    }

    /**
     * Expects a non-null list; a null one throws NullPointerException when iterated.
     */
    public static String[] getDeniedPermissions(ArrayList<PermissionItem> items) {
        ArrayList<String> paths = new ArrayList<>();
        Iterator<PermissionItem> it = items.iterator();
        while (it.hasNext()) {
            PermissionItem next = it.next();
            // Permissions not granted, in list order. An empty list gives an empty array.
            if (!next.granted) {
                paths.add(next.permission);
            }
        }
        return (String[]) paths.toArray(new String[paths.size()]);
    }

    /**
     * Adds a fixed prefix to the tag, so all log lines from these helpers can be filtered
     * together.
     */
    public static String securityTag(String tag) {
        return "SecurityComp10105302: " + tag;
    }

    public static void logError(String tag, String message) {
        Log.e(securityTag(tag), message);
    }

    /**
     * Builds the same tag as logError, inline instead of through securityTag.
     */
    public static void logErrorPrefixed(String tag, String message) {
        Log.e("SecurityComp10105302: " + tag, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(securityTag(tag), message);
    }

    /**
     * Turns a hex string into bytes, two characters per byte: the first digit is shifted into the
     * high nibble and XORed with the second. Case does not matter, since the string is uppercased
     * first. Null or empty input gives an empty array, and an odd last character is ignored
     * because count is length / 2.
     */
    public static byte[] hexToBytes(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return new byte[0];
        }
        String upperCase = hex.toUpperCase(Locale.ENGLISH);
        int length = upperCase.length();
        int count = length / 2;
        byte[] result = new byte[count];
        try {
            byte[] bytes = upperCase.getBytes("UTF-8");
            for (int i = 0; i < count; i++) {
                // Example: "1a" becomes "1A", then (1 << 4) ^ 0xA = 0x1A = 26; "FF" gives (byte)
                // 0xF0 ^ 0xF = -1. A non-hex character throws NumberFormatException, which is
                // caught below, leaving the bytes parsed so far and zeros after them.
                result[i] = (byte) (((byte) (Byte.decode("0x" + new String(new byte[]{bytes[i * 2]}, "UTF-8")).byteValue() << 4)) ^ Byte.decode("0x" + new String(new byte[]{bytes[(i * 2) + 1]}, "UTF-8")).byteValue());
            }
        } catch (UnsupportedEncodingException | NumberFormatException e) {
            logErrorPrefixed("HexUtil", "hex string 2 byte array exception : " + e.getMessage());
        }
        return result;
    }

    /**
     * Width of photo slot index from the template info file; when the slot has no size line or it
     * does not parse, the video width is used instead.
     */
    public static int getImageWidth(int index, String path) {
        try {
            String[] lines = FileUtils.readFile(path).split("\n");
            for (int i = 0; i < lines.length; i++) {
                // The match is by contains, so the first line holding the key wins; "size_image_1"
                // also matches a "size_image_10" line that comes first.
                if (lines[i].contains("size_image_" + index)) {
                    // For "size_image_1 720x1280" the second space-separated token is "720x1280",
                    // and the part before 'x' gives 720.
                    return Integer.parseInt(lines[i].split(" ")[1].split("x")[0]);
                }
            }
            return getVideoWidth(path);
        } catch (Exception e) {
            return getVideoWidth(path);
        }
    }

    /**
     * Width from the "size_video WxH" line; 0 when the file cannot be read, the line is missing or
     * the number does not parse.
     */
    public static int getVideoWidth(String path) {
        try {
            String[] lines = FileUtils.readFile(path).split("\n");
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].contains("size_video")) {
                    return Integer.parseInt(lines[i].split(" ")[1].split("x")[0]);
                }
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Same lookup as getImageWidth, but takes the part after 'x': "size_image_1 720x1280" gives
     * 1280.
     */
    public static int getImageHeight(int index, String path) {
        try {
            String[] lines = FileUtils.readFile(path).split("\n");
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].contains("size_image_" + index)) {
                    return Integer.parseInt(lines[i].split(" ")[1].split("x")[1]);
                }
            }
            return getVideoHeight(path);
        } catch (Exception e) {
            return getVideoHeight(path);
        }
    }

    /**
     * Height from the "size_video" line, 0 on any failure.
     */
    public static int getVideoHeight(String path) {
        try {
            String[] lines = FileUtils.readFile(path).split("\n");
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].contains("size_video")) {
                    return Integer.parseInt(lines[i].split(" ")[1].split("x")[1]);
                }
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /*
     * A template's infor.txt holds one "key value" line per setting; the first line containing
     * the key wins, as in the size readers above. Keys read here, one name each:
     *   size_image_<i> WxH     size of photo slot i       size_video WxH     size of the video
     *   number_image N         photo slot count           number_body N      body images (and data<N>.txt files)
     *   duration N             video duration in ms       number_keyframe N  key-frame count
     *   static_image 0|1       static.png overlay shown   is_3d 0|1          3D (angle) data lines
     *   body_image_<i> N       body image of photo slot i layer_position N   0 puts the user layer under the top image
     *   effect_body_<i> TxS    effect type T of body i
     * An absent key or an unreadable file gives 0 (false).
     */
    public static int getInforValue(String path, String key) {
        try {
            String[] lines = FileUtils.readFile(path).split("\n");
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].contains(key)) {
                    // Only the part before any 'x' is kept, so "number_image 3" gives 3 and
                    // "effect_body_2 4x1" gives 4.
                    return Integer.parseInt(lines[i].split(" ")[1].split("x")[0]);
                }
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static int getImageCount(String path) {
        return getInforValue(path, "number_image");
    }

    public static int getBodyCount(String path) {
        return getInforValue(path, "number_body");
    }

    public static int getBodyNumber(String path, int index) {
        return getInforValue(path, "body_image_" + index);
    }

    public static int getEffectType(int index, String path) {
        return getInforValue(path, "effect_body_" + index);
    }

    public static int getVideoDuration(String path) {
        return getInforValue(path, "duration");
    }

    public static int getKeyFrameCount(String path) {
        return getInforValue(path, "number_keyframe");
    }

    public static int get3DFlag(String path) {
        return getInforValue(path, "is_3d");
    }

    public static int getLayerPosition(String path) {
        return getInforValue(path, "layer_position");
    }

    /**
     * Any value other than 0 counts as true, and an absent key reads as false.
     */
    public static boolean isStaticImage(String path) {
        return getInforValue(path, "static_image") != 0;
    }

    /** Video width over height, 0 when the size is absent. */
    public static float getVideoAspectRatio(String path) {
        int height = getVideoHeight(path);
        // Height is checked first so an absent size never divides by zero; for 720x1280 the result
        // is 720 / 1280 = 0.5625. The file is read twice.
        return height == 0 ? 0.0f : (float) getVideoWidth(path) / height;
    }

    /** Calls a public static method by reflection, logging and returning null on failure. */
    public static Object invokeStaticMethod(Class cls, String methodName, Class[] paramTypes, Object[] params) throws StaticCallException {
        // Both arrays null means a method with no parameters. One null without the other, or
        // unequal lengths, throws StaticCallException.
        if (paramTypes != null) {
            if (params == null) {
                throw new StaticCallException("paramsType or params should be same");
            } else if (paramTypes.length != params.length) {
                throw new StaticCallException("paramsType len:" + paramTypes.length + " should equal params.len:" + params.length);
            }
        } else if (params != null) {
            throw new StaticCallException("paramsType is null, but params is not null");
        }
        try {
            // getMethod finds public methods only, inherited ones included, by exact parameter
            // types.
            Method method = cls.getMethod(methodName, paramTypes);
            try {
                // The null receiver makes this a static call; an exception thrown by the target
                // method comes back wrapped, is logged and yields null.
                return method.invoke(null, params);
            } catch (IllegalAccessException e) {
                Log.w("hmsSdk", "invokeStaticFun(): method invoke Exception!");
                return null;
            } catch (IllegalArgumentException e) {
                Log.w("hmsSdk", "invokeStaticFun(): Illegal Argument!");
                return null;
            } catch (InvocationTargetException e) {
                Log.w("hmsSdk", "invokeStaticFun(): Invocation Target Exception!");
                return null;
            }
        } catch (NoSuchMethodException e) {
            Log.w("hmsSdk", "invokeStaticFun(): cls.getMethod(),No Such Method !");
            return null;
        }
    }

    /**
     * Uses the requested preview size only if the camera lists exactly that width and height.
     * Otherwise it falls back to the camera's preferred size for video, and if there is none it
     * leaves the preview size as it was. For example, asking for 1280x720 when only 1920x1080 is
     * preferred sets 1920x1080.
     */
    public static void setPreviewSize(Camera.Parameters parameters, int width, int height) {
        Camera.Size preferredPreviewSizeForVideo = parameters.getPreferredPreviewSizeForVideo();
        if (preferredPreviewSizeForVideo != null) {
            Log.d("xxxx", "Camera preferred preview size for video is " + preferredPreviewSizeForVideo.width + "x" + preferredPreviewSizeForVideo.height);
        }
        // The loop breaks only on an exact match, so reaching the set call below means the size is
        // supported.
        Iterator<Camera.Size> it = parameters.getSupportedPreviewSizes().iterator();
        while (true) {
            if (it.hasNext()) {
                Camera.Size next = it.next();
                if (next.width == width && next.height == height) {
                    break;
                }
            } else {
                Log.w("xxxx", "Unable to set preview size to " + width + "x" + height);
                if (preferredPreviewSizeForVideo != null) {
                    parameters.setPreviewSize(preferredPreviewSizeForVideo.width, preferredPreviewSizeForVideo.height);
                    return;
                }
                return;
            }
        }
        parameters.setPreviewSize(width, height);
    }

    /**
     * Values use the camera API's fps units, scaled by 1000, for example 30000. A supported fixed
     * range equal to fps is set and returned. Otherwise the parameters are left unchanged, and a
     * value derived from the current range is only returned.
     */
    public static int setPreviewFps(Camera.Parameters parameters, int fps) {
        for (int[] range : parameters.getSupportedPreviewFpsRange()) {
            if (range[0] == range[1] && range[0] == fps) {
                parameters.setPreviewFpsRange(range[0], range[1]);
                return range[0];
            }
        }
        // Fallback example: current range [15000, 30000] is not fixed, so 30000 / 2 = 15000 is
        // returned; a fixed [24000, 24000] returns 24000.
        int[] current = new int[2];
        parameters.getPreviewFpsRange(current);
        int used = current[0];
        if (used != current[1]) {
            used = current[1] / 2;
        }
        Log.d("xxxx", "Couldn't find match for " + fps + ", using " + used);
        return used;
    }

    public static StringBuilder newStringBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    /**
     * Deflates the input with default settings into zlib format, so even empty input gives a short
     * non-empty result.
     */
    public static byte[] compress(byte[] input) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Deflater deflater = new Deflater();
        deflater.setInput(input);
        deflater.finish();
        byte[] buffer = new byte[1024];
        // deflate fills at most 1024 bytes per call, so the loop keeps going until all compressed
        // output has been drained.
        while (!deflater.finished()) {
            byteArrayOutputStream.write(buffer, 0, deflater.deflate(buffer));
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // end() frees the deflater's native memory, which would otherwise wait for garbage
        // collection.
        deflater.end();
        try {
            byteArrayOutputStream.close();
        } catch (IOException e) {
            Log.w("hmsSdk", "closeStream(): Exception: close OutputStream error!");
        }
        return byteArray;
    }

    /**
     * Null-safe close; an IOException is logged, not thrown.
     */
    public static void closeOutput(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                logError("IOUtil", "closeSecure IOException");
            }
        }
    }

    /**
     * Unlike closeOutput, this expects a non-null stream; null throws NullPointerException, which
     * is not caught.
     */
    public static void closeInput(InputStream inputStream) {
        try {
            inputStream.close();
        } catch (IOException e) {
            logError("IOUtil", "closeSecure IOException");
        }
    }

    /**
     * Reads the version property through android.os.SystemProperties and tries the vendor
     * properties class only when that gives an empty string; the result is "" when both fail.
     */
    public static String getEmuiVersion() {
        String version = "";
        if (!TextUtils.isEmpty("ro.build.version.emui")) {
            String systemProperty = getSystemProperty("android.os.SystemProperties", "ro.build.version.emui", "");
            version = TextUtils.isEmpty(systemProperty) ? getSystemProperty("com.huawei.android.os.SystemPropertiesEx", "ro.build.version.emui", "") : systemProperty;
        }
        return version;
    }

    /** Reads a system property through the static get(String, String) of the given class. */
    public static String getSystemProperty(String className, String key, String defaultValue) {
        Class[] paramTypes = {String.class, String.class};
        Object[] params = {key, defaultValue};
        Object result = null;
        try {
            result = invokeStaticMethod(Class.forName(className), "get", paramTypes, params);
        } catch (ClassNotFoundException e) {
            Log.w("hmsSdk", "invokeStaticFun() Not found class!");
        } catch (StaticCallException e) {
            Log.w("hmsSdk", "invokeStaticFun(): Static function call Exception ");
        }
        // A failed or null call gives defaultValue; a non-null result is cast to String.
        return result != null ? (String) result : defaultValue;
    }

    /**
     * Replaces the file's content with the text as UTF-8. Open and write errors are logged, not
     * thrown, and the stream is closed in finally even if opening failed, since closeQuietly
     * accepts null.
     */
    public static void writeToFile(File file, String content) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(content.getBytes("UTF-8"));
            fileOutputStream.flush();
        } catch (FileNotFoundException e) {
            Log.w("hmsSdk", "saveInfoToFile(): No files need to be read");
        } catch (IOException e) {
            Log.w("hmsSdk", "saveInfoToFile(): io exc from write info to file!");
        } finally {
            closeQuietly(fileOutputStream);
        }
    }

    @SuppressLint("DefaultLocale")
    public static boolean isFileTooLarge(Context context, String name, int limit) {
        String fileName = StorageKeys.getPrefsName(context, name) + ".xml";
        // The prefs XML sits in shared_prefs beside the files dir, so the path steps up one level;
        // a missing file has length 0 and is never too large.
        long length = new File(context.getFilesDir(), "../shared_prefs/" + fileName).length();
        // The limit is in bytes and inclusive: a 4096-byte file with limit 4096 passes, while 5000
        // bytes fails and is logged.
        if (length <= limit) {
            return false;
        }
        Log.d("hmsSdk", String.format("reach local file limited size - file len: %d limitedSize: %d", Long.valueOf(length), Integer.valueOf(limit)));
        return true;
    }

    /**
     * Null-safe close that logs an IOException instead of throwing it.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.w("hmsSdk", "closeQuietly(): Exception when closing the closeable!");
            }
        }
    }

    /**
     * Null or empty values fail, and so does any value longer than maxLength, each with a warning
     * naming the parameter. With maxLength 5, "abc" passes and "abcdef" fails.
     */
    public static boolean checkStringLength(String name, String value, int maxLength) {
        StringBuilder sb;
        String message;
        if (TextUtils.isEmpty(value)) {
            sb = new StringBuilder();
            message = "checkString() Parameter is empty : ";
        } else if (value.length() <= maxLength) {
            return true;
        } else {
            sb = new StringBuilder();
            message = "checkString() Failure of parameter length check! Parameter:";
        }
        sb.append(message);
        sb.append(name);
        Log.w("hmsSdk", sb.toString());
        return false;
    }

    /**
     * Closing the input stream first, with any failure (such as no network) caught, lets
     * disconnect() always run afterwards.
     */
    public static void disconnectQuietly(HttpURLConnection connection) {
        try {
            connection.getInputStream().close();
        } catch (Exception e) {
            Log.w("hmsSdk", "closeQuietly(): Exception when connHttp.getInputStream()!,There may be no network, or no INTERNET permission");
        }
        connection.disconnect();
        Log.i("hmsSdk", " connHttp disconnect");
    }

    /**
     * The default tag ignores name: ("_default_config_tag", "x", "s") gives
     * "_default_config_tag#s", while ("a", "b", "c") gives "a-b#c".
     */
    public static String buildTaggedKey(String tag, String name, String suffix) {
        return "_default_config_tag".equals(tag) ? "_default_config_tag#" + suffix : tag + "-" + name + "#" + suffix;
    }

    /**
     * Same rule without a suffix: ("a", "b") gives "a-b", and the default tag is returned
     * unchanged.
     */
    public static String buildKey(String tag, String name) {
        return !"_default_config_tag".equals(tag) ? tag + "-" + name : tag;
    }

    /**
     * Returns true for any input, null included, without reading it.
     */
    public static boolean validate(String[] values) {
        return true;
    }

    /**
     * Maps 0 to "oper", 1 to "maint", 2 to "preins" and 3 to "diffprivacy"; any other value gives
     * "alltype".
     */
    public static String getTypeName(int type) {
        return type != 0 ? type != 1 ? type != 2 ? type != 3 ? "alltype" : "diffprivacy" : "preins" : "maint" : "oper";
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and decodes the whole buffer as UTF-8 at
     * once, so multi-byte characters split across chunks stay intact. The caller's stream is not
     * closed here, and read errors propagate as IOException.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read != -1) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    return byteArrayOutputStream.toString("UTF-8");
                }
            }
        } finally {
            closeQuietly(byteArrayOutputStream);
        }
    }

    /**
     * Lowercase hex, two characters per byte; null or empty input gives "". For example, {10, -1}
     * gives "0aff".
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 turns negative bytes into 0 to 255, and single-digit results are
            // padded with '0' below.
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() == 1) {
                builder.append('0');
            }
            builder.append(hexString);
        }
        return builder.toString();
    }
}
