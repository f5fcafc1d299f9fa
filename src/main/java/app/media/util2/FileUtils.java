package app.media.util2;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A utility class for file operations
 */
public class FileUtils {

    /**
     * Checks if the file exists or not
     *
     * @param path String path
     * @return if the file exists, it returns true. False if path is null or if
     * something goes wrong.
     */
    public static boolean fileExists(String path) {
        // Checked first because new File(null) throws NullPointerException.
        if (path == null) {
            return false;
        }
        try {
            File file = new File(path);
            return file.exists();
        }
        catch (Exception e) {
            return false;
        }
    }


    /**
     * Create a directory
     * @param folderPath String
     * @return boolean
     */
    public static boolean createDirectory(String folderPath) {
        // Returns true when the path already exists, even if it is a regular file. mkdirs also
        // creates missing parents.
        File imageDirectory = new File(folderPath);
        if (!imageDirectory.exists()) {
            if (!imageDirectory.mkdirs()) {
                Log.e("TravellerLog :: ", "Problem creating Image folder");
                return false;
            }
        }
        return true;
    }



    /**
     * Creates a new FrameLayout using the given params
     * @param context Context
     * @param rightMargin int
     * @param bottomMargin int
     * @param width int
     * @param height int
     * @return A FrameLayout which has bottom gravity
     */
    public static FrameLayout createBottomLayout(Context context, int rightMargin, int bottomMargin, int width, int height) {
        // The layout is not attached to any parent. Gravity takes effect only inside a FrameLayout
        // parent.
        FrameLayout layout = new FrameLayout(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                width, height);
        layoutParams.rightMargin = rightMargin;
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.gravity = Gravity.BOTTOM;
        layout.setLayoutParams(layoutParams);

        return layout;
    }

    /**
     * Creates a new FrameLayout using the given params
     * @param context Context
     * @param rightMargin int
     * @param bottomMargin int
     * @param width int
     * @param height int
     * @return A FrameLayout which has center gravity
     */
    public static FrameLayout createCenterLayout(Context context, int rightMargin, int bottomMargin, int width, int height) {
        FrameLayout layout = new FrameLayout(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                width, height);
        layoutParams.rightMargin = rightMargin;
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.gravity = Gravity.CENTER;
        layout.setLayoutParams(layoutParams);

        return layout;
    }
    /**
     * Creates a new FrameLayout using the given params
     * @param context Context
     * @param rightMargin int
     * @param topMargin int
     * @param width int
     * @param height int
     * @return A FrameLayout which has top center gravity
     */
    public static FrameLayout createTopCenterLayout(Context context, int rightMargin, int topMargin, int width, int height) {
        FrameLayout layout = new FrameLayout(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                width, height);
        layoutParams.rightMargin = rightMargin;
        layoutParams.topMargin = topMargin;
        // TOP already contains CENTER's vertical bit, so the result is top-aligned and
        // horizontally centered.
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
        layout.setLayoutParams(layoutParams);

        return layout;
    }

    /**
     * Creates a new ImageView using the given params
     * @param context Context
     * @param leftMargin int
     * @param topMargin int
     * @param width int
     * @param height int
     * @return A ImageView which has center gravity
     */
    public static ImageView createCenteredImageView(Context context, int leftMargin, int topMargin, int width, int height) {
        // Margins and gravity apply only when this view is added to a FrameLayout.
        ImageView imageView = new ImageView(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                width, height);
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);

        return imageView;
    }

    /**
     * Creates a new FrameLayout using the given params
     * @param context Context
     * @param leftMargin int
     * @param bottomMargin int
     * @param width int
     * @param height int
     * @return A FrameLayout which has bottom center gravity
     */
    public static FrameLayout createBottomCenterLayout(Context context, int leftMargin, int bottomMargin, int width, int height) {
        FrameLayout layout = new FrameLayout(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                width, height);
        layoutParams.leftMargin = leftMargin;
        layoutParams.bottomMargin = bottomMargin;
        // BOTTOM already contains CENTER's vertical bit, so the result is bottom-aligned and
        // horizontally centered.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        layout.setLayoutParams(layoutParams);

        return layout;
    }


    /**
     * Creates a new FrameLayout using the given params
     * @param context Context
     * @param leftMargin int
     * @param bottomMargin int
     * @param width int
     * @param height int
     * @return A FrameLayout which has bottom left gravity
     */
    public static FrameLayout createBottomStartLayout(Context context, int leftMargin, int bottomMargin, int width,
                                                      int height) {
        FrameLayout layout = new FrameLayout(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                width, height);
        layoutParams.leftMargin = leftMargin;
        layoutParams.bottomMargin = bottomMargin;
        // LEFT and RIGHT are absolute sides and are not mirrored in right-to-left layouts.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        layout.setLayoutParams(layoutParams);

        return layout;
    }

    /**
     * Creates a new FrameLayout using the given params
     * @param context Context
     * @param leftMargin int
     * @param topMargin int
     * @param width int
     * @param height int
     * @return A FrameLayout which has top left gravity
     */
    public static FrameLayout createTopStartLayout(Context context, int leftMargin, int topMargin, int width, int height) {
        FrameLayout layout = new FrameLayout(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                width, height);
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layout.setLayoutParams(layoutParams);

        return layout;
    }

    /**
     * Creates a new FrameLayout using the given params
     * @param context Context
     * @param rightMargin int
     * @param bottomMargin int
     * @param width int
     * @param height int
     * @return A FrameLayout which has bottom right gravity
     */
    public static FrameLayout createBottomEndLayout(Context context, int rightMargin, int bottomMargin, int width, int height) {
        FrameLayout layout = new FrameLayout(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                width, height);
        layoutParams.rightMargin = rightMargin;
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layout.setLayoutParams(layoutParams);

        return layout;
    }

    /**
     * Creates a new FrameLayout using the given params
     * @param context Context
     * @param leftMargin int
     * @param topMargin int
     * @param width int
     * @param height int
     * @return A FrameLayout which has top gravity
     */
    public static FrameLayout createTopLayout(Context context, int leftMargin, int topMargin, int width, int height) {
        FrameLayout layout = new FrameLayout(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                width, height);
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        // Horizontal gravity is unset, so FrameLayout places the view at its left edge plus
        // leftMargin.
        layoutParams.gravity = Gravity.TOP;
        layout.setLayoutParams(layoutParams);

        return layout;
    }

    /**
     * Creates a new FrameLayout using the given params
     * @param context Context
     * @param leftMargin int
     * @param topMargin int
     * @param width int
     * @param height int
     * @return A FrameLayout which has top right gravity
     */
    public static FrameLayout createTopEndLayout(Context context, int rightMargin, int topMargin, int width, int height) {
        FrameLayout layout = new FrameLayout(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                width, height);
        layoutParams.rightMargin = rightMargin;
        layoutParams.topMargin = topMargin;
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layout.setLayoutParams(layoutParams);

        return layout;
    }

    /**
     * Returns a timestamp
     * @return The current date & time as a formatted string.
     */
    public static String getTimestamp() {
        // Zero-padded fields ordered largest first make the strings sort by time and usable in
        // file names. The default locale and time zone apply.
        return new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
    }

    /**
     * Takes an image and applies the given mask
     * @param imgSrc
     * The image to apply the mask to
     * @param alphaChannel
     * The mask
     * @return
     * The image with the mask applied
     */
    public static Bitmap applyMask (Bitmap imgSrc, Bitmap alphaChannel) {

        // A null mask yields null, not the unmasked image. A null imgSrc throws.
        if (alphaChannel == null) {
            return null;
        }

        int width = imgSrc.getWidth();
        int height = imgSrc.getHeight();

        // Checked because Bitmap.createBitmap rejects a non-positive width or height.
        if (width <= 0 || height <= 0) {
            return null;
        }

        // Create a new bitmap with ARGB_8888 color, supporting transparency.
        Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(dest);

        // paint is anti-aliased
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Set the paint to use the DST_IN transfer mode when drawing the mask,
        // so that the image is only kept inside of the alphaChannel shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // Order matters: DST_IN scales what is already on the canvas by the mask's alpha, so the
        // image must be drawn first. Areas the mask doesn't cover become transparent.
        c.drawBitmap(imgSrc, 0, 0, null);
        c.drawBitmap(alphaChannel, 0, 0, paint);
        paint.setXfermode(null);

        return dest;
    }


    /**
     * Delete file and sub folder from given folder
     * @param path
     * The file to be deleted
     * @return
     * return true if sub folder/file delete success
     */
    public static boolean deleteRecursively(File path) {
        // Children are deleted before their parent because File.delete fails on a non-empty
        // directory. The method stops at the first failure and leaves the remaining entries in
        // place.
        try {
            if (path.isDirectory())
                for (String child : path.list()) {
                    boolean ret = deleteRecursively(new File(path, child));
                    if (!ret) {
                        return false;
                    }
                }
            return path.delete();
        }
        catch (Exception e) {
            path.delete();
            return false;
        }
    }


    /**
     * Copy the files inside the given assets folder recursively to the given path
     *
     * @param mgr
     * The Asset Manager object
     * @param path
     * The path name of the assets file; use "" for root path
     * @param toPath
     * The external storage path
     * @throws IOException
     */
    public static void copyAssets(Context context, AssetManager mgr, String path, String toPath) throws IOException{

        // A file or an empty folder lists as an empty array, which ends the recursion. Folders are
        // recognised only when opening them as a file fails.
        String assets[] = mgr.list(path);
        for (String asset : assets) {
            // Destination path for this entry. toPath must already exist.
            String fromAsset = toPath + File.separator + asset;
            String p;
            // The root path is "", so no leading separator is added, e.g. "fonts" and "a.ttf" give
            // "fonts/a.ttf".
            if (path.equals("")) p = "";
            else p = path + File.separator;

            p = p + asset;
            InputStream in = null;
            OutputStream out = null;

            try {
                in = mgr.open(p);
                // An existing destination file is overwritten.
                out = new FileOutputStream(fromAsset);

                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }

            }
            catch (IOException e) {
                if (in != null) {
                    // The asset opened as a file, so the copy itself failed
                    try {
                        in.close();
                    }
                    catch (IOException e2) {
                        // NOOP
                    }
                    if (out != null) {
                        try {
                            out.close();
                        }
                        catch (IOException e2) {
                            // NOOP
                        }
                    }
                    throw e;
                }
                // Not a file: treat it as a folder and copy its content
                File file = new File(fromAsset);
                // mkdir creates only the last path level, which works because the parent was
                // created one recursion level up.
                file.mkdir();
                copyAssets(context, mgr, p, fromAsset);
                continue;
            }
            try {
                in.close();
            }
            catch (IOException e) {
                // NOOP
            }
            try {
                out.close();
            }
            catch (IOException e) {
                // NOOP
            }
        }
    }

    /**
     * Read the content of a text file
     *
     * @param path filepath
     * @return Returns the content of the file
     */
    public static String readFile(String path) {
        File file = new File(path);
        // A missing file yields null. A read error yields whatever text was read before it,
        // possibly empty.
        if (!file.exists()) {
            return null;
        }

        StringBuilder text = new StringBuilder();

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                // Every line gets '\n', including the last, so \r\n endings become \n and a final
                // newline is always present. FileReader uses the default charset.
                text.append('\n');
            }
        } catch (IOException e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
        }
        return text.toString();
    }

}
