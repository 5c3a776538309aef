/*
 * Shows a swipeable pager over local picture and video files passed in through the launching
 * Intent, opening at the given index, and lets the user share the file on screen or close the
 * screen. onCreate reads the list and start index, builds the pager and records the current file's
 * path and type. The page-change listener keeps those two fields and the "n / total" label in step
 * with each selected page, and broadcasts the new index locally under action_fragment_changed. The
 * share button reads those fields, so it acts on the page most recently recorded.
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
import com.obrerix.lelecam.bean.LocalFileBean;
import com.obrerix.lelecam.utils.DoubleClickUtil;
import com.obrerix.lelecam.utils.LocalBroadcastManagerUtils;
import com.obrerix.lelecam.utils.MyViewPager;
import com.obrerix.lelecam.utils.statusbar.StatusBarUtil;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import java.io.File;
import java.util.ArrayList;

public class LocalFileBrowserActivity extends BaseActivity implements PicturePagerAdapter.BmpClickListener {

    private MyViewPager viewPager = null;
    private ImageBrowseFragmentPageAdapter imageBrowseFragmentPageAdapter = null;
    private TextView textTime = null;
    private ImageView btn_back;
    private ImageView btn_share;
    private LocalBroadcastManager fragmentChangeBroadcastManager = null;
    /**
     * Static, so it is shared by every instance; each onCreate overwrites it when the Intent's
     * bundle carries a "list".
     */
    private static ArrayList<LocalFileBean> fileList = null;
    private String sharedFilePath = null;
    /**
     * A value of 0 is shared as an image; any other value is shared as a video.
     */
    private int sharedFileType = 0;
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_file_browser);

        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, false); // 设置状态栏反色

        // Expects an int extra "position" and a nested Bundle extra "bundle" that holds a
        // parcelable list under "list"; position defaults to 0.
        Intent intent = getIntent();
        if (intent != null) {
            position = intent.getIntExtra("position", 0);
            Bundle bundle = intent.getParcelableExtra("bundle");
            if (bundle != null) {
                fileList = bundle.getParcelableArrayList("list");
            }
        }

        viewPager = findViewById(R.id.viewpager);
        textTime = findViewById(R.id.text_time);
        btn_back = findViewById(R.id.btn_back);
        btn_share = findViewById(R.id.btn_share);

        // The adapter and the share fields both read fileList, so position must be a valid index
        // into it.
        imageBrowseFragmentPageAdapter = new ImageBrowseFragmentPageAdapter(this, getSupportFragmentManager(), fileList);
        viewPager.setAdapter(imageBrowseFragmentPageAdapter);
        viewPager.addOnPageChangeListener(onEventPageChange);
        viewPager.setCurrentItem(position);

        // Set here as well as in onPageSelected, so sharing works before the user swipes at all.
        sharedFilePath = fileList.get(position).filePath;
        sharedFileType = fileList.get(position).fileType;
        showPictureInfo(position);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalFileBrowserActivity.this.finish();
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastDoubleClick(v, 500) reports are dropped, so only one share sheet
                // opens.
                if (DoubleClickUtil.isFastDoubleClick(v, 500)) {
                    return;
                }

                // The same MIME string is used both as the share content type and when FileUtil
                // builds the Uri for the file.
                if (sharedFileType == 0) {
                    new Share2.Builder(LocalFileBrowserActivity.this)
                            .setContentType("image/*")
                            .setShareFileUri(FileUtil.getFileUri(LocalFileBrowserActivity.this, "image/*", new File(sharedFilePath)))
                            .setTitle(LocalFileBrowserActivity.this.getResources().getString(R.string.share))
                            .build()
                            .shareBySystem();
                } else {
                    new Share2.Builder(LocalFileBrowserActivity.this)
                            .setContentType("video/*")
                            .setShareFileUri(FileUtil.getFileUri(LocalFileBrowserActivity.this, "video/*", new File(sharedFilePath)))
                            .setTitle(LocalFileBrowserActivity.this.getResources().getString(R.string.share))
                            .build()
                            .shareBySystem();
                }
            }
        });
    }

    @Override
    public void onClick() {
    }

    ViewPager.OnPageChangeListener onEventPageChange = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Refreshes the fields the share button reads, so it follows the newly selected page.
            sharedFilePath = fileList.get(position).filePath;
            sharedFileType = fileList.get(position).fileType;
            showPictureInfo(position);

            // Any receiver registered on this local manager for action_fragment_changed gets the
            // new index in extra_current_position.
            fragmentChangeBroadcastManager = LocalBroadcastManagerUtils.getBroadcastManager(LocalFileBrowserActivity.this);
            Intent intent = new Intent("action_fragment_changed");
            intent.putExtra("extra_current_position", position);
            fragmentChangeBroadcastManager.sendBroadcast(intent);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The pager index is zero-based and the label is one-based, so index 2 in a list of 10 shows
     * "3 / 10".
     */
    private void showPictureInfo(int position) {
        String text = String.format("%d / %d", position + 1, fileList.size());
        textTime.setText(text);
    }
}
