/*
 * Tests the camera helpers against Robolectric's camera shadow. The tests cover picking the
 * largest picture size under the texture limit, mapping a 0 to 1 exposure value onto exposure
 * compensation, and turning a device rotation in degrees into the camera orientation for the back
 * and front cameras.
 */
package com.syneno.skyfilter.camerasky.picsky.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.wysaid.view.CameraGLSurfaceViewWithTexture;

@RunWith(RobolectricTestRunner.class)
public class CameraToolsTest {

    @Test
    public void optimalPictureSizeIsLargestBelowTextureLimit() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Camera.Parameters p = Camera.open(0).getParameters();
        // 4096x3072 and 2048x1536 are rejected. Of the rest, 1600x1200 is the largest.
        p.set("picture-size-values", "640x480,4096x3072,1600x900,2048x1536,1600x1200");
        Camera.Size s = CameraTools.getOptimalPictureSize(p);
        assertEquals("1600x1200", s.width + "x" + s.height);
        // When every size has a side of 2048 or more, no size is returned.
        p.set("picture-size-values", "2048x1536,1600x2048");
        assertNull(CameraTools.getOptimalPictureSize(p));
    }

    @Test
    public void setEVBelowAndAboveTheMiddle() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // onResume opens the camera, which gives setEV parameters to change.
        CameraGLSurfaceViewWithTexture view = new CameraGLSurfaceViewWithTexture(RuntimeEnvironment.getApplication(), null);
        view.onResume();
        float[] ev = {0f, 0.5f, 1f};
        // The mapping runs backwards: 0 gives +1, the middle value 0.5 gives 0, and 1 gives -1.
        int[] expected = {1, 0, -1};
        for (int i = 0; i < ev.length; i++) {
            CameraTools.setEV(ev[i], view);
            assertEquals(expected[i], view.cameraInstance().getParams().getExposureCompensation());
        }
    }

    @Test
    public void cameraOrientation() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        // Rotation snaps to the nearest quarter turn, and a boundary value belongs to the next
        // one: 44 gives 0 and 45 gives 90, while 315 wraps to 0.
        int[] rotation = {0, 44, 45, 134, 135, 224, 225, 314, 315};
        int[] back = {0, 0, 90, 90, 180, 180, 270, 270, 0};
        for (int i = 0; i < rotation.length; i++) {
            assertEquals(back[i], CameraTools.getCameraOrientation(null, 0, 0, rotation[i]));
            // The front camera (id 1) gets 180 added mod 360, so rotation 134 gives 90 for the
            // back camera and 270 for the front.
            assertEquals((back[i] + 180) % 360, CameraTools.getCameraOrientation(null, 1, 1, rotation[i]));
        }
    }
}
