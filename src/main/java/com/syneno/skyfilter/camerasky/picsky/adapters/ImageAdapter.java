/*
 * Adapter for a grid of square image cells. Glide loads each Gallery's path into the cell, and a
 * tap goes to GalleryCallback.chooseImage. Data and callback are both replaced from outside,
 * through updateData and setCallback.
 */
package com.syneno.skyfilter.camerasky.picsky.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.interfaces.GalleryCallback;
import com.syneno.skyfilter.camerasky.picsky.models.Gallery;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int width;
    private List<Gallery> galleries;
    /**
     * Null until setCallback runs, so it must be set before a cell can be tapped.
     */
    private GalleryCallback callback;

    public ImageAdapter(Context context, int width, List<Gallery> galleries) {
        this.context = context;
        this.width = width;
        this.galleries = galleries;
    }

    public void setCallback(GalleryCallback callback) {
        this.callback = callback;
    }

    public void updateData(List<Gallery> galleries) {
        this.galleries = galleries;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        // Both sides take width, giving square cells whatever the image's own aspect.
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = width;
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Gallery gallery = galleries.get(position);
        // item_image's root is cast to ImageView, so that layout must be an ImageView at its root.
        Glide.with(context).load(gallery.getPath()).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(v -> callback.chooseImage(gallery));
    }

    @Override
    public int getItemCount() {
        return galleries.size();
    }
}
