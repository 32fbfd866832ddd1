/*
 * Holds one crop ratio as a display name and two integer sides.
 */
package com.syneno.skyfilter.camerasky.picsky.models;

/**
 * A crop frame ratio; 0:0 is the free entry.
 */
public class CropRatio {
    private String name;
    private int ratioX;
    private int ratioY;

    public CropRatio(String name, int ratioX, int ratioY) {
        this.name = name;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
    }

    public String getName() {
        return name;
    }

    /**
     * Either side being zero counts as free, so a 0:5 ratio is free too; a fixed ratio such as
     * 16:9 returns false.
     */
    public boolean isFree() {
        return ratioX == 0 || ratioY == 0;
    }

    public int getRatioX() {
        return ratioX;
    }

    public int getRatioY() {
        return ratioY;
    }
}
