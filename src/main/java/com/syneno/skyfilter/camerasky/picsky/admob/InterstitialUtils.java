/*
 * Holds one lazily created instance with a single InterstitialAd. init must run before any
 * showInterstitialAd call, since only init creates the ad and starts its first load. Each close
 * reloads the ad, so a later show can find it loaded.
 */
package com.syneno.skyfilter.camerasky.picsky.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * One interstitial ad for the app. The callback runs once the ad is closed, or at once when no
 * ad is loaded.
 */
public class InterstitialUtils {
    private static InterstitialUtils sharedInstance;
    private InterstitialAd interstitialAd;

    public static InterstitialUtils getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new InterstitialUtils();
        }
        return sharedInstance;
    }

    public void init(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        loadAd();
    }

    private void loadAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitialAd(Activity activity, Runnable callback) {
        // The Activity argument is not used; both overloads take the same path.
        showInterstitialAd(callback);
    }

    public void showInterstitialAd(Runnable callback) {
        if (interstitialAd.isLoaded()) {
            // The listener is set again on each show, and it calls this show's callback.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The next ad is requested before the callback runs, so loading starts right
                    // after each close.
                    loadAd();
                    callback.run();
                }
            });
            interstitialAd.show();
        } else {
            callback.run();
        }
    }
}
