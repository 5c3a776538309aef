/*
 * Feeds a ViewPager with one preview fragment per local file: an image fragment when fileType is
 * 0, a video fragment for any other value, each given the file's path, name and index as
 * arguments. Because getItemPosition always returns POSITION_NONE, notifyDataSetChanged makes the
 * pager drop its pages and build them again from the current list, which is how a list swapped in
 * by setLocalFileList reaches the screen. The pager reports its current page through
 * setPrimaryItem, and getPrimaryItemPosition hands that index back.
 */
package com.obrerix.lelecam.file;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.obrerix.lelecam.bean.LocalFileBean;

import java.util.ArrayList;

public class ImageBrowseFragmentPageAdapter extends FragmentStatePagerAdapter {
    private ArrayList<LocalFileBean> localFileList;
    private Context context;
    /**
     * Stays -1 until the pager first sets a primary item.
     */
    private int currentSelectedPosition = -1;
    private FragmentManager fragmentManager;

    /**
     * This constructor leaves the list null, so getCount is 0 until setLocalFileList supplies one.
     */
    public ImageBrowseFragmentPageAdapter(FragmentManager fm) {
        super(fm);
    }
    public ImageBrowseFragmentPageAdapter(Context context, FragmentManager fm, ArrayList<LocalFileBean> localFileList) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
        this.localFileList = localFileList;
    }

    public void removeContext() {
        this.context = null;
    }

    /**
     * Only swaps the reference; the pager picks up the new list after notifyDataSetChanged.
     */
    public void setLocalFileList(ArrayList<LocalFileBean> localFileList) {
        this.localFileList = localFileList;
    }

    public int getPrimaryItemPosition() {
        return currentSelectedPosition;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentSelectedPosition = position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is a fragment, so a view belongs to it when it is that fragment's root view.
        return view == ((Fragment) object).getView();
    }

    @Override
    public Fragment getItem(int position) {

        Bundle bundle = new Bundle();
        // The preview fragment reads the file through these argument keys; position is its index
        // in localFileList.
        bundle.putString("filePath", localFileList.get(position).filePath);
        bundle.putString("fileName", localFileList.get(position).fileName);
        bundle.putInt("position", position);

        if (localFileList.get(position).fileType == 0) {
            PreviewImgFragment previewImgFragment = new PreviewImgFragment();
            previewImgFragment.setArguments(bundle);
            return previewImgFragment;
        } else {
            PreviewVideoFragment previewVideoFragment = new PreviewVideoFragment();
            previewVideoFragment.setArguments(bundle);
            return previewVideoFragment;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return localFileList == null ? 0 : localFileList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so each change to the data recreates all pages instead
        // of keeping ones that may now show a different file.
        return PagerAdapter.POSITION_NONE;
    }
}
