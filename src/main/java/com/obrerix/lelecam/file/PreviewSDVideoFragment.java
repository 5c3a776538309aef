/*
 * Streams a video that exists only on the camera's SD card through the native wifination calls and
 * shows its frames as bitmaps. initView reads the file name, size and page position from the
 * arguments and shows a cached thumbnail sized to a 16:9 box. Tapping play registers the fragment
 * on EventBus, turns on bitmap delivery and starts playback, and ReceiveBMP then draws each frame.
 * A page-change broadcast for another position, or onDestroy while playing, undoes that
 * registration and disconnects on a background thread. The isPlaying and hasReceivedBmp flags are
 * shared by all these paths and keep registration and UI state paired.
 */
package com.obrerix.lelecam.file;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrerix.lelecam.R;
import com.obrerix.lelecam.utils.ACache;
import com.obrerix.lelecam.utils.LocalBroadcastManagerUtils;
import com.obrerix.wifination.wifination;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PreviewSDVideoFragment extends Fragment {
    private ImageView videoView;
    private ImageView firstFrameImg;
    // 播放按钮
    private ImageView playImg;
    // 文件名，文件大小，用于向SD卡发送访问指令
    private String sdFileName;
    /**
     * Narrowed to int when passed to na4225StartPlay.
     */
    private long sdFileSize;
    // 播放器是否正在播放
    private boolean isPlaying = false;
    // 准备SDK读取视频进度条
    private ProgressBar prepareProgressBar;
    // 当前页在列表中的位置
    private int selfPosition;
    // 本地广播用于接收fragment变化
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Registered in setListener and unregistered in onDestroyView, so it only reacts while this
     * page has a view.
     */
    private BroadcastReceiver mItemViewListClickReceiver;
    // 判断是否收到了图片
    private boolean hasReceivedBmp = false;
    // 缓存
    private ACache diskLruCacheHelper;
    private Bitmap fileThumbnail;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_sd_video,container,false);
        initView(view);
        setListener();
        return view;
    }

    /**
     * 初始化组件
     * @param view fragment中的VIEW
     */
    private void initView(View view) {
        videoView = view.findViewById(R.id.fragment_preview_video);
        firstFrameImg = view.findViewById(R.id.fragment_preview_first_frame);
        playImg = view.findViewById(R.id.fragment_preview_play_img);
        prepareProgressBar = view.findViewById(R.id.progressBar);
        // 从bundle中获取文件名，文件大小
        Bundle bundle = getArguments();
        sdFileName = bundle.getString("sdFileName");
        sdFileSize = bundle.getLong("sdFileSize");
        selfPosition = bundle.getInt("position");
        // 设置第一帧
        diskLruCacheHelper = ACache.get(getActivity().getApplicationContext());
        // The thumbnail is looked up by the SD file name, so the cache key must be exactly that
        // name; on a miss the launcher icon stands in.
        fileThumbnail= diskLruCacheHelper.getAsBitmap(sdFileName);
        if (fileThumbnail == null) {
            firstFrameImg.setImageResource(R.mipmap.ic_launcher);
        } else {
            firstFrameImg.setImageBitmap(fileThumbnail);
        }
        // Also sizes videoView, so both images share one 16:9 box.
        setImgMeasure(firstFrameImg);
    }

    private void setListener(){
        // 监听fragment改变,或者退出activity
        localBroadcastManager = LocalBroadcastManagerUtils.getBroadcastManager(getActivity());
        IntentFilter intentFilter=new IntentFilter("action_fragment_changed");
        mItemViewListClickReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Defaults to this page's own position, so a broadcast without the extra never
                // stops playback.
                int position = intent.getIntExtra("extra_current_position", selfPosition);
                // Only other pages stop; reselecting this page leaves the stream running.
                if (position != selfPosition){
                    // 若当前处于播放状态，则停止播放
                    if (isPlaying) {
                        // 停止播放
                        isPlaying = false;
                        // Cleared so the next play shows the progress bar again until its first
                        // frame arrives.
                        hasReceivedBmp = false;
                        // 隐藏进度条
                        prepareProgressBar.setVisibility(View.GONE);
                        playImg.setVisibility(View.VISIBLE);
                        firstFrameImg.setVisibility(View.VISIBLE);
                        // Only reached when isPlaying is true, which the click handler sets right
                        // before registering, so unregister always matches a register.
                        EventBus.getDefault().unregister(PreviewSDVideoFragment.this);
                        // 在子线程中断开连接
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                wifination.naSetRevBmp(false);
                                wifination.naDisConnectedTCP();
                            }
                        }).start();
                    }
                }
            }
        };
        localBroadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
        // 设置点击播放
        playImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before registering, so a page change arriving in between still tears the
                // session down.
                isPlaying = true;
                prepareProgressBar.setVisibility(View.VISIBLE);
                // Hiding the play button keeps a second tap from registering the fragment on
                // EventBus twice.
                playImg.setVisibility(View.GONE);
                firstFrameImg.setVisibility(View.VISIBLE);
                // 注册订阅者
                EventBus.getDefault().register(PreviewSDVideoFragment.this);
                // 开始播放
                wifination.naSetRevBmp(true);
                wifination.na4225StartPlay("", sdFileName, (int) sdFileSize);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver lives as long as the page's view.
        localBroadcastManager.unregisterReceiver(mItemViewListClickReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the stream when the page is destroyed while still playing, and stops taking its
        // frames.
        if (isPlaying) {
            // 停止播放
            isPlaying = false;
            hasReceivedBmp = false;
            playImg.setVisibility(View.VISIBLE);
            firstFrameImg.setVisibility(View.VISIBLE);
            EventBus.getDefault().unregister(PreviewSDVideoFragment.this);
            // 在子线程中断开连接
            new Thread(new Runnable() {
                @Override
                public void run() {
                    wifination.naDisConnectedTCP();
                    wifination.naSetRevBmp(false);
                }
            }).start();
        }
    }

    // 接收发送的视频帧数据
    @Subscriber(tag = "ReceiveBMP")
    private void ReceiveBMP(Bitmap bmp) {
        videoView.setImageBitmap(bmp);
        // Only the first frame of a session hides the progress bar and the placeholder; later
        // frames just replace the image.
        if (!hasReceivedBmp){
            hasReceivedBmp = true;
            prepareProgressBar.setVisibility(View.GONE);
            firstFrameImg.setVisibility(View.GONE);
        }
    }

    // 此处不需要接收视频播放回调
    @Subscriber(tag = "OnPlayStatus")
    private void OnPlayStatus(int nCode) {
    }


    //-----------------------------------------------------------设置imageview大小------------------------------------------------------------//
    private void setImgMeasure(ImageView imgBackground) {
        ViewGroup.LayoutParams layoutParams = imgBackground.getLayoutParams();
        // 屏幕宽度，高度按16:9计算
        float screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Height is width / 16 * 9 in float, e.g. a 1080 px wide screen gives 607.5, cut to 607 at
        // the int cast below.
        float screenHeight = getContext().getResources().getDisplayMetrics().widthPixels / 16f * 9f;

        layoutParams.width = (int)screenWidth;
        layoutParams.height = (int)(screenHeight);

        imgBackground.setLayoutParams(layoutParams);
        // The same LayoutParams object is handed to videoView, so both views take these exact
        // dimensions.
        videoView.setLayoutParams(layoutParams);
    }
}
