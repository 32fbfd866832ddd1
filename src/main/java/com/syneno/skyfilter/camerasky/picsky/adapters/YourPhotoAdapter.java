/*
 * Adapter for a flat list mixing header and photo items, told apart by YourPhoto.isHeader. Each
 * kind gets its own view type, so header text views and photo cells are never recycled into each
 * other. Photo cells are square, at the given width, and are loaded by Glide. Only photos get a
 * tap listener, which calls yourPhotoCallback. getHeaderTitle walks back from a position to the
 * header before it.
 */
package com.syneno.skyfilter.camerasky.picsky.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.models.YourPhoto;

import java.util.List;

/**
 * Day headers (full-width titles) followed by that day's photos in square cells.
 */
public class YourPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These constants separate the two row kinds in getItemViewType and onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PHOTO = 1;
    private Context context;
    private int width;
    private List<YourPhoto> photos;
    private yourPhotoCallback callback;

    public YourPhotoAdapter(Context context, int width, List<YourPhoto> photos, yourPhotoCallback callback) {
        this.context = context;
        this.width = width;
        this.photos = photos;
        this.callback = callback;
    }

    public void updateData(List<YourPhoto> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    /**
     * A position outside the list throws from List.get.
     */
    public boolean isHeader(int position) {
        return photos.get(position).isHeader();
    }

    // The title of the header at or before this position.
    public String getHeaderTitle(int position) {
        while (position > 0 && !isHeader(position)) position--;
        // With headers at 0 and 5, position 7 walks back to 5 and returns its name. The loop also
        // stops at 0, so index 0's name is returned even if it isn't a header.
        return photos.get(position).getName();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_PHOTO;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(context).inflate(R.layout.item_text, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
            // Photo cells take width on both sides, making them square; headers keep item_text's
            // size.
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = width;
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        YourPhoto photo = photos.get(position);
        // Header rows get no click listener, and since they have their own view type, no listener
        // carries over from a photo row.
        if (photo.isHeader()) {
            ((TextView) holder.itemView).setText(photo.getName());
        } else {
            Glide.with(context).load(photo.getPath()).into((ImageView) holder.itemView);
            holder.itemView.setOnClickListener(v -> callback.choosePhoto(photo));
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public interface yourPhotoCallback {
        /**
         * Called with the YourPhoto of the tapped photo cell.
         */
        void choosePhoto(YourPhoto yourPhoto);
    }
}
