/*
 * Shows a saved image full-screen and offers a horizontal row of share targets for it. initData
 * reads a file path from the launching intent, shows a loading dialog, and has Glide decode the
 * image off the UI thread; once the bitmap arrives, processImageMain resizes the PhotoView to the
 * image's aspect ratio and dismisses the dialog. The same path becomes a file URI in the shared
 * uri field, which every share action in onShareApp sends. If the file does not exist, uri stays
 * null and tapping a share target does nothing.
 */
package com.syneno.skyfilter.camerasky.picsky.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.adapters.AppShareAdapter;
import com.syneno.skyfilter.camerasky.picsky.base.BaseActivity;
import com.syneno.skyfilter.camerasky.picsky.constant.CIntent;
import com.syneno.skyfilter.camerasky.picsky.manager.AppShareManager;
import com.syneno.skyfilter.camerasky.picsky.models.AppShare;
import com.syneno.skyfilter.camerasky.picsky.utils.ConfirmUtil;

import java.io.File;

import nt.photoview.PhotoView;

public class PreviewActivity extends BaseActivity implements AppShareAdapter.AppShareCallback {
    private PhotoView ptvPreview;
    private RecyclerView rcvShare;
    private ProgressDialog dialogLoading;
    /**
     * Set only when the intent's path names an existing file; read by all three share actions.
     */
    private Uri uri;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ptvPreview = findViewById(R.id.ptv_preview);
        rcvShare = findViewById(R.id.rcv_share);
    }

    @Override
    protected void initData() {
        // Shown before the load starts, so every exit path (no path, failed load, image shown) has
        // to dismiss it.
        dialogLoading = new ProgressDialog(this);
        dialogLoading.setMessage("Loading...");
        dialogLoading.show();
        String path = this.getIntent().getStringExtra(CIntent.KEY_PATH);
        if (path != null) {
            Glide.with(this)
                    .asBitmap()
                    .load(path)
                    .skipMemoryCache(false)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Runs the sizing on the UI thread 200 ms later, where the PhotoView's
                            // current width and height are read.
                            ptvPreview.postDelayed(() -> {
                                processImageMain(resource);
                            },200);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            dialogLoading.dismiss();
                        }
                    });

            // This existence check is separate from the Glide load, so uri can be null even while
            // the image displays, or set while the load fails.
            File file = new File(path);
            if (file.exists()) {
                // Relaxed VM policy so the file:// URI can be handed to other apps
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                uri = Uri.fromFile(file);
            }
        } else {
            dialogLoading.dismiss();
        }

        initRecyclerView();
    }

    private void initRecyclerView() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Each share item is given one fifth of the screen width, for example 216 px on a 1080 px
        // wide display.
        AppShareAdapter appShareAdapter = new AppShareAdapter(this, displayMetrics.widthPixels / 5, AppShareManager.getAppsShare(), this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rcvShare.setLayoutManager(linearLayoutManager);
        rcvShare.setNestedScrollingEnabled(true);
        rcvShare.setHasFixedSize(true);
        rcvShare.setAdapter(appShareAdapter);
    }

    @Override
    protected void initAction() {

    }

    // Fits the preview view to the bitmap's aspect ratio within the current view bounds
    private void processImageMain(Bitmap bitmap) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        int newWidth;
        int newHeight;
        float maxWidth = this.ptvPreview.getWidth();
        float maxHeight = this.ptvPreview.getHeight();
        // Compares view and bitmap aspect ratios to pick the limiting side. For a 1080x1920 view
        // and a 4000x3000 bitmap, 0.5625 is not greater than 1.333, so width wins: 1080 wide and
        // 1080*3000/4000 = 810 high.
        if (maxWidth/maxHeight > width/height) {
            newHeight = (int) maxHeight;
            newWidth = (int) (maxHeight * width / height);
        } else {
            newWidth = (int) maxWidth;
            newHeight = (int) (maxWidth * height / width);
        }
        // If the view has no size yet, 0/0 gives NaN, the comparison is false, and newWidth
        // becomes 0, so the bitmap's own pixel size is used instead.
        if (newWidth == 0 || newHeight == 0) {
            newWidth = (int) width;
            newHeight = (int) height;
        }
        // Writes straight into the existing layout params; the new size shows once the next layout
        // pass runs.
        this.ptvPreview.getLayoutParams().width = newWidth;
        this.ptvPreview.getLayoutParams().height = newHeight;
        ptvPreview.setImageBitmap(bitmap);
        // The loading dialog is dismissed here once the image shows, and in initData when there is
        // no path or the load fails.
        dialogLoading.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public boolean isCustom() {
        return true;
    }

    @Override
    public String setTitle() {
        return "Preview";
    }

    private void setWallpaperPhone() {
        Intent setWall = new Intent(Intent.ACTION_ATTACH_DATA);
        setWall.addCategory(Intent.CATEGORY_DEFAULT);
        // Hands the file URI to apps that accept ACTION_ATTACH_DATA, such as wallpaper or contact
        // photo pickers, chosen by the user.
        setWall.setDataAndType(this.uri, "image/jpeg");
        setWall.putExtra("mimeType", "image/jpeg");
        startActivity(Intent.createChooser(setWall, "Set as:"));
    }

    private void shareMore() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.putExtra(Intent.EXTRA_STREAM, this.uri);
        share.setType("image/jpeg");
        startActivity(Intent.createChooser(share, "Share image via"));
    }

    private void shareApp(String appName, String packageName) {
        try {
            Intent share2 = new Intent(Intent.ACTION_SEND);
            share2.setType("image/*");
            // Restricting the intent to one package makes startActivity throw
            // ActivityNotFoundException when that app is missing or cannot take images; the catch
            // turns this into a toast naming the app.
            share2.setPackage(packageName);
            share2.putExtra(Intent.EXTRA_STREAM, this.uri);
            startActivity(share2);
        } catch (Exception e) {
            ConfirmUtil.toastMessage(this, String.format(getString(R.string.not_install_app), appName));
        }
    }

    @Override
    public void onShareApp(AppShare appShare) {
        // Priority: the wallpaper entry first, then an entry naming a package, and otherwise the
        // generic chooser.
        if (this.uri != null) {
            if (appShare.isSetWallpaper()) {
                setWallpaperPhone();
            } else if (appShare.getPackageName() != null) {
                shareApp(appShare.getAppName(), appShare.getPackageName());
            } else {
                shareMore();
            }
        }
    }
}
