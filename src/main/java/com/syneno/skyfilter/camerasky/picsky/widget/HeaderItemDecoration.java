/*
 * Draws a pinned title bar over a RecyclerView. After the items are drawn, it paints a dark bar of
 * the given height and writes the adapter's getHeaderTitle text for the first child on screen.
 */
package com.syneno.skyfilter.camerasky.picsky.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.skyfilter.camerasky.picsky.adapters.YourPhotoAdapter;

/**
 * Keeps the day title of the top visible item drawn as a bar over the top of the list.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {
    private int height;
    private YourPhotoAdapter adapter;
    private Paint paintBar = new Paint();
    private Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HeaderItemDecoration(int height, RecyclerView recyclerView, YourPhotoAdapter adapter) {
        this.height = height;
        this.adapter = adapter;
        // ARGB dark grey with alpha 0xE0, about 88 percent opaque, so items show faintly beneath
        // the bar.
        paintBar.setColor(0xE0202020);
        paintText.setColor(Color.WHITE);
        // 16 scaled pixels, which follows the user's font scale.
        paintText.setTextSize(16 * recyclerView.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Child 0 is the topmost laid-out view, which may be partly scrolled off the screen.
        View top = parent.getChildAt(0);
        if (top == null) return;
        int position = parent.getChildAdapterPosition(top);
        // Skips drawing while the top child has no adapter position, for example during removal.
        if (position == RecyclerView.NO_POSITION) return;
        c.drawRect(0, 0, parent.getWidth(), height, paintBar);
        // Centers the text vertically. Ascent is negative, so with a height of 100, an ascent of
        // -30 and a descent of 8, the baseline is (100 - 8 + 30) / 2 = 61.
        float baseline = (height - paintText.descent() - paintText.ascent()) / 2;
        // The left inset is a quarter of the bar height.
        c.drawText(adapter.getHeaderTitle(position), height / 4f, baseline, paintText);
    }
}
