/*
 * Shows a long toast or a two-button alert. In every dialog Cancel only dismisses it, and only the
 * positive button runs the caller's listener.
 */
package com.syneno.skyfilter.camerasky.picsky.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public class ConfirmUtil {

    public static void toastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Titled dialog whose positive button reads "Exit"; the next overload takes that label from
     * the caller.
     */
    public static void dialogAction(Activity activity, String title, String message, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title)
                .setMessage(message)
                .setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss()).setPositiveButton("Exit", onClickListener);
        builder.create();
        builder.show();
    }

    public static void dialogAction(Activity activity, String title, String message, String txtPositive, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title)
                .setMessage(message)
                .setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss()).setPositiveButton(txtPositive, onClickListener);
        builder.create();
        builder.show();
    }

    /**
     * Sets no title, and the positive button reads "OK".
     */
    public static void dialogAction(Activity activity, String message, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message)
                .setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss()).setPositiveButton("OK", onClickListener);
        builder.create();
        builder.show();
    }
}
