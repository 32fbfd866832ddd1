/*
 * Camera screen built on the BaseActivity sequence: the views are looked up first, then the
 * camera-open listener is registered, then the slider and button listeners are attached. When the
 * camera opens, the listener asks CameraTools for a picture size and writes it into the camera
 * parameters only if one comes back. A shutter tap rotates the captured bitmap by an angle built
 * from the camera ID, facing and display rotation, then saves it through FileUtil. It then starts
 * SkyFilterActivity with the saved path. onResume and onPause are forwarded to the GL camera view
 * so it follows the activity lifecycle.
 */
package com.syneno.skyfilter.camerasky.picsky.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.base.BaseActivity;
import com.syneno.skyfilter.camerasky.picsky.constant.CIntent;
import com.syneno.skyfilter.camerasky.picsky.utils.CameraTools;
import com.syneno.skyfilter.camerasky.picsky.utils.FileUtil;

import org.wysaid.camera.CameraInstance;
import org.wysaid.view.CameraGLSurfaceViewWithTexture;

/**
 * Camera screen: the shutter saves the upright picture to a temp file and opens the sky filter
 * with it; the slider sets the exposure.
 */
public class CameraSkyActivity extends BaseActivity {

    private CameraGLSurfaceViewWithTexture cameraView;
    private SeekBar sekExposure;
    private ImageView imgShutter, imgBack;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        cameraView = findViewById(R.id.camera_view);
        sekExposure = findViewById(R.id.sek_exposure);
        imgShutter = findViewById(R.id.img_shutter);
        imgBack = findViewById(R.id.img_back);
    }

    @Override
    protected void initData() {
        // The parameters are changed only after the camera has opened; a null size skips setParams
        // and leaves the camera's picture size unchanged.
        cameraView.setOnCameraOpenedListener(() -> {
            CameraInstance camera = cameraView.cameraInstance();
            Camera.Parameters params = camera.getParams();
            Camera.Size size = CameraTools.getOptimalPictureSize(params);
            if (size != null) {
                params.setPictureSize(size.width, size.height);
                camera.setParams(params);
            }
        });
    }

    @Override
    protected void initAction() {
        sekExposure.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 50 of 100 is no compensation.
                CameraTools.setEV(progress / 100f, cameraView);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        imgShutter.setOnClickListener(v -> takePicture());
        imgBack.setOnClickListener(v -> finish());
    }

    private void takePicture() {
        cameraView.takePicture(bmp -> {
            // bmp is null when no camera is open; nothing happens then.
            if (bmp != null) {
                CameraInstance camera = cameraView.cameraInstance();
                // getRotation() returns a Surface rotation constant from 0 to 3, so multiplying by
                // 90 gives degrees; for example ROTATION_90 (1) becomes 90.
                int degrees = CameraTools.getCameraOrientation(this, camera.getCameraID(), camera.getFacing(),
                        getWindowManager().getDefaultDisplay().getRotation() * 90);
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // With the matrix, createBitmap returns a new rotated bitmap, and filter true
                // smooths the pixels. A 90-degree turn swaps the sides, so 4000x3000 becomes
                // 3000x4000.
                Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                String path = FileUtil.saveImageTemp(bitmap, true);
                Intent intent = new Intent(this, SkyFilterActivity.class);
                // Only the saved file's path goes into the Intent extra, under
                // CIntent.KEY_PATH_EDIT.
                intent.putExtra(CIntent.KEY_PATH_EDIT, path);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.onPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera_sky;
    }

    @Override
    public boolean isCustom() {
        return false;
    }

    @Override
    public String setTitle() {
        return null;
    }
}
