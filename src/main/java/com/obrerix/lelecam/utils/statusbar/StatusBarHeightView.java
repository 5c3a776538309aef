/*
 * Measures to exactly the system's status bar height, whatever layout_height says. The height is
 * looked up by resource name on every measure pass.
 */
package com.obrerix.lelecam.utils.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A bar as tall as the status bar, to keep content below it.
 */
public class StatusBarHeightView extends LinearLayout {

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the dimension does not exist, and the bar collapses to zero height.
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
