/*
 * Receives the editor tool the user chose, with its position, key and component.
 */
package com.syneno.skyfilter.camerasky.picsky.interfaces;

import com.syneno.skyfilter.camerasky.picsky.base.BaseComponent;

public interface ToolCallback {
    void chooseTool(int position, String key, BaseComponent component);
}
