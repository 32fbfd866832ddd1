/*
 * HistoryAdapter calls it with the config whose row was just removed.
 */
package com.syneno.skyfilter.camerasky.picsky.interfaces;

import org.wysaid.models.ConfigFilter;

public interface ConfigCallback {
    void onChooseMapConfig(ConfigFilter config);
}
