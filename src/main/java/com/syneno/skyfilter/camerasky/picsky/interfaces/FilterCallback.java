/*
 * FilterAdapter passes true for taps and the swipe direction for swipes.
 */
package com.syneno.skyfilter.camerasky.picsky.interfaces;

import com.syneno.skyfilter.camerasky.picsky.models.SkyFilter;

public interface FilterCallback {
    void filterCallback(boolean isApply, int pos, SkyFilter skyFilter);
}
