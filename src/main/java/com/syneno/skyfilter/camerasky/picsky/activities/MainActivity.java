/*
 * Home screen whose buttons each open one feature; the camera, both image-choosing entries and the
 * saved-photos list require storage and camera permission. When permission is missing, the request
 * is made and the wanted screen is remembered in flagGotoScreen, so onRequestPermissionsResult can
 * open it once both are granted. initData also loads a native ad into the template view and
 * registers an asset-backed image loader with the CGE native library. Back shows a rate dialog or
 * finishes, depending on a stored flag.
 */
package com.syneno.skyfilter.camerasky.picsky.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.base.BaseActivity;
import com.syneno.skyfilter.camerasky.picsky.constant.CIntent;
import com.syneno.skyfilter.camerasky.picsky.constant.Config;
import com.syneno.skyfilter.camerasky.picsky.utils.SpUtil;
import com.syneno.skyfilter.camerasky.picsky.widget.LikeAppDialog;

import java.io.IOException;
import java.io.InputStream;

import org.wysaid.nativePort.CGENativeLibrary;

public class MainActivity extends BaseActivity {

    private LinearLayout btnSetting, btnCamera, btnSkyFilter, btnPhotoEditor, btnYourPhotos;

    /**
     * Both permissions must be granted before any gated screen opens; PERMISSION_ALL ties the
     * answer to onRequestPermissionsResult.
     */
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private static final int PERMISSION_ALL = 1;

    /**
     * Values for flagGotoScreen. Its initial value 0 matches none of them, so a permission result
     * with no pending screen opens nothing.
     */
    private static final short GOTO_CAMERA = 1;
    private static final short GOTO_SKY_FILTER = 2;
    private static final short GOTO_PHOTO_EDITOR = 3;
    private static final short GOTO_YOUR_PHOTO = 4;

    private static final String ID_NATIVE_ADS = "YOUR_NATIVE_AD_UNIT_ID";

    private short flagGotoScreen;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        btnSetting = findViewById(R.id.btn_setting);
        btnCamera = findViewById(R.id.btn_camera);
        btnSkyFilter = findViewById(R.id.btn_sky_filter);
        btnPhotoEditor = findViewById(R.id.btn_photo_editor);
        btnYourPhotos = findViewById(R.id.btn_your_photos);
    }

    @Override
    protected void initData() {
        initAdsNative();

        //init cgeLib
        CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);
    }

    private void initAdsNative() {
        // The template view is made visible and bound to the ad with default styles only after an
        // ad has loaded.
        new AdLoader.Builder(this, ID_NATIVE_ADS)
                .forUnifiedNativeAd(ad -> {
                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                    TemplateView template = findViewById(R.id.my_template);
                    template.setVisibility(View.VISIBLE);
                    template.setStyles(styles);
                    template.setNativeAd(ad);
                }).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void initAction() {
        btnSetting.setOnClickListener(v -> {
            gotoSetting();
        });

        btnCamera.setOnClickListener(v -> {
            gotoCameraSky();
        });

        btnSkyFilter.setOnClickListener(v -> {
            gotoChooseImage(true);
        });

        btnPhotoEditor.setOnClickListener(v -> {
            gotoChooseImage(false);
        });

        btnYourPhotos.setOnClickListener(v -> {
            gotoYourPhoto();
        });
    }

    private void gotoSetting() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    private void gotoYourPhoto() {
        // Each gated launcher either starts its screen or, when checkAllPermissions has just
        // requested permission, records which screen to open later.
        if(checkAllPermissions()){
            startActivity(new Intent(this, MyCreationActivity.class));
        } else {
            flagGotoScreen = GOTO_YOUR_PHOTO;
        }
    }

    private void gotoCameraSky(){
        if (checkAllPermissions()){
            startActivity(new Intent(this, CameraSkyActivity.class));
        } else {
            flagGotoScreen = GOTO_CAMERA;
        }
    }

    /**
     * The boolean selects the flow inside ChooseImageActivity and, when permission is missing,
     * which of the two flags is remembered.
     */
    private void gotoChooseImage(boolean isSkyFilter){
        if(checkAllPermissions()){
            Intent intent = new Intent(this, ChooseImageActivity.class);
            intent.putExtra(CIntent.KEY_FROM_SKY_FILTER, isSkyFilter);
            startActivity(intent);
        } else {
            flagGotoScreen = isSkyFilter ? GOTO_SKY_FILTER : GOTO_PHOTO_EDITOR;
        }
    }

    private boolean checkAllPermissions(){
        // Requests every permission when any one is missing and returns false, so the caller
        // records the pending screen instead of navigating.
        if(!hasPermissions(this, PERMISSIONS)){
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            return false;
        }

        return true;
    }

    public static boolean hasPermissions(Context context, String... strings) {
        // A null context or array counts as granted. Otherwise the first missing permission
        // returns false; storage granted but camera denied gives false.
        if (context != null && strings != null) {
            for (String s : strings) {
                if (ActivityCompat.checkSelfPermission(context, s) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_ALL: {
                // Re-checks the actual permission state rather than grantResults, so calling the
                // goto method again now passes its check and opens the screen. If either
                // permission is still denied, nothing opens and the flag stays set until another
                // button overwrites it.
                if(hasPermissions(this, PERMISSIONS)){
                    switch (flagGotoScreen){
                        case GOTO_CAMERA:
                            gotoCameraSky();
                            break;
                        case GOTO_SKY_FILTER:
                            gotoChooseImage(true);
                            break;
                        case GOTO_PHOTO_EDITOR:
                            gotoChooseImage(false);
                            break;
                        case GOTO_YOUR_PHOTO:
                            gotoYourPhoto();
                            break;
                    }
                }
                break;
            }
        }
    }

    private void onRateApp() {
        LikeAppDialog likeAppDialog = new LikeAppDialog(this, () -> {
            // The callback stores RATED_FLAG and back offers the dialog only at RATE_READY_FLAG, so
            // it is not shown again after this.
            SpUtil.getInstance().putInt(Config.SP_RATE_APP, Config.RATED_FLAG);
        });
        likeAppDialog.showDialogRate();
    }

    @Override
    public void onBackPressed() {
        // Only a stored RATE_READY_FLAG shows the rate dialog on back; the default 0 finishes
        // directly.
        if(SpUtil.getInstance().getInt(Config.SP_RATE_APP, 0) == Config.RATE_READY_FLAG) {
            onRateApp();
        } else {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isCustom() {
        return false;
    }

    @Override
    public String setTitle() {
        return null;
    }

    /**
     * Called by the CGE library to load an image by name; each name is opened as a path inside the
     * app's assets.
     */
    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {

        @Override
        public Bitmap loadImage(String name, Object arg) {
            AssetManager am = getAssets();
            InputStream is;
            try {
                is = am.open(name);
            } catch (IOException e) {
                Log.e("libCGE_java", "Can not open file " + name + " -> " + e.getMessage());
                // Returns null when the asset cannot be opened, after logging the name and the
                // error.
                return null;
            }

            Bitmap bitmap = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException ignored) {
                // The bitmap is already decoded.
            }
            return bitmap;
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            Log.i("libCGE_java", "Loading bitmap over, you can choose to recycle or cache");
            // Recycles the bitmap once the library reports it is finished, so the bitmap cannot be
            // drawn after this.
            bmp.recycle();
        }
    };
}
