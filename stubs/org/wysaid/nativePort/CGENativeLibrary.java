// Stand-in for the CGE image-filter library's native bridge (not rebuilt here): only its image-loading hook.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    private static LoadImageCallback loadImageCallback;
    private static Object callbackArg;

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        callbackArg = arg;
    }

    // Loads a named image the way the engine does; a loaded bitmap goes back through loadImageOK.
    public static boolean loadImage(String name) {
        if (loadImageCallback == null) return false;
        Bitmap bmp = loadImageCallback.loadImage(name, callbackArg);
        if (bmp == null) return false;
        loadImageCallback.loadImageOK(bmp, callbackArg);
        return true;
    }
}
