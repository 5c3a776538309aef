/*
 * Adds nothing to ViewPager; its only constructor is the one layouts inflate with.
 */
package com.obrerix.lelecam.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The file browsers' pager.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
