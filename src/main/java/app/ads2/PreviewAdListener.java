package app.ads2;

import com.video.mvbitmagic.templates.PreviewVideoActivity;

/**
 * The constructor ignores its activity, and c has an empty body.
 */
public class PreviewAdListener extends h.k.b.b.a.c_2 {

    public PreviewAdListener(PreviewVideoActivity activity) {
    }

    @Override
    public void c(h.k.b.b.a.l_2 errorCode) {
    }
}
