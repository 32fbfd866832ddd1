// Stand-in for the CGE library's camera preview view (a device + GL renderer, not rebuilt here): opens the camera, renders no frames.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import org.wysaid.camera.CameraInstance;

public class CameraGLSurfaceViewWithTexture extends View {

    public interface TakePictureCallback {
        void onPictureTaken(Bitmap bmp);
    }

    private CameraInstance.CameraOpenCallback onCameraOpened;

    public CameraGLSurfaceViewWithTexture(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraInstance cameraInstance() {
        return CameraInstance.getInstance();
    }

    public void setOnCameraOpenedListener(CameraInstance.CameraOpenCallback cb) {
        onCameraOpened = cb;
    }

    public void onResume() {
        cameraInstance().tryOpenCamera(onCameraOpened, Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public void onPause() {
        cameraInstance().stopCamera();
    }

    // No frames are captured here: a plain frame of the picture size stands in for the photo.
    public void takePicture(TakePictureCallback cb) {
        if (!cameraInstance().isCameraOpened()) {
            cb.onPictureTaken(null);
            return;
        }
        Camera.Size size = cameraInstance().getParams().getPictureSize();
        cb.onPictureTaken(Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888));
    }
}
