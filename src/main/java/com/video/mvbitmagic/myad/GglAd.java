/*
 * Serves ads from a lazily created singleton: showNativeAd loads a native ad into a given layout,
 * while loadInterstitial and showInterstitial manage one full-screen ad. Ad unit IDs come from
 * native methods, and each request takes the next of three IDs for its ad kind. Interstitial
 * progress is shared through adState, which AdLoadListener sets and showInterstitial reads.
 * showInterstitial also limits shows with requestCount and the canShowAd cooldown. When adsEnabled
 * is false, both show methods skip ads, and showInterstitial completes the caller's AdCallback at
 * once.
 */
package com.video.mvbitmagic.myad;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import app.ads.EmptyAdCallback;
import app.ads.GglAdListener;
import app.ads.UnityAdManager;

public class GglAd {

    /**
     * Shared object returned by getInstance, created on the first call.
     */
    public static GglAd instance;
    public InterstitialAd interstitialAd;
    public int interstitialIndex=0;
    public int nativeIndex=0;
    public int adCounter=0;
    public AdRequest adRequest;
    static {
        // Loads the JNI library behind the native ID methods when the class is first initialized,
        // so they are linked before any call to them.
        System.loadLibrary("native-lib");

    }
    /**
     * Starts false, so until it is set to true the native layout is hidden and interstitial
     * callbacks complete without an ad.
     */
    public boolean adsEnabled =false;
    public static GglAd getInstance() {
        if(instance==null)
            instance=new GglAd();
        return instance;
    }
    /**
     * Native methods that supply ad unit IDs; showNativeAd picks one of these three in turn.
     */
    public native String native1();
    public native String native2();
    public native String native3();

    /**
     * Interstitial counterparts, picked in turn by loadInterstitial.
     */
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

        // Rotates 0, 1, 2, 0 so that consecutive calls use the three IDs in order; for example,
        // with nativeIndex 2, native3 is used and the index wraps to 0.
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

        AdRequest request = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(activity, adId);
        NativeAd.OnNativeAdLoadedListener loadedListener = new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // The load is asynchronous, so by the time the ad arrives the activity may be
                // finished, destroyed or changing configuration; the view is built only while the
                // activity is still usable.
                if (!activity.isDestroyed() && !activity.isFinishing() && !activity.isChangingConfigurations()) {
                    LayoutInflater inflater = activity.getLayoutInflater();
                    String headline = null;
                    // Each asset view is registered with the NativeAdView before it is filled in,
                    // so the SDK knows which views hold which assets.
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
                    headline = nativeAd.getHeadline();
                    headlineView.setText(headline);
                    adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
                    // Missing assets are hidden with INVISIBLE so they keep their space, except
                    // the icon, which uses GONE and gives its space up.
                    if (nativeAd.getBody() == null) {
                        adView.getBodyView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getBodyView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                    }
                    if (nativeAd.getCallToAction() == null) {
                        adView.getCallToActionView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getCallToActionView().setVisibility(View.VISIBLE);
                        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                    }
                    if (nativeAd.getIcon() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }
                    if (nativeAd.getPrice() == null) {
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                    }
                    if (nativeAd.getStore() == null) {
                        adView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                    }
                    if (nativeAd.getStarRating() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }
                    if (nativeAd.getAdvertiser() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }
                    // Called after every asset is filled, this ties the ad to its view.
                    adView.setNativeAd(nativeAd);
                    VideoController videoController = nativeAd.getMediaContent().getVideoController();
                    // Only ads with video content get lifecycle callbacks, handled by an
                    // EmptyAdCallback given this GglAd.
                    if (videoController.hasVideoContent()) {
                        videoController.setVideoLifecycleCallbacks(new EmptyAdCallback(GglAd.this));
                    }
                    // The tag lets the next load find this ad in the layout and destroy it before
                    // replacing it, so each replaced ad is released.
                    adView.setTag(nativeAd);
                    for (int i = 0; i < layout.getChildCount(); i++) {
                        Object previousAd = layout.getChildAt(i).getTag();
                        if (previousAd instanceof NativeAd) {
                            ((NativeAd) previousAd).destroy();
                        }
                    }
                    layout.removeAllViews();
                    layout.addView(adView);
                    return;
                }
                // The activity is gone, so the loaded ad is destroyed instead of shown
                nativeAd.destroy();
            }

        };
        loaderBuilder.forNativeAd(loadedListener);
        // Video assets start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        loaderBuilder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
        // Load failures are ignored, so the layout keeps whatever it showed before.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        };
        loaderBuilder.withAdListener(adListener);
        AdLoader adLoader = loaderBuilder.build();
        adLoader.loadAd(request);

    }
    public void showInterstitial(Activity activity,AdCallback adCallback) {
        try {
            // requestCount starts at 2, so the first call gets 3 and may show an ad. Each show
            // resets it to 0, so the next call gets 1 and is skipped, and the one after gets 2 and
            // is eligible again.
            int count = ++requestCount;
            // Kept in a field so that asynchronous finish handlers can complete it later and then
            // clear it.
            this.adCallback=adCallback;
            if(!adsEnabled)
            {
                adCallback.onComplete();
                this.adCallback=null;

                return;

            }

            boolean canShow = this.canShowAd;
            if (canShow) {
                InterstitialAd loadedAd = interstitialAd;
                if (loadedAd != null && count >= 2) {
                    int state = adState;
                    // State 2 means an interstitial has loaded. It is shown and the callback stays
                    // stored instead of being completed here.
                    if (state == 2) {
                        requestCount = 0;
                        loadedAd.show(activity);
                        return;
                    }
                    // State 3 means the last load failed. A UnityAdManager ad is shown instead,
                    // and a new interstitial load starts.
                    if (state == 3) {
                        requestCount = 0;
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
                        return;
                    }
                }
            }

            // Reached with state 3 when no interstitial object exists yet or the counter is below
            // 2. This path reloads and shows the UnityAdManager ad, and that ad's finish also
            // starts the cooldown.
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

            // Every other case finishes the caller immediately: ads are in cooldown, a load is
            // pending, or the counter skipped this call.
            adCallback.onComplete();
            this.adCallback=null;
        } catch (Exception e) {
            // Exceptions are printed and not passed on to the caller.
            e.printStackTrace();
        }

    }
    /**
     * True unless cooldownAds has started its 10-second pause.
     */
    public boolean canShowAd=true;
    /**
     * 0 before any load, 1 while loading, 2 after a successful load, 3 after a failed one.
     */
    public int adState=0;
    public AdCallback adCallback;
    /**
     * Starts an asynchronous interstitial load whose result AdLoadListener writes back into
     * adState and interstitialAd.
     */
    public void loadInterstitial(Activity activity) {

        // A load already in flight is not started twice; states 0, 2 and 3 all begin a new load.
        if(adState==1) return;
        Log.d("ADSTATUS","Ad Loading now");
        adState=1;


        String adId="";

        // Same three-way rotation as the native IDs, driven by interstitialIndex.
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

        InterstitialAd.load(activity,
                adId,
                adRequest, new AdLoadListener(this, activity));

    }

    /**
     * Receives the interstitial load; on success the shown ad reports to a GglAdListener.
     */
    public static class AdLoadListener extends InterstitialAdLoadCallback {
        /**
         * Retained so the GglAdListener built on success can reach both the GglAd and the
         * activity.
         */
        public final GglAd outer;
        public final Activity activity;

        public AdLoadListener(GglAd outer, Activity activity) {
            this.outer = outer;
            this.activity = activity;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError e) {
            Log.d("ADSTATUS","Ad Failed" );

            // State 3 makes the next eligible showInterstitial use the UnityAdManager ad, and the
            // cooldown pauses shows for 10 seconds.
            outer.adState=3;
            outer.cooldownAds();
        }

        @Override
        public void onAdLoaded(InterstitialAd loadedAd) {
            Log.d("ADSTATUS","Ad Loaded");
            outer.adState=2;

            // Stored for showInterstitial, which shows it while adState is 2.
            outer.interstitialAd = loadedAd;
            loadedAd.setFullScreenContentCallback(new GglAdListener(this));


        }
    }

    /**
     * Blocks shows for 10000 ms: canShowAd turns false now and back to true when the delayed
     * Runnable runs. new Handler() binds to the calling thread's Looper, so this must run on a
     * thread that has one, such as the main thread.
     */
    public void cooldownAds()
    {
        canShowAd=false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canShowAd=true;
            }
        },10000);
    }

/**
 * Starts at 2 so that the first showInterstitial call passes the count of at least 2.
 */
public       int requestCount=2;
    /**
     * Completed once the ad flow of a showInterstitial call ends, or right away when no ad is
     * shown.
     */
    public interface AdCallback {
        void onComplete();
    }

}
