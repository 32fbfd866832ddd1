/*
 * Drives the camera screen in Robolectric. It opens the screen from the main screen's camera
 * button, checks the picture size and the exposure control, takes a shot, and checks that the
 * photo reaches SkyFilterActivity turned to portrait. It then checks that pause closes the camera,
 * resume reopens it, and back finishes the screen.
 */
package com.syneno.skyfilter.camerasky.picsky.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.Surface;
import android.widget.SeekBar;

import com.syneno.skyfilter.camerasky.picsky.AppStartTest;
import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;
import org.wysaid.camera.CameraInstance;

@RunWith(RobolectricTestRunner.class)
public class CameraSkyActivityTest {

    @Test
    public void shootsIntoSkyFilter() throws Exception {
        // Registers one camera with id 0 so the camera instance has a device to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        TestUtil.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90); // the shot is turned by 90
        Activity main = AppStartTest.launch();
        main.findViewById(R.id.btn_camera).performClick();
        ActivityController<CameraSkyActivity> c = Robolectric.buildActivity(CameraSkyActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        CameraInstance cam = CameraInstance.getInstance();
        Camera.Size size = cam.getParams().getPictureSize();
        assertEquals("800x600", size.width + "x" + size.height);
        ((SeekBar) c.get().findViewById(R.id.sek_exposure)).setProgress(0);
        // Moving the exposure bar to 0 must set the camera's exposure compensation to 1, so the
        // bar position is not the compensation value itself.
        assertEquals(1, cam.getParams().getExposureCompensation());
        c.get().findViewById(R.id.img_shutter).performClick();
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(SkyFilterActivity.class.getName(), next.getComponent().getClassName());
        // With the display turned 90 degrees, the 800x600 shot is saved as 600x800.
        assertEquals("600x800", CropImageActivityTest.size(next.getStringExtra("KEY_PATH_EDIT")));
        c.pause();
        // Pausing must close the camera, and resuming must open it again.
        assertFalse(cam.isCameraOpened());
        c.resume();
        assertTrue(cam.isCameraOpened());
        c.get().findViewById(R.id.img_back).performClick();
        assertTrue(c.get().isFinishing());
    }
}
