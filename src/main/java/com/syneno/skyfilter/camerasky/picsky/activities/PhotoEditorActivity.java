/*
 * Runs a photo editing screen built around an ImageGLSurfaceView. After the first layout pass it
 * sizes the tool and history panels and loads the image path from the intent with Glide. Images
 * with a side over 1920 px are reloaded at a smaller size, and the result is fitted into relMain
 * by processImageMain. The tool bar either opens crop, which round-trips a temp file through
 * CropImageActivity and processImageMain, or swaps a tool's view into the child slot. The history
 * panel lists the image's applied configs for removal. Saving renders the result bitmap, writes
 * it, shows an interstitial ad and then opens the preview.
 */
package com.syneno.skyfilter.camerasky.picsky.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.adapters.HistoryAdapter;
import com.syneno.skyfilter.camerasky.picsky.adapters.ToolMainAdapter;
import com.syneno.skyfilter.camerasky.picsky.admob.InterstitialUtils;
import com.syneno.skyfilter.camerasky.picsky.base.BaseActivity;
import com.syneno.skyfilter.camerasky.picsky.base.BaseComponent;
import com.syneno.skyfilter.camerasky.picsky.constant.CIntent;
import com.syneno.skyfilter.camerasky.picsky.constant.Config;
import com.syneno.skyfilter.camerasky.picsky.interfaces.ComponentCallback;
import com.syneno.skyfilter.camerasky.picsky.interfaces.ConfigCallback;
import com.syneno.skyfilter.camerasky.picsky.interfaces.ToolCallback;
import com.syneno.skyfilter.camerasky.picsky.manager.ToolManager;
import com.syneno.skyfilter.camerasky.picsky.models.ToolEdit;
import com.syneno.skyfilter.camerasky.picsky.utils.AniUtil;
import com.syneno.skyfilter.camerasky.picsky.utils.ConfirmUtil;
import com.syneno.skyfilter.camerasky.picsky.utils.FileUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.wysaid.models.ConfigFilter;
import org.wysaid.view.ImageGLSurfaceView;

public class PhotoEditorActivity extends BaseActivity implements ConfigCallback, ToolCallback,
        ComponentCallback, ImageGLSurfaceView.ConfigCallback {

    private static final String TAG = PhotoEditorActivity.class.getName();
    /**
     * The request code below is used for the storage permission request, and this one marks the
     * crop result.
     */
    private static final int REQUEST_CROP_IMAGE = 112;
    private static final int REQUEST_CODE_WRITE_STORAGE = 111;

    /**
     * Holds this screen for use as a Context inside lambdas and anonymous Glide targets.
     */
    private AppCompatActivity activity;
    private ImageGLSurfaceView imgMain;
    private RelativeLayout relToolEdit, relHistory, relTransparentHome;
    private RelativeLayout relMain, relFrame;
    private RecyclerView rcvToolMain, rcvHistory;
    private LinearLayout lnlHistoryDone;
    private LinearLayout lnlHistory, lnlDone;
    /**
     * The last bitmap passed to processImageMain. gotoCropImage writes it to a temp file.
     */
    private Bitmap mainBitmap;
    private ToolMainAdapter toolMainAdapter;
    private HistoryAdapter historyAdapter;
    /**
     * viewToolChild starts as a placeholder in the layout and is replaced by the chosen tool's
     * view. The field always points at the current occupant so the next swap can find its slot.
     */
    private View viewMargin, viewToolChild;
    private TextView lblHistoryContent;
    private int widthScreen;
    private ProgressDialog loading;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        imgMain = findViewById(R.id.img_main);
        relToolEdit = findViewById(R.id.rel_tool_edit);
        rcvToolMain = findViewById(R.id.rcv_tool_main);
        viewToolChild = findViewById(R.id.view_tool_child);
        viewMargin = findViewById(R.id.view_margin);
        relHistory = findViewById(R.id.rel_history);
        relTransparentHome = findViewById(R.id.rel_transparent_home);
        rcvHistory = findViewById(R.id.rcv_history);
        lnlHistoryDone = findViewById(R.id.lnl_history_done);
        lblHistoryContent = findViewById(R.id.lbl_history_content);
        relMain = findViewById(R.id.rel_main);
        relFrame = findViewById(R.id.appbar);
        lnlHistory = relFrame.findViewById(R.id.lnl_history);
        lnlDone = relFrame.findViewById(R.id.lnl_done);
    }

    @Override
    protected void initData() {
        activity = this;
        // Created here because processImageMain and onLoadFailed read it later.
        loading = new ProgressDialog(activity);
        loading.setCancelable(false);
        loading.setMessage("Loading...");
        // The dialog cannot be cancelled and is dismissed in processImageMain, so it blocks the
        // screen until the first bitmap is shown; a failed load dismisses it and closes the screen.
        loading.show();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        widthScreen = displayMetrics.widthPixels;
        // Only logs. Nothing is drawn from this callback.
        imgMain.setSurfaceCreatedCallback(() -> {
            if (mainBitmap != null) {
                Log.e(TAG, "setSurfaceCreatedCallback: ");
            }
        });
        imgMain.setConfigCallback(this);
        initRecyclerViewMain();
    }


    private void initRecyclerViewMain() {
        ViewGroup parent = (ViewGroup) viewToolChild.getParent();
        List<ToolEdit> toolChildren = ToolManager.getToolMain(activity, parent, this);
        // Icons share the screen width equally: 1080 px with 5 tools gives 216 px each.
        int sizeIcon = widthScreen / toolChildren.size();
        toolMainAdapter = new ToolMainAdapter(this, sizeIcon, toolChildren, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rcvToolMain.setLayoutManager(layoutManager);
        rcvToolMain.setAdapter(toolMainAdapter);
        toolMainAdapter.initFilterDefault();
        calculatorHeightTool();
    }

    private void calculatorHeightTool() {
        // The child tool area's height is derived from the screen width with the Config ratio and
        // row count.
        int toolHeight = (int) (widthScreen * Config.ROW_RATIO_CHILD_HEIGHT / Config.ROW_TOOL_CHILD_COUNT);
        // The heights of rcvToolMain and viewMargin and the x of lnlHistory are only known after
        // layout. The listener removes itself at the end, so the sizing and the image load happen
        // exactly once.
        rcvToolMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View viewTransparent = findViewById(R.id.view_transparent_tool);
                // The history panel stretches from the history button's x to the right edge, less
                // 16 px: width 1080 with x 700 gives 364 px.
                relHistory.getLayoutParams().width = (int) (widthScreen - lnlHistory.getX() - 16);
                // This is the same call onHistoryFilter uses to close the panel.
                AniUtil.hintToRightViewHorizontal(true, relHistory, null);
                // historyAdapter exists only from this point, and onHistoryFilter depends on it.
                initRecyclerHistory();
                int recyclerHeight = rcvToolMain.getHeight();
                int marginHeight = viewMargin.getHeight();
                // The tool area is the child tool height plus the bar, the margin and 16 px. The
                // transparent view below covers the same area without the margin.
                relToolEdit.getLayoutParams().height = toolHeight + recyclerHeight + marginHeight + 16;
                viewTransparent.getLayoutParams().height = recyclerHeight + toolHeight + 16;
                relTransparentHome.setVisibility(View.GONE);
                // Loading starts only now because processImageMain needs relMain's measured
                // height.
                initImageResource();
                rcvToolMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void initRecyclerHistory() {
        historyAdapter = new HistoryAdapter(this, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rcvHistory.setLayoutManager(linearLayoutManager);
        rcvHistory.setNestedScrollingEnabled(true);
        rcvHistory.setHasFixedSize(true);
        rcvHistory.setAdapter(historyAdapter);
    }

    private void initImageResource() {
        String path = getIntent().getStringExtra(CIntent.KEY_PATH_EDIT);
        Glide.with(this)
                .asBitmap()
                .skipMemoryCache(true)
                .load(path)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Log.e(TAG, "initImageResource: " + resource.getWidth() + " - " + resource.getHeight());
                        // Either side over 1920 px sends the image to resizeImage. Otherwise it is
                        // shown as loaded.
                        if (resource.getWidth() > 1920 || resource.getHeight() > 1920) {
                            resizeImage(path, resource.getWidth(), resource.getHeight());
                        } else {
                            processImageMain(resource);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The loading dialog cannot be cancelled, so it is dismissed here before
                        // the screen closes.
                        loading.dismiss();
                        finish();
                    }
                });
    }

    // reloads the image with its longer side limited to 1920 px
    private void resizeImage(String path, int width, int height) {
        // The target is a square of side max, where max is the shorter side scaled against a 1920
        // px longer side. For example, 4000x3000 gives 3000 * 1920 / 4000 = 1440, and a 3000x3000
        // square keeps 1920.
        int max = 1920;
        if (width > height) {
            max = height * 1920 / width;
        } else if (width < height) {
            max = width * 1920 / height;
        }

        Glide.with(activity)
                .asBitmap()
                .load(path)
                .skipMemoryCache(true)
                .into(new CustomTarget<Bitmap>(max, max) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Log.e(TAG, "resizeImage: " + resource.getWidth() + " - " + resource.getHeight());
                        processImageMain(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    private void processImageMain(Bitmap bitmap) {
        // Compares aspect ratios to fit the image inside relMain. With a 1080 px screen, relMain
        // 1500 px high and a 1440x1920 bitmap, ratioMax 0.72 is below 0.75. The width becomes 1080
        // and the height 1080 * 1920 / 1440 = 1440.
        float ratioBitmap = (float) bitmap.getWidth() / bitmap.getHeight();
        float ratioMax = (float) widthScreen / relMain.getHeight();
        int newWidth = 0;
        int newHeight = 0;
        if (ratioMax > ratioBitmap) {
            newHeight = relMain.getHeight();
            newWidth = (int) ((float) relMain.getHeight() * bitmap.getWidth() / bitmap.getHeight());
        } else {
            newWidth = widthScreen;
            newHeight = (int) ((float) widthScreen * bitmap.getHeight() / bitmap.getWidth());
        }
        // If relMain has no height yet, ratioMax is infinite and both sizes come out 0. The view
        // then falls back to the bitmap's own size.
        if (newHeight == 0 || newWidth == 0) {
            newWidth = bitmap.getWidth();
            newHeight = bitmap.getHeight();
        }

        imgMain.getLayoutParams().width = newWidth;
        imgMain.getLayoutParams().height = newHeight;
        mainBitmap = bitmap;
        imgMain.setImageBitmap(bitmap);
        imgMain.requestLayout();
        imgMain.setFilterCurrentWithConfigForced();
        // Only the first load finds the dialog showing. That load clears the tool area's
        // background and unblocks the screen, and later loads such as crop results skip this step.
        if (loading.isShowing()) {
            relToolEdit.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            loading.dismiss();
        }
    }

    /**
     * The done button lives inside the open history panel, so onHistoryFilter closes it here
     * before the configs are removed from the image.
     */
    public void onHistoryDone() {
        onHistoryFilter();
        imgMain.removeConfigs();
    }

    private void onOutClickHistory() {
        AniUtil.animateShakeView(this, lnlHistoryDone);
    }

    /**
     * Toggles the history panel. VISIBLE closes it, and GONE refreshes the list from the image's
     * current config map and slides it in. Any other visibility is left alone.
     */
    private void onHistoryFilter() {
        if (relHistory.getVisibility() == View.VISIBLE) {
            relTransparentHome.setVisibility(View.GONE);
            AniUtil.hintToRightViewHorizontal(true, relHistory, null);
        } else if (relHistory.getVisibility() == View.GONE) {
            historyAdapter.updateData(imgMain.getMapConfig());
            if (historyAdapter.getItemCount() > 0) {
                lblHistoryContent.setText("Select one to remove or remove all");
            } else {
                lblHistoryContent.setText("No history");
            }
            // The overlay appears only after the panel has slid in. From then on, taps outside the
            // panel go to onOutClickHistory and shake the done button.
            AniUtil.runViewHorizontal(true, relHistory, () -> relTransparentHome.setVisibility(View.VISIBLE));
        }
    }

    @Override
    protected void initAction() {
        // The handler returns true for every event, which keeps the view receiving the ACTION_UP
        // that restores the filter after ACTION_DOWN removed it.
        imgMain.setOnTouchListener((v, event) -> onHandleImageTouch(event));
        lnlDone.setOnClickListener(view -> onSavePhoto());
        lnlHistory.setOnClickListener(view -> onHistoryFilter());
        relTransparentHome.setOnClickListener(view -> {
            onOutClickHistory();
        });
        relHistory.setOnClickListener(view -> onOutClickHistory());
        lnlHistoryDone.setOnClickListener(view -> {
            onHistoryDone();
        });
    }

    private void onSavePhoto() {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Saving...");
        dialog.show();
        // The dialog stays up until the rendered bitmap has been written. The ad and the preview
        // follow after that.
        imgMain.getResultBitmap(bitmap -> {
            String path = FileUtil.saveBitmap(activity, bitmap);
            Log.e(TAG, "onSavePhoto: " + path);
            dialog.dismiss();
            callAdsFull(path);
        });
    }

    private void gotoPreviewImage(String path) {
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra(CIntent.KEY_PATH, path);
        startActivity(intent);
    }

    private void callAdsFull(String path) {
        // View.post moves the ad onto the UI thread whatever thread delivered the bitmap. The
        // preview opens only from the ad's completion callback.
        imgMain.post(() -> InterstitialUtils.getSharedInstance().showInterstitialAd(() -> {
            gotoPreviewImage(path);
        }));
    }

    private boolean onHandleImageTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                imgMain.removeFilterTemp();
                break;
            case MotionEvent.ACTION_UP:
                imgMain.setFilterCurrentWithConfig();
                break;
        }
        return true;
    }

    @Override
    public void onChooseMapConfig(ConfigFilter config) {
        // Ignored when the image has no config map or the chosen entry is null.
        if (imgMain.getMapConfig() == null || config == null) return;
        imgMain.configByHistory(config);
    }

    @Override
    public void chooseTool(int position, String key, BaseComponent component) {
        // The crop key opens the crop screen. Any other key swaps in the tool's panel only if its
        // component has a view.
        if (key.equals("KEY_CROP")) {
            gotoCropImage();
        } else if (component != null && component.getView() != null) {
            replaceToolChild(key, component);
        }
    }

    private boolean checkPermissionStorage() {
        boolean readSD = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // When permission is missing it is requested and the crop tap ends here. There is no
        // result handler in this screen, so the user must tap crop again after granting.
        if (!readSD) {
            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, REQUEST_CODE_WRITE_STORAGE);
            return false;
        }
        return true;
    }

    private void gotoCropImage() {
        if (!checkPermissionStorage()) return;

        if (mainBitmap != null) {
            // Crop works on a temp copy of the current bitmap. A null path means the write failed
            // and nothing opens.
            String path = FileUtil.saveImageTemp(mainBitmap, false);
            if (path != null) {
                Intent intent = new Intent(this, CropImageActivity.class);
                intent.putExtra(CIntent.KEY_PATH_BY_TEMP, path);
                startActivityForResult(intent, REQUEST_CROP_IMAGE);
            }
        }
    }

    private void replaceToolChild(String key, BaseComponent component) {
        Log.e(TAG, "replaceToolChild: " + key);
        ViewGroup parent = (ViewGroup) viewToolChild.getParent();
        // Inserting at the old index keeps the new panel in the placeholder's place within the
        // parent layout.
        int index = parent.indexOfChild(viewToolChild);
        parent.removeView(viewToolChild);
        parent.addView(component.getView(), index);
        viewToolChild = component.getView();
        // The component gets the image view so it can work on the current bitmap.
        component.updateDataBitmap(imgMain);
    }

    private void onResultEditImage(Intent resultData) {
        if (resultData != null) {
            String path = resultData.getStringExtra(CIntent.KEY_PATH_BY_TEMP);
            if (path != null) {
                // The cropped file goes through processImageMain like the first load, so the view
                // is resized to the new aspect ratio.
                Glide.with(this)
                        .asBitmap()
                        .skipMemoryCache(false)
                        .load(new File(path))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                processImageMain(resource);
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
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Cancelled crops and other request codes are ignored.
        if (requestCode == REQUEST_CROP_IMAGE && resultCode == Activity.RESULT_OK) {
            onResultEditImage(resultData);
        }
    }

    @Override
    public void onRemoveConfigs(Map<String, Boolean> map) {
        // Only a non-empty map reaches the tool adapter, where it resets the matching tool states.
        if (map != null && map.size() > 0 && toolMainAdapter != null) {
            toolMainAdapter.resetConfigEffect(map);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_editor;
    }

    @Override
    public boolean isCustom() {
        return true;
    }

    @Override
    public String setTitle() {
        return "Photo Editor";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The GL view's pause and resume follow the activity's.
        if (imgMain != null) {
            imgMain.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (imgMain != null) {
            imgMain.onPause();
        }
    }

    private void confirmExit() {
        // The exit prompt appears only when the image has configs applied. Otherwise the screen
        // closes at once.
        if (imgMain != null && imgMain.hasConfig()) {
            ConfirmUtil.dialogAction(this, "Warning!", "Are you sure you want to exit without saving?", (dialog, which) -> {
                finish();
            });
        } else {
            finish();
        }
    }

    @Override
    public void lockFilter(boolean lock) {

    }

    @Override
    public void openGalleryBlend(boolean isFilter) {

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open history panel and its overlay, and only then offers to exit.
        if (relHistory.getVisibility() != View.GONE) {
            relTransparentHome.setVisibility(View.GONE);
            AniUtil.hintToRightViewHorizontal(true, relHistory, null);
        } else confirmExit();
    }

}
