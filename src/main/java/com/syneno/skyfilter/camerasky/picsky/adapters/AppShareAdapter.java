/*
 * RecyclerView adapter that shows each AppShare as an icon with a name and reports taps through
 * AppShareCallback. Every cell is inflated from item_icon_text and given the fixed width passed to
 * the constructor; the layout keeps control of the height.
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

import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.models.AppShare;

import java.util.List;

public class AppShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int width;
    private List<AppShare> apps;
    private AppShareCallback callback;

    public AppShareAdapter(Context context, int width, List<AppShare> apps, AppShareCallback callback) {
        this.context = context;
        this.width = width;
        this.apps = apps;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_icon_text, parent, false);
        // The layout is inflated against the parent, so its params are the parent's LayoutParams
        // type; only their width is overwritten.
        view.getLayoutParams().width = width;
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppShare app = apps.get(position);
        ((ImageView) holder.itemView.findViewById(R.id.img_icon)).setImageResource(app.getIcon());
        ((TextView) holder.itemView.findViewById(R.id.lbl_name)).setText(app.getAppName());
        // The lambda captures the AppShare at bind time, so a tap reports the item that row showed
        // when it was last bound.
        holder.itemView.setOnClickListener(v -> callback.onShareApp(app));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public interface AppShareCallback {
        /**
         * Receives the AppShare whose row was tapped.
         */
        void onShareApp(AppShare appShare);
    }
}
