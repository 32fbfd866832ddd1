/*
 * Checks the saved-photos screen. open grants both permissions, launches the main screen, taps its
 * photos button and builds the activity from the intent that tap started. It then waits for the
 * loading dialog to close. photo writes small images into SkyFilter/ with chosen names and
 * modification times, and the list groups them under day headers.
 */
package com.syneno.skyfilter.camerasky.picsky.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.skyfilter.camerasky.picsky.AppStartTest;
import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {
    private static Activity open() throws Exception {
        TestUtil.grant(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Activity main = AppStartTest.launch();
        main.findViewById(R.id.btn_your_photos).performClick();
        Activity a = Robolectric.buildActivity(MyCreationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Photos load behind a dialog, so the list can only be checked after that dialog closes.
        TestUtil.waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        TestUtil.idle(100);
        return a;
    }

    private static File photo(String name, long time) throws Exception {
        File f = TestUtil.image(new File(Environment.getExternalStorageDirectory(), "SkyFilter/" + name), 8, 8);
        // The modification time is what the tests vary to set the order of photos.
        f.setLastModified(time);
        return f;
    }

    @Test
    public void listsPhotosByDayAndOpensPreview() throws Exception {
        photo("20240105_090000_000.jpg", 2_000_000);
        File newest = photo("20240105_101010_000.jpg", 3_000_000);
        photo("20231231_235959_999.jpg", 1_000_000);
        Activity a = open();
        RecyclerView rcv = a.findViewById(R.id.rcv_your_photo);
        // Three photos on two days give 5 items: a header, 2 photos, a header, then 1 photo.
        assertEquals(5, rcv.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.lbl_no_image).getVisibility());
        int w = rcv.getWidth();
        for (int i = 0; i < 5; i++) {
            View v = rcv.findViewHolderForAdapterPosition(i).itemView;
            boolean head = i == 0 || i == 3;
            // Headers span the full row width, while each photo takes half, so two photos share a
            // row.
            assertEquals(head ? w : w / 2, v.getWidth());
            if (head) assertEquals(i == 0 ? "05 Jan 2024" : "31 Dec 2023", ((TextView) v).getText().toString());
        }
        // Position 1 is the first photo under the newest day, and that is the file with the latest
        // time.
        rcv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(newest.getPath(), shadowOf(a).getNextStartedActivity().getStringExtra("KEY_PATH"));
    }

    @Test
    public void noPhotoShowsLabel() throws Exception {
        assertEquals(View.VISIBLE, open().findViewById(R.id.lbl_no_image).getVisibility());
        // A .png file in the folder is not listed, so the empty label stays visible.
        photo("20240105_090000_000.png", 1);
        assertEquals(View.VISIBLE, open().findViewById(R.id.lbl_no_image).getVisibility());
    }
}
