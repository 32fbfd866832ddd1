/*
 * Robolectric tests of app start. launch() follows the real start sequence: it resolves the
 * launcher activity from the package manager, runs it, advances the main looper 700 ms, and builds
 * the activity it started next. Other test classes reuse launch() and texts(). The two tests check
 * that start reaches MainActivity, and that a file in SkyFilter/.IMG is deleted when storage
 * permission is granted and kept when it is not.
 */
package com.syneno.skyfilter.camerasky.picsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.syneno.skyfilter.camerasky.picsky.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android does: the application, then the manifest's launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Launches the manifest's launcher activity and follows it to the screen it opens. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Confirms that the manifest's Application class is the one running.
        assertTrue(app instanceof PicSkyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the launch intent, so the test follows whichever launcher
        // activity the manifest declares.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity first = Robolectric.buildActivity(launcher, launch).setup().get();
        // Moves the paused main looper 700 ms of virtual time, so delayed work posted by the first
        // activity, including starting the next screen, gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Intent next = shadowOf(first).getNextStartedActivity();
        // The first activity must finish itself after handing off to the next screen.
        assertTrue(first.isFinishing());
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    /**
     * Collects the text of every shown TextView under view, depth first, into out.
     */
    static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    /**
     * Creates an empty file in SkyFilter/.IMG; the assertion fails the test if the file already
     * exists.
     */
    private static File tempFile() throws Exception {
        File temp = new File(Environment.getExternalStorageDirectory(), "SkyFilter/.IMG");
        temp.mkdirs();
        File file = new File(temp, "123");
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void startsToMainScreen() throws Exception {
        // Storage permission is granted before launch so that start is allowed to clear the
        // folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = tempFile();
        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());
        // Polls up to 50 times, 20 ms apart (about one second), because the deletion may finish
        // after launch returns.
        for (int i = 0; i < 50 && file.exists(); i++) Thread.sleep(20);
        assertFalse(file.exists());
        List<String> shown = new ArrayList<>();
        texts(main.getWindow().getDecorView(), shown);
        System.out.println("Main screen shows: " + shown);
        // These five labels must all be visible on the main screen.
        assertTrue(shown.containsAll(java.util.Arrays.asList("Setting", "Camera", "Sky filter", "Photo editor", "Your photos")));
    }

    @Test
    public void startWithoutStoragePermissionKeepsTempFiles() throws Exception {
        // No permission is granted in this test, so the file must survive start.
        File file = tempFile();
        assertEquals(MainActivity.class, launch().getClass());
        // The wait gives any background deletion time to happen, so a file that still exists means
        // nothing removed it.
        Thread.sleep(100);
        assertTrue(file.exists());
    }
}
