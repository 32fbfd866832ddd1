/*
 * Builds the editor's tool bar entries in order. Crop comes first and has no component. Texture
 * comes next, and its TextureComponent is built from the given activity, parent view and callback.
 */
package com.syneno.skyfilter.camerasky.picsky.manager;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.components.TextureComponent;
import com.syneno.skyfilter.camerasky.picsky.interfaces.ComponentCallback;
import com.syneno.skyfilter.camerasky.picsky.models.ToolEdit;

import java.util.ArrayList;
import java.util.List;

public class ToolManager {
    // Order matters: Config.DEFAULT_POSITION_TOOL (1) is the texture tool.
    public static List<ToolEdit> getToolMain(AppCompatActivity activity, ViewGroup parent, ComponentCallback callback) {
        List<ToolEdit> tools = new ArrayList<>();
        tools.add(new ToolEdit("KEY_CROP", "Crop", R.drawable.ic_crop, null));
        // A new TextureComponent is created on every call, so each returned list holds its own
        // component, tied to the caller's parent view.
        tools.add(new ToolEdit("KEY_TEXTURE", "Texture", R.drawable.ic_texture, new TextureComponent(activity, parent, callback)));
        return tools;
    }
}
