package com.syneno.skyfilter.camerasky.picsky.models;

import com.google.gson.JsonObject;

/**
 * A sky filter read by Gson from assets/sky_filters.json. name holds a description per language
 * code. Type "original" means no filter.
 */
public class SkyFilter {
    private String type;
    private String nickname;
    private JsonObject name;
    private String lookupPath;
    private float lookupMix;
    private String skyPath;
    private float skyMix;

    public String getType() {
        return type;
    }

    public String getNickname() {
        return nickname;
    }

    public JsonObject getName() {
        return name;
    }

    public String getLookupPath() {
        return lookupPath;
    }

    public float getLookupMix() {
        return lookupMix;
    }

    public String getSkyPath() {
        return skyPath;
    }

    public float getSkyMix() {
        return skyMix;
    }
}
