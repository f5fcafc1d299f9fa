package app.ads2;

import com.video.mvbitmagic.templates.PreviewVideoActivity;

/**
 * The constructor ignores its activity, and a has an empty body.
 */
public class PreviewAdCallback extends h.k.b.b.a.q_2.a {

    public PreviewAdCallback(PreviewVideoActivity activity) {
    }

    @Override
    public void a() {
    }

}
