/*
 * Text-only adapter listing Gallery names from item_text. The list can be swapped through
 * updateData, and taps go to a GalleryCallback set after construction.
 */
package com.syneno.skyfilter.camerasky.picsky.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.interfaces.GalleryCallback;
import com.syneno.skyfilter.camerasky.picsky.models.Gallery;

import java.util.List;

public class GalleriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Gallery> galleries;
    /**
     * Set only through setCallback, so setCallback must be called before any row can be tapped.
     */
    private GalleryCallback callback;

    public GalleriesAdapter(Context context, List<Gallery> galleries) {
        this.context = context;
        this.galleries = galleries;
    }

    public void setCallback(GalleryCallback callback) {
        this.callback = callback;
    }

    public void updateData(List<Gallery> galleries) {
        // The given list is kept by reference, and every row is redrawn against it.
        this.galleries = galleries;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Gallery gallery = galleries.get(position);
        ((TextView) holder.itemView).setText(gallery.getName());
        // Only chooseBucket is called here, with the Gallery bound to that row.
        holder.itemView.setOnClickListener(v -> callback.chooseBucket(gallery));
    }

    @Override
    public int getItemCount() {
        return galleries.size();
    }
}
