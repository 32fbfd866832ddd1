/*
 * Background task that queries MediaStore images sorted by DATE_MODIFIED, newest first, and keeps
 * the first row seen for each bucket ID. A LinkedHashMap keeps the buckets in the order they were
 * first met. An "All" entry is placed before them, and the finished list goes to
 * GalleryCallback.loadGalleryDone on the main thread.
 */
package com.syneno.skyfilter.camerasky.picsky.asynces;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.syneno.skyfilter.camerasky.picsky.interfaces.GalleryCallback;
import com.syneno.skyfilter.camerasky.picsky.models.Gallery;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the image buckets, newest first, each shown by its newest image. An "All" entry, shown by
 * the newest image overall, comes first.
 */
public class BucketGalleriesAsync extends AsyncTask<Void, Void, List<Gallery>> {
    private Context context;
    private GalleryCallback callback;

    public BucketGalleriesAsync(Context context, GalleryCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected List<Gallery> doInBackground(Void... voids) {
        // Insertion order is kept, so buckets come out in the order their newest image was met.
        Map<String, Gallery> buckets = new LinkedHashMap<>();
        String newest = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                // The first row is the most recently modified image. With no images, newest stays
                // null and "All" gets a null path.
                if (newest == null) newest = cursor.getString(2);
                // Rows are sorted newest first, so the first row for a bucket is its newest image;
                // later rows of that bucket are skipped. Rows with a null bucket ID are dropped.
                if (id != null && !buckets.containsKey(id)) {
                    // A missing DATE_TAKEN reads as 0, so imageTaken is never null.
                    Gallery gallery = new Gallery(cursor.getString(1), cursor.getString(2), String.valueOf(cursor.getLong(3)), 0);
                    gallery.setId(id);
                    buckets.put(id, gallery);
                }
            }
            // The cursor is closed only after the loop has finished; a null cursor yields just the
            // "All" entry.
            cursor.close();
        }
        List<Gallery> galleries = new ArrayList<>();
        // "All" is always added, even when the query returns nothing.
        galleries.add(new Gallery("All", newest, "all", 0));
        galleries.addAll(buckets.values());
        return galleries;
    }

    @Override
    protected void onPostExecute(List<Gallery> galleries) {
        // onPostExecute runs on the main thread, so the callback can update views.
        callback.loadGalleryDone(galleries);
    }
}
