package com.obrerix.lelecam.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Tells a second tap on the same view within the interval from a new tap.
 */
public class DoubleClickUtil {

    private static long lastClickTime;
    private static int lastViewId;

    public static synchronized boolean isFastDoubleClick(View v, long interval) {
        long now = SystemClock.uptimeMillis();
        boolean fast = v.getId() == lastViewId && now - lastClickTime < interval;
        lastClickTime = now;
        lastViewId = v.getId();
        return fast;
    }
}
