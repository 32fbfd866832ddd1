/*
 * Crops the image whose file path arrives in the KEY_PATH_BY_TEMP extra, using the library's
 * CropImageView. initData loads the file and fills a horizontal list of ratios from RatioManager,
 * chooseCropMode applies a tapped ratio, and the done button runs the crop. The cropped bitmap is
 * saved as a temporary image and its path is returned to the caller with RESULT_OK. A failed save,
 * a crop error, cancel or back all finish without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package com.syneno.skyfilter.camerasky.picsky.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.adapters.CropAdapter;
import com.syneno.skyfilter.camerasky.picsky.base.BaseActivity;
import com.syneno.skyfilter.camerasky.picsky.constant.CIntent;
import com.syneno.skyfilter.camerasky.picsky.manager.RatioManager;
import com.syneno.skyfilter.camerasky.picsky.models.CropRatio;
import com.syneno.skyfilter.camerasky.picsky.utils.FileUtil;

import java.io.File;
import java.util.List;

public class CropImageActivity extends BaseActivity implements LoadCallback, CropAdapter.CropModeCallback {

    private static final String TAG = CropImageActivity.class.getName();

    private ImageView imgBack;
    private ImageView imgCancel;
    private ImageView imgDone;
    private CropImageView crpImage;
    private RecyclerView rcvCrop;

    private ProgressDialog progressDialog;
    /**
     * Set in initData from the path extra and reused by cropImage as the crop source.
     */
    private Uri sourceUri;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        imgBack = findViewById(R.id.img_back);
        imgCancel = findViewById(R.id.img_cancel);
        imgDone = findViewById(R.id.img_done);
        crpImage = findViewById(R.id.crp_image);
        rcvCrop = findViewById(R.id.rcv_crop);
    }

    @Override
    protected void initData() {
        // Free mode applies until a ratio is picked; cropped output is compressed as JPEG.
        crpImage.setCropMode(CropImageView.CropMode.FREE);
        crpImage.setCompressFormat(Bitmap.CompressFormat.JPEG);

        String pathByTemp = getIntent().getStringExtra(CIntent.KEY_PATH_BY_TEMP);
        if(pathByTemp != null){
            sourceUri = Uri.fromFile(new File(pathByTemp));
            if(sourceUri != null){
                crpImage.load(sourceUri).execute(this);

                List<CropRatio> cropRatios = RatioManager.getCropRatios(this);
                CropAdapter adapter = new CropAdapter(this, cropRatios, this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                rcvCrop.setLayoutManager(layoutManager);
                rcvCrop.setAdapter(adapter);
            }
        }
    }

    @Override
    protected void initAction() {
        imgDone.setOnClickListener(v -> {
            cropImage();
        });

        imgCancel.setOnClickListener(v -> {
            finish();
        });

        imgBack.setOnClickListener(v -> {
            finish();
        });
    }

    private void cropImage() {
        // The dialog is created on the first tap and reused on later ones.
        if(progressDialog == null){
            this.progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Cropping...");
        }
        progressDialog.show();

        crpImage.crop(sourceUri).execute(new CropCallback() {
            @Override
            public void onSuccess(Bitmap cropped) {
                // Both crop outcomes close the dialog before finishing.
                CropImageActivity.this.progressDialog.dismiss();

                // A null path from the save means no result is set before finish.
                String pathBitmap = FileUtil.saveImageTemp(cropped, true);
                if (pathBitmap != null) {
                    Intent intent = new Intent();
                    intent.putExtra(CIntent.KEY_PATH_BY_TEMP, pathBitmap);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                CropImageActivity.this.progressDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onSuccess() {
        Log.e(TAG, "onSuccess ok");
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_crop;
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
    public void chooseCropMode(CropRatio cropRatio) {
        // A free ratio resets free mode; any other fixes the frame to ratioX:ratioY, so 16 and 9
        // give a 16:9 frame.
        if(cropRatio.isFree()){
            crpImage.setCropMode(CropImageView.CropMode.FREE);
        } else {
            crpImage.setCustomRatio(cropRatio.getRatioX(), cropRatio.getRatioY());
        }
    }
}
