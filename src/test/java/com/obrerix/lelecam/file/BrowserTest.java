/*
 * Opens the local and the SD file browsers as the app does: the file manager is built, a thumbnail
 * in its album list is clicked, and the intent it started is used to build the browser activity.
 * Browser pages are found through the fragment manager by their position argument. The counter is
 * read from text_time, and sharing is checked through the chooser it starts. close() finishes a
 * browser and checks that no receiver is left for page-change broadcasts.
 */
package com.obrerix.lelecam.file;

import static com.obrerix.lelecam.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JZUtils;

import com.obrerix.lelecam.R;
import com.obrerix.lelecam.app.AppConfig;
import com.obrerix.lelecam.app.AppConstants;
import com.obrerix.lelecam.file.videoplayer.JZMediaIjk;
import com.obrerix.lelecam.file.videoplayer.JzvdPlayer;
import com.obrerix.lelecam.service.SDFileProcessService;
import com.obrerix.lelecam.utils.ACache;
import com.obrerix.lelecam.utils.LocalBroadcastManagerUtils;
import com.obrerix.wifination.wifination;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

import java.io.File;

/** Jobs 15 and 8: the local file browser and the SD file browser. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    private final File photos = new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH);
    private ActivityController<FileManagerActivity> controller;
    private SDFileProcessService.DownloadSDFileThumbnailsBinder service;

    @Before
    public void setUp() throws Exception {
        FileUtils.deleteDirectory(photos);
        FileUtils.deleteDirectory(sdCard());
        keepExternalStorage();
        grantStorage();
        service = serveFileProcessService();
    }

    @After
    public void tearDown() {
        endTest(controller, service);
    }

    /**
     * Pages not yet created, or already torn down, have no view, so only fragments with a view are
     * matched. The pager's page count goes into the failure message.
     */
    private static Fragment page(androidx.fragment.app.FragmentActivity browser, int position) {
        ViewPager pager = browser.findViewById(R.id.viewpager);
        for (Fragment fragment : browser.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getArguments().getInt("position") == position) return fragment;
        }
        throw new AssertionError("no page " + position + " of " + pager.getAdapter().getCount());
    }

    private static String counter(androidx.fragment.app.FragmentActivity browser) {
        return ((TextView) browser.findViewById(R.id.text_time)).getText().toString();
    }

    /** Closes the browser and checks that no page is left listening for page changes. */
    private static void close(ActivityController<?> browser) {
        browser.get().findViewById(R.id.btn_back).performClick();
        assertTrue(browser.get().isFinishing());
        browser.pause().stop().destroy();
        // LocalBroadcastManager.sendBroadcast returns false when no registered receiver matched
        // the intent, and the assertion relies on that.
        assertFalse(LocalBroadcastManagerUtils.getBroadcastManager(app())
                .sendBroadcast(new Intent(AppConstants.ACTION_FRAGMENT_CHANGED)));
    }

    /**
     * Sharing wraps the real intent in a chooser. The inner intent from EXTRA_INTENT is returned
     * for the type and stream checks.
     */
    private static Intent shared(androidx.fragment.app.FragmentActivity browser) {
        browser.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void localBrowserPagesThroughPhotosAndVideos() throws Exception {
        wifiAddress(10, 1, 1, 7);
        writeFile(photos, "A.jpg", 500, 2026, 12, 14, 9);
        writeFile(photos, "B.avi", 500, 2026, 12, 15, 9);
        // The image cached under the video's name is what the player's poster is expected to show
        // later.
        ACache.get(app()).put("B.avi", jpeg(500));
        controller = Robolectric.buildActivity(FileManagerActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.multimedia_viewpager)).setCurrentItem(1);
        RecyclerView list = controller.get().findViewById(R.id.expandlistview);
        // Rows run one header per day, newest day first: header, B.avi, header, A.jpg. Position 3
        // is therefore A.jpg, the second of the two files.
        waitUntil("the phone album", 3000, () -> list.findViewHolderForAdapterPosition(3) != null);
        ((PhoneFileListAdapter.ItemHolder) list.findViewHolderForAdapterPosition(3)).thumbnail.performClick();
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        ActivityController<LocalFileBrowserActivity> opened = Robolectric.buildActivity(LocalFileBrowserActivity.class, open).setup();
        LocalFileBrowserActivity browser = opened.get();
        // The pause lets the pager create its pages and set the counter. "2 / 2" shows the browser
        // opened on A.jpg.
        pause(300);
        assertEquals("2 / 2", counter(browser));
        ImageView picture = page(browser, 1).getView().findViewById(R.id.customPhotoView);
        waitUntil("the picture", 3000, () -> picture.getDrawable() != null);
        assertEquals("image/*", shared(browser).getType());

        ((ViewPager) browser.findViewById(R.id.viewpager)).setCurrentItem(0);
        // Page 0 holds B.avi, so the counter reads "1 / 2", and the page must hold a JzvdPlayer
        // using JZMediaIjk with B.avi as its source.
        pause(600);
        assertEquals("1 / 2", counter(browser));
        JzvdPlayer player = page(browser, 0).getView().findViewById(R.id.jz_video);
        assertEquals(JZMediaIjk.class, player.mediaInterfaceClass);
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("B.avi"));
        // A width of 4 is expected from the image cached under B.avi above.
        assertEquals(4, player.posterImageView.getDrawable().getIntrinsicWidth());
        Intent video = shared(browser);
        assertEquals("video/*", video.getType());
        assertNotNull(video.getParcelableExtra(Intent.EXTRA_STREAM));
        // A saved position of 5000 ms for the video must be back to 0 once the pager moves to the
        // other page.
        JZUtils.saveProgress(browser, player.jzDataSource.getCurrentUrl(), 5000);
        ((ViewPager) browser.findViewById(R.id.viewpager)).setCurrentItem(1);
        pause(300);
        assertEquals(0, JZUtils.getSavedProgress(browser, player.jzDataSource.getCurrentUrl()));
        close(opened);
    }

    @Test
    public void sdBrowserShowsPhotosAndStreamsVideos() throws Exception {
        wifiAddress(192, 168, 33, 2);
        // Each video has a same-named .jpg beside it, and VIDEO2.avi also has a local copy. The
        // wait expects three entries, so the .jpg files beside the videos do not count as photos.
        writeFile(sdCard(), "PHOTO1.jpg", 2000, 2026, 12, 14, 9);
        writeFile(sdCard(), "VIDEO1.avi", 9000, 2026, 12, 15, 9);
        writeFile(sdCard(), "VIDEO1.jpg", 1000, 2026, 12, 15, 9);
        writeFile(sdCard(), "VIDEO2.avi", 9000, 2026, 12, 16, 9);
        writeFile(sdCard(), "VIDEO2.jpg", 1000, 2026, 12, 16, 9);
        writeFile(photos, "VIDEO2.avi", 9000, 2026, 12, 16, 9);
        controller = Robolectric.buildActivity(FileManagerActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.sd_file_list);
        SDFragment sd = (SDFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        // The wait covers both the list size and every entry's isThumbnailDownload flag, with a
        // 10000 ms limit.
        waitUntil("thumbnails", 10000, () -> sd.getSDFileList().size() == 3
                && sd.getSDFileList().stream().allMatch(f -> f.isThumbnailDownload));
        // Rows run newest day first: header, VIDEO2, header, VIDEO1, header, PHOTO1. Position 3 is
        // VIDEO1, the second of three, hence "2 / 3".
        pause(300);
        ((SDFileListAdapter.ItemHolder) list.findViewHolderForAdapterPosition(3)).thumbnail.performClick();
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        ActivityController<SDFileBrowserActivity> opened = Robolectric.buildActivity(SDFileBrowserActivity.class, open).setup();
        SDFileBrowserActivity browser = opened.get();
        pause(300);
        assertEquals("2 / 3", counter(browser));
        assertTrue(page(browser, 0) instanceof PreviewVideoFragment);
        // VIDEO2.avi, which has a local copy, is expected as a PreviewVideoFragment with a
        // filePath argument ending in its name.
        assertTrue(page(browser, 0).getArguments().getString("filePath").endsWith("VIDEO2.avi"));
        View video = page(browser, 1).getView();
        View progress = video.findViewById(R.id.progressBar);
        assertEquals(View.GONE, progress.getVisibility());
        // Playing VIDEO1 must set wifination.playingFile to its name and show the progress bar
        // until a frame is posted under the tag ReceiveBMP.
        video.findViewById(R.id.fragment_preview_play_img).performClick();
        assertEquals("VIDEO1.avi", wifination.playingFile);
        assertEquals(View.VISIBLE, progress.getVisibility());
        EventBus.getDefault().post(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888), "ReceiveBMP");
        assertEquals(View.GONE, progress.getVisibility());

        ((ViewPager) browser.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Leaving the playing page must stop the stream, which shows as playingFile becoming null.
        waitUntil("the stream to stop", 2000, () -> wifination.playingFile == null);
        assertEquals("3 / 3", counter(browser));
        ImageView photo = page(browser, 2).getView().findViewById(R.id.customPhotoView);
        assertEquals(4, photo.getDrawable().getIntrinsicWidth());
        Intent share = shared(browser);
        assertEquals("image/*", share.getType());
        // PHOTO1.jpg is the third page, and its share intent's stream URI must end with that name.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/PHOTO1.jpg"));
        // Closed while a stream plays: the page takes no more frames.
        ((ViewPager) browser.findViewById(R.id.viewpager)).setCurrentItem(1);
        pause(300);
        page(browser, 1).getView().findViewById(R.id.fragment_preview_play_img).performClick();
        ImageView frame = page(browser, 1).getView().findViewById(R.id.fragment_preview_video);
        // The drawable is captured before closing. After the close, a posted frame must leave the
        // very same object in place, which assertSame checks by reference.
        Object shown = frame.getDrawable();
        close(opened);
        EventBus.getDefault().post(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888), "ReceiveBMP");
        assertSame(shown, frame.getDrawable());
    }
}
