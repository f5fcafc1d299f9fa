package app.ads;

import android.util.Log;

import com.video.mvbitmagic.myad.GglAd;

import h.k.b.b.a.k_2;

public class GglAdListener extends k_2 {
    public final GglAd.AdLoadListener parent;

    public GglAdListener(GglAd.AdLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void a() {
        if (parent.outer.adCallback != null) {
            parent.outer.adCallback.onComplete();
            parent.outer.adCallback = null;
        }
        parent.outer.loadInterstitial(parent.activity);
        parent.outer.cooldownAds();
    }

    @Override
    public void b(h.k.b.b.a.a errorCode) {
        Log.d("ADSTATUS", "Ad Failed");
        parent.outer.adState = 3;
        parent.outer.cooldownAds();
    }

    @Override
    public void c() {
    }
}
