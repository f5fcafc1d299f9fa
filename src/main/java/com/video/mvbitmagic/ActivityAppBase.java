/*
 * Base activity that adds a banner ad to a given container. setupBannerAd hides the container when
 * ads are disabled. Otherwise it computes an anchored adaptive size from the screen width in dp
 * and picks one of three natively supplied unit ids in rotation using the shared GglAd counter. It
 * then requests a G-rated ad and places the view in the container only after the ad loads.
 */
package com.video.mvbitmagic;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.video.mvbitmagic.myad.GglAd;

public abstract class ActivityAppBase extends AppCompatActivity {

    static {
        System.loadLibrary("native-lib");
    }

    public native String banner1();

    public native String banner2();

    public native String banner3();

    public void setupBannerAd(final Activity activity, final LinearLayout container) {
        // Used as the resources source when the application context is null.
        Context context = activity;
        if (!GglAd.getInstance().adsEnabled) {
            container.setVisibility(View.GONE);
            return;
        }
        final AdView adView = new AdView(activity);

        // Anchored adaptive banner size for the current orientation
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Width in dp, for example 1080 px at density 3.0 gives 360.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        Resources resources = (activity.getApplicationContext() != null ? activity.getApplicationContext() : context).getResources();
        // Screen height in dp from the application resources. -1 marks missing resources, metrics
        // or configuration, and that case leads to AdSize.INVALID.
        int screenHeightDp;
        if (resources != null) {
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            if (displayMetrics != null) {
                Configuration configuration = resources.getConfiguration();
                if (configuration != null) {
                    int orientation = configuration.orientation;
                    if (configuration.orientation == orientation) {
                        screenHeightDp = Math.round(displayMetrics.heightPixels / displayMetrics.density);
                    } else {
                        screenHeightDp = Math.round(displayMetrics.widthPixels / displayMetrics.density);
                    }
                } else {
                    screenHeightDp = -1;
                }
            } else {
                screenHeightDp = -1;
            }
        } else {
            screenHeightDp = -1;
        }
        AdSize adSize;
        if (screenHeightDp == -1) {
            adSize = AdSize.INVALID;
        } else {
            // Height is capped at 15% of the screen height and at 90 dp. Example: 360 dp wide
            // takes the last branch, 360/320*50 = 56.25, rounded to 56. On a 740 dp tall screen
            // the cap is min(90, 111) = 90, so the height stays 56.
            int maxHeight = Math.min(90, Math.round(screenHeightDp * 0.15F));
            int adHeight;
            // Width bands scale the 728x90, 468x60 and 320x50 banner ratios, with fixed heights of
            // 81 and 68 between bands.
            if (adWidth > 655) {
                adHeight = Math.round(adWidth / 728.0F * 90.0F);
            } else if (adWidth > 632) {
                adHeight = 81;
            } else if (adWidth > 526) {
                adHeight = Math.round(adWidth / 468.0F * 60.0F);
            } else if (adWidth > 432) {
                adHeight = 68;
            } else {
                adHeight = Math.round(adWidth / 320.0F * 50.0F);
            }
            // The 50 dp floor wins over a lower cap. For example, a 300 dp tall screen gives a cap
            // of 45, but the height becomes 50.
            adHeight = Math.max(Math.min(adHeight, maxHeight), 50);
            adSize = new AdSize(adWidth, adHeight);
        }

        adView.setAdSize(adSize);
        // Cycles 0 to 1 to 2 to 0 across calls, so successive banners use banner1, banner2 and
        // banner3 in turn; any value other than 0 or 1 takes banner3 and resets to 0.
        if (GglAd.getInstance().adCounter == 0) {
            GglAd.getInstance().adCounter = 1;
            adView.setAdUnitId(banner1());
        } else if (GglAd.getInstance().adCounter == 1) {
            GglAd.getInstance().adCounter = 2;
            adView.setAdUnitId(banner2());
        } else {
            GglAd.getInstance().adCounter = 0;
            adView.setAdUnitId(banner3());
        }
        String adRating = "G";
        Bundle extras = new Bundle();
        // Passed to the AdMob adapter as a network extra to limit ad content to the G rating.
        extras.putString("max_ad_content_rating", adRating);
        AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        adView.loadAd(request);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }

            // Only a successful load puts the view on screen; on failure the container keeps
            // whatever it already shows.
            @Override
            public void onAdLoaded() {
                // Clearing first keeps repeated loads into the same container from stacking
                // several banners.
                container.removeAllViews();
                container.addView(adView);
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Throwing null raises a NullPointerException, which the catch block prints.
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
