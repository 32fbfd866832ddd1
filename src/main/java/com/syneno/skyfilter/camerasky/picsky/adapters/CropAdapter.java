/*
 * RecyclerView adapter that lists crop ratios as plain text labels from item_text. A tap hands the
 * bound CropRatio to CropModeCallback, and the adapter itself keeps no selection state.
 */
package com.syneno.skyfilter.camerasky.picsky.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.models.CropRatio;

import java.util.List;

public class CropAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CropRatio> cropRatios;
    private CropModeCallback callback;

    public CropAdapter(Context context, List<CropRatio> cropRatios, CropModeCallback callback) {
        this.context = context;
        this.cropRatios = cropRatios;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_text, parent, false);
        // WRAP_CONTENT makes each cell only as wide as its ratio name, so labels of different
        // lengths get different widths.
        view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CropRatio cropRatio = cropRatios.get(position);
        ((TextView) holder.itemView).setText(cropRatio.getName());
        // The CropRatio is captured at bind time and passed unchanged to chooseCropMode.
        holder.itemView.setOnClickListener(v -> callback.chooseCropMode(cropRatio));
    }

    @Override
    public int getItemCount() {
        return cropRatios.size();
    }

    public interface CropModeCallback {
        /**
         * Called with the CropRatio of the tapped label.
         */
        void chooseCropMode(CropRatio cropRatio);
    }
}
