/*
 * Backs a ViewPager with a fixed array of fragments and a parallel array of titles; position n
 * shows fragments[n] under titles[n].
 */
package com.obrerix.lelecam.file;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The file manager's two pages, the SD album and the phone album, with their tab titles.
 */
public class TabAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;
    private final String[] titles;

    public TabAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        // Only the page on screen is resumed and the others stay started, so per-page onResume
        // work runs when a page is shown.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
