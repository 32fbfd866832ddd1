/*
 * Adds no behavior to AppCompatSeekBar. Both constructors pass straight to the parent, and the
 * two-argument one is the one used for inflation from XML.
 */
package com.syneno.skyfilter.camerasky.picsky.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class CustomSeekBar extends AppCompatSeekBar {

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
