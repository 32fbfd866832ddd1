/*
 * Tests the image picker against a fake media provider whose query blocks on a latch, so the
 * loading dialog can be checked before any rows arrive. open() writes the image files, launches
 * the app, enters the picker from the sky filter or photo editor button, checks the dialog,
 * releases the latch and waits for all three images. The tests then switch buckets, pick an image,
 * and check which editor opens with which path. They also check that back first closes the bucket
 * list and then finishes the picker.
 */
package com.syneno.skyfilter.camerasky.picsky.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.skyfilter.camerasky.picsky.AppStartTest;
import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ChooseImageActivityTest {

    // bucket id, bucket name, file; newest first
    private static final String[][] ROWS = {{"1", "Camera", "a.jpg"}, {"2", "Shots", "b.jpg"}, {"1", "Camera", "c.jpg"}};
    /**
     * Created anew in each open(). It is static so that Media, which the activity reaches through
     * the content resolver, can wait on it.
     */
    private static CountDownLatch gate;
    /**
     * The image files live under DCIM, and the paths in the cursor point there.
     */
    private static final File DIR = new File(Environment.getExternalStorageDirectory(), "DCIM");

    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            try {
                // Once open() counts the latch down, this and every later query return at once.
                gate.await(); // the screen is checked before any list arrives
            } catch (InterruptedException ignored) {
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] r : ROWS) {
                // When selection args are given, args[0] is matched as a bucket id and only that
                // bucket's rows are returned; null args return all three rows.
                if (args != null && !args[0].equals(r[0])) continue;
                MatrixCursor.RowBuilder row = cursor.newRow();
                // Values are added by column name; MatrixCursor skips columns that are not in the
                // requested projection.
                row.add("bucket_id", r[0]).add("bucket_display_name", r[1]).add("_data", new File(DIR, r[2]).getPath())
                        .add("datetaken", 7L).add("_display_name", r[2]).add("_size", 9L);
            }
            return cursor;
        }

        /**
         * The remaining ContentProvider methods do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private ChooseImageActivity open(boolean skyFilter) throws Exception {
        gate = new CountDownLatch(1);
        // Serves the media authority so the app's MediaStore queries reach Media.
        ShadowContentResolver.registerProviderInternal("media", new Media());
        // 8x8 JPEG files, so thumbnail loads have real images to decode.
        for (String[] r : ROWS) TestUtil.image(new File(DIR, r[2]), 8, 8);
        TestUtil.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity main = AppStartTest.launch();
        main.findViewById(skyFilter ? R.id.btn_sky_filter : R.id.btn_photo_editor).performClick();
        ChooseImageActivity a = Robolectric.buildActivity(ChooseImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The latest alert dialog is the loading dialog, shown while the blocked query waits.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TestUtil.idle(100);
        // The query is still blocked, so the dialog must still be showing after 100 ms.
        assertTrue(dialog.isShowing());
        gate.countDown();
        // Three items means the unfiltered all-images list has loaded.
        TestUtil.waitFor(() -> !dialog.isShowing() && grid(a).getAdapter().getItemCount() == 3);
        return a;
    }

    private static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.rcv_photos_selected);
    }

    static View item(Activity a, int rcv, int position) {
        // Idles 500 ms first so pending layout and animations finish and the view holder exists.
        TestUtil.idle(500);
        return ((RecyclerView) a.findViewById(rcv)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Joins each item's text with a trailing space; for the three buckets this gives "All Camera
     * Shots ".
     */
    static String names(Activity a, int rcv) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < ((RecyclerView) a.findViewById(rcv)).getAdapter().getItemCount(); i++)
            names.append(((TextView) item(a, rcv, i)).getText()).append(' ');
        return names.toString();
    }

    /**
     * Opens the bucket list, taps the bucket at position, and waits until the grid holds that many
     * images and the list has hidden.
     */
    private static void pickBucket(Activity a, int position, int images) throws Exception {
        a.findViewById(R.id.lnl_change_gallery).performClick();
        item(a, R.id.rcv_galleries, position).performClick();
        TestUtil.waitFor(() -> grid(a).getAdapter().getItemCount() == images && a.findViewById(R.id.rcv_galleries).getVisibility() == View.GONE);
    }

    @Test
    public void picksFromBucketIntoEachScreen() throws Exception {
        // Runs the same flow from both entry buttons; the suggestion label must show only in sky
        // filter mode.
        for (boolean sky : new boolean[]{true, false}) {
            ChooseImageActivity a = open(sky);
            assertEquals(sky, a.findViewById(R.id.lbl_suggest).getVisibility() == View.VISIBLE);
            // Waits until the first thumbnail has a drawable.
            TestUtil.waitFor(() -> ((ImageView) item(a, R.id.rcv_photos_selected, 0)).getDrawable() != null);
            // The bucket order is All, Camera, Shots, so position 2 is Shots, which holds only
            // b.jpg.
            pickBucket(a, 2, 1);
            assertEquals("Shots", ((TextView) a.findViewById(R.id.lbl_bucket)).getText().toString());
            item(a, R.id.rcv_photos_selected, 0).performClick();
            TestUtil.idle(100);
            // The tapped image opens SkyFilterActivity or PhotoEditorActivity, with its path under
            // KEY_PATH_EDIT.
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals((sky ? SkyFilterActivity.class : PhotoEditorActivity.class).getName(), next.getComponent().getClassName());
            assertEquals(new File(DIR, "b.jpg").getPath(), next.getStringExtra("KEY_PATH_EDIT"));
        }
    }

    @Test
    public void bucketListAllAndBack() throws Exception {
        ChooseImageActivity a = open(true);
        RecyclerView buckets = a.findViewById(R.id.rcv_galleries);
        ImageView arrow = a.findViewById(R.id.img_arrow);
        a.findViewById(R.id.lnl_change_gallery).performClick();
        // The arrow points up while the bucket list is open and down once it closes.
        assertEquals(R.drawable.ic_arrow_up_white_24dp, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        // The first entry stands for all images, followed by Camera and Shots; Camera's two rows
        // form one bucket.
        assertEquals("All Camera Shots ", names(a, R.id.rcv_galleries));
        // The first back press only closes the bucket list and must not finish the activity.
        a.onBackPressed();
        TestUtil.idle(500);
        assertEquals(View.GONE, buckets.getVisibility());
        assertEquals(R.drawable.ic_arrow_down_white_24dp, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        assertFalse(a.isFinishing());
        // Camera holds a.jpg and c.jpg, and All then brings back all three images.
        pickBucket(a, 1, 2);
        pickBucket(a, 0, 3);
        // With the bucket list closed, back finishes the picker.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
