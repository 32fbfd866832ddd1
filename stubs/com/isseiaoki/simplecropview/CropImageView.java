// Stand-in for the SimpleCropView library's crop view (no frame UI): crops the whole image or the largest centred frame of a ratio.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.IOException;

public class CropImageView extends ImageView {

    public enum CropMode {FREE}

    public interface LoadRequest {
        void execute(LoadCallback callback);
    }

    public interface CropRequest {
        void execute(CropCallback callback);
    }

    private Bitmap bitmap;
    // ratioX 0 = free mode (whole image)
    private int ratioX, ratioY;
    private Bitmap.CompressFormat compressFormat;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropMode(CropMode mode) {
        ratioX = 0;
    }

    public void setCustomRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
    }

    public void setCompressFormat(Bitmap.CompressFormat format) {
        compressFormat = format;
    }

    /**
     * Reads only a file path, not a content URI as SimpleCropView does.
     */
    public LoadRequest load(Uri uri) {
        return callback -> {
            Bitmap bmp = BitmapFactory.decodeFile(uri.getPath());
            if (bmp == null) {
                callback.onError(new IOException("Cannot decode " + uri));
                return;
            }
            bitmap = bmp;
            setImageBitmap(bmp);
            callback.onSuccess();
        };
    }

    /**
     * Unlike SimpleCropView, which crops the frame the user drags, this takes the largest centred
     * frame of the ratio: 400×300 at 1:1 gives w = min(400, 300) = 300, h = 300, left offset 50.
     */
    public CropRequest crop(Uri source) {
        return callback -> {
            Bitmap src = bitmap != null ? bitmap : source != null ? BitmapFactory.decodeFile(source.getPath()) : null;
            if (src == null) {
                callback.onError(new IOException("No image to crop"));
                return;
            }
            int w = src.getWidth();
            int h = src.getHeight();
            if (ratioX > 0) {
                w = Math.min(w, h * ratioX / ratioY);
                h = w * ratioY / ratioX;
            }
            callback.onSuccess(Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h));
        };
    }
}
