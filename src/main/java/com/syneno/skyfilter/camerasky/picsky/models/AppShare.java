/*
 * Describes one entry of a share list: either an app reached by its package name, or the wallpaper
 * entry, which has no package and reports isSetWallpaper as true.
 */
package com.syneno.skyfilter.camerasky.picsky.models;

public class AppShare {
    private String appName;
    private String packageName;
    private int icon;
    private boolean setWallpaper;

    /**
     * setWallpaper keeps its default false for app entries.
     */
    public AppShare(String appName, String packageName, int icon) {
        this.appName = appName;
        this.packageName = packageName;
        this.icon = icon;
    }

    // the wallpaper entry
    public AppShare(String appName, int icon) {
        this.appName = appName;
        this.icon = icon;
        this.setWallpaper = true;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Null for the wallpaper entry, because that constructor never sets it.
     */
    public String getPackageName() {
        return packageName;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isSetWallpaper() {
        return setWallpaper;
    }
}
