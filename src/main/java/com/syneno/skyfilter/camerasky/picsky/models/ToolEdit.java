/*
 * Holds one editor tool: its key, label, icon resource and the component that carries its UI.
 */
package com.syneno.skyfilter.camerasky.picsky.models;

import com.syneno.skyfilter.camerasky.picsky.base.BaseComponent;

/**
 * A tool of the editor's bar. The component is null for the crop tool.
 */
public class ToolEdit {
    /**
     * ToolManager sets this to KEY_CROP or KEY_TEXTURE.
     */
    private String key;
    private String name;
    private int icon;
    private BaseComponent component;

    public ToolEdit(String key, String name, int icon, BaseComponent component) {
        this.key = key;
        this.name = name;
        this.icon = icon;
        this.component = component;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * Callers must check for null before using the result.
     */
    public BaseComponent getComponent() {
        return component;
    }
}
