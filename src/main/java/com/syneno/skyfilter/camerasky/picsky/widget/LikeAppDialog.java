/*
 * Wraps an AlertDialog that is built fresh on each showDialogRate call; the activity and callback
 * are fixed at construction.
 */
package com.syneno.skyfilter.camerasky.picsky.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks the user to rate the app. "Rate" opens the store listing and runs the callback; "Exit"
 * finishes the activity.
 */
public class LikeAppDialog {
    private final Activity activity;
    private final Runnable callback;

    public LikeAppDialog(Activity activity, Runnable callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void showDialogRate() {
        new AlertDialog.Builder(activity)
                .setTitle("Rate app")
                .setMessage("Do you like this app? Please rate it.")
                .setPositiveButton("Rate", (dialog, which) -> {
                    // The market: scheme asks a store app to open this package's page. If no app
                    // handles it, startActivity throws and the callback does not run.
                    Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    // The callback runs only after a successful Rate tap, not when the dialog is
                    // dismissed in another way.
                    callback.run();
                })
                .setNegativeButton("Exit", (dialog, which) -> activity.finish())
                .show();
    }
}
