/*
 * Adapter for the editor's tool bar as icon-and-name cells of fixed width. chooseTool is the
 * single path for both taps and initFilterDefault. It marks the tool only when it has a component
 * and always calls ToolCallback with the position, key and component. resetConfigEffect passes the
 * same map to every component that exists.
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

import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.constant.Config;
import com.syneno.skyfilter.camerasky.picsky.interfaces.ToolCallback;
import com.syneno.skyfilter.camerasky.picsky.models.ToolEdit;

import java.util.List;
import java.util.Map;

public class ToolMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int size;
    private List<ToolEdit> tools;
    private ToolCallback callback;
    /**
     * -1 leaves every cell unmarked until a tool with a component is chosen.
     */
    private int selected = -1;

    public ToolMainAdapter(Context context, int size, List<ToolEdit> tools, ToolCallback callback) {
        this.context = context;
        this.size = size;
        this.tools = tools;
        this.callback = callback;
    }

    public void initFilterDefault() {
        // Runs the same path as a tap, so the callback fires for the default tool as well.
        chooseTool(Config.DEFAULT_POSITION_TOOL);
    }

    public void resetConfigEffect(Map<String, Boolean> map) {
        for (ToolEdit tool : tools) {
            // Tools without a component are skipped, so the map reaches only tools that have a
            // panel.
            if (tool.getComponent() != null) tool.getComponent().resetConfigEffect(map);
        }
    }

    private void chooseTool(int position) {
        ToolEdit tool = tools.get(position);
        // Only tools with a panel stay marked; crop opens its own screen.
        if (tool.getComponent() != null) {
            selected = position;
            notifyDataSetChanged();
        }
        // Reached for every tool, so a tool without a component reports null as its component and
        // leaves the previous mark in place.
        callback.chooseTool(position, tool.getKey(), tool.getComponent());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_icon_text, parent, false);
        view.getLayoutParams().width = size;
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ToolEdit tool = tools.get(position);
        ((ImageView) holder.itemView.findViewById(R.id.img_icon)).setImageResource(tool.getIcon());
        ((TextView) holder.itemView.findViewById(R.id.lbl_name)).setText(tool.getName());
        // 0x66FFFFFF is white at about 40% alpha over the cell.
        holder.itemView.setBackgroundColor(position == selected ? 0x66FFFFFF : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> chooseTool(position));
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }
}
