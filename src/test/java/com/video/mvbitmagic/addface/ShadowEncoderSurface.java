package com.video.mvbitmagic.addface;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;

/** The host's codec gives no input surface; the encoder here gets one, as a device's does. */
@Implements(MediaCodec.class)
public class ShadowEncoderSurface extends ShadowMediaCodec {
    @Implementation
    protected Surface createInputSurface() {
        return new Surface(new SurfaceTexture(1));
    }
}
