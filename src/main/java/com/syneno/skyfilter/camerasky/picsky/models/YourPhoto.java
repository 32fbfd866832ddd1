package com.syneno.skyfilter.camerasky.picsky.models;

/**
 * A saved photo, or a header row whose name is the day title.
 */
public class YourPhoto {
    private String name;
    private String path;
    private boolean header;

    public YourPhoto(String title, boolean header) {
        this.name = title;
        this.header = header;
    }

    public YourPhoto(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isHeader() {
        return header;
    }
}
