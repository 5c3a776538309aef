package com.obrerix.lelecam.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Tells a second tap on the same view within the interval from a new tap.
 */
public class DoubleClickUtil {

    private static long lastClickTime;
    private static int lastView;

    public static synchronized boolean isFastDoubleClick(View v, long interval) {
        long now = SystemClock.uptimeMillis();
        boolean fast = System.identityHashCode(v) == lastView && now - lastClickTime < interval;
        lastClickTime = now;
        lastView = System.identityHashCode(v);
        return fast;
    }
}
