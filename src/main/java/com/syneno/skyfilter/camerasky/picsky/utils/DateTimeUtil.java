package com.syneno.skyfilter.camerasky.picsky.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
    private static final String FORMAT_SAVE = "yyyyMMdd_HHmmss_SSS";

    /** The saved photo's name, e.g. "20261217_093005_120"; it has no dot. */
    public static String getCurrentDateSavePhoto() {
        return new SimpleDateFormat(FORMAT_SAVE, Locale.US).format(new Date());
    }

    /** The day title, e.g. "17 Dec 2026", of a name made by getCurrentDateSavePhoto. */
    public static String getDaySavePhoto(String name) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_SAVE, Locale.US);
        format.setLenient(false);
        try {
            return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(format.parse(name));
        } catch (ParseException e) {
            return "Other photos";
        }
    }
}
