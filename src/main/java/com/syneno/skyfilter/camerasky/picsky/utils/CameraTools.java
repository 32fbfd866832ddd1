/*
 * Camera helpers for choosing a picture size, a rotation angle and an exposure value.
 * getOptimalPictureSize copies the supported sizes and sorts them from largest to smallest with
 * compareSizes. It then returns the first size that passes isWithinLimit against the bound from
 * getMaxTextureSize.
 */
package com.syneno.skyfilter.camerasky.picsky.utils;

import android.app.Activity;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import org.wysaid.view.CameraGLSurfaceViewWithTexture;

public class CameraTools {
    /**
     * Orders by width descending, then by height descending. For a = 4000x3000 and b = 1920x1080
     * it returns 1920 - 4000 < 0, so the larger size sorts first.
     */
    static final int compareSizes(Camera.Size a, Camera.Size b) {
        if (b.width - a.width == 0)
            return b.height - a.height;
        return b.width - a.width;
    }

    static final boolean isWithinLimit(int max, Camera.Size size) {
        // Both sides must be strictly below max, so a 2048-wide size fails against a 2048 limit.
        return size.width < max && size.height < max;
    }

    /**
     * Initializes the default EGL display, reads each config's largest pbuffer width, then
     * terminates the display. The result is at least 2048; if every config reports 1024, it still
     * returns 2048.
     */
    private static int getMaxTextureSize() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] vers = new int[2];
        egl.eglInitialize(display, vers);
        int[] totalConfigs = new int[1];
        egl.eglGetConfigs(display, null, 0, totalConfigs);
        EGLConfig[] configs = new EGLConfig[totalConfigs[0]];
        egl.eglGetConfigs(display, configs, totalConfigs[0], totalConfigs);
        int[] textureSize = new int[1];
        int maximumTextureSize = 0;
        for (int i = 0; i < totalConfigs[0]; i++) {
            egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);
            if (maximumTextureSize < textureSize[0])
                maximumTextureSize = textureSize[0];
        }
        egl.eglTerminate(display);
        return Math.max(maximumTextureSize, 2048);
    }

    public static int getCameraOrientation(Activity activity, int cameraID, int facing, int rotation) {
        Camera.CameraInfo info = new Camera.CameraInfo();

        Camera.getCameraInfo(cameraID, info);

        int comRotate = 0;

        // rotation / 45 is integer division done before the float conversion, so angles snap in
        // bands: 100 gives 2 and 90, 200 gives 4 and 180, 300 gives 6 and 270, and 340 gives 7 and
        // 0.
        float a = rotation / 45;
        if (a >= 3 && a < 5) {
            comRotate = 180;
        } else if (a >= 5 && a < 7) {
            comRotate = 270;
        } else if (a >= 1 && a < 3) {
            comRotate = 90;
        } else {
            comRotate = 0;
        }
        // The front camera adds 180, e.g. 270 becomes 90.
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            comRotate = (comRotate + 180) % 360;
        }
        return comRotate;
    }

    public static void setEV(float ev, CameraGLSurfaceViewWithTexture camera) {
        if (ev >= 0 || ev <= 1) {
            Camera.Parameters parameters = camera.cameraInstance().getParams();
            double MIN_EV_RANGE = 0.6 * parameters.getMinExposureCompensation();
            double MAX_EV_RANGE = 0.6 * parameters.getMaxExposureCompensation();
            // With compensation limits -12 and 12, the ranges truncate to -7 and 7. Then ev 0
            // gives -7 * -0.5 = 3.5, truncated to 3; ev 0.5 gives 0; ev 1 gives -(0.5 * 7) = -3.5,
            // truncated to -3.
            float tempEv = ev - 0.5f;
            if (tempEv < 0) {
                parameters.setExposureCompensation((int) ((int) (MIN_EV_RANGE) * tempEv));
            } else {
                parameters.setExposureCompensation((int) (-1f * tempEv * (int) MAX_EV_RANGE));
            }
            camera.cameraInstance().setParams(parameters);
        }
    }

    public static Camera.Size getOptimalPictureSize(final Camera.Parameters parameters) {
        List<Camera.Size> sizes = new ArrayList<>(parameters.getSupportedPictureSizes());
        // Sorting a copy leaves the list held by parameters in its original order.
        Collections.sort(sizes, CameraTools::compareSizes);
        int max = getMaxTextureSize();
        for (Camera.Size size : sizes) {
            if (isWithinLimit(max, size))
                return size;
        }
        return null;
    }
}
