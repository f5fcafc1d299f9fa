package app.echo.listeners.render;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.opengl.Matrix;

import com.video.mvbitmagic.templates.echo_body.SaveActivityMediaEncoder_ECHO;

import java.util.ArrayList;

import app.ads2.AppState;
import app.ads2.FloatRect;
import app.ads2.gl.DrawMode;
import app.ads2.gl.LayerGeometry;
import app.ads2.gl.LayerRenderer;
import app.echo.ui.render.MediaCallback;
import app.media.util.MediaUtils;
import app.render.gl.EglEffectRenderer;
import app.render.gl.EncodeTask;
import app.storage.FileUtils;
import app.storage.StoragePaths;

/**
 * The echo template's encode: EncodeTask's conversion of the preview, drawing over each frame the
 * user's photo once per body (placed by the body's key frames, cut by the body's mask of that
 * frame, tilted when the theme is 3D), then the theme's frame overlay and its static image.
 * Progress goes to the save screen's ring, the result to a MediaCallback.
 */
public class VideoEncodeTask extends EncodeTask {
    public MediaCallback mediaCallback;
    public Bitmap staticBitmap;

    public VideoEncodeTask(Activity activity, MediaCallback callback) {
        super(activity, null);
        this.mediaCallback = callback;
    }

    @Override
    protected void drawFrame(EglEffectRenderer renderer) {
        renderer.logger.drawFrame(renderer.surfaceTexture);
        int frame = renderer.frameCount;
        int width = AppState.templateWidth;
        int height = AppState.templateHeight;
        String theme = StoragePaths.getSourceEffectPath(AppState.selectedTheme);
        try {
            for (int j = 0; j < AppState.cachedObjects.size() && !AppState.thumbnails.isEmpty(); j++) {
                ArrayList<FloatRect> rows = AppState.cachedObjects.get(j);
                if (frame - 1 < rows.size()) {
                    drawLayer(renderer, drawBody(AppState.thumbnails.get(0), rows.get(frame - 1), j + 1, frame, theme, width, height), width, height);
                }
            }
            drawLayer(renderer, BitmapFactory.decodeFile(theme + "/data/d" + frame + ".png"), width, height);
            if (staticBitmap == null && MediaUtils.isStaticImage(theme + "/infor.txt")) {
                staticBitmap = BitmapFactory.decodeFile(StoragePaths.getStaticPngPath(AppState.selectedTheme));
            }
            drawLayer(renderer, staticBitmap, width, height);
        } catch (Exception e) {
            e.getMessage();
        }
        renderer.frameCount++;
    }

    /**
     * One body on a frame-sized layer: the photo at the body's slot size times its scale percent,
     * centred on (left, top) in video pixels, turned by bottom degrees (and by offsetX/offsetY
     * about the x and y axes for a 3D theme), with alpha id percent unless id is -1; then only
     * what the body's mask of this frame covers is kept.
     */
    public Bitmap drawBody(Bitmap photo, FloatRect rect, int body, int frame, String theme, int width, int height) {
        Bitmap layer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(layer);
        float bodyWidth = MediaUtils.getImageWidth(body, theme + "/infor.txt") * rect.right / 100f;
        float bodyHeight = MediaUtils.getImageHeight(body, theme + "/infor.txt") * rect.right / 100f;
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setScale(bodyWidth / photo.getWidth(), bodyHeight / photo.getHeight());
        matrix.postTranslate(-bodyWidth / 2, -bodyHeight / 2);
        if (AppState.creating) {
            Camera camera = new Camera();
            camera.rotateX(rect.offsetX);
            camera.rotateY(rect.offsetY);
            android.graphics.Matrix tilt = new android.graphics.Matrix();
            camera.getMatrix(tilt);
            matrix.postConcat(tilt);
        }
        matrix.postRotate(rect.bottom);
        matrix.postTranslate(rect.left, rect.top);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (rect.id != -1) {
            paint.setAlpha((int) (rect.id * 255 / 100));
        }
        canvas.drawBitmap(photo, matrix, paint);
        String maskPath = theme + "/mask" + body + "/d" + frame + ".png";
        if (FileUtils.fileExists(maskPath)) {
            Bitmap mask = BitmapFactory.decodeFile(maskPath);
            if (mask != null) {
                Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(mask, null, new Rect(0, 0, width, height), maskPaint);
            }
        }
        return layer;
    }

    /** Draws a frame-sized bitmap over the whole frame; a null bitmap draws nothing. */
    public void drawLayer(EglEffectRenderer renderer, Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return;
        }
        LayerRenderer sprite = new LayerRenderer(new LayerGeometry(width, height));
        renderer.middleRenderer.setBitmap(bitmap, renderer.middleTextureId);
        sprite.textureId = renderer.middleTextureId;
        float[] projection = new float[16];
        Matrix.orthoM(projection, 0, 0f, width, height, 0f, -1f, 1f);
        float[] transform = new float[16];
        Matrix.setIdentityM(transform, 0);
        Matrix.translateM(transform, 0, width / 2f, height / 2f, 0f);
        sprite.setTransform(transform);
        sprite.draw(renderer.middleRenderer, projection, DrawMode.DEFAULT);
    }

    @Override
    public void onProgressUpdate(Float... values) {
        try {
            ((SaveActivityMediaEncoder_ECHO) activity).progressIndicator.setProgress(Math.min(values[0], 100f));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (mediaCallback != null) {
            mediaCallback.onResult(result);
        }
    }
}
