/*
 * Writes bitmaps as quality-100 JPEGs under a SkyFilter folder at the root of external storage.
 * Saved photos go directly into it, named from the current date plus ".jpg". Temporary images go
 * into its hidden .IMG subfolder, named by the current time in milliseconds with no extension. The
 * save methods create missing folders and return the written path, or null when writing fails; the
 * getDirectory methods only look, and return null when a folder is absent.
 */
package com.syneno.skyfilter.camerasky.picsky.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    private static final String TAG = FileUtil.class.getName();
    private static final String FOLDER_NAME = "SkyFilter";
    private static final String FOLDER_TEMP = ".IMG";

    public static String getAbsolutePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + FOLDER_NAME;
    }

    public static String getPhotoName() {
        String date = DateTimeUtil.getCurrentDateSavePhoto();
        return date + ".jpg";
    }

    /**
     * Tries three ways in turn, stopping once the file is gone. First a plain delete, then a
     * delete through the canonical path, which can differ when the path passes through a link.
     * Last comes Context.deleteFile, which only looks by name in the app's private files
     * directory.
     */
    public static void deleteFile(Context context, File file) {
        try {
            file.delete();
            if (file.exists()) {
                file.getCanonicalFile().delete();
                if (file.exists()) {
                    context.deleteFile(file.getName());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The parent folder must be made before the .IMG child, because mkdir creates only the last
     * path segment.
     */
    private static String getPathTempIMG() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + FileUtil.FOLDER_NAME;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        String pathTemp = path + "/" + FileUtil.FOLDER_TEMP;
        File fileTemp = new File(pathTemp);
        if (!fileTemp.exists()) {
            fileTemp.mkdir();
        }
        return fileTemp.getPath();
    }

    public static String saveBitmap(Context context, Bitmap finalBitmap) {
        String path = null;
        try {
            String root = getAbsolutePath();
            File dirContent = new File(root);
            if (!dirContent.exists()) {
                dirContent.mkdir();
            }
            File file = new File(dirContent.getPath(), getPhotoName());
            FileOutputStream outputStream = new FileOutputStream(file);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
            try {
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
                bufferedOutputStream.flush();
            } finally {
                bufferedOutputStream.close();
            }
            // Asks the media scanner to index the new file so gallery apps can list it; this runs
            // only after the stream has been closed without an exception.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + file.getPath())));
            path = file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    public static String saveImageTemp(Bitmap bitmap, boolean isRecycle) {
        if (bitmap != null) {
            try {
                String pathDirTemp = getPathTempIMG();
                File file = new File(pathDirTemp, String.valueOf(System.currentTimeMillis()));
                FileOutputStream outputStream = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
                return file.getPath();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Recycling runs in finally, so with isRecycle true the bitmap is freed whether
                // the write succeeded or threw; callers must not use it afterwards.
                if (isRecycle)
                    bitmap.recycle();
            }
        }
        return null;
    }

    public static File getDirectoryFileTemp() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + FOLDER_NAME + "/" + FOLDER_TEMP;
        File dir = new File(path);
        if (!dir.exists()) {
            return null;
        }
        return dir;
    }

    public static File getDirectoryYourPhoto() {
        String path = getAbsolutePath();
        File yourPhoto = new File(path);
        if (!yourPhoto.exists()) {
            return null;
        }
        return yourPhoto;
    }

}
