/*
 * Creates a new banner-size AdView, appends it to the given layout and starts loading an ad. Each
 * call adds another banner view to that layout.
 */
package com.syneno.skyfilter.camerasky.picsky.admob;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerUtils {

    public static void getBanner(Activity activity, LinearLayout layout) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        layout.addView(adView);
        // The view is added to the layout before loading starts, so it is already in place when
        // the ad arrives.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
