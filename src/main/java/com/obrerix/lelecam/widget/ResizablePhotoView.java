/*
 * Adds nothing to PhotoView's pinch-zoom image view; only the layout-inflation constructor is
 * declared.
 */
package com.obrerix.lelecam.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * The previews' zoomable photo view.
 */
public class ResizablePhotoView extends PhotoView {

    public ResizablePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
