/*
 * String keys, each equal to its own constant name, so code that stores a value and code that
 * reads it back share one spelling.
 */
package com.syneno.skyfilter.camerasky.picsky.constant;

public class CIntent {
    public static final String KEY_FROM_SKY_FILTER = "KEY_FROM_SKY_FILTER";
    public static final String KEY_PATH = "KEY_PATH";
    public static final String KEY_PATH_BY_TEMP = "KEY_PATH_BY_TEMP";
    public static final String KEY_PATH_EDIT = "KEY_PATH_EDIT";
    public static final String KEY_PATH_STICKER_CHOOSE = "KEY_PATH_STICKER_CHOOSE";
}
