/*
 * Adapter for square texture thumbnails. Each thumbnail is loaded by Glide from the app's assets;
 * an Effect without a filter shows a text label instead of an image. The index in selected drives
 * a translucent white highlight. Tapping a cell moves the highlight, redraws every row and then
 * reports the Effect through EffectCallback; removeEffectCurrent clears the highlight without any
 * callback.
 */
package com.syneno.skyfilter.camerasky.picsky.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.interfaces.EffectCallback;
import com.syneno.skyfilter.camerasky.picsky.models.Effect;

import java.util.List;

/**
 * Texture thumbnails from assets; the entry without a filter shows "None".
 */
public class EffectChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int size;
    private List<Effect> effects;
    private EffectCallback callback;
    /**
     * -1 matches no position, so no cell is highlighted until one is tapped.
     */
    private int selected = -1;

    public EffectChildAdapter(Context context, int size, List<Effect> effects, EffectCallback callback) {
        this.context = context;
        this.size = size;
        this.effects = effects;
        this.callback = callback;
    }

    public void removeEffectCurrent() {
        selected = -1;
        // Every row is redrawn so that the old highlight disappears.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_icon_text, parent, false);
        // Width and height both take size, and the icon is stretched to fill it, giving a square
        // thumbnail cell.
        view.getLayoutParams().width = size;
        view.getLayoutParams().height = size;
        View imgIcon = view.findViewById(R.id.img_icon);
        imgIcon.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        imgIcon.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Effect effect = effects.get(position);
        ImageView imgIcon = holder.itemView.findViewById(R.id.img_icon);
        TextView lblName = holder.itemView.findViewById(R.id.lbl_name);
        boolean none = effect.getFilter() == null;
        imgIcon.setVisibility(none ? View.GONE : View.VISIBLE);
        lblName.setVisibility(none ? View.VISIBLE : View.GONE);
        // The text is set on every bind but only shows for the no-filter entry, where the icon is
        // gone.
        lblName.setText("None");
        if (!none) Glide.with(context).load("file:///android_asset/" + effect.getFilter()).into(imgIcon);
        // 0x66FFFFFF is white at alpha 0x66 (about 40%).
        holder.itemView.setBackgroundColor(position == selected ? 0x66FFFFFF : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            // selected takes the bind-time position; notifyDataSetChanged then rebinds all rows,
            // so exactly one cell carries the highlight before the callback runs.
            selected = position;
            notifyDataSetChanged();
            callback.effectCallback(effect);
        });
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }
}
