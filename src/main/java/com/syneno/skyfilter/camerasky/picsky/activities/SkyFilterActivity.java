/*
 * An image editing screen that blends a sky layer and a lookup filter layer over a picture shown
 * in a GL surface view. Once the surface exists, the picture named by the launch intent is loaded
 * with Glide, shrunk if a side exceeds 1920 pixels, then sized to fit the view in
 * processImageMain. Choosing a filter from the horizontal list, or swiping across the picture,
 * reaches filterCallback, which builds both layer configs and syncs the two intensity seek bars.
 * Saving renders the result bitmap, writes it to a file, shows an interstitial and then opens the
 * preview; cropping round-trips through CropImageActivity and reloads the returned file.
 */
package com.syneno.skyfilter.camerasky.picsky.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.adapters.FilterAdapter;
import com.syneno.skyfilter.camerasky.picsky.admob.InterstitialUtils;
import com.syneno.skyfilter.camerasky.picsky.base.BaseActivity;
import com.syneno.skyfilter.camerasky.picsky.constant.CIntent;
import com.syneno.skyfilter.camerasky.picsky.constant.Config;
import com.syneno.skyfilter.camerasky.picsky.interfaces.FilterCallback;
import com.syneno.skyfilter.camerasky.picsky.manager.EffectManager;
import com.syneno.skyfilter.camerasky.picsky.models.SkyFilter;
import com.syneno.skyfilter.camerasky.picsky.utils.AniUtil;
import com.syneno.skyfilter.camerasky.picsky.utils.ConfirmUtil;
import com.syneno.skyfilter.camerasky.picsky.utils.FileUtil;
import com.syneno.skyfilter.camerasky.picsky.utils.SpUtil;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.wysaid.models.ConfigFilter;
import org.wysaid.view.ImageGLSurfaceView;

public class SkyFilterActivity extends BaseActivity implements FilterCallback, GestureDetector.OnGestureListener {

    private static final String TAG = SkyFilterActivity.class.getName();
    /**
     * Request code matched in onActivityResult so only the crop screen's result reloads the image.
     */
    private static final int REQUEST_CROP_IMAGE = 112;

    private Activity activity;

    private ImageGLSurfaceView imgSkyFilter;

    private ImageView imgBack, imgSave, imgCrop;

    private RecyclerView rcvFilter;

    /**
     * Screen width in pixels; it sizes the filter list items and drives the description slide
     * animation.
     */
    private int width;

    private FilterAdapter filterAdapter;

    private TextView lblFilter, lblContent, lblProcessCloud, lblProcessFilter;
    private LinearLayout lnlFilterDescription;

    private String localLang, pathCurrent, pathOrigin;
    /**
     * isFilterTemp is set by a press and cleared on the next finger lift; isEffect flips on every
     * single tap and picks which tool animation runs.
     */
    private boolean isFilterTemp, isEffect;
    private GestureDetector gestureDetector;
    private RelativeLayout relProgress;
    private AppCompatSeekBar sekProcessCloud, sekProcessFilter;
    /**
     * View size captured when the GL surface is created, used as the fitting box in
     * processImageMain.
     */
    private int widthImage, heightImage;
    private ProgressDialog loading;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sky_filter;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        imgSkyFilter = findViewById(R.id.img_sky_filter);
        imgBack = findViewById(R.id.img_back);
        imgSave = findViewById(R.id.img_save);
        imgCrop = findViewById(R.id.img_crop);

        rcvFilter = findViewById(R.id.rcv_filter);
        lblFilter = findViewById(R.id.lbl_filter);
        lblContent = findViewById(R.id.lbl_content);
        lnlFilterDescription = findViewById(R.id.lnl_filter_description);
        relProgress = findViewById(R.id.rel_tool_progress);
        sekProcessCloud = findViewById(R.id.sek_process_cloud);
        sekProcessFilter = findViewById(R.id.sek_process_filter);
        lblProcessCloud = findViewById(R.id.lbl_process_cloud);
        lblProcessFilter = findViewById(R.id.lbl_process_filter);

    }

    @Override
    public boolean isCustom() {
        return false;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    protected void initData() {
        this.activity = this;

        loading = new ProgressDialog(this);
        loading.setCancelable(false);
        loading.setMessage("Loading...");
        loading.show();

        // Language code used in filterCallback to pick the localized filter description.
        localLang = Locale.getDefault().getLanguage();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        // initImageResource runs only once the GL surface exists, so the view size read there is
        // already laid out. The loading dialog shown above stays up until processImageMain
        // dismisses it, or the image fails to load and the screen closes.
        imgSkyFilter.setSurfaceCreatedCallback(this::initImageResource);
        gestureDetector = new GestureDetector(this, this);
        initFilter();
    }

    private void initFilter() {
        // Splits the screen width evenly between the visible list items, so a 1080-pixel screen
        // with a count of 5 gives 216-pixel items.
        int itemWidth = width / Config.ROW_TOOL_CHILD_COUNT;
        List<SkyFilter> skyFilters = EffectManager.getListSkyFilter(this);
        filterAdapter = new FilterAdapter(this, itemWidth, skyFilters, this);
        LinearLayoutManager linear = new LinearLayoutManager(this);
        linear.setOrientation(RecyclerView.HORIZONTAL);
        rcvFilter.setLayoutManager(linear);
        rcvFilter.setAdapter(filterAdapter);
    }

    private void initImageResource() {

        imgSkyFilter.initSkyFilter();

        pathCurrent = getIntent().getStringExtra(CIntent.KEY_PATH_EDIT);
        // Both paths start from the same launch extra; pathOrigin is what the crop screen
        // receives, pathCurrent is what gets loaded and later replaced by the saved file.
        pathOrigin = getIntent().getStringExtra(CIntent.KEY_PATH_EDIT);
        widthImage = imgSkyFilter.getWidth();
        heightImage = imgSkyFilter.getHeight();

        // Pictures with either side over 1920 go through resizeImage before display, while smaller
        // ones are shown as decoded.
        Glide.with(activity).asBitmap().skipMemoryCache(true).load(pathCurrent).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                if (bitmap.getWidth() > 1920 || bitmap.getHeight() > 1920) {
                    resizeImage(pathCurrent, bitmap.getWidth(), bitmap.getHeight());
                } else {
                    processImageMain(bitmap);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Without the image there is nothing to edit, so the blocking dialog is closed and
                // the screen exits.
                loading.dismiss();
                finish();
            }
        });
    }

    private void resizeImage(String path, int width, int height) {
        // Square target sized to the shorter side, scaled so the longer side fits 1920
        int size = 1920;
        if (width > height) {
            // A 4000x3000 picture gives size = 3000 * 1920 / 4000 = 1440; square pictures keep
            // 1920.
            size = height * 1920 / width;
        } else if (width < height) {
            size = width * 1920 / height;
        }
        Glide.with(this).asBitmap().load(path).skipMemoryCache(true).into(new CustomTarget<Bitmap>(size, size) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                processImageMain(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * Each single tap alternates between the two animation calls, starting with the false-flag
     * animations since isEffect begins false.
     */
    private void onHandleEffect() {
        if (!isEffect) {
            AniUtil.animationEffectCamera(relProgress, false);
            AniUtil.animationEffectCamera(rcvFilter, false);
        } else {
            AniUtil.showEffectTool(true, relProgress, rcvFilter);
            if (filterAdapter != null) {
                // Rebinds the list when the tools are shown again so item views reflect the
                // current selection.
                filterAdapter.notifyDataSetChanged();
            }
        }
        isEffect = !isEffect;
    }

    private void processImageMain(Bitmap originBitmap) {
        float widthBitmap = originBitmap.getWidth();
        float heightBitmap = originBitmap.getHeight();
        int newWidth;
        int newHeight;
        // Fits the bitmap inside the view while keeping its aspect ratio. A 1080x1920 view
        // (0.5625) and a 1440x1080 bitmap (1.33) take the else branch: newWidth = 1080,
        // newHeight = 1080 * 1080 / 1440 = 810.
        float ratioView = (float) widthImage / heightImage;
        float ratioBitmap = widthBitmap / heightBitmap;
        if (ratioView > ratioBitmap) {
            newHeight = heightImage;
            newWidth = (int) (newHeight * widthBitmap / heightBitmap);
        } else {
            newWidth = widthImage;
            newHeight = (int) (newWidth * heightBitmap / widthBitmap);
        }

        // Guards against a view that had no size yet: a zero result falls back to the bitmap's own
        // dimensions.
        if (newHeight == 0 || newWidth == 0) {
            newWidth = (int) widthBitmap;
            newHeight = (int) heightBitmap;
        }

        imgSkyFilter.getLayoutParams().width = newWidth;
        imgSkyFilter.getLayoutParams().height = newHeight;
        imgSkyFilter.requestLayout();
        imgSkyFilter.setImageBitmap(originBitmap);
        // Reapplies the active filter config to the newly set bitmap, so a reload after cropping
        // keeps the chosen look.
        imgSkyFilter.setFilterCurrentWithConfigForced();
        // The dialog is only showing on the first load, so later loads after a crop skip the
        // dismiss.
        if (loading.isShowing()) {
            loading.dismiss();
        }
    }

    private void onSavePhoto() {
        // A local dialog separate from the loading field, closed in the save callback.
        ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Saving...");
        loading.show();
        // The rate flag is written only while it is still 0, so just the first save sets it.
        if (SpUtil.getInstance().getInt(Config.SP_RATE_APP, 0) == 0) {
            SpUtil.getInstance().putInt(Config.SP_RATE_APP, Config.RATE_READY_FLAG);
        }
        // getResultBitmap delivers the rendered image through a callback; the saved path replaces
        // pathCurrent so the preview opens the new file.
        this.imgSkyFilter.getResultBitmap(bitmap -> {
            pathCurrent = FileUtil.saveBitmap(activity, bitmap);
            loading.dismiss();
            callAdsFull();
        });
    }

    @Override
    protected void initAction() {
        // Every touch on the picture is routed through onHandleImageTouch, which feeds the gesture
        // detector.
        imgSkyFilter.setOnTouchListener((v, event) -> onHandleImageTouch(event));
        imgBack.setOnClickListener(v -> onBackPressed());
        imgSave.setOnClickListener(v -> onSavePhoto());
        imgCrop.setOnClickListener(view -> gotoCropImage());
        sekProcessCloud.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Type 1 targets the sky layer and updates the cloud label; the filter bar below
                // uses type 0.
                onProgressIntensity(progress, 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sekProcessFilter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onProgressIntensity(progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    // type 1 is the sky/cloud layer, 0 the lookup filter layer
    private void onProgressIntensity(int progress, int type) {
        if (imgSkyFilter != null) {
            if (type == 1) {
                lblProcessCloud.setText(String.valueOf(progress));
            } else {
                lblProcessFilter.setText(String.valueOf(progress));
            }
            // Seek bar progress is scaled to a fraction, so 75 becomes 0.75.
            imgSkyFilter.setFilterIntensityForIndex(progress / 100f, type);
        }
    }

    private boolean onHandleImageTouch(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // After onShowPress called removeFilterTemp, lifting the finger reapplies the configured
        // filters, so holding a press lasts only until release.
        if (isFilterTemp) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                isFilterTemp = false;
                imgSkyFilter.setFilterCurrentWithConfig();
            }
        }
        // Returning true consumes the whole touch sequence, so the detector keeps receiving moves
        // and the final lift.
        return true;
    }

    private void gotoCropImage() {
        // Cropping always starts from pathOrigin, which is the launch image or the last crop
        // result, never a saved output.
        if (pathOrigin != null) {
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra(CIntent.KEY_PATH_BY_TEMP, pathOrigin);
            startActivityForResult(intent, REQUEST_CROP_IMAGE);
        }
    }

    private void callAdsFull() {
        // Posting onto the view queue runs the ad request on the UI thread after the save callback
        // returns; gotoPreviewImage is handed over as the ad's completion callback.
        imgSkyFilter.post(() -> {
            InterstitialUtils.getSharedInstance().showInterstitialAd(this::gotoPreviewImage);
        });
    }

    private void gotoPreviewImage() {
        if (pathCurrent != null) {
            Intent intent = new Intent(this, PreviewActivity.class);
            intent.putExtra(CIntent.KEY_PATH, pathCurrent);
            startActivity(intent);
        }
    }

    private void onScrolledFilter(int index) {
        if (index >= 0) {
            // Centering is skipped while the list is not visible, for example after a fling while
            // the tools are not shown.
            if (rcvFilter.getVisibility() == View.VISIBLE) {
                AniUtil.scrollToCenter(index, rcvFilter);
            }
        }
    }

    @Override
    public void filterCallback(boolean isApply, int pos, SkyFilter skyFilter) {
        // The type "original" makes the intensity panel invisible; it keeps its layout space, so
        // the list does not shift.
        if (skyFilter.getType().equals("original")) {
            relProgress.setVisibility(View.INVISIBLE);
        } else {
            if (relProgress.getVisibility() != View.VISIBLE) {
                relProgress.setVisibility(View.VISIBLE);
            }
        }

        onScrolledFilter(pos);

        this.lblFilter.setText(skyFilter.getNickname());
        if (skyFilter.getName() != null) {
            // Description text is updated only when a name exists for the device language;
            // otherwise the previous text stays.
            if (skyFilter.getName().get(localLang) != null) {
                String nameFilter = skyFilter.getName().get(localLang).getAsString();
                this.lblContent.setText(nameFilter);
            }
        }
        AniUtil.slideTextFilter(isApply, this.width, this.lnlFilterDescription);

        // Fallback rule used when the filter has no lookup file, so both layers always receive a
        // config.
        String lookupPath = "@pixblend mix 0 0 0 0 0";
        if (skyFilter.getLookupPath() != null) {
            lookupPath = " @adjust lut " + skyFilter.getLookupPath();
        }
        ConfigFilter configFilter = new ConfigFilter("filter", "Filter", lookupPath, 0);
        // Intensity is taken from the filter model, not from the current seek bar position.
        configFilter.setIntensity(skyFilter.getLookupMix());


        String skyPath = "@pixblend mix 0 0 0 0 0";
        if (skyFilter.getSkyPath() != null) {
            skyPath = "@krblend darkercolor " + skyFilter.getSkyPath() + " 100";
        }
        ConfigFilter configSky = new ConfigFilter("sky", "Sky", skyPath, 0);
        configSky.setIntensity(skyFilter.getSkyMix());

        this.imgSkyFilter.setSkyFilter(configFilter, configSky);

        // Setting progress after setSkyFilter fires onProgressChanged when the value changes,
        // which updates the labels and pushes the same intensity again; a mix of 0.6 becomes 60.
        sekProcessFilter.setProgress((int) (skyFilter.getLookupMix() * 100));
        sekProcessCloud.setProgress((int) (skyFilter.getSkyMix() * 100));
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // A press that is held marks isFilterTemp so onHandleImageTouch restores the filters when
        // the finger lifts.
        this.imgSkyFilter.removeFilterTemp();
        isFilterTemp = true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning false leaves tap handling entirely to onHandleEffect.
        onHandleEffect();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        try {
            // Flings that drift too far vertically are ignored, so only mostly horizontal swipes
            // change filters.
            if (Math.abs(event1.getY() - event2.getY()) > Config.SWIPE_MAX_OFF_PATH) {
                return false;
            }
            // A leftward fling calls onSwipeFilter with true and a rightward one with false; the
            // second argument tells the adapter whether the list is visible.
            if (event1.getX() - event2.getX() > Config.SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > Config.SWIPE_THRESHOLD_VELOCITY) {
                Log.e(TAG, "onFling: right to left swipe");
                if (filterAdapter != null) {
                    filterAdapter.onSwipeFilter(true, rcvFilter.getVisibility() == View.VISIBLE);
                }
            } else if (event2.getX() - event1.getX() > Config.SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > Config.SWIPE_THRESHOLD_VELOCITY) {
                Log.e(TAG, "onFling: left to right flip");
                if (filterAdapter != null) {
                    filterAdapter.onSwipeFilter(false, rcvFilter.getVisibility() == View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "onFling: " + e.getMessage());
        }
        return false;
    }

    private void onResultEditImage(Intent data) {
        if (data != null) {
            String path = data.getStringExtra(CIntent.KEY_PATH_BY_TEMP);
            if (path != null) {
                pathCurrent = path;
                // Both paths move to the cropped file, so the next crop and the next load start
                // from it.
                pathOrigin = pathCurrent;

                // The crop result is passed straight to processImageMain without the 1920-pixel
                // check used at launch.
                Glide.with(this).asBitmap().skipMemoryCache(false).load(new File(pathCurrent)).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        processImageMain(bitmap);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }
        } else {
            Log.e(TAG, "onActivityResult: NULLxxL");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the GL view so its rendering pauses and resumes with
        // the screen.
        if (imgSkyFilter != null) imgSkyFilter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (imgSkyFilter != null) imgSkyFilter.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled crops and other request codes leave the current image untouched.
        if (requestCode == REQUEST_CROP_IMAGE && resultCode == RESULT_OK) {
            onResultEditImage(data);
        }
    }

    private void confirmExit() {
        // Exit asks for confirmation only when the view reports a config; otherwise the screen
        // closes at once.
        if (imgSkyFilter != null && imgSkyFilter.hasConfig()) {
            ConfirmUtil.dialogAction(this, "Warning!", "Are you sure you want to exit without saving?",
                    (dialog, which) -> {
                        finish();
                    });
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the back icon end up here, so neither closes the screen
        // without this check.
        confirmExit();
    }
}
