// Stand-in for the CGE library's camera helper over android.hardware.Camera (the device): opens, configures and releases it.
package org.wysaid.camera;

import android.hardware.Camera;

public class CameraInstance {

    public interface CameraOpenCallback {
        void cameraReady();
    }

    private static CameraInstance instance;
    private Camera camera;
    private int cameraID, facing;

    public static synchronized CameraInstance getInstance() {
        if (instance == null) instance = new CameraInstance();
        return instance;
    }

    // Opens the first camera with the given facing (else camera 0).
    public boolean tryOpenCamera(CameraOpenCallback cb, int facing) {
        int count = Camera.getNumberOfCameras();
        if (count == 0) return false;
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        stopCamera();
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            return false;
        }
        cameraID = id;
        Camera.getCameraInfo(id, info);
        this.facing = info.facing;
        if (cb != null) cb.cameraReady();
        return true;
    }

    public void stopCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    public Camera.Parameters getParams() {
        return camera.getParameters();
    }

    public void setParams(Camera.Parameters p) {
        camera.setParameters(p);
    }

    public int getCameraID() {
        return cameraID;
    }

    public int getFacing() {
        return facing;
    }
}
