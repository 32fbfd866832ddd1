package com.syneno.skyfilter.camerasky.picsky.models;

/**
 * An image, or a bucket of images. A bucket whose imageTaken is "all" stands for every image.
 */
public class Gallery {
    private String id;
    private String name;
    private String path;
    private String imageTaken;
    private long size;

    public Gallery(String name, String path, String imageTaken, long size) {
        this.name = name;
        this.path = path;
        this.imageTaken = imageTaken;
        this.size = size;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getImageTaken() {
        return imageTaken;
    }
}
