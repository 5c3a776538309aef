/*
 * Full-screen pager that browses SD card files in order, starting at the position passed in the
 * intent. The three index-aligned lists come from a Bundle extra named "bundle" and go straight to
 * SDBrowseFragmentPageAdapter. On each page change the activity updates the "n / total" label and
 * the path and type used by the share button, then broadcasts "action_fragment_changed" with the
 * new position so other pages can stop playback. Sharing builds the path from
 * AppConfig.DEFAULT_SAVE_IMAGE_PATH and the file name.
 */
package com.obrerix.lelecam.file;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.obrerix.lelecam.BaseActivity;
import com.obrerix.lelecam.R;
import com.obrerix.lelecam.app.AppConfig;
import com.obrerix.lelecam.utils.DoubleClickUtil;
import com.obrerix.lelecam.utils.LocalBroadcastManagerUtils;
import com.obrerix.lelecam.utils.MyViewPager;
import com.obrerix.lelecam.utils.statusbar.StatusBarUtil;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import java.io.File;
import java.util.ArrayList;

public class SDFileBrowserActivity extends BaseActivity {

    private MyViewPager viewPager = null;
    private SDBrowseFragmentPageAdapter sdBrowseFragmentPageAdapter = null;
    // 本地文件路径列表
    private ArrayList<String> localFilePathList;
    // sd卡中文件名列表
    private ArrayList<String> sdFileNameList;
    // sd卡中文件大小列表
    private ArrayList<Long> sdFileSizeList;
    // 滑动到的位置
    private int position;
    private TextView textTime;
    private ImageView btn_back;
    private ImageView btn_share;

    private LocalBroadcastManager fragmentChangeBroadcastManager;

    /**
     * 记录当前位置的文件，用于分享
     */
    private String sharedFilePath;
    /**
     * 0 for image and 1 for video, from getFileType; -1 for anything else.
     */
    private int sharedFileType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd_file_browser);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        // 获取位置及文件列表
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to the first file when the extra is absent.
            position = intent.getIntExtra("position", 0);
            Bundle bundle = intent.getParcelableExtra("bundle");
            if (bundle != null) {
                // Unchecked casts; the lists stay null if the bundle is missing.
                localFilePathList = (ArrayList<String>) bundle.getSerializable("localFilePathList");
                sdFileNameList = (ArrayList<String>) bundle.getSerializable("sdFileNameList");
                sdFileSizeList = (ArrayList<Long>) bundle.getSerializable("sdFileSizeList");
            }
        }
        viewPager = findViewById(R.id.viewpager);
        textTime = findViewById(R.id.text_time);
        btn_back = findViewById(R.id.btn_back);
        btn_share = findViewById(R.id.btn_share);

        //初始化
        sdBrowseFragmentPageAdapter = new SDBrowseFragmentPageAdapter(this, getSupportFragmentManager(), localFilePathList, sdFileNameList, sdFileSizeList);
        //设置适配器
        viewPager.setAdapter(sdBrowseFragmentPageAdapter);
        // 设置滑动监听
        viewPager.addOnPageChangeListener(onEventPageChange);
        // 跳转到指定位置
        viewPager.setCurrentItem(position);
        // 初始化时分享路径
        sharedFilePath = AppConfig.DEFAULT_SAVE_IMAGE_PATH + sdFileNameList.get(position);
        // 0为图片，1为视频
        sharedFileType = getFileType(sdFileNameList.get(position));

        showPictureInfo(position);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 500 ms of the previous one on this button are ignored.
                if (DoubleClickUtil.isFastDoubleClick(v, 500))
                    return;
                if (sharedFileType == 0) {
                    new Share2.Builder(SDFileBrowserActivity.this)
                            .setContentType("image/*")
                            .setShareFileUri(FileUtil.getFileUri(SDFileBrowserActivity.this, "image/*", new File(sharedFilePath)))
                            .setTitle(getResources().getString(R.string.share)).build()
                            .shareBySystem();
                }
                else {
                    new Share2.Builder(SDFileBrowserActivity.this)
                            .setContentType("video/*")
                            .setShareFileUri(FileUtil.getFileUri(SDFileBrowserActivity.this, "video/*", new File(sharedFilePath)))
                            .setTitle(getResources().getString(R.string.share)).build()
                            .shareBySystem();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The browser closes whenever it stops being visible, so coming back rebuilds it from its
        // intent.
        finish();
    }
    // ViewPager的滑动监听
    ViewPager.OnPageChangeListener onEventPageChange = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageSelected(int position) {
            // 发送位置改变的广播，用于重置之前页面的点击状态
            sharedFilePath = AppConfig.DEFAULT_SAVE_IMAGE_PATH + sdFileNameList.get(position);
            sharedFileType = getFileType(sdFileNameList.get(position));
            showPictureInfo(position);
            // Fetched again on every page change; LocalBroadcastManagerUtils supplies the manager.
            fragmentChangeBroadcastManager = LocalBroadcastManagerUtils.getBroadcastManager(SDFileBrowserActivity.this);
            Intent intent = new Intent("action_fragment_changed");
            intent.putExtra("extra_current_position", position);
            // Receivers on the other pages compare this position with their own and stop any
            // playback.
            fragmentChangeBroadcastManager.sendBroadcast(intent);
        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void showPictureInfo(int position) {
        // Shown 1-based: position 0 of 12 files reads "1 / 12".
        String pictureInfo = String.format("%d / %d", position + 1, sdFileNameList.size());
        textTime.setText(pictureInfo);
    }

    /**
     * Same suffix rules as the adapter's getFileType, so the share type agrees with the page type.
     */
    private int getFileType(String fileName) {
        if (fileName.endsWith("jpg") || fileName.endsWith("png")) {
            return 0;
        } else if (fileName.endsWith("mp4")) {
            return 1;
        } else {
            return -1;
        }
    }
}
