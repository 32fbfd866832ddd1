/*
 * Builds a new list of share targets on each call, always in the same five-entry order: three apps
 * identified by package name, then "More" with a null package, then "Wallpaper", made with the
 * constructor that takes no package. Callers may change the returned list, since no other caller
 * shares it.
 */
package com.syneno.skyfilter.camerasky.picsky.manager;

import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.models.AppShare;

import java.util.ArrayList;
import java.util.List;

public class AppShareManager {
    public static List<AppShare> getAppsShare() {
        List<AppShare> apps = new ArrayList<>();
        AppShare instagram = new AppShare("Instagram", "com.instagram.android", R.drawable.ic_instagram);
        AppShare facebook = new AppShare("Facebook", "com.facebook.katana", R.drawable.ic_facebook);
        AppShare twitter = new AppShare("Twitter", "com.twitter.android", R.drawable.ic_twitter);
        AppShare more = new AppShare("More", null, R.drawable.ic_text_tool_more);
        AppShare wallpaper = new AppShare("Wallpaper", R.drawable.ic_phone);
        apps.add(instagram);
        apps.add(facebook);
        apps.add(twitter);
        apps.add(more);
        apps.add(wallpaper);
        return apps;
    }

}
