package com.syneno.skyfilter.camerasky.picsky.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the layout, then calls initViews, initData and initAction in that order. isCustom() shows
 * the action bar with setTitle() and a back arrow; otherwise the bar is hidden.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isCustom()) {
                actionBar.setTitle(setTitle());
                actionBar.setDisplayHomeAsUpEnabled(true);
            } else {
                actionBar.hide();
            }
        }
        initViews(savedInstanceState);
        initData();
        initAction();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initAction();

    public abstract int getLayoutId();

    public abstract boolean isCustom();

    public abstract String setTitle();
}
