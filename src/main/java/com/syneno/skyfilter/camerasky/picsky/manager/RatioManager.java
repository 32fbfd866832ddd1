/*
 * Supplies the crop frame ratios in a fixed order for the crop tool; the context argument is not
 * read.
 */
package com.syneno.skyfilter.camerasky.picsky.manager;

import android.content.Context;

import com.syneno.skyfilter.camerasky.picsky.models.CropRatio;

import java.util.ArrayList;
import java.util.List;

public class RatioManager {
    // The free entry first, then the fixed ratios.
    public static List<CropRatio> getCropRatios(Context context) {
        List<CropRatio> ratios = new ArrayList<>();
        // The 0:0 entry is the only one for which CropRatio.isFree() returns true.
        ratios.add(new CropRatio("Free", 0, 0));
        ratios.add(new CropRatio("1:1", 1, 1));
        ratios.add(new CropRatio("4:3", 4, 3));
        ratios.add(new CropRatio("3:4", 3, 4));
        ratios.add(new CropRatio("16:9", 16, 9));
        ratios.add(new CropRatio("9:16", 9, 16));
        return ratios;
    }
}
