/*
 * Builds the lists of sky filters and textures that the editor offers. Sky filters are parsed by
 * Gson from the sky_filters.json asset into SkyFilter objects. Textures are a fixed list built in
 * code, and each one starts at process 50.
 */
package com.syneno.skyfilter.camerasky.picsky.manager;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syneno.skyfilter.camerasky.picsky.models.Effect;
import com.syneno.skyfilter.camerasky.picsky.models.SkyFilter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class EffectManager {
    private static final String TAG = EffectManager.class.getName();

    // The first entry is the "original" one, without lookup or sky.
    public static List<SkyFilter> getListSkyFilter(Context context) {
        // try-with-resources closes the reader on both the return path and the error path. The
        // asset is read as UTF-8 so the per-language name objects keep their characters.
        try (Reader reader = new InputStreamReader(context.getAssets().open("sky_filters.json"), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<List<SkyFilter>>() {
            }.getType());
        } catch (IOException e) {
            // An unreadable or missing asset yields an empty list rather than null, so callers can
            // iterate without a null check.
            Log.e(TAG, "getListSkyFilter: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    // The first entry has no texture.
    public static List<Effect> getListEffectTexture(Context context) {
        List<Effect> effects = new ArrayList<>();
        effects.add(new Effect(null, null, null, 50));
        effects.add(new Effect("texture/texture_1.png", "overlay", null, 50));
        // Only some textures carry a second blend type; the others pass null for it.
        effects.add(new Effect("texture/texture_2.png", "screen", "multiply", 50));
        effects.add(new Effect("texture/texture_3.png", "softlight", null, 50));
        effects.add(new Effect("texture/texture_4.png", "lighten", "darken", 50));
        return effects;
    }
}
