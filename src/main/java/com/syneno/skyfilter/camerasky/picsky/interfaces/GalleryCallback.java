/*
 * Receives gallery events: the loaded list of buckets or images, and a picked bucket or image.
 */
package com.syneno.skyfilter.camerasky.picsky.interfaces;

import com.syneno.skyfilter.camerasky.picsky.models.Gallery;

import java.util.List;

public interface GalleryCallback {
    void loadGalleryDone(List<Gallery> galleries);

    void chooseBucket(Gallery gallery);

    void chooseImage(Gallery gallery);
}
