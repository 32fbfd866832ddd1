/*
 * Shows the entry screen and, when write-storage permission is already granted, deletes every file
 * in the temporary directory on a background thread. In either case it opens MainActivity after
 * 600 ms and then finishes itself.
 */
package com.syneno.skyfilter.camerasky.picsky.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.base.BaseActivity;
import com.syneno.skyfilter.camerasky.picsky.utils.FileUtil;

import java.io.File;

public class LauncherActivity extends BaseActivity {

    private static final String TAG = LauncherActivity.class.getName();

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        boolean isStoragePermissionGranted =
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        // Without the permission the cleanup is skipped and only the delayed navigation runs.
        if (isStoragePermissionGranted) {
            new DeleteTempAsync().execute();
        } else {
            gotoMain();
        }
    }

    @Override
    protected void initAction() {
        
    }

    private void gotoMain() {
        // The 600 ms delay keeps the launcher layout on screen briefly; finishing removes it from
        // the back stack so back does not return here.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }, 600);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public boolean isCustom() {
        return false;
    }

    @Override
    public String setTitle() {
        return null;
    }

    private class DeleteTempAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // A null directory is only logged; a null or empty file list means there is nothing to
            // delete.
            File directory = FileUtil.getDirectoryFileTemp();
            if(directory != null){
                File listFiles[] = directory.listFiles();
                if(listFiles != null && listFiles.length > 0){
                    for (File file : listFiles){
                        FileUtil.deleteFile(LauncherActivity.this, file);
                    }
                }
            } else {
                Log.e(TAG, "directory: null");
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            gotoMain();
        }
    }
}
