package app.ads;

import com.video.mvbitmagic.myad.GglAd;

import h.k.b.b.a.q_2;

public class EmptyAdCallback extends q_2.a {
    public EmptyAdCallback(GglAd outer) {
    }

    @Override
    public void a() {
    }
}
