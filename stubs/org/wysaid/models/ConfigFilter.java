// Stand-in for the CGE image-filter library's filter config model: a keyed config string with an intensity.
package org.wysaid.models;

public class ConfigFilter {

    private final String key;
    private final String name;
    private String config;
    private final int icon;
    private float intensity = 1f;

    public ConfigFilter(String key, String name, String config, int icon) {
        this.key = key;
        this.name = name;
        this.config = config;
        this.icon = icon;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public int getIcon() {
        return icon;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
