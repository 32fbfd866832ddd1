/*
 * Lets the user pick one image from the device. BucketGalleriesAsync loads the bucket list into
 * GalleriesAdapter, and GalleriesAsync queries MediaStore for images, either every image or one
 * bucket's, to fill a four-column ImageAdapter grid. Both adapters report back through the
 * GalleryCallback methods on this activity. A tapped image path is passed on after an interstitial
 * ad, to SkyFilterActivity or PhotoEditorActivity depending on the boolean extra read in initData.
 * The progress dialog shown at start is dismissed once the first image query has finished and the
 * bucket list has been hidden.
 */
package com.syneno.skyfilter.camerasky.picsky.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.adapters.GalleriesAdapter;
import com.syneno.skyfilter.camerasky.picsky.adapters.ImageAdapter;
import com.syneno.skyfilter.camerasky.picsky.admob.InterstitialUtils;
import com.syneno.skyfilter.camerasky.picsky.asynces.BucketGalleriesAsync;
import com.syneno.skyfilter.camerasky.picsky.base.BaseActivity;
import com.syneno.skyfilter.camerasky.picsky.constant.CIntent;
import com.syneno.skyfilter.camerasky.picsky.interfaces.GalleryCallback;
import com.syneno.skyfilter.camerasky.picsky.models.Gallery;
import com.syneno.skyfilter.camerasky.picsky.utils.AniUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseImageActivity extends BaseActivity implements GalleryCallback {

    private RecyclerView rcvPhotosSelected;
    private RecyclerView rcvGalleries;
    private TextView lblBucket;
    private TextView lblSuggest;
    private ImageView imgArrow;
    private RelativeLayout relChangeGallery;

    private GalleriesAdapter galleriesAdapter;
    private ImageAdapter imageAdapter;

    /**
     * True when the start intent asked for the sky filter flow; it decides both whether the
     * suggestion label shows and where a chosen image is sent.
     */
    private boolean typeSkyFilter;

    /**
     * Shown once in initData; later bucket loads run without it.
     */
    private ProgressDialog dialog;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        rcvPhotosSelected = findViewById(R.id.rcv_photos_selected);
        rcvGalleries = findViewById(R.id.rcv_galleries);
        lblBucket = findViewById(R.id.lbl_bucket);
        imgArrow = findViewById(R.id.img_arrow);
        relChangeGallery = findViewById(R.id.lnl_change_gallery);
        lblSuggest = findViewById(R.id.lbl_suggest);
    }

    @Override
    protected void initData() {
        // The dialog goes up before the adapters are wired, so the screen shows loading while both
        // background loads run.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.show();

        this.typeSkyFilter = getIntent().getBooleanExtra(CIntent.KEY_FROM_SKY_FILTER, false);

        this.lblSuggest.setVisibility(this.typeSkyFilter ? View.VISIBLE : View.GONE);

        galleriesAdapter = new GalleriesAdapter(this, new ArrayList<>());
        galleriesAdapter.setCallback(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcvGalleries.setLayoutManager(layoutManager);
        rcvGalleries.setNestedScrollingEnabled(true);
        rcvGalleries.setHasFixedSize(true);
        rcvGalleries.setAdapter(galleriesAdapter);


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Each grid cell is a quarter of the screen width to match the four spans below; a 1080 px
        // wide screen gives 270 px cells.
        int width = displayMetrics.widthPixels / 4;

        imageAdapter = new ImageAdapter(this, width, new ArrayList<>());
        imageAdapter.setCallback(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rcvPhotosSelected.setLayoutManager(gridLayoutManager);
        rcvPhotosSelected.setNestedScrollingEnabled(true);
        rcvPhotosSelected.setHasFixedSize(true);
        rcvPhotosSelected.setAdapter(imageAdapter);

        // Both tasks use AsyncTask's default executor, so they run one after the other. The bucket
        // list comes back through loadGalleryDone, and the call with no argument lists every
        // image.
        new BucketGalleriesAsync(this, this).execute();
        new GalleriesAsync().execute();
    }

    @Override
    protected void initAction() {
        relChangeGallery.setOnClickListener(v -> {
            changeGallery();
        });
    }

    private void changeGallery() {
        // Toggles the bucket list. A hidden list is shown with an up arrow and a visible one is
        // hidden with a down arrow; both the header row and the back button route here.
        if(rcvGalleries.getVisibility() != View.VISIBLE){
            imgArrow.setImageResource(R.drawable.ic_arrow_up_white_24dp);
            AniUtil.runViewVerticalTop(rcvGalleries, null);
        } else {
            imgArrow.setImageResource(R.drawable.ic_arrow_down_white_24dp);
            AniUtil.hintViewVerticalBottom(rcvGalleries, null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_image;
    }

    @Override
    public boolean isCustom() {
        return true;
    }

    @Override
    public String setTitle() {
        return "Choose Image";
    }

    @Override
    public void loadGalleryDone(List<Gallery> galleries) {
        this.galleriesAdapter.updateData(galleries);
    }

    @Override
    public void chooseBucket(Gallery gallery) {
        new GalleriesAsync().execute(gallery);
        this.lblBucket.setText(gallery.getName());
    }

    @Override
    public void chooseImage(Gallery gallery) {
        // Items without a path are ignored, so no ad or navigation follows.
        if(gallery != null && gallery.getPath() != null){
            this.callAdsFull(gallery.getPath());
        }
    }

    private void gotoSkyFilter(String pathByTemp) {
        Intent intent = new Intent(this, SkyFilterActivity.class);
        intent.putExtra(CIntent.KEY_PATH_EDIT, pathByTemp);
        startActivity(intent);
    }

    private void gotoPhotoEditor(String pathByTemp) {
        Intent intent = new Intent(this, PhotoEditorActivity.class);
        intent.putExtra(CIntent.KEY_PATH_EDIT, pathByTemp);
        startActivity(intent);
    }

    /**
     * Posting to the arrow view defers the ad to the main thread's queue. Navigation happens only
     * in the ad's completion callback, so the chosen path waits for the ad; if imgArrow is null
     * nothing happens.
     */
    private void callAdsFull(String pathByTemp) {

        if (this.imgArrow != null) {
            this.imgArrow.post(() -> {
                InterstitialUtils.getSharedInstance().showInterstitialAd(this, () -> {
                    if (typeSkyFilter) {
                        gotoSkyFilter(pathByTemp);
                    } else {
                        gotoPhotoEditor(pathByTemp);
                    }
                });
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open bucket list and finishes the activity only when the list is
        // already hidden.
        if(rcvGalleries.getVisibility() == View.VISIBLE) {
            changeGallery();
        } else {
            finish();
        }
    }

    /**
     * Reads image rows from MediaStore off the main thread, newest modified first; the optional
     * argument limits the query to one bucket.
     */
    private class GalleriesAsync extends AsyncTask<Gallery, Void, List<Gallery>> {

        @Override
        protected List<Gallery> doInBackground(Gallery... galleries) {
            Gallery gallery = null;
            if(galleries != null && galleries.length > 0){
                gallery = galleries[0];
            }

            Cursor cursor;
            // A gallery whose imageTaken is "all" is treated like no argument and lists every
            // image; any other is filtered by BUCKET_ID using its id.
            if(gallery != null && !gallery.getImageTaken().equals("all")){
                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.Media.SIZE}, MediaStore.Images.ImageColumns.BUCKET_ID + " = ?",
                        new String[]{String.valueOf(gallery.getId())}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            }else{
                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.Media.SIZE}, MediaStore.Images.ImageColumns.BUCKET_ID,
                        null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            }

            final List<Gallery> galleriesNew = new ArrayList<>();

            if(cursor != null){
                if (cursor.moveToFirst()){
                    while (!cursor.isAfterLast()){
                        // Column indexes follow the projection order: 0 is the file path, 1 the
                        // display name, 2 the date taken, 3 the size.
                        galleriesNew.add(new Gallery(cursor.getString(1), cursor.getString(0), cursor.getString(2), cursor.getLong(3)));

                        cursor.moveToNext();
                    }
                }

                // The cursor is closed after reading; a null or empty cursor yields an empty list.
                cursor.close();
            }

            return galleriesNew;
        }

        @Override
        protected void onPostExecute(List<Gallery> galleries) {
            // The arrow is reset to down because the bucket list is hidden next.
            imgArrow.setImageResource(R.drawable.ic_arrow_down_white_24dp);

            imageAdapter.updateData(galleries);

            // The dialog is dismissed only in the completion callback of hiding the bucket list,
            // so on the first load it disappears once the grid is filled and the list is out of
            // view.
            AniUtil.hintViewVerticalBottom(rcvGalleries, 0, () -> {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            });
        }
    }
}
