/*
 * Subclasses Application so that, when the process starts, it keeps a static reference to itself
 * and initialises the preference helper and the interstitial ad helper with this context before
 * any activity runs. It then constructs a SplashInitImpl.
 */
package com.syneno.skyfilter.camerasky.picsky;

import android.app.Application;

import com.syneno.skyfilter.camerasky.picsky.admob.InterstitialUtils;
import com.syneno.skyfilter.camerasky.picsky.utils.SpUtil;
import com.zzz.DD_RELLY.SplashInitImpl;

public class PicSkyApplication extends Application {

    private static PicSkyApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;

        SpUtil.getInstance().init(this);

        InterstitialUtils.getSharedInstance().init(this);

        new SplashInitImpl("OK", this);
    }

    public static PicSkyApplication getInstance(){
        if(application == null){
            application = new PicSkyApplication();
        }

        return application;
    }

}
