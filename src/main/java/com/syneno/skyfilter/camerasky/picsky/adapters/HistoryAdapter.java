/*
 * Adapter over a list copied from a map's values, shown as text rows. A tap removes that row with
 * notifyItemRemoved and passes its ConfigFilter to ConfigCallback. updateData rebuilds the list
 * from the map, so a removed config returns if the map still holds it.
 */
package com.syneno.skyfilter.camerasky.picsky.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.interfaces.ConfigCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.wysaid.models.ConfigFilter;

/**
 * The applied configs; tapping one drops its row and hands it to the callback.
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ConfigCallback callback;
    /**
     * Starts empty, so the list shows nothing until updateData is called.
     */
    private List<ConfigFilter> configs = new ArrayList<>();

    public HistoryAdapter(Context context, ConfigCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void updateData(Map<String, ConfigFilter> mapConfig) {
        // Row order follows the map's iteration order.
        configs = new ArrayList<>(mapConfig.values());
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
        ((TextView) holder.itemView).setText(configs.get(position).getName());
        holder.itemView.setOnClickListener(v -> {
            // The live adapter position is read at tap time because earlier removals shift rows
            // and make the bind-time position stale.
            int pos = holder.getAdapterPosition();
            // NO_POSITION means the row is no longer in the adapter, so the tap is ignored.
            if (pos == RecyclerView.NO_POSITION) return;
            ConfigFilter config = configs.remove(pos);
            // Only this row is animated out; the others are not rebound.
            notifyItemRemoved(pos);
            callback.onChooseMapConfig(config);
        });
    }

    @Override
    public int getItemCount() {
        return configs.size();
    }
}
