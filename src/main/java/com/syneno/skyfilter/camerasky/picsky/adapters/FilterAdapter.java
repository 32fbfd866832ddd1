/*
 * Adapter for sky filter nicknames as fixed-width text cells. The selected index, starting at 0,
 * is shown in amber and all others in white. A tap and onSwipeFilter both move selected and report
 * the new filter through FilterCallback. A tap always passes true as the first argument, while a
 * swipe passes its direction.
 */
package com.syneno.skyfilter.camerasky.picsky.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.interfaces.FilterCallback;
import com.syneno.skyfilter.camerasky.picsky.models.SkyFilter;

import java.util.List;

/**
 * Sky filter names; the selected one (at first 0, "original") is highlighted.
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int width;
    private List<SkyFilter> filters;
    private FilterCallback callback;
    /**
     * Left at the int default 0, so the first filter is highlighted before any tap or swipe.
     */
    private int selected;

    public FilterAdapter(Context context, int width, List<SkyFilter> filters, FilterCallback callback) {
        this.context = context;
        this.width = width;
        this.filters = filters;
        this.callback = callback;
    }

    // A swipe moves to the next or previous filter; past either end it does nothing.
    public void onSwipeFilter(boolean next, boolean listVisible) {
        // For example, with selected 0 and next false, pos is -1 and the method returns with
        // nothing changed.
        int pos = next ? selected + 1 : selected - 1;
        if (pos < 0 || pos >= filters.size()) return;
        selected = pos;
        // When the list is hidden the redraw is skipped; rows show the new selection at their next
        // bind.
        if (listVisible) notifyDataSetChanged();
        // The swipe direction is passed as the first argument, so a backward swipe reports false.
        callback.filterCallback(next, pos, filters.get(pos));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_text, parent, false);
        view.getLayoutParams().width = width;
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView lblName = (TextView) holder.itemView;
        lblName.setText(filters.get(position).getNickname());
        // 0xFFFFC107 is an opaque amber.
        lblName.setTextColor(position == selected ? 0xFFFFC107 : Color.WHITE);
        holder.itemView.setOnClickListener(v -> {
            selected = position;
            notifyDataSetChanged();
            // A tap always reports true, whatever its direction relative to the previous
            // selection.
            callback.filterCallback(true, position, filters.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }
}
