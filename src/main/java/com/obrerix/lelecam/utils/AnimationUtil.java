/*
 * Builds 300 ms vertical slides measured in the view's own height. moveToViewLocation starts one
 * height below and ends in place; moveToViewBottom does the reverse.
 */
package com.obrerix.lelecam.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a bar in from below its place, or out to below it.
 */
public class AnimationUtil {

    public static TranslateAnimation moveToViewLocation() {
        return slide(1f, 0f);
    }

    public static TranslateAnimation moveToViewBottom() {
        return slide(0f, 1f);
    }

    private static TranslateAnimation slide(float fromY, float toY) {
        // RELATIVE_TO_SELF 1f is one full view height, so a 120 px bar starts or ends 120 px lower
        // than its place.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }
}
