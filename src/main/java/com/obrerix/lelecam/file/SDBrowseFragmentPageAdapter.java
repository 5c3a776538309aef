/*
 * Builds one pager page per SD file name and picks its fragment type from the name's suffix.
 * Images get PreviewSDImgFragment. Videos whose name appears inside a local file path play from
 * that path in PreviewVideoFragment, and the rest stream from the card in PreviewSDVideoFragment.
 * The three lists are index-aligned: position n uses the nth name and size.
 */
package com.obrerix.lelecam.file;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class SDBrowseFragmentPageAdapter extends FragmentStatePagerAdapter{

    private FragmentManager fragmentManager;
    /**
     * Updated in setPrimaryItem but not read in this class.
     */
    private int currentSelectedPosition = -1;
    // 手机中本地文件路径
    private ArrayList<String> localFilePathList;
    // SD卡中文件名列表
    private ArrayList<String> sdFileNameList;
    // SD卡中文件大小列表
    private ArrayList<Long> sdFileSizeList;

    private Context context;

    public SDBrowseFragmentPageAdapter(Context context, FragmentManager fragmentManager, ArrayList<String> localFilePathList, ArrayList<String> sdFileNameList, ArrayList<Long> sdFileSizeList) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.context = context;
        this.localFilePathList = localFilePathList;
        this.sdFileNameList = sdFileNameList;
        this.sdFileSizeList = sdFileSizeList;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only records the position; super is not called.
        currentSelectedPosition = position;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page matches only the root view of its own fragment.
        return view == ((Fragment)object).getView();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // 封装bundle，传递文件名，文件大小，本地文件路径列表
        Bundle bundle = new Bundle();
        // This bundle is shared by image pages and SD video pages; local video pages get a smaller
        // bundle of their own.
        bundle.putSerializable("localFilePathList", localFilePathList);
        bundle.putString("sdFileName", sdFileNameList.get(position));
        bundle.putLong("sdFileSize", sdFileSizeList.get(position));
        bundle.putInt("position", position);
        // Any non-image type, including -1 for unknown suffixes, goes to the video branch.
        if (getFileType(sdFileNameList.get(position)) == FILE_IMG) {
            PreviewSDImgFragment previewSDImgFragment = new PreviewSDImgFragment();
            previewSDImgFragment.setArguments(bundle);
            return previewSDImgFragment;
        } else {
            // 寻找sd卡对应的本地文件路径
            String filePath = null;
            for (String p: localFilePathList){
                // Substring match on the whole path, first hit wins; e.g. name "VID_01.mp4"
                // matches "/sdcard/x/VID_01.mp4".
                if (p.contains(sdFileNameList.get(position))){
                    filePath = p;
                    break;
                }
            }
            if (filePath != null) {
                Bundle localVideoBundle = new Bundle();
                localVideoBundle.putString("filePath", filePath);
                localVideoBundle.putString("fileName", sdFileNameList.get(position));
                localVideoBundle.putInt("position", position);
                PreviewVideoFragment previewVideoFragment = new PreviewVideoFragment();
                previewVideoFragment.setArguments(localVideoBundle);
                return previewVideoFragment;
            } else {
                PreviewSDVideoFragment previewSDVideoFragment = new PreviewSDVideoFragment();
                previewSDVideoFragment.setArguments(bundle);
                return previewSDVideoFragment;
            }
        }

    }

    @Override
    public int getCount() {
        // A null name list yields zero pages instead of throwing.
        return sdFileNameList == null ? 0 :sdFileNameList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    private static final int FILE_IMG = 0; // 图片类型
    private static final int FILE_VIDEO = 1; // 视频类型
    /**
     * 根据后缀名的到文件类型
     * @param fileName 文件名
     * @return 文件类型
     */
    private int getFileType(String fileName)
    {
        // Case-sensitive suffix check with no dot, so "a.JPG" returns -1 while "photo.png" returns
        // FILE_IMG.
        if (fileName.endsWith("jpg") || fileName.endsWith("png")){
            return FILE_IMG;
        }else if (fileName.endsWith("mp4")){
            return FILE_VIDEO;
        }else{
            return -1;
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page counts as changed, so notifyDataSetChanged rebuilds all pages from getItem.
        return POSITION_NONE;
    }
}
