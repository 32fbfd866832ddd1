/*
 * Covers the main screen and the settings screen. click taps a view, idles and returns the intent
 * the activity started. Each main button first asks for both permissions, then replays its
 * navigation once the grant result arrives. The tests also cover the rate dialog, which is driven
 * by the SKY_EDITOR_RATE_APP counter in SpUtil; the store links with and without a browser
 * fallback; and the permission check and asset-loading callback that MainActivity installs.
 */
package com.syneno.skyfilter.camerasky.picsky.activities;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.syneno.skyfilter.camerasky.picsky.AppStartTest;
import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.TestUtil;
import com.syneno.skyfilter.camerasky.picsky.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.wysaid.nativePort.CGENativeLibrary;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Every main-screen button requests these two permissions together, in this order.
     */
    private static final String[] PERMS = {WRITE_EXTERNAL_STORAGE, CAMERA};
    private static final String STORE = "market://details?id=com.syneno.skyfilter.camerasky.picsky";

    /**
     * Returns null when the click started nothing.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestUtil.idle(10);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenScreensAndReplayAfterPermission() throws Exception {
        MainActivity main = (MainActivity) AppStartTest.launch();
        assertEquals(View.GONE, main.findViewById(R.id.my_template).getVisibility());
        int[] ids = {R.id.btn_camera, R.id.btn_sky_filter, R.id.btn_photo_editor, R.id.btn_your_photos};
        Class<?>[] to = {CameraSkyActivity.class, ChooseImageActivity.class, ChooseImageActivity.class, MyCreationActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // Denying before each button makes its click request permissions instead of
            // navigating.
            shadowOf(getApplication()).denyPermissions(PERMS);
            // Robolectric records requestPermissions as a started intent that carries the
            // permission names, and that intent is what click returns here.
            Intent ask = click(main, ids[i]);
            assertNull(shadowOf(main).getNextStartedActivity());
            assertArrayEquals(PERMS, ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
            TestUtil.grant(PERMS);
            // An all-zero results array means PERMISSION_GRANTED for both entries, so the activity
            // replays the action that was waiting.
            shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMS)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[2]));
            // The first intent is the launch replayed after the grant. The second comes from a
            // fresh click now that permissions are held. Both must reach the same screen.
            for (Intent next : new Intent[]{shadowOf(main).getNextStartedActivity(), click(main, ids[i])}) {
                assertEquals(to[i].getName(), next.getComponent().getClassName());
                // Each default is the opposite of the expected value, so the check passes only if
                // the extra is really set: true for the sky filter button (i = 1) and false for
                // the photo editor (i = 2).
                if (i == 1 || i == 2) assertEquals(i == 1, next.getBooleanExtra("KEY_FROM_SKY_FILTER", i != 1));
            }
        }
        assertEquals(SettingActivity.class.getName(), click(main, R.id.btn_setting).getComponent().getClassName());
    }

    @Test
    public void backShowsRateDialogOnceAfterFirstSave() throws Exception {
        Activity main = AppStartTest.launch();
        // While the counter is still 0, back exits at once.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // A counter of 1 marks a first save, which makes back show the rate dialog instead of
        // exiting.
        SpUtil.getInstance().putInt("SKY_EDITOR_RATE_APP", 1);
        // The negative button finishes the screen. The positive button keeps it open, opens the
        // store and raises the counter to 2.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            main = AppStartTest.launch();
            main.onBackPressed();
            assertFalse(main.isFinishing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            TestUtil.idle(10);
            assertEquals(button == DialogInterface.BUTTON_NEGATIVE, main.isFinishing());
        }
        // main is the instance from the last loop pass, where the positive button was tapped.
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(2, SpUtil.getInstance().getInt("SKY_EDITOR_RATE_APP", 0));
        // At 2 the dialog no longer appears, and back exits.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsShowInfoAndOpenStore() throws Exception {
        // Fixes the reported version name so the settings label has a known value to compare.
        shadowOf(getApplication().getPackageManager())
                .getInternalMutablePackageInfo(getApplication().getPackageName()).versionName = "2.3.4";
        Intent intent = click(AppStartTest.launch(), R.id.btn_setting);
        AppCompatActivity set = (AppCompatActivity) Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals("2.3.4", ((TextView) set.findViewById(R.id.lbl_current)).getText().toString());
        assertEquals(Environment.getExternalStorageDirectory() + "/SkyFilter/", ((TextView) set.findViewById(R.id.lbl_path)).getText().toString());
        ActionBar bar = set.getSupportActionBar();
        assertEquals("Setting", bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Activity checking is still off here, so both rows send the market URI as it is.
        assertEquals(STORE, click(set, R.id.rel_check_upate).getDataString());
        assertEquals(STORE, click(set, R.id.rel_rate_app).getDataString());
        // Share wraps an ACTION_SEND intent in a chooser, so the inner intent is read from
        // EXTRA_INTENT.
        Intent send = click(set, R.id.rel_share_app).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " text/plain https://play.google.com/store/apps/details?id=com.syneno.skyfilter.camerasky.picsky",
                send.getAction() + " " + send.getType() + " " + send.getStringExtra(Intent.EXTRA_TEXT));
        // Registers a browser for https and then turns on activity checking. The market URI now
        // fails to resolve, and rate app falls back to the https store page.
        ComponentName web = new ComponentName("com.android.browser", "com.android.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("https");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(getApplication().getPackageManager()).addActivityIfNotPresent(web);
        shadowOf(getApplication().getPackageManager()).addIntentFilterForActivity(web, filter);
        shadowOf(getApplication()).checkActivities(true);
        assertEquals("https://play.google.com/store/apps/details?id=com.syneno.skyfilter.camerasky.picsky", click(set, R.id.rel_rate_app).getDataString());
        // The home-as-up button closes the settings screen.
        shadowOf(set).clickMenuItem(android.R.id.home);
        assertTrue(set.isFinishing());
    }

    @Test
    public void permissionCheckAndMissingAssetLoad() throws Exception {
        // hasPermissions is true only when every listed permission is granted, so one grant out of
        // two still gives false.
        assertFalse(MainActivity.hasPermissions(getApplication(), PERMS));
        TestUtil.grant(CAMERA);
        assertFalse(MainActivity.hasPermissions(getApplication(), PERMS));
        TestUtil.grant(WRITE_EXTERNAL_STORAGE);
        assertTrue(MainActivity.hasPermissions(getApplication(), PERMS));
        // Clearing the callback first shows that launching MainActivity is what installs the asset
        // loader.
        CGENativeLibrary.setLoadImageCallback(null, null);
        MainActivity main = (MainActivity) AppStartTest.launch();
        assertTrue(CGENativeLibrary.loadImage("sky/sky_1.png"));
        // A missing asset gives null and logs at level 6 (Log.ERROR) under the libCGE_java tag,
        // with a message naming the path.
        assertNull(main.mLoadImageCallback.loadImage("sky/none.png", null));
        assertTrue(ShadowLog.getLogsForTag("libCGE_java").stream().anyMatch(l -> l.type == 6 && l.msg.contains("sky/none.png")));
    }
}
