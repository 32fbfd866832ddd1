/*
 * Exercises the crop screen under Robolectric. open builds the activity with an optional temp-path
 * extra, and image first writes a 400x300 source picture into SkyFilter/.IMG/src. ratio taps an
 * entry in the ratio list, and done taps Done and then reads back the size of the saved crop. The
 * tests check that the chosen ratio shapes the output, that cancel and back both return
 * RESULT_CANCELED, and that a missing extra leaves the view empty without a crash.
 */
package com.syneno.skyfilter.camerasky.picsky.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.TestUtil;
import com.syneno.skyfilter.camerasky.picsky.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    private static CropImageActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class);
        // A null path skips the extra, so the screen can be opened with no input at all.
        if (path != null) intent.putExtra("KEY_PATH_BY_TEMP", path);
        CropImageActivity a = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        // Lets posted work such as image loading settle before any caller asserts on views.
        TestUtil.idle(100);
        return a;
    }

    private static CropImageActivity image() throws Exception {
        return open(TestUtil.image(new File(Environment.getExternalStorageDirectory(), "SkyFilter/.IMG/src"), 400, 300).getPath());
    }

    private static void ratio(Activity a, int position) {
        ChooseImageActivityTest.item(a, R.id.rcv_crop, position).performClick();
    }

    /** Taps Done and returns the size of the saved crop as "WxH". */
    private static String done(Activity a) {
        a.findViewById(R.id.img_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String path = shadowOf(a).getResultIntent().getStringExtra("KEY_PATH_BY_TEMP");
        // The crop must be saved directly inside SkyFilter/.IMG, one level above the src folder
        // that holds the input.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "SkyFilter/.IMG"), new File(path).getParentFile());
        return size(path);
    }

    static String size(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return o.outWidth + "x" + o.outHeight;
    }

    @Test
    public void cropsWithRatio() throws Exception {
        CropImageActivity a = image();
        assertEquals("Free 1:1 4:3 3:4 16:9 9:16 ", ChooseImageActivityTest.names(a, R.id.rcv_crop));
        // In the listed order, position 4 is 16:9. A 400-wide source gives a height of 400 * 9 /
        // 16 = 225.
        ratio(a, 4);
        assertEquals("400x225", done(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void freeCancelBackAndNoExtra() throws Exception {
        CropImageActivity a = image();
        // Choosing 1:1 and then Free shows that going back to Free restores the full 400x300
        // frame.
        ratio(a, 1);
        ratio(a, 0);
        assertEquals("400x300", done(a));
        for (int button : new int[] {R.id.img_cancel, R.id.img_back}) {
            a = image();
            a.findViewById(button).performClick();
            assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
            assertTrue(a.isFinishing());
        }
        a = open(null);
        assertNull(((ImageView) a.findViewById(R.id.crp_image)).getDrawable());
        // Done with no loaded image must not crash. The next line confirms that saving a null
        // bitmap yields null.
        a.findViewById(R.id.img_done).performClick();
        assertNull(FileUtil.saveImageTemp(null, true));
    }
}
