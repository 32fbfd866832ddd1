// Stand-in for the PhotoView zoomable image view: a plain ImageView here (no zoom gestures).
package nt.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
