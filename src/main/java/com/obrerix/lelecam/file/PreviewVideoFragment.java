/*
 * Plays a video file already on the phone in a JzvdPlayer that uses the JZMediaIjk engine, as one
 * page of the SD browser. onCreate reads the path, name and page position from the arguments.
 * onResume sets up the player and poster, and onPause or a page-change broadcast for another
 * position releases playback. The broadcast receiver lives from onCreateView to onDestroyView.
 */
package com.obrerix.lelecam.file;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

import com.obrerix.lelecam.R;
import com.obrerix.lelecam.file.videoplayer.JZMediaIjk;
import com.obrerix.lelecam.file.videoplayer.JzvdPlayer;
import com.obrerix.lelecam.utils.ACache;
import com.obrerix.lelecam.utils.LocalBroadcastManagerUtils;

//视频预览
public class PreviewVideoFragment extends Fragment {
    /**
     * Its fullscreen button is hidden in initView, so it only plays inline.
     */
    private JzvdPlayer jzvdPlayer;
    private String filePath;
    private String fileName;
    private int filePosition;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver mItemViewListClickReceiver;
    private ACache diskLruCacheHelper;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        filePath = bundle.getString("filePath");
        fileName = bundle.getString("fileName");
        filePosition = bundle.getInt("position");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_video,container,false);
        initView(view);
        setListener();
        return view;
    }

    private void setListener() {
        localBroadcastManager = LocalBroadcastManagerUtils.getBroadcastManager(getActivity());
        IntentFilter intentFilter=new IntentFilter("action_fragment_changed");
        mItemViewListClickReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int position = intent.getIntExtra("extra_current_position", filePosition);
                // getActivity() can be null once the fragment is detached, and the clear call
                // below needs a context.
                if (position != filePosition && getActivity() != null){
                    JZUtils.clearSavedProgress(getActivity(), null);
                    // Static call: it releases every Jzvd player, not just this page's.
                    Jzvd.releaseAllVideos();
                }

            }
        };
        localBroadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    // 初始化
    private void initView(View view) {
        diskLruCacheHelper = ACache.get(getActivity());
        jzvdPlayer = view.findViewById(R.id.jz_video);
        // Hidden here because initView runs before any setUp in onResume.
        jzvdPlayer.fullscreenButton.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver lives as long as the page's view.
        localBroadcastManager.unregisterReceiver(mItemViewListClickReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 播放本地视频
        jzvdPlayer.setUp(filePath, "", 0, JZMediaIjk.class);
        // 得到本地视频的第一帧
        Bitmap firstFrame = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
        // 从缓存中提取图片
        Bitmap poster = diskLruCacheHelper.getAsBitmap(fileName);
        // Poster priority: cached image by file name, then the extracted first frame, then the
        // launcher icon.
        if (poster != null){
            jzvdPlayer.posterImageView.setImageBitmap(poster);
        } else {
            if (firstFrame != null) {
                jzvdPlayer.posterImageView.setImageBitmap(firstFrame);
            } else {
                jzvdPlayer.posterImageView.setImageResource(R.mipmap.ic_launcher);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Progress is cleared before release, so returning to this page starts from the beginning.
        JZUtils.clearSavedProgress(getActivity(), null);
        Jzvd.releaseAllVideos();
    }

    /**
     * Not a Fragment callback; the host has to forward back presses for Jzvd to handle them.
     */
    public void onBackPressed() {
        Jzvd.backPress();
    }
}
