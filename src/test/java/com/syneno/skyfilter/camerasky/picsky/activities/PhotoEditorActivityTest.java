/*
 * Drives the photo editor on a 200x100 image. open writes the file to cache, starts the activity
 * with KEY_PATH_EDIT and waits until the GL view has a drawable and the loading dialog is gone.
 * The helpers read state from the shared fields a and img, so open must run before them. The tests
 * follow the "texture" config string and the seekbar label through picks, slider moves, the
 * history panel, back handling and saving.
 */
package com.syneno.skyfilter.camerasky.picsky.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.wysaid.view.ImageGLSurfaceView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorActivityTest {
    /**
     * Set by open and read by every helper below.
     */
    private PhotoEditorActivity a;
    private ImageGLSurfaceView img;

    private void open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File f = TestUtil.image(new File(app.getCacheDir(), "in.jpg"), 200, 100);
        a = Robolectric.buildActivity(PhotoEditorActivity.class,
                new Intent(app, PhotoEditorActivity.class).putExtra("KEY_PATH_EDIT", f.getPath())).setup().get();
        img = a.findViewById(R.id.img_main);
        // The image appears first, and the extra idle lets the config and the dialog settle.
        TestUtil.waitFor(() -> img.getDrawable() != null);
        TestUtil.idle(500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unreadableImageClosesLoadingAndScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        a = Robolectric.buildActivity(PhotoEditorActivity.class, new Intent(app, PhotoEditorActivity.class)
                .putExtra("KEY_PATH_EDIT", new File(app.getCacheDir(), "none.jpg").getPath())).setup().get();
        // A path that does not exist must still close the loading dialog and then the screen.
        TestUtil.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(a.isFinishing());
    }

    /**
     * Taps the item at an adapter position in the given list, then idles for posted work.
     */
    private void click(int rcv, int pos) {
        ((RecyclerView) a.findViewById(rcv)).findViewHolderForAdapterPosition(pos).itemView.performClick();
        TestUtil.idle(500);
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        TestUtil.idle(500);
    }

    /**
     * Reads the config string stored under the "texture" key of the GL view.
     */
    private String texture() {
        return img.getMapConfig().get("texture").getConfig();
    }

    private SeekBar seek() {
        return a.findViewById(R.id.sek_process_texture);
    }

    private String label(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void textureHistorySaveOpensPreview() throws Exception {
        open();
        // This layout has no tool child view.
        assertNull(a.findViewById(R.id.view_tool_child));
        click(R.id.rcv_texture, 1);
        // A fresh pick starts at a strength of 50.
        assertEquals(" @krblend overlay texture/texture_1.png 50", texture());
        seek().setProgress(70);
        assertEquals(" @krblend overlay texture/texture_1.png 70", texture());
        assertEquals("70", label(R.id.lbl_process));
        click(R.id.lnl_history);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rel_history).getVisibility());
        assertEquals("Select one to remove or remove all", label(R.id.lbl_history_content));
        // Tapping the only history entry removes the texture, which leaves no config and hides the
        // seekbar.
        click(R.id.rcv_history, 0);
        assertFalse(img.hasConfig());
        assertEquals(View.INVISIBLE, seek().getVisibility());
        click(R.id.lnl_done);
        TestUtil.assertPreviewOfSavedPhoto(a);
    }

    @Test
    public void subtractTypeSwitchAndNoTexture() throws Exception {
        open();
        // Texture 2 uses a two-sided scale centred on 50. Progress 80 gives the label 80 - 50 =
        // 30, and a strength of 2 * 30 = 60 in screen mode.
        click(R.id.rcv_texture, 2);
        seek().setProgress(80);
        assertEquals(" @krblend screen texture/texture_2.png 60", texture());
        assertEquals("30", label(R.id.lbl_process));
        seek().setProgress(50);
        // At the centre the config becomes a neutral mix, and the label reads 0.
        assertEquals("@pixblend mix 0 0 0 0 0", texture());
        assertEquals("0", label(R.id.lbl_process));
        seek().setProgress(20);
        // Below the centre the mode switches to multiply. Progress 20 gives the label -30 and a
        // strength of 2 * 30 = 60.
        assertEquals(" @krblend multiply texture/texture_2.png 60", texture());
        assertEquals("-30", label(R.id.lbl_process));
        click(R.id.rcv_texture, 3);
        // Texture 3 uses a plain scale where progress and strength match, and this pick starts at
        // 20.
        assertEquals(" @krblend softlight texture/texture_3.png 20", texture());
        assertEquals(20, seek().getProgress());
        // Position 0 removes the texture and hides both the seekbar and its label.
        click(R.id.rcv_texture, 0);
        assertFalse(img.hasConfig());
        assertEquals(View.INVISIBLE, seek().getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.lbl_process).getVisibility());
    }

    @Test
    public void removeAllAndBackWithPanelOpen() throws Exception {
        open();
        click(R.id.lnl_history);
        // Nothing has been applied yet, so the history is empty.
        assertEquals("No history", label(R.id.lbl_history_content));
        // Back while the panel is open closes only the panel, not the screen.
        a.onBackPressed();
        TestUtil.idle(500);
        assertEquals(View.GONE, a.findViewById(R.id.rel_history).getVisibility());
        assertFalse(a.isFinishing());
        click(R.id.rcv_texture, 1);
        // Once a texture is applied, back asks with a dialog instead of exiting.
        a.onBackPressed();
        TestUtil.idle(100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.lnl_history);
        // Tapping the transparent area leaves the history panel open.
        a.findViewById(R.id.rel_transparent_home).performClick();
        TestUtil.idle(500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rel_history).getVisibility());
        // This button clears every applied texture and closes the panel.
        click(R.id.lnl_history_done);
        assertFalse(img.hasConfig());
        assertEquals(View.INVISIBLE, seek().getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rel_history).getVisibility());
        // With nothing applied, back exits directly.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
