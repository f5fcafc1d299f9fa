package com.video.mvbitmagic.myad;

import android.app.Activity;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import app.ads.EmptyAdCallback;
import app.ads.GglAdListener;
import app.ads.UnityAdManager;

import h.k.b.b.a.a0.b;
import h.k.b.b.a.c_2;
import h.k.b.b.a.d_2;
import h.k.b.b.a.e_2;
import h.k.b.b.a.l_2;
import h.k.b.b.a.q_2;
import h.k.b.b.a.r;
import h.k.b.b.a.y.a;
import order.a20;
import order.c50;
import order.d50;
import order.dq;
import order.dr;
import order.eq;
import order.ko;
import order.nq;
import order.om;
import order.on;
import order.qq;
import order.rn;
import order.rq;
import order.tn;
import order.vm;
import order.zt;

public class GglAd {

    public static GglAd instance;
    public h.k.b.b.a.y.a interstitialAd;
    public int interstitialIndex=0;
    public int nativeIndex=0;
    public int adCounter=0;
    public e_2 adRequest;
    static {
        // Loaded in the static initializer so the native methods below are bound before any
        // instance exists. A failed load fails class initialization.
        System.loadLibrary("native-lib");

    }
    public boolean adsEnabled =false;
    /**
     * Created lazily on the first call. Every caller shares this one instance and its state.
     */
    public static GglAd getInstance() {
        if(instance==null)
            instance=new GglAd();
        return instance;
    }
    public native String native1();
    public native String native2();
    public native String native3();

    public native String interstial1();
    public native String interstial2();
    public native String interstial3();

    public void showNativeAd(Activity activity, LinearLayout layout)
    {if(!adsEnabled)
    {
        layout.setVisibility(View.GONE);
        return;
    }

        String adId="";

        // Rotates through the three native unit ids in the same 0 -> 1 -> 2 -> 0 order as the
        // interstitials.
        if(nativeIndex==0) {
            adId = native1();
            nativeIndex=1;
        }
        else if(nativeIndex==1) {
            adId = native2();
            nativeIndex=2;
        }
        else {
            adId = native3();
            nativeIndex=0;
        }

        dq requestBuilder = new dq();
        requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        eq request = new eq(requestBuilder);
        h.k.b.b.a.v.a.e(activity, "context cannot be null");
        rn clientFactory = tn.f.b;
        a20 adapterCreator = new a20();
        ko loaderBuilder = (ko) new on(clientFactory, activity, adId, adapterCreator).d(activity, false);
        b.c_2 loadedListener = new b.c_2() {
            @Override
            public void a(b nativeAd) {
                // The load may finish after the user has left the screen, so views are only
                // inflated and attached while the activity is still alive.
                if (!activity.isDestroyed() && !activity.isFinishing() && !activity.isChangingConfigurations()) {
                    LayoutInflater inflater = activity.getLayoutInflater();
                    String headline = null;
                    NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.main_nativelayout, null);
                    adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                    adView.setPriceView(adView.findViewById(R.id.ad_price));
                    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                    adView.setStoreView(adView.findViewById(R.id.ad_store));
                    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
                    TextView headlineView = (TextView) adView.getHeadlineView();
                    c50 internalAd = (c50) nativeAd;
                    try {
                        headline = internalAd.a_4.c();
                    } catch (RemoteException e) {
                        h.k.b.b.a.v.a.q3("", e);
                    }
                    headlineView.setText(headline);
                    adView.getMediaView().setMediaContent(nativeAd.d());
                    if (nativeAd.b() == null) {
                        // Missing text assets use INVISIBLE to keep their space in the layout. The
                        // icon uses GONE instead and collapses.
                        adView.getBodyView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getBodyView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getBodyView()).setText(nativeAd.b());
                    }
                    if (nativeAd.c() == null) {
                        adView.getCallToActionView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getCallToActionView().setVisibility(View.VISIBLE);
                        ((Button) adView.getCallToActionView()).setText(nativeAd.c());
                    }
                    if (internalAd.c == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(internalAd.c.b_3);
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }
                    if (nativeAd.e() == null) {
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(nativeAd.e());
                    }
                    if (nativeAd.g() == null) {
                        adView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(nativeAd.g());
                    }
                    if (nativeAd.f() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.f().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }
                    if (nativeAd.a() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(nativeAd.a());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }
                    // Called after all asset views are set and filled, so the ad is bound to the
                    // finished view.
                    adView.setNativeAd(nativeAd);
                    q_2 videoController = ((nq) nativeAd.d()).a();
                    if (videoController.a()) {
                        videoController.b(new EmptyAdCallback(GglAd.this));
                    }
                    // Clears the previous ad so repeated calls replace it instead of stacking.
                    layout.removeAllViews();
                    layout.addView(adView);
                    return;
                }
                // The activity is gone, so the loaded ad is destroyed instead of shown
                c50 internalAd = (c50) nativeAd;
                try {
                    internalAd.a_4.p();
                } catch (RemoteException e) {
                    h.k.b.b.a.v.a.q3("", e);
                }
            }

        };
        try {
            loaderBuilder.b3(new d50(loadedListener));
        } catch (RemoteException e) {
            h.k.b.b.a.v.a.F3("Failed to add google native ad listener", e);
        }
        r.a videoOptionsBuilder = new r.a();
        videoOptionsBuilder.a = true;
        r videoOptions = new r(videoOptionsBuilder);
        try {
            loaderBuilder.k3(new zt(4, false, -1, false, 1, new dr(videoOptions), false, 0));
        } catch (RemoteException e) {
            h.k.b.b.a.v.a.F3("Failed to specify native ad options", e);
        }
        // Load failures are ignored, and the layout keeps whatever it showed before.
        c_2 adListener = new c_2() {
            @Override
            public void c(l_2 adError) {
            }
        };
        try {
            loaderBuilder.f1(new om(adListener));
        } catch (RemoteException e) {
            h.k.b.b.a.v.a.F3("Failed to set AdListener.", e);
        }
        d_2 adLoader;
        try {
            adLoader = new d_2(activity, loaderBuilder.c(), vm.a);
        } catch (RemoteException e) {
            h.k.b.b.a.v.a.q3("Failed to build AdLoader.", e);
            // If building fails, a loader is still made around an empty object, so adLoader is
            // never unassigned at the load call below.
            rq emptyLoader = new rq();
            adLoader = new d_2(activity, new qq(emptyLoader), vm.a);
        }
        try {
            adLoader.c.S(adLoader.a_4.a(adLoader.b, request));
        } catch (RemoteException e) {
            h.k.b.b.a.v.a.q3("Failed to load ad.", e);
        }

    }
    public void showInterstitial(Activity activity,AdCallback adCallback) {
        try {
            // requestCount starts at 2, so the first call reaches 3 and may show. A show resets it
            // to 0, so later shows need two calls (1 is skipped, 2 shows): an ad appears on at
            // most every other call.
            int count = ++requestCount;
            // Stored before any branch so the Unity finish callbacks can reach it. A new call
            // replaces any callback still pending from an earlier one.
            this.adCallback=adCallback;
            if(!adsEnabled)
            {
                adCallback.onComplete();
                this.adCallback=null;

                return;

            }

            // The cooldown from cooldownAds() also blocks this path for 10 s, so the caller is
            // completed at once without an ad.
            boolean canShow = this.canShowAd;
            if (canShow) {
                a loadedAd = interstitialAd;
                if (loadedAd != null && count >= 2) {
                    requestCount = 0;
                    int state = adState;
                    // adState is 1 while loading, 2 after a successful load and 3 after a failed
                    // one; 0 means no load has started. On this path adCallback is not cleared
                    // here.
                    if (state == 2) {
                        loadedAd.d(activity);
                        return;
                    }
                    // The last interstitial load failed, so a Unity ad is shown instead and a new
                    // interstitial load is started.
                    if (state == 3) {
                        UnityAdManager.getInstance().showAd(activity, new UnityAdManager.AdFinishCallback() {
                            @Override
                            public void onAdFinished() {
                                AdCallback callback = GglAd.this.adCallback;
                                if (callback != null) {
                                    callback.onComplete();
                                    GglAd.this.adCallback = null;
                                }
                            }
                        });
                        loadInterstitial(activity);
                    }
                    return;
                }
            }

            // Reached when no interstitial is loaded or the counter is below 2. After a failed
            // load, a reload starts before the Unity ad is shown, and a cooldown follows once it
            // finishes.
            if (adState==3 && canShow) {
                loadInterstitial(activity);


                UnityAdManager.getInstance().showAd(activity, new UnityAdManager.AdFinishCallback() {
                    @Override
                    public void onAdFinished() {
                        cooldownAds();
                        AdCallback callback = GglAd.this.adCallback;
                        if (callback != null) {
                            callback.onComplete();
                            GglAd.this.adCallback=null;
                        }

                    }
                });
                return;

            }

            // No ad could be shown, so the caller is completed at once and can continue.
            adCallback.onComplete();
            this.adCallback=null;
        } catch (Exception e) {
            // Exceptions are only printed, never rethrown to the caller.
            e.printStackTrace();
        }

    }
    public boolean canShowAd=true;
    public int adState=0;
    public AdCallback adCallback;
    public void loadInterstitial(Activity activity) {

        // Prevents a second load while one is in flight. A load while state is 2 replaces the held
        // interstitial.
        if(adState==1) return;
        Log.d("ADSTATUS","Ad Loading now");
        adState=1;


        String adId="";

        // Cycles the unit id 0 -> 1 -> 2 -> 0, so three calls in a row use three different ids.
        if(interstitialIndex==0) {
            adId = interstial1();
            interstitialIndex=1;
        }
        else if(interstitialIndex==1) {
            adId = interstial2();
            interstitialIndex=2;
        }
        else {
            adId = interstial3();
            interstitialIndex=0;
        }

        h.k.b.b.a.y.a.a(activity,
                adId,
                adRequest, new h.k.b.b.a.y.b() {
                    @Override
                    public void a(l_2 e) {
                        Log.d("ADSTATUS","Ad Failed" );

                       // Marking the load as failed routes later showInterstitial calls to the
                       // Unity fallback.
                       adState=3;
                       cooldownAds();
                    }

                    @Override
                    public void b(Object object) {
                        a loadedAd = (a) object;
                        Log.d("ADSTATUS","Ad Loaded");
                        adState=2;

                        interstitialAd = loadedAd;
                        loadedAd.b(new GglAdListener(this));


                    }
                });

    }

    public void cooldownAds()
    {
        canShowAd=false;
        // new Handler() uses the calling thread's Looper, so this must run on a thread that has
        // one. Ads stay blocked for 10000 ms (10 s).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canShowAd=true;
            }
        },10000);
    }

public       int requestCount=2;
    public interface AdCallback {
        void onComplete();
    }

}
