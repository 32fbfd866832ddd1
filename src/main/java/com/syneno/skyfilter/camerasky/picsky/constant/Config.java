/*
 * Shared compile-time constants, grouped by the tool that uses them.
 */
package com.syneno.skyfilter.camerasky.picsky.constant;

public class Config {
    //main tool
    public static final double SCREEN_PERCENT = 0.42;
    public static final int DEFAULT_POSITION_TOOL = 1;
    /**
     * Number of items that fit across the screen width in a tool row; TextureComponent divides the
     * display width by it to size each item.
     */
    public static final int ROW_TOOL_CHILD_COUNT = 7;

    //text tool
    public static final String TEXT_DEFAULT_EDIT = "Enter text here";
    public static final int COUNT_COLUMN_TEXT_TOOL = 4;
    public static final float ROW_RATIO_CHILD_HEIGHT = 1.3f;
    public static final int COUNT_ROW_COLOR = 4;
    public static final int COUNT_ROW_FONT = 3;

    //fling
    public static final int SWIPE_MIN_DISTANCE = 180;
    public static final int SWIPE_MAX_OFF_PATH = 250;
    public static final int SWIPE_THRESHOLD_VELOCITY = 100;

    public static final int RATE_READY_FLAG = 1;
    public static final int RATED_FLAG = 2;
    public static final String SP_RATE_APP = "SKY_EDITOR_RATE_APP";
}
