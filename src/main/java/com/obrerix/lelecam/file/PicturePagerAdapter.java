/*
 * Pages through local pictures in a ViewPager, loading each file into a PhotoView with Glide and
 * reporting taps through BmpClickListener. Pages that have been inflated are kept in viewMap by
 * position and reused when that position is instantiated again. destroyItem only detaches a page
 * from the container, so map entries persist for the adapter's lifetime. getItemPosition returns
 * POSITION_NONE so that notifyDataSetChanged rebuilds every page.
 */
package com.obrerix.lelecam.file;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.obrerix.lelecam.R;
import com.obrerix.lelecam.bean.LocalFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PicturePagerAdapter extends PagerAdapter
{
    private Activity context;
    private ArrayList<LocalFileBean> localFileList;
    /**
     * Page view per position; entries are added in instantiateItem and are never removed.
     */
    private HashMap<Integer, View> viewMap;
    private LayoutInflater layoutInflater;
    private BmpClickListener listener;

    public PicturePagerAdapter(Activity context, ArrayList<LocalFileBean> localFileList, BmpClickListener listener)
    {
        this.context = context;
        this.localFileList = localFileList;
        this.listener = listener;
        layoutInflater = LayoutInflater.from(context);
        viewMap = new HashMap<Integer, View>();
    }

    @Override
    public int getCount()
    {
        return localFileList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Each page's key object is its own view, as instantiateItem returns hostView.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Only positions that have a stored view are detached; the view remains in viewMap for
        // reuse.
        if (viewMap.containsKey(position)) {
            container.removeView(viewMap.get(position));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View hostView;

        // viewMap里已经存在该position对应的view则直接复用
        if (viewMap.containsKey(position)) {
            hostView = viewMap.get(position);
        } else {
            hostView = layoutInflater.inflate(R.layout.pager_item_picture, null);
            viewMap.put(position, hostView);
        }

        PhotoView img = hostView.findViewById(R.id.img);

        LocalFileBean localFile = localFileList.get(position);
        // The image is loaded again on every instantiation, including when the view is reused from
        // the map.
        Glide.with(context).load(new File(localFile.filePath)).into(img);

        container.addView(hostView);

        // 图片点击事件
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });

        return hostView;
    }

    @Override
    public int getItemPosition(Object object) {
        // 强制刷新ViewPager中所有item数据
        return POSITION_NONE;
    }

    public interface BmpClickListener
    {
        void onClick();
    }

}
