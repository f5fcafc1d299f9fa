package h.m.c.e.image;

import android.graphics.Bitmap;

public class BitmapPair {

    public Bitmap foreground;
    public Bitmap mask;

    /**
     * Keeps only the foreground (the body on a transparent background) and its mask; bytes and
     * middleBitmap are not retained.
     */
    public BitmapPair(byte[] bytes, Bitmap foreground, Bitmap middleBitmap, Bitmap mask) {
        this.foreground = foreground;
        this.mask = mask;
    }
}
