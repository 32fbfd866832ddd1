/*
 * Settings screen that shows the installed version name and the app's save folder. It wires three
 * rows to actions: check-update and rate both open the app's store listing, and share sends a
 * store link as plain text. The store action tries the market: scheme first and falls back to the
 * web listing.
 */
package com.syneno.skyfilter.camerasky.picsky.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.base.BaseActivity;
import com.syneno.skyfilter.camerasky.picsky.utils.FileUtil;

public class SettingActivity extends BaseActivity {
    private RelativeLayout relCheckUpdate;
    private RelativeLayout relRateApp;
    private RelativeLayout relShareApp;
    private TextView lblCurrent, lblPath;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        relCheckUpdate = findViewById(R.id.rel_check_upate);
        relRateApp = findViewById(R.id.rel_rate_app);
        relShareApp = findViewById(R.id.rel_share_app);

        lblCurrent = findViewById(R.id.lbl_current);
        lblPath = findViewById(R.id.lbl_path);
    }

    @Override
    protected void initData() {
        try {
            // The version comes from the package manager for this app's own package; "1.0.0" is
            // shown only if that lookup fails.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            lblCurrent.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            lblCurrent.setText("1.0.0");
        }
        // Adds a trailing slash so the label reads as a folder, for example ".../Pictures/App/"
        // for a path without one.
        lblPath.setText(String.format("%s/",FileUtil.getAbsolutePath()));
    }

    @Override
    protected void initAction() {
        // Check update and rate app both go to the same listing, since updates are installed from
        // there.
        relCheckUpdate.setOnClickListener(view -> gotoStore());
        relRateApp.setOnClickListener(view -> gotoStore());
        relShareApp.setOnClickListener(view -> shareApp());
    }

    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, String.format("Share %s", getString(R.string.app_name))));
    }

    private void gotoStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Used when no installed app handles market: links; the web URL opens in a browser
            // instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public boolean isCustom() {
        return true;
    }

    @Override
    public String setTitle() {
        return "Setting";
    }
}
