/*
 * Handed to each BaseComponent's initData so a panel can call back into its host.
 */
package com.syneno.skyfilter.camerasky.picsky.interfaces;

public interface ComponentCallback {
    void lockFilter(boolean lock);

    void openGalleryBlend(boolean isFilter);
}
