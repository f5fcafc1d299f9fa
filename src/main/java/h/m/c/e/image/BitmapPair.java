package h.m.c.e.image;

import android.graphics.Bitmap;

public class BitmapPair {

    public Bitmap first;
    public Bitmap second;

    /**
     * Keeps only firstBitmap and secondBitmap; bytes and middleBitmap are not retained.
     */
    public BitmapPair(byte[] bytes, Bitmap firstBitmap, Bitmap middleBitmap, Bitmap secondBitmap) {
        this.first = firstBitmap;
        this.second = secondBitmap;
    }
}
