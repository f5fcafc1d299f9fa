package app.storage;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's one FileUtils: the file, mask and layout helpers of app.media.util2.FileUtils, plus the
 * bitmap, zip and plain view helpers that the screens call.
 */
public class FileUtils extends app.media.util2.FileUtils {

    /**
     * Creates a new FrameLayout placed by its left and top margins
     * @param context Context
     * @param leftMargin int
     * @param topMargin int
     * @param width int
     * @param height int
     * @return A FrameLayout with FrameLayout params and no gravity (top left)
     */
    public static FrameLayout createFrameLayout(Context context, int leftMargin, int topMargin, int width, int height) {
        return place(new FrameLayout(context), leftMargin, topMargin, width, height);
    }

    public static ImageView createImageView(Context context, int leftMargin, int topMargin, int width, int height) {
        return place(new ImageView(context), leftMargin, topMargin, width, height);
    }

    /**
     * Creates a new ImageView at the top right of a FrameLayout, like createTopEndLayout
     * @param context Context
     * @param rightMargin int
     * @param topMargin int
     * @param width int
     * @param height int
     * @return An ImageView with FrameLayout params and gravity TOP | RIGHT
     */
    public static ImageView createTopEndImageView(Context context, int rightMargin, int topMargin, int width, int height) {
        ImageView imageView = place(new ImageView(context), 0, topMargin, width, height);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.rightMargin = rightMargin;
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        return imageView;
    }

    public static TextView createTextView(Context context, int leftMargin, int topMargin, int width, int height) {
        return place(new TextView(context), leftMargin, topMargin, width, height);
    }

    public static LinearLayout createLinearLayout(Context context, int leftMargin, int topMargin, int width, int height) {
        return place(new LinearLayout(context), leftMargin, topMargin, width, height);
    }

    public static VideoView createVideoView(Context context, int leftMargin, int topMargin, int width, int height) {
        return place(new VideoView(context), leftMargin, topMargin, width, height);
    }

    private static <T extends View> T place(T view, int leftMargin, int topMargin, int width, int height) {
        // FrameLayout params, like the factories of the parent class; a LinearLayout parent keeps
        // the margins when it converts them.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Decodes an image file
     * @param path String path
     * @return The bitmap, or null when the file is missing or not an image
     */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Scales a bitmap to the given size (height first, as the callers pass it)
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int height, int width) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Draws a laid-out view into a new bitmap of its size
     */
    public static Bitmap toBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Draws one bitmap over another
     * @param base The bitmap below; the result has its size
     * @param top The bitmap drawn over it, centred at its own size
     * @return A new bitmap
     */
    public static Bitmap overlay(Bitmap base, Bitmap top) {
        Bitmap dest = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(base, 0, 0, null);
        canvas.drawBitmap(top, (base.getWidth() - top.getWidth()) / 2f, (base.getHeight() - top.getHeight()) / 2f, null);
        return dest;
    }

    /**
     * Writes a bitmap as PNG into dir/name, creating the folder. Failures are only logged.
     */
    public static void saveBitmap(Bitmap bitmap, String dir, String name) {
        createDirectory(dir);
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("FileUtils", "can't save " + name, e);
        }
    }

    /**
     * Extracts a zip archive into a folder, keeping its folder structure
     * @param zipFile File
     * @param targetDir File, created when missing
     * @throws IOException when the archive can't be read or an entry points outside targetDir
     */
    public static void unzip(File zipFile, File targetDir) throws IOException {
        String root = targetDir.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(targetDir, entry.getName());
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int read;
                    while ((read = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }

    /**
     * The file path of a content or file uri (as picked from the gallery or a file chooser)
     * @return The MediaStore DATA column when there is one, else the uri's path
     */
    public static String getPathFromUri(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (column >= 0 && cursor.getString(column) != null) {
                    return cursor.getString(column);
                }
            }
        } catch (Exception e) {
            Log.d("FileUtils", "no media path for " + uri);
        }
        return uri.getPath();
    }

    /**
     * Checks that a video file exists and the media framework accepts it
     */
    public static boolean canLoadVideo(String path) {
        if (!fileExists(path)) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // NOOP
            }
        }
    }
}
