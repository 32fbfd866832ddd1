/*
 * Checks the preview screen for a saved photo at a fixed SkyFilter path. open starts the activity
 * with KEY_PATH and idles, and share taps an entry in the share list and returns what it started.
 * The tests register a fake handler to show a direct share to an installed app. They also check
 * the chooser-based share and wallpaper entries, and that a missing file or missing extra leaves
 * the screen quiet.
 */
package com.syneno.skyfilter.camerasky.picsky.activities;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * Each test that needs the image writes it itself; the missing-file test does not write it.
     */
    private File file = new File(Environment.getExternalStorageDirectory(), "SkyFilter/20240105_101010_000.jpg");

    private Activity open() {
        Intent intent = new Intent(getApplication(), PreviewActivity.class).putExtra("KEY_PATH", file.getPath());
        Activity a = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        TestUtil.idle(100);
        return a;
    }

    // Taps share entry i and returns what it started.
    private static Intent share(Activity a, int i) {
        ((RecyclerView) a.findViewById(R.id.rcv_share)).findViewHolderForAdapterPosition(i).itemView.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsImageAndSharesToInstalledApp() throws Exception {
        TestUtil.image(file, 20, 60);
        // Registers an activity that accepts image sends under the first entry's package, then
        // turns on activity checking. The first entry now resolves, and the second entry's app
        // does not.
        ComponentName insta = new ComponentName("com.instagram.android", "com.instagram.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(getApplication().getPackageManager()).addActivityIfNotPresent(insta);
        shadowOf(getApplication().getPackageManager()).addIntentFilterForActivity(insta, filter);
        shadowOf(getApplication()).checkActivities(true);
        Activity a = open();
        TestUtil.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ImageView img = a.findViewById(R.id.ptv_preview);
        assertNotNull(img.getDrawable());
        // A 20x60 image is three times as tall as it is wide, so the layout height must equal 3 *
        // width, within 3 pixels.
        assertEquals(3 * img.getLayoutParams().width, img.getLayoutParams().height, 3);
        Intent sent = share(a, 0);
        // The first entry targets the registered package directly, with the file URI as the
        // stream.
        assertEquals(Intent.ACTION_SEND + " image/* com.instagram.android " + Uri.fromFile(file),
                sent.getAction() + " " + sent.getType() + " " + sent.getPackage() + " " + sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // The second entry's app is not installed, so nothing starts and a toast says so.
        assertNull(share(a, 1));
        assertEquals("Facebook is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAndWallpaperOpenChoosers() throws Exception {
        TestUtil.image(file, 60, 30);
        Activity a = open();
        // Entry 3 wraps a JPEG send in a chooser. Entry 4 wraps ACTION_ATTACH_DATA with the file
        // as the data.
        Intent more = share(a, 3).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/jpeg " + Uri.fromFile(file), more.getAction() + " " + more.getType() + " " + more.getParcelableExtra(Intent.EXTRA_STREAM));
        Intent wall = share(a, 4).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA + " image/jpeg " + Uri.fromFile(file), wall.getAction() + " " + wall.getType() + " " + wall.getData());
    }

    @Test
    public void missingFileOrNoPathClosesLoadingAndSharesNothing() throws Exception {
        Activity a = open();
        TestUtil.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With no file, no entry starts anything, the chooser ones included, and no toast appears.
        for (int i = 0; i < 5; i++) assertNull(share(a, i));
        assertNull(ShadowToast.getLatestToast());
        // Even with no extras at all, the screen must close its loading dialog.
        Robolectric.buildActivity(PreviewActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
