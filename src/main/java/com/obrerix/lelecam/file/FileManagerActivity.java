/*
 * Hosts a two-page media browser for the connected camera: page 0 is the SD card album on the
 * device and page 1 is the phone's local album, each a fragment inside the ViewPager. Messages on
 * the inherited handler drive start-up in order: permission granted, then the Wi-Fi device check
 * with camera start and init, then loading the SD file list; later messages add SD files one by
 * one and refresh thumbnails. Callbacks from the SD fragment feed the download flow, which
 * rebuilds a wait list from the current SD file states, shows a floating progress button and
 * toggles a download list panel. The activity also intercepts touches to stretch or collapse the
 * title bar between the status-bar height and its first measured height, and snaps it with short
 * animations on release.
 */
package com.obrerix.lelecam.file;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obrerix.lelecam.BaseActivity;
import com.obrerix.lelecam.R;
import com.obrerix.lelecam.app.AppConstants;
import com.obrerix.lelecam.bean.DownloadState;
import com.obrerix.lelecam.bean.SDFileBean;
import com.obrerix.lelecam.callback.IResponseListener;
import com.obrerix.lelecam.camera.CameraManager;
import com.obrerix.lelecam.camera.ICamera;
import com.obrerix.lelecam.utils.statusbar.StatusBarHeightView;
import com.obrerix.lelecam.utils.statusbar.StatusBarUtil;
import com.obrerix.lelecam.widget.DraggingButton;

import java.util.ArrayList;

public class FileManagerActivity extends BaseActivity {
    //------关闭按钮组件
    private ImageView btnReturn;
    //------多媒体标签布局和ViewPager控件
    private TabLayout mMultimediaTabs;
    private ViewPager mMultimediaViewPager;
    /**多媒体分类标签列表*/
    private static String[] tabList = new String[2];
    /**SD卡相册和手机相册Fragment的声明*/
    private static Fragment[] fragmentList = new Fragment[2];
    /**
     * Both fragments are created in initBrowserUI, so onCreate has to call that before
     * initListener, which registers callbacks on them.
     */
    private SDFragment sdFragment;
    private PhoneFragment phoneFragment;
    //------SD卡相册和手机相册Fragment初始化相关功能所需的变量
    /**连接设备后用一个ArrayList保存相册中需要SD卡中的文件*/
    private ArrayList<SDFileBean> sdFileList;
    /**连接设备器材*/
    private ICamera camera;
    //------滑动控制布局高度相关变量
    /**标题布局的整个布局对象*/
    private RelativeLayout layoutTop;
    /**状态栏设置透明后用来撑开或者隐藏，SD卡相册页面切换时的提示语必须可以在状态栏下面显示完全*/
    private StatusBarHeightView statusBarHeightView;
    /**标题布局背景图片，目的是为了在标题布局撑开过程中让标题布局的背景色透明度改变*/
    private ImageView statusBarBackground;
    /**标题布局的初始高度，即viewPager控件顶部离屏幕顶部的距离*/
    private int layoutTopInitHeight;
    /**StatusBarHeightView控件的高度，用来撑开状态栏*/
    private int statusBarHeightViewHeight;
    //------页面滑动相关变量
    /**判断是滑动标题布局可以还是可以滑动内部ViewPager中的SD卡或手机相册列表，其中的值一旦为true
     * 其他地方的判断都为false，SD卡或手机相册中的滑动监听器清空*/
    private boolean disallowOtherResponse = false;
    /**手指滑动过程中用来比较移动的位置*/
    private float mLastX;
    /**
     * Reset on ACTION_DOWN and again after every ACTION_MOVE, so the deltas below are per event,
     * not totals since the finger went down.
     */
    private float mLastY;
    private int mTouchSlop;
    /**
     * Kept as fields so resizeTopView can read the latest move's delta; dy is set back to 0 on
     * ACTION_UP.
     */
    private float dx;
    private float dy;
    //------从SD卡中下载文件到手机本地相关变量
    /**下载状态的按钮*/
    private DraggingButton draggingButton;
    /**点击下载状态按钮后的文件列表，和SD卡相册列表不是完全一样，SD卡相册中点击下载按钮即出现状态按钮，
     * 下载状态按钮不隐藏，可以一直跳回SD卡相册去下载预览其他的SD卡文件，此时已选择状态的文件进入等待下载列表，
     * 但是下载片段出现在下载列表中，点击状态按钮后该列表出现，同时出现该列表后状态按钮消失，在下载列表中可以取消下载*/
    private RelativeLayout downloadListZone;
    /**用来显示列表的容器*/
    private ListView downloadListView;
    /**下载文件列表的adapter*/
    private DownloadListAdapter downloadListAdapter;
    /**SD卡相册中点击下载按钮后会将SD卡相册文件列表中下载状态为待下载的文件添加到一个文件列表中，用于在下载主列表中显示*/
    private ArrayList<SDFileBean> waitForDownloadFileList;
    /**取消下载按钮*/
    private Button cancelDownloadButton;
    //=====================================================================初始化相关重载开始
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_mananger);
        // With the root not fitting system windows and a translucent status bar, layoutTop draws
        // under the status bar, and the measured height of statusBarHeightView becomes the
        // collapsed height of the title.
        StatusBarUtil.setRootViewFitsSystemWindows(this,false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this,false);
        //===================================================================页面UI初始化
        initView();
        //===================================================================设置多媒体分类相关功能
        initBrowserUI();
        //===================================================================设置UI点击事件
        initListener();
        //===================================================================SD卡相册相关变量初始化
        camera = CameraManager.getInstance().getCamera();
        // This empty list is replaced by the SD fragment's own list object when
        // onLoadSDFileListListener fires, which is what the identity check in
        // DEVICE_FILE_INCREASED compares against.
        sdFileList = new ArrayList<>();
        waitForDownloadFileList = new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the return button so both ways out end in finishAfterTransition.
        btnReturn.performClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        camera.stop();//--------设备断开连接
    }
    @Override
    protected void _handleMessage(Message msg) {
        super._handleMessage(msg);
        // These message codes come in on the inherited handler; this class itself only posts
        // MSG_INIT_CONDITION_PREPARED and MSG_INIT_DEVICE_SUCCESS.
        switch (msg.what) {
            //------检查连接设备是否为WiFi
            case AppConstants.MSG_INIT_CONDITION_PREPARED: {
                // When the device check fails, the SD album shows DEVICE_DISCONNECT and the camera
                // is never started.
                if (checkConnectedDevice()) {
                    // INITIAL stays on screen until MSG_INIT_DEVICE_SUCCESS starts loading the
                    // card's list.
                    sdFragment.setCurrentState(SDFragment.INITIAL);
                    camera.start();
                    // The init result is turned back into a handler message, so the list load runs
                    // in _handleMessage rather than inside this callback.
                    camera.initDevice(new IResponseListener() {
                        @Override
                        public void onResult(final int result, Object data) {
                            if (result == 0) {
                                // Only result 0 loads the SD list, 500 ms later, as
                                // MSG_INIT_DEVICE_SUCCESS; any other result leaves the album
                                // INITIAL.
                                handler.sendEmptyMessageDelayed(AppConstants.MSG_INIT_DEVICE_SUCCESS, 500);
                            }
                        }
                    });
                } else {
                    sdFragment.setCurrentState(SDFragment.DEVICE_DISCONNECT);
                }
                break;
            }
            case AppConstants.MSG_LOAD_LOCAL_FILE_FINISHED: {
                // Both albums receive the same localFileList object.
                phoneFragment.setLocalFileList(localFileList);
                sdFragment.setLocalFileList(localFileList);
                break;
            }
            case AppConstants.MSG_PERMISSION_GRANTED: {
                // This only queues MSG_INIT_CONDITION_PREPARED, so it runs after this case returns,
                // when both fragments already have the cache helper.
                handler.sendEmptyMessage(AppConstants.MSG_INIT_CONDITION_PREPARED);
                phoneFragment.setDiskLruCacheHelper(diskLruCacheHelper);
                sdFragment.setDiskLruCacheHelper(diskLruCacheHelper);
                break;
            }
            case AppConstants.MSG_INIT_DEVICE_SUCCESS: {//当前连接的设备是WiFi，加载SD卡中的媒体文件
                // setCamera comes first so the fragment already holds the camera when
                // loadSDFileList starts.
                sdFragment.setCamera(camera);
                sdFragment.loadSDFileList();
                break;
            }
            case AppConstants.DEVICE_FILE_INCREASED: {//获取SD卡相册文件列表中的文件数据
                // Whoever posts DEVICE_FILE_INCREASED must put an SDFileBean in msg.obj, or this
                // cast throws.
                SDFileBean sdFileBean = (SDFileBean) msg.obj;
                // After onLoadSDFileListListener this is the fragment's own list, so the new file
                // is already part of the album's data when updateSDFileList redraws it.
                sdFileList.add(sdFileBean);
                // Once the album has loaded, the first file on an empty card replaces the no-file
                // view with the grid.
                if (sdFileList == sdFragment.getSDFileList()) {
                    sdFragment.setCurrentState(SDFragment.LOADING_FINISH);
                }
                sdFragment.updateSDFileList();
                break;
            }
            case AppConstants.SD_THUMBNAIL_DOWNLOAD: {
                // The list itself does not change here; the SD grid is only redrawn.
                sdFragment.updateSDFileList();
                break;
            }
        }
    }
    /**初始化页面*/
    private void initView() {
        layoutTop = findViewById(R.id.layout_top2);
        statusBarHeightView = findViewById(R.id.statusBarHeight);
        statusBarBackground = findViewById(R.id.statusBarBackground);
        mMultimediaTabs = findViewById(R.id.multimedia_tabs);
        mMultimediaViewPager = findViewById(R.id.multimedia_viewpager);
        btnReturn = findViewById(R.id.main_return);
        // Dims the icon while pressed and clears the filter on release; returning false leaves the
        // event unconsumed so the click listener set in initListener still fires.
        btnReturn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // With DST_OUT the icon keeps its pixels in proportion to one minus the filter
                    // color's alpha, so the more opaque color_normal is, the fainter the pressed
                    // icon.
                    btnReturn.setColorFilter(ContextCompat.getColor(FileManagerActivity.this, R.color.color_normal), PorterDuff.Mode.DST_OUT);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnReturn.setColorFilter(0);
                }
                return false;
            }
        });
        draggingButton = findViewById(R.id.btn_dragging);
        downloadListZone = findViewById(R.id.layout_download_list);
        downloadListView = findViewById(R.id.download_list);
        // The adapter starts empty; the floating button's click hands it the wait list each time
        // the panel opens.
        downloadListAdapter = new DownloadListAdapter(this);
        downloadListView.setAdapter(downloadListAdapter);
        cancelDownloadButton = findViewById(R.id.btn_cancel_download);
    }
    /**多媒体分栏预览UI初始化*/
    private void initBrowserUI() {
        //---初始化SD卡相册Fragment和手机相册Fragment
        sdFragment = new SDFragment();
        phoneFragment = new PhoneFragment();
        fragmentList[0] = sdFragment;
        fragmentList[1] = phoneFragment;
        //---设置相册上部的标签列表
        tabList = getResources().getStringArray(R.array.file_tabs);
        // MODE_FIXED gives both tabs an equal share of the width instead of scrolling.
        mMultimediaTabs.setTabMode(TabLayout.MODE_FIXED);
        //---tabLayout填充变量tagList里设置的文本
        mMultimediaTabs.addTab(mMultimediaTabs.newTab().setTag(tabList[0]));
        mMultimediaTabs.addTab(mMultimediaTabs.newTab().setTag(tabList[1]));
        //---ViewPager中填充fragment
        TabAdapter multimediaAdapter = new TabAdapter(getSupportFragmentManager(), fragmentList, tabList);
        mMultimediaViewPager.setAdapter(multimediaAdapter);
        // Links the tabs and the pager both ways: selecting a tab turns the page and swiping a
        // page selects its tab.
        mMultimediaTabs.setupWithViewPager(mMultimediaViewPager);
    }
    /**各个功能按钮的点击事件监听*/
    private void initListener() {
        sdFragment.setOnConnectButtonClickListener(new SDFragment.ConnectButtonClickListener() {
            @Override
            public void onConnectButtonClicked() {
                // Opens the system Wi-Fi settings with request code REQUEST_CONNECT_WIFI so the user
                // can join the device network.
                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), AppConstants.REQUEST_CONNECT_WIFI);
            }
            @Override
            public void onLoadSDFileListListener() {
                // From here on sdFileList is the fragment's list object itself, so
                // updateDownloadFileList sees the download states the fragment sets on each
                // SDFileBean.
                sdFileList = sdFragment.getSDFileList();
            }
            @Override
            public void onDownloadButtonClicked() {
                // The floating button appears only when at least one file is downloading or
                // waiting; a download press with nothing selected leaves it hidden.
                updateDownloadFileList();
                if (!waitForDownloadFileList.isEmpty()) {
                    draggingButton.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onDownloadProgressUpdate(int progress) {
                // Progress is shown as a plain percentage, e.g. 42 becomes "42%".
                draggingButton.setText(progress + "%");
                // At 100 the wait list is rebuilt from the current states, the panel's adapter
                // gets it again, and local files are loaded again via loadLocalFile.
                if (progress == 100) {
                    updateDownloadFileList();
                    downloadListAdapter.setDownloadList(waitForDownloadFileList);
                    loadLocalFile();
                }
            }
            @Override
            public void onDownloadFinished() {
                hideDownloadFileListUI();
            }
        });
        phoneFragment.setOnDownloadButtonClickListener(new PhoneFragment.DownloadButtonClickListener() {
            @Override
            public void onDownloadButtonClicked() {
                // Downloads start from the SD album, so the phone album's download button only
                // switches the pager to page 0.
                mMultimediaViewPager.setCurrentItem(0);
            }
        });
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAfterTransition();
            }
        });
        cancelDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the SD fragment's downloads, hides the panel and the floating button, then
                // calls loadLocalFile.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sdFragment != null)
                            sdFragment.stopDownloadSelectedFile();
                        hideDownloadFileListUI();
                        loadLocalFile();
                    }
                });
            }
        });
        draggingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the panel; every time it opens, the adapter is given the current wait
                // list so it never shows an older one.
                if (downloadListZone.getVisibility() == View.GONE) {
                    downloadListAdapter.setDownloadList(waitForDownloadFileList);
                    downloadListZone.setVisibility(View.VISIBLE);
                } else {
                    downloadListZone.setVisibility(View.GONE);
                }
            }
        });
        phoneFragment.setOnResponseListener(new IResponseListener() {
            @Override
            public void onResult(int result, Object data) {
                // Only result LOCAL_FILE_DELETED from the phone album reloads local files.
                if (result == AppConstants.LOCAL_FILE_DELETED) {
                    loadLocalFile();
                }
            }
        });
    }
    //=====================================================================滑动控制标题布局撑开或者隐藏功能处理方法重载
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Heights are read here because the views are measured by the time the window gains focus;
        // each is stored only while still 0, so the first nonzero measurement becomes the fixed
        // bound for every later resize and snap.
        super.onWindowFocusChanged(hasFocus);
        if (layoutTopInitHeight == 0) {
            layoutTopInitHeight = layoutTop.getMeasuredHeight();
        }
        if (statusBarHeightViewHeight == 0) {
            statusBarHeightViewHeight = statusBarHeightView.getMeasuredHeight();
        }
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }
    /**
     * On each move this decides whether the gesture resizes the title bar or goes to the album
     * lists, and while resizing the event is withheld from the child views entirely.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = currentX;
                mLastY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:
                dx = currentX - mLastX;
                dy = currentY - mLastY;
                float absDx = Math.abs(dx);
                float absDy = Math.abs(dy);
                //------判断是否当前应该执行标题布局上下滑动
                int currentLayoutTopHeight = layoutTop.getMeasuredHeight();
                //-----当前标题布局处于压缩状态，移动方向向上则不处理，向下则看子列表是否到顶
                if (currentLayoutTopHeight <= statusBarHeightViewHeight) {
                    // Collapsed: a drag up (dy < 0) goes to the list; a drag down expands the
                    // title only when the current page's list is already at its top, otherwise the
                    // list scrolls.
                    if (dy < 0)
                        disallowOtherResponse = false;
                    else if (dy > 0 && reachChildrenTop())
                        disallowOtherResponse = true;
                    else disallowOtherResponse = false;
                } else {
                    //-----标题布局已完全撑开时，横向滑动或几乎未移动则交给子列表处理
                    disallowOtherResponse = true;
                    // Not collapsed, so resizing is the default; only at full height does a mostly
                    // horizontal move, or one under 1 px in both axes, go to the children. E.g. dx
                    // = 10, dy = 4 gives 5 > 4, so the ViewPager can swipe; dx = 10, dy = 6
                    // resizes the title.
                    if (currentLayoutTopHeight >= layoutTopInitHeight && (absDx * 0.5f > absDy || absDx < 1 && absDy < 1)) {
                        disallowOtherResponse = false;
                    }
                }
                // Clearing the fragments' gesture listeners keeps the lists from reacting while
                // the title moves; they come back on the next move that is not a resize.
                if (disallowOtherResponse) {
                    sdFragment.clearAllGestureListener();
                    phoneFragment.clearAllGestureListener();
                } else {
                    sdFragment.restoreAllGestureListener();
                    phoneFragment.restoreAllGestureListener();
                }
                // Storing the position after each move keeps dy equal to the change since the
                // previous event, which resizeTopView adds to the height.
                mLastX = currentX;
                mLastY = currentY;
                if (disallowOtherResponse) {
                    resizeTopView();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing always hands touches back to the children and snaps the title to
                // collapsed or full height.
                disallowOtherResponse = false;
                dy = 0;
                restoreLayoutTopViewPosition();
                break;
        }
        // The || short-circuits, so during a resize super.dispatchTouchEvent is not called at all
        // and false is returned; otherwise the result is what the normal dispatch reported.
        if (disallowOtherResponse || !super.dispatchTouchEvent(event)) {
            return false;
        } else return true;
    }

    private boolean reachChildrenTop() {
        // Page 0 is the SD album; any other page counts as the phone album.
        if (mMultimediaViewPager.getCurrentItem() == 0) {
            return sdFragment.reachTop();
        }
        return phoneFragment.reachTop();
    }

    private void resizeTopView() {
        // Already collapsed and moving up, or already full and moving down: nothing to change.
        if (layoutTop.getMeasuredHeight() <= statusBarHeightViewHeight && dy < 0)
            return;
        if (layoutTop.getMeasuredHeight() >= layoutTopInitHeight && dy > 0)
            return;
        // The new height is the current height plus this move's dy, clamped to the range from
        // statusBarHeightViewHeight to layoutTopInitHeight.
        int currentHeight = (int) (layoutTop.getMeasuredHeight() + dy);
        if (currentHeight < statusBarHeightViewHeight)
            currentHeight = statusBarHeightViewHeight;
        else if (currentHeight > layoutTopInitHeight)
            currentHeight = layoutTopInitHeight;
        if (currentHeight <= layoutTopInitHeight) {
            // Alpha follows height linearly: with bounds 60 and 300, a height of 220 gives (220 -
            // 60) / 240 * 255 = 170, so the background is opaque at full height and clear when
            // collapsed.
            int alpha = (int) ((currentHeight - statusBarHeightViewHeight) / ((layoutTopInitHeight - statusBarHeightViewHeight) * 1.0f) * 255.0f);
            statusBarBackground.setImageAlpha(alpha);
        }
        // The width is kept from the last measure; only the height changes.
        layoutTop.setLayoutParams(new RelativeLayout.LayoutParams(layoutTop.getMeasuredWidth(), currentHeight));
        layoutTop.requestLayout();
    }

    private void restoreLayoutTopViewPosition() {
        int currentHeight = layoutTop.getMeasuredHeight();
        // The snap point is the midpoint of the two bounds: with 60 and 300 it is 180, so a
        // release at 150 collapses, 250 expands, and any other height, including exactly 300, goes
        // to rollBackToInitPosition.
        if (statusBarHeightViewHeight <= currentHeight && currentHeight <= (layoutTopInitHeight + statusBarHeightViewHeight) / 2.0f) {
            restoreToTopPosition();
        } else if (currentHeight < layoutTopInitHeight && currentHeight > (layoutTopInitHeight + statusBarHeightViewHeight) / 2.0f) {
            restoreToInitPosition();
        } else {
            rollBackToInitPosition();
        }
    }

    /**
     * Animates for 150 ms from the current height down to the collapsed height while fading the
     * background from its current alpha to 0; from 150 toward 60, progress 0.5 gives 150 - 90 *
     * 0.5 = 105.
     */
    private void restoreToTopPosition() {
        final int minHeight = statusBarHeightViewHeight;
        final int maxHeight = layoutTop.getMeasuredHeight();
        final int currentAlpha = statusBarBackground.getImageAlpha();
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                final float currentValue = (float) animation.getAnimatedValue();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        layoutTop.setLayoutParams(new RelativeLayout.LayoutParams(layoutTop.getMeasuredWidth(), (int) (maxHeight - (maxHeight - minHeight) * currentValue)));
                        int alpha = (int) ((1 - currentValue) * currentAlpha);
                        statusBarBackground.setImageAlpha(alpha);
                        layoutTop.requestLayout();
                    }
                });
            }
        });
        animator.start();
    }

    private void restoreToInitPosition() {
        final int minHeight = layoutTop.getMeasuredHeight();
        final int maxHeight = layoutTopInitHeight;
        final int currentAlpha = statusBarBackground.getImageAlpha();
        // The fraction runs from 1 to 0, so the height goes from the current value (fraction 1) up
        // to layoutTopInitHeight (fraction 0) and alpha from its current value to 255; from 250
        // toward 300, fraction 0.5 gives 275.
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float currentValue = (float) animation.getAnimatedValue();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        layoutTop.setLayoutParams(new RelativeLayout.LayoutParams(layoutTop.getMeasuredWidth(), (int) (maxHeight - (maxHeight - minHeight) * currentValue)));
                        int alpha = (int) (255 + (currentAlpha - 255) * currentValue);
                        statusBarBackground.setImageAlpha(alpha);
                        layoutTop.requestLayout();
                    }
                });
            }
        });
        animator.start();
    }

    /**
     * Animates for 300 ms from the current height back to layoutTopInitHeight without touching
     * alpha; when the release height already equals it, every frame sets the same height.
     */
    private void rollBackToInitPosition() {
        final int minHeight = layoutTopInitHeight;
        final int maxHeight = layoutTop.getMeasuredHeight();
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float currentValue = (float) animation.getAnimatedValue();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        layoutTop.setLayoutParams(new RelativeLayout.LayoutParams(layoutTop.getMeasuredWidth(), (int) (maxHeight - (maxHeight - minHeight) * currentValue)));
                        layoutTop.requestLayout();
                    }
                });
            }
        });
        animator.start();
    }
    //=====================================================================SD卡相册中视频和图片下载功能处理方法重载
    private void updateDownloadFileList() {
        // Rebuilt from sdFileList on each call, so it holds only the files that are downloading or
        // waiting right now; any other state is left out.
        waitForDownloadFileList.clear();
        // Inserting each downloading file at index 0 puts them in reverse list order ahead of the
        // waiting ones: [A waiting, B downloading, C waiting, D downloading] becomes [D, B, A, C].
        for (SDFileBean sdFileBean : sdFileList) {
            //-------下载状态为2的文件排在列表最前，状态为1的文件追加到末尾
            if (sdFileBean.downloadState == DownloadState.STATE_DOWNLOADING)
                waitForDownloadFileList.add(0, sdFileBean);
            else if (sdFileBean.downloadState == DownloadState.STATE_WAIT_FOR_DOWNLOAD) {
                waitForDownloadFileList.add(sdFileBean);
            }
        }
    }

    /**
     * Shared by cancel and download-finished: clears the percentage and hides the panel and the
     * button, but leaves waitForDownloadFileList as it is.
     */
    private void hideDownloadFileListUI() {
        draggingButton.setText("");
        downloadListZone.setVisibility(View.GONE);
        draggingButton.setVisibility(View.GONE);
    }
}
