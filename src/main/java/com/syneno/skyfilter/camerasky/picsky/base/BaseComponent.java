package com.syneno.skyfilter.camerasky.picsky.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.syneno.skyfilter.camerasky.picsky.interfaces.ComponentCallback;

import java.util.Map;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * A tool panel. Its layout is inflated with the given parent's layout params but not attached;
 * the editor adds getView() to the panel container when the tool is chosen.
 */
public abstract class BaseComponent {
    private final View view;

    public BaseComponent(AppCompatActivity activity, ViewGroup viewGroup, ComponentCallback componentCallback) {
        view = LayoutInflater.from(activity).inflate(getLayoutId(), viewGroup, false);
        initViews(view);
        initData(activity, componentCallback);
        initAction();
    }

    public View getView() {
        return view;
    }

    protected abstract void initViews(View view);

    protected abstract void initData(AppCompatActivity activity, ComponentCallback componentCallback);

    protected abstract void initAction();

    protected abstract int getLayoutId();

    public abstract void updateDataBitmap(ImageGLSurfaceView imgMain);

    public abstract void resetConfigEffect(Map<String, Boolean> mapKeyHasConfig);
}
