package com.obrerix.lelecam.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The SD album's loading wheel: materialish-progress's spinning wheel.
 */
public class ProgressWheel extends com.pnikosis.materialishprogress.ProgressWheel {

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
