// Stand-in for the CGE image-filter library's view (a GL renderer, not rebuilt here): shows the bitmap and keeps the applied configs.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.wysaid.models.ConfigFilter;
import org.wysaid.nativePort.CGENativeLibrary;

public class ImageGLSurfaceView extends ImageView {

    public interface SurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface ConfigCallback {
        void onRemoveConfigs(Map<String, Boolean> map);
    }

    public interface ResultBitmapCallback {
        void onResult(Bitmap bitmap);
    }

    private final Map<String, ConfigFilter> mapConfig = new LinkedHashMap<>();
    // Sky mode layers: 0 = filter, 1 = sky
    private final ConfigFilter[] layers = new ConfigFilter[2];
    private SurfaceCreatedCallback surfaceCreatedCallback;
    private ConfigCallback configCallback;
    private Bitmap bitmap;
    private boolean layoutDone, surfaceCreated, showOriginal;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The "surface" exists after the first layout with a real size.
        if (!layoutDone && getWidth() > 0 && getHeight() > 0) {
            layoutDone = true;
            post(() -> {
                surfaceCreated = true;
                if (surfaceCreatedCallback != null) surfaceCreatedCallback.surfaceCreated();
            });
        }
    }

    public void setSurfaceCreatedCallback(SurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
        if (surfaceCreated) post(callback::surfaceCreated);
    }

    public void setConfigCallback(ConfigCallback callback) {
        configCallback = callback;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
    }

    // No filters are rendered here, so the result is the shown bitmap.
    public void getResultBitmap(ResultBitmapCallback callback) {
        callback.onResult(bitmap);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public Map<String, ConfigFilter> getMapConfig() {
        return mapConfig;
    }

    public boolean hasConfig() {
        return !mapConfig.isEmpty();
    }

    public void setFilterWithConfig(ConfigFilter config) {
        mapConfig.put(config.getKey(), config);
        apply();
    }

    public void removeConfig(String key) {
        mapConfig.remove(key);
    }

    public void removeConfigs() {
        Map<String, Boolean> removed = new HashMap<>();
        for (String key : mapConfig.keySet()) removed.put(key, true);
        mapConfig.clear();
        if (!removed.isEmpty() && configCallback != null) configCallback.onRemoveConfigs(removed);
    }

    public void configByHistory(ConfigFilter config) {
        mapConfig.remove(config.getKey());
        Map<String, Boolean> removed = new HashMap<>();
        removed.put(config.getKey(), true);
        if (configCallback != null) configCallback.onRemoveConfigs(removed);
    }

    // The two layers are kept by setSkyFilter; there is no GL pipeline to set up here.
    public void initSkyFilter() {
    }

    public void setSkyFilter(ConfigFilter filter, ConfigFilter sky) {
        layers[0] = filter;
        layers[1] = sky;
        mapConfig.put(filter.getKey(), filter);
        mapConfig.put(sky.getKey(), sky);
        apply();
    }

    public void setFilterIntensityForIndex(float intensity, int index) {
        if (layers[index] != null) layers[index].setIntensity(intensity);
    }

    public void removeFilterTemp() {
        showOriginal = true;
    }

    public void setFilterCurrentWithConfig() {
        showOriginal = false;
        apply();
    }

    public void setFilterCurrentWithConfigForced() {
        apply();
    }

    // Loads the images the configs name, as the engine does: the token after "lut", or the one
    // after the blend mode of "@krblend"/"@blend".
    private void apply() {
        if (showOriginal) return;
        for (ConfigFilter config : mapConfig.values()) {
            String[] t = config.getConfig().trim().split("\\s+");
            for (int i = 1; i < t.length; i++) {
                if (t[i - 1].equals("lut") || i > 1 && t[i - 2].matches("@(kr)?blend")) {
                    CGENativeLibrary.loadImage(t[i]);
                }
            }
        }
    }
}
