package com.video.mvbitmagic.addface;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The host has no EGL, so GPUImage's offscreen rendering can't run here: this test double keeps
 * the image and the filter the crop screen hands it and gives the image back as "filtered".
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {
    public Bitmap image;
    public GPUImageFilter filter;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    @Implementation
    protected void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied() {
        return image;
    }
}
