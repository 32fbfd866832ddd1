/*
 * Drives the sky filter screen. open writes a w x h JPEG to cache, starts the activity with
 * KEY_PATH_EDIT and waits for the GL view's drawable. The helpers read the shared fields a and
 * img, so open must run first. The tests follow the "filter" and "sky" config entries through list
 * picks and flings, plus the slider-to-intensity mapping. They also cover how the
 * SKY_EDITOR_RATE_APP counter changes on save, and when back asks before leaving.
 */
package com.syneno.skyfilter.camerasky.picsky.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.TestUtil;
import com.syneno.skyfilter.camerasky.picsky.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.wysaid.view.ImageGLSurfaceView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SkyFilterActivityTest {
    private SkyFilterActivity a;
    private ImageGLSurfaceView img;

    /**
     * Waits until the image is shown, then requires the loading dialog to be closed.
     */
    private void open(int w, int h) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File f = TestUtil.image(new File(app.getCacheDir(), "in.jpg"), w, h);
        a = Robolectric.buildActivity(SkyFilterActivity.class,
                new Intent(app, SkyFilterActivity.class).putExtra("KEY_PATH_EDIT", f.getPath())).setup().get();
        img = a.findViewById(R.id.img_sky_filter);
        TestUtil.waitFor(() -> img.getDrawable() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unreadableImageClosesLoadingAndScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        a = Robolectric.buildActivity(SkyFilterActivity.class, new Intent(app, SkyFilterActivity.class)
                .putExtra("KEY_PATH_EDIT", new File(app.getCacheDir(), "none.jpg").getPath())).setup().get();
        TestUtil.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(a.isFinishing());
    }

    /**
     * Taps the filter at an adapter position and idles so the config is applied.
     */
    private void pick(int pos) {
        RecyclerView rcv = a.findViewById(R.id.rcv_filter);
        rcv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        TestUtil.idle(500);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the config string stored under the given key of the GL view.
     */
    private String config(String key) {
        return img.getMapConfig().get(key).getConfig();
    }

    @Test
    public void filterThenSaveOpensPreview() throws Exception {
        open(200, 100);
        pick(1);
        // Position 1 sets a lookup filter plus a sky blend at strength 100, and moves the filter
        // slider to 80.
        assertEquals("Blue", text(R.id.lbl_filter));
        assertEquals("Clear blue sky", text(R.id.lbl_content));
        assertEquals(" @adjust lut lookup/lookup_1.png", config("filter"));
        assertEquals("@krblend darkercolor sky/sky_1.png 100", config("sky"));
        assertEquals(80, ((SeekBar) a.findViewById(R.id.sek_process_filter)).getProgress());
        ((SeekBar) a.findViewById(R.id.sek_process_cloud)).setProgress(40);
        assertEquals("40", text(R.id.lbl_process_cloud));
        // Cloud progress 40 becomes an intensity of 40 / 100 = 0.4.
        assertEquals(0.4f, img.getMapConfig().get("sky").getIntensity(), 1e-6);
        assertEquals(0, SpUtil.getInstance().getInt("SKY_EDITOR_RATE_APP", 0));
        a.findViewById(R.id.img_save).performClick();
        TestUtil.idle(100);
        // The first save raises the counter from 0 to 1, which arms the rate dialog on the main
        // screen.
        assertEquals(1, SpUtil.getInstance().getInt("SKY_EDITOR_RATE_APP", 0));
        TestUtil.assertPreviewOfSavedPhoto(a);
    }

    @Test
    public void largeImageIsDecodedAgainAtTarget() throws Exception {
        open(2400, 1200);
        // square target 1200 * 1920 / 2400 = 960, which Glide fills on the short side
        BitmapDrawable d = (BitmapDrawable) img.getDrawable();
        assertEquals(1920, d.getBitmap().getWidth());
        assertEquals(960, d.getBitmap().getHeight());
        // The layout keeps the 2:1 shape of the source image.
        assertEquals(img.getLayoutParams().width, 2 * img.getLayoutParams().height);
    }

    /**
     * Simulates a horizontal fling from x = 300 to 300 + dx at velocity 500. A positive dx moves
     * toward earlier items, and a negative dx moves toward later ones.
     */
    private void fling(float dx) {
        a.onFling(MotionEvent.obtain(0, 0, 0, 300, 300, 0), MotionEvent.obtain(0, 0, 0, 300 + dx, 300, 0), 500, 0);
        TestUtil.idle(500);
    }

    @Test
    public void swipeStopsAtEndsAndNeutralConfig() throws Exception {
        open(200, 100);
        // At the first item, which has no filter, a right swipe changes nothing.
        fling(200);
        assertFalse(img.hasConfig());
        fling(-200);
        assertEquals("Blue", text(R.id.lbl_filter));
        // Extra left swipes stop at the last filter instead of wrapping around.
        for (int i = 0; i < 4; i++) fling(-200);
        assertEquals("Night", text(R.id.lbl_filter));
        fling(200);
        assertEquals("Cloud", text(R.id.lbl_filter));
        // Cloud keeps a neutral colour config but brings its own sky image.
        assertEquals("@pixblend mix 0 0 0 0 0", config("filter"));
        assertEquals("@krblend darkercolor sky/sky_3.png 100", config("sky"));
    }

    @Test
    public void rateFlagKeptAndBackAsksOnlyAfterFilter() throws Exception {
        open(200, 100);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        open(200, 100);
        pick(2);
        // A counter of 2 must not be lowered by a save; only 0 moves to 1.
        SpUtil.getInstance().putInt("SKY_EDITOR_RATE_APP", 2);
        a.findViewById(R.id.img_save).performClick();
        TestUtil.idle(100);
        assertEquals(2, SpUtil.getInstance().getInt("SKY_EDITOR_RATE_APP", 0));
        // Once a filter is applied, back shows a dialog. Its positive button confirms leaving.
        a.onBackPressed();
        TestUtil.idle(100);
        assertFalse(a.isFinishing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.idle(100);
        assertTrue(a.isFinishing());
    }
}
