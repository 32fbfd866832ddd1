/*
 * Lists the saved photos and shows them in a two-column grid grouped under day headings. initData
 * starts FindPhotoAsync to read the photo directory in the background and builds the grid and
 * adapter on the main thread. The task sorts the files newest first and puts a header entry before
 * the first photo of each day title. It then hands the combined list to YourPhotoAdapter. A tapped
 * photo comes back through choosePhoto, which opens PreviewActivity with that file's path.
 */
package com.syneno.skyfilter.camerasky.picsky.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.adapters.YourPhotoAdapter;
import com.syneno.skyfilter.camerasky.picsky.admob.BannerUtils;
import com.syneno.skyfilter.camerasky.picsky.base.BaseActivity;
import com.syneno.skyfilter.camerasky.picsky.constant.CIntent;
import com.syneno.skyfilter.camerasky.picsky.models.YourPhoto;
import com.syneno.skyfilter.camerasky.picsky.utils.DateTimeUtil;
import com.syneno.skyfilter.camerasky.picsky.utils.FileUtil;
import com.syneno.skyfilter.camerasky.picsky.widget.HeaderItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MyCreationActivity extends BaseActivity implements YourPhotoAdapter.yourPhotoCallback {

    private static final String TAG = MyCreationActivity.class.getName();
    private RecyclerView rcvYourPhoto;
    private LinearLayout lnlAds;
    private Activity activity;
    private YourPhotoAdapter yourPhotoAdapter;
    private TextView lblNoImage;
    /**
     * Sets both the grid's column count and the item width: on a 1080 px wide screen each item
     * gets 1080 / 2 = 540 px, and header rows span both columns.
     */
    public static final int SPAN_COUNT = 2;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        lblNoImage = findViewById(R.id.lbl_no_image);
        rcvYourPhoto = findViewById(R.id.rcv_your_photo);
        lnlAds = findViewById(R.id.lnl_ads);
    }

    @Override
    protected void initData() {
        activity = this;
        BannerUtils.getBanner(this, lnlAds);
        // The task starts before the adapter below is created. onPostExecute is posted to the main
        // thread, so it can only run after this method returns, when yourPhotoAdapter is already
        // set.
        new FindPhotoAsync().execute();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthItem = displayMetrics.widthPixels / SPAN_COUNT;
        yourPhotoAdapter = new YourPhotoAdapter(activity, widthItem, new ArrayList<>(), this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header entries take the full row so each day title sits above its own photos.
                if (yourPhotoAdapter.isHeader(position)) return SPAN_COUNT;
                return 1;
            }
        });
        rcvYourPhoto.setLayoutManager(gridLayoutManager);
        rcvYourPhoto.setNestedScrollingEnabled(true);
        rcvYourPhoto.setHasFixedSize(true);
        rcvYourPhoto.setAdapter(yourPhotoAdapter);
        int headHeight = 100;
        rcvYourPhoto.addItemDecoration(new HeaderItemDecoration(headHeight, rcvYourPhoto, yourPhotoAdapter));
    }

    @Override
    protected void initAction() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_creation;
    }

    @Override
    public boolean isCustom() {
        return true;
    }

    @Override
    public String setTitle() {
        return "My creation";
    }

    /**
     * Runs on the main thread before and after the file scan, and the scan runs on a worker
     * thread. The results replace the adapter's empty starting list.
     */
    private class FindPhotoAsync extends AsyncTask<Void, Void, List<YourPhoto>> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        protected List<YourPhoto> doInBackground(Void... voids) {
            // Records which day titles already have a header entry. Only true is ever stored, so a
            // missing key means no header yet.
            HashMap<String, Boolean> mapHead = new HashMap<>();
            List<YourPhoto> results = new ArrayList<>();

            File[] files = null;
            File dir = FileUtil.getDirectoryYourPhoto();
            // A null directory, or a null listFiles result, leaves files null. That yields an
            // empty list and shows the "no image" label.
            if (dir != null) files = dir.listFiles();

            if (files != null && files.length > 0) {
                // newest first
                Arrays.sort(files, (obj1, obj2) -> {
                    // Returns the sign of the long difference rather than casting it to int, which
                    // could overflow for large gaps. A newer obj2 gives a positive difference and
                    // sorts it first.
                    long difference = (obj2.lastModified() - obj1.lastModified());
                    return difference > 0 ? 1 : (difference == 0 ? 0 : -1);
                });
                for (File file : files) {
                    // Only names that contain ".jpg" somewhere are kept.
                    if (!file.getName().contains(".jpg")) continue;
                    String[] temp = file.getName().split("\\.");
                    if (temp.length <= 1) continue;
                    // The part before the first dot is the photo's name: "photo.jpg" splits to
                    // ["photo", "jpg"] and gives "photo". That name is also the input for the day
                    // title.
                    String name = temp[0];
                    String titleHead = DateTimeUtil.getDaySavePhoto(name);
                    Boolean checkHead = mapHead.get(titleHead);
                    // Each distinct title gets one header, added just before the first photo in
                    // sorted order that carries it.
                    if (checkHead == null || !checkHead) {
                        results.add(new YourPhoto(titleHead, true));
                        mapHead.put(titleHead, true);
                    }
                    results.add(new YourPhoto(name, file.getPath()));
                }
            }
            return results;
        }

        @Override
        protected void onPostExecute(List<YourPhoto> photos) {
            dialog.dismiss();
            // An empty list shows lblNoImage. Any photo hides it.
            lblNoImage.setVisibility(photos.size() > 0 ? View.GONE : View.VISIBLE);
            if (yourPhotoAdapter != null)
                yourPhotoAdapter.updateData(photos);
        }
    }

    @Override
    public void choosePhoto(YourPhoto yourPhoto) {
        // Null entries from the adapter are ignored. Otherwise the photo's file path goes to the
        // preview screen.
        if (yourPhoto != null) {
            Intent intent = new Intent(this, PreviewActivity.class);
            intent.putExtra(CIntent.KEY_PATH, yourPhoto.getPath());
            startActivity(intent);
        }
    }
}
