package com.videokit.core.capture;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The 9:16 box that holds the guide clip and its first-frame thumbnail over the camera preview.
 */
public class PreviewContainer extends FrameLayout {
    public PreviewContainer(Context context) {
        super(context);
    }
}
