/*
 * Drives the SD album page of FileManagerActivity, page 0, while the camera side serves whatever
 * files the tests write into sdCard(), so a test sets the card's content by writing and deleting
 * files there. setUp clears the card and the phone's photo folder, puts the phone on the camera's
 * Wi-Fi and keeps the file-process service binder, which tearDown passes with the controller to
 * endTest. Tests build the activity, wait for the list, act through item, which maps a file name
 * to its holder, and check the grid, the files on disk and, by reflection, the TCP link.
 */
package com.obrerix.lelecam.file;

import static com.obrerix.lelecam.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import androidx.recyclerview.widget.RecyclerView;

import com.obrerix.lelecam.R;
import com.obrerix.lelecam.app.AppConfig;
import com.obrerix.lelecam.app.AppConstants;
import com.obrerix.lelecam.camera.CameraManager;
import com.obrerix.lelecam.camera.protocol.bean.SDCardBean;
import com.obrerix.lelecam.communication.TCPSocket;
import com.obrerix.lelecam.bean.DeleteFileStateBean;
import com.obrerix.lelecam.bean.DownloadState;
import com.obrerix.lelecam.bean.SDFileBean;
import com.obrerix.lelecam.service.SDFileProcessService;
import com.obrerix.lelecam.widget.ProgressDialog;
import com.obrerix.lelecam.widget.YesNoDialog;
import com.obrerix.lelecam.utils.ACache;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** The SD card jobs, through FileManagerActivity and the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SDAlbumTest {

    private ActivityController<FileManagerActivity> controller;
    private SDFileProcessService.DownloadSDFileThumbnailsBinder service;

    @Before
    public void setUp() throws Exception {
        FileUtils.deleteDirectory(sdCard());
        FileUtils.deleteDirectory(new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH));
        grantStorage();
        // This address counts as the camera's network;
        // offTheCameraWifiShowsDisconnectedAndRechecksAfterWifiSettings moves to one that does not
        // and back.
        wifiAddress(192, 168, 33, 2);
        service = serveFileProcessService();
    }

    @After
    public void tearDown() {
        endTest(controller, service);
    }

    @Test
    public void connectsAndListsTheCardNewestFirstByDay() throws Exception {
        // Around a month's end, with two files on one day.
        writeFile(sdCard(), "PHOTO1.jpg", 2000, 2026, 1, 30, 9);
        // Four days across a month's end give 4 headers plus 5 files, 9 items; the last day's two
        // files sort by hour, VIDEO2 (hour 10) before PHOTO3 (hour 9).
        writeFile(sdCard(), "PHOTO2.jpg", 2000, 2026, 1, 31, 9);
        writeFile(sdCard(), "VIDEO1.avi", 6000, 2026, 2, 1, 9);
        writeFile(sdCard(), "PHOTO3.jpg", 2000, 2026, 2, 2, 9);
        writeFile(sdCard(), "VIDEO2.avi", 6000, 2026, 2, 2, 10);
        controller = Robolectric.buildActivity(FileManagerActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.sd_file_list);
        waitUntil("the SD list", 10000, () -> list.getVisibility() == View.VISIBLE);
        SDFileListAdapter adapter = (SDFileListAdapter) list.getAdapter();
        assertEquals(9, adapter.getItemCount());
        // A tap on a day header does nothing.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("[VIDEO2.avi, PHOTO3.jpg, VIDEO1.avi, PHOTO2.jpg, PHOTO1.jpg]", sdFragment().getSDFileList()
                .stream().map(f -> f.fileName).collect(java.util.stream.Collectors.toList()).toString());
        // A file's time equals itself, whatever the clock's milliseconds.
        SDFileBean newest = sdFragment().getSDFileList().get(0);
        // Runs for 50 ms so the comparison is made across several millisecond ticks of the clock,
        // and must give 0 on every pass.
        for (long end = System.currentTimeMillis() + 50; System.currentTimeMillis() < end; ) {
            assertEquals(0, newest.compareTo(newest));
        }
    }

    @Test
    public void fetchesThumbnailsIntoTheCacheAndTheGrid() throws Exception {
        writeFile(sdCard(), "PHOTO1.jpg", 2000, 2026, 12, 14, 9);
        writeFile(sdCard(), "VIDEO1.avi", 6000, 2026, 12, 14, 10);
        // VIDEO1.jpg sits beside the video, yet the cache is keyed by the listed names, so the
        // video's thumbnail is awaited under VIDEO1.avi; the download test's counts of 2 landed
        // and 1 refused show VIDEO1.jpg is not listed itself.
        writeFile(sdCard(), "VIDEO1.jpg", 1000, 2026, 12, 14, 10);
        controller = Robolectric.buildActivity(FileManagerActivity.class).setup();
        ACache cache = ACache.get(app());
        waitUntil("thumbnails", 15000, () -> cache.getAsBitmap("PHOTO1.jpg") != null
                && cache.getAsBitmap("VIDEO1.avi") != null);
        RecyclerView list = controller.get().findViewById(R.id.sd_file_list);
        // Position 1 is the first file under the single day header; the wait ends once its bound
        // drawable is 4 pixels wide.
        waitUntil("the grid to show them", 5000, () -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
            return holder instanceof SDFileListAdapter.ItemHolder
                    && ((SDFileListAdapter.ItemHolder) holder).thumbnail.getDrawable().getIntrinsicWidth() == 4;
        });
    }

    private RecyclerView openAlbum() {
        controller = Robolectric.buildActivity(FileManagerActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.sd_file_list);
        // A visible list is the sign these tests use that connecting and listing are done; 10 s
        // allows for both.
        waitUntil("the SD list", 10000, () -> list.getVisibility() == View.VISIBLE);
        return list;
    }

    /** A photo and a video; as a user would, it goes on once their thumbnails are in. */
    private RecyclerView openAlbumWithThumbnails(int videoSize) throws Exception {
        writeFile(sdCard(), "PHOTO1.jpg", 2000, 2026, 12, 14, 9);
        writeFile(sdCard(), "VIDEO1.avi", videoSize, 2026, 12, 15, 9);
        writeFile(sdCard(), "VIDEO1.jpg", 1000, 2026, 12, 15, 9);
        RecyclerView list = openAlbum();
        waitUntil("thumbnails", 10000, () -> sdFragment().getSDFileList().stream().allMatch(f -> f.isThumbnailDownload));
        // Lets the grid rebind with the thumbnails so later clicks hit settled holders.
        pause(500);
        return list;
    }

    private SDFragment sdFragment() {
        // getSDFileList gives the files in list order without day headers, e.g. 5 names for 9
        // adapter items.
        return (SDFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
    }

    private SDFileListAdapter.ItemHolder item(RecyclerView list, String fileName) {
        // A one-element array carries the holder out of the lambda, whose captured locals must be
        // effectively final.
        SDFileListAdapter.ItemHolder[] found = new SDFileListAdapter.ItemHolder[1];
        waitUntil(fileName + " in the grid", 3000, () -> {
            SDFileListAdapter adapter = (SDFileListAdapter) list.getAdapter();
            for (int position = 0; position < adapter.getItemCount(); position++) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                if (holder instanceof SDFileListAdapter.ItemHolder && sdFragment().getSDFileList()
                        .get(adapter.getNearestItemIndex(position)).fileName.equals(fileName)) {
                    found[0] = (SDFileListAdapter.ItemHolder) holder;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private View view(int id) {
        return controller.get().findViewById(id);
    }

    @Test
    public void editModeSelectsAllUnselectsAllAndCancels() throws Exception {
        writeFile(sdCard(), "PHOTO1.jpg", 2000, 2026, 12, 14, 9);
        writeFile(sdCard(), "PHOTO2.jpg", 2000, 2026, 12, 15, 9);
        RecyclerView list = openAlbum();
        item(list, "PHOTO1.jpg").thumbnail.performLongClick();
        waitUntil("edit mode", 2000, () -> view(R.id.layout_edit_zone).getVisibility() == View.VISIBLE);
        assertTrue(item(list, "PHOTO1.jpg").checkBox.isChecked());
        assertFalse(item(list, "PHOTO2.jpg").checkBox.isChecked());
        TextView select = (TextView) view(R.id.btn_select);
        select.performClick();
        // Select all checks the rest and relabels the button unselect_all; a second click unchecks
        // all, and cancel must hide both the edit bar and the checkboxes.
        waitUntil("all checked", 2000, () -> item(list, "PHOTO2.jpg").checkBox.isChecked());
        assertEquals(app().getString(R.string.unselect_all), select.getText().toString());
        select.performClick();
        waitUntil("none checked", 2000, () -> !item(list, "PHOTO1.jpg").checkBox.isChecked());
        view(R.id.btn_cancel).performClick();
        waitUntil("edit mode to end", 2000, () -> view(R.id.layout_edit_zone).getVisibility() != View.VISIBLE
                && item(list, "PHOTO1.jpg").checkBox.getVisibility() != View.VISIBLE);
    }

    @Test
    public void downloadsTheCheckedFilesIntoThePhotoFolder() throws Exception {
        writeFile(sdCard(), "PHOTO2.jpg", 2000, 2026, 12, 13, 9);
        // 3 << 20 is 3,145,728 bytes for VIDEO1.avi; with PHOTO2 on an earlier day the album lists
        // three files, and select all checks all of them.
        RecyclerView list = openAlbumWithThumbnails(3 << 20);
        item(list, "PHOTO1.jpg").thumbnail.performLongClick();
        view(R.id.btn_select).performClick();
        // PHOTO2 leaves the card before its turn, so the camera refuses it.
        assertTrue(new File(sdCard(), "PHOTO2.jpg").delete());
        int[] counted = new int[2];
        // An anonymous subscriber records the success and failure counts posted under the
        // SD_FILE_DOWNLOAD_FINISHED tag; it is unregistered before the counts are compared.
        Object finished = new Object() {
            @Subscriber(tag = "SD_FILE_DOWNLOAD_FINISHED")
            private void onFinished(DeleteFileStateBean state) {
                counted[0] = state.successNum;
                counted[1] = state.failedNum;
            }
        };
        EventBus.getDefault().register(finished);
        view(R.id.btn_download).performClick();
        Button dragging = (Button) view(R.id.btn_dragging);
        boolean[] seen = new boolean[2];
        File video = new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH, "VIDEO1.avi");
        File photo = new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH, "PHOTO1.jpg");
        waitUntil("the downloads", 30000, () -> {
            // While the floating button shows a percentage such as 42%, the test opens the
            // download list once and records whether it has entries; seen[1] keeps it from
            // clicking again.
            if (dragging.getVisibility() == View.VISIBLE && dragging.getText().toString().matches("\\d+%")) {
                seen[0] = true;
                if (!seen[1] && view(R.id.layout_download_list).getVisibility() != View.VISIBLE) {
                    dragging.performClick();
                    ListView downloads = (ListView) view(R.id.download_list);
                    seen[1] = view(R.id.layout_download_list).getVisibility() == View.VISIBLE
                            && downloads.getAdapter().getCount() > 0;
                }
            }
            // Done only when both files reach their card sizes and the floating button has gone.
            return video.length() == 3 << 20 && photo.length() == 2000
                    && dragging.getVisibility() == View.GONE;
        });
        assertTrue("percentage shown", seen[0]);
        assertTrue("download list shown", seen[1]);
        // No VIDEO1.tmp may remain once the video landed, and both landed files must have been
        // passed to the media scanner.
        assertFalse(new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH, "VIDEO1.tmp").exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video.getPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getPath()));
        // The badges settle after the files land, hence the wait: state 0 for the refused PHOTO2,
        // 3 for the two others, and no PHOTO2 copy on the phone.
        waitUntil("the badges", 5000, () -> sdFragment().getSDFileList().stream()
                .allMatch(f -> f.downloadState == (f.fileName.equals("PHOTO2.jpg") ? 0 : 3)));
        assertFalse(new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH, "PHOTO2.jpg").exists());
        EventBus.getDefault().unregister(finished);
        assertEquals("landed, refused", "[2, 1]", java.util.Arrays.toString(counted));
    }

    @Test
    public void deletesTheCheckedFilesAfterConfirming() throws Exception {
        writeFile(sdCard(), "PHOTO1.jpg", 2000, 2026, 12, 14, 9);
        writeFile(sdCard(), "PHOTO2.jpg", 2000, 2026, 12, 15, 9);
        writeFile(sdCard(), "PHOTO3.jpg", 2000, 2026, 12, 15, 10);
        RecyclerView list = openAlbum();
        // PHOTO1 is alone on its day, PHOTO2 and PHOTO3 share the later one; the long press checks
        // PHOTO1 and the tap adds PHOTO3.
        item(list, "PHOTO1.jpg").thumbnail.performLongClick();
        item(list, "PHOTO3.jpg").thumbnail.performClick();
        // PHOTO3 leaves the card before the request, so the camera answers that it is missing.
        assertTrue(new File(sdCard(), "PHOTO3.jpg").delete());
        view(R.id.btn_delete).performClick();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        waitUntil("the question", 2000, () -> fragments.findFragmentByTag("deleteVideos") != null);
        ((YesNoDialog) fragments.findFragmentByTag("deleteVideos")).getView().findViewById(R.id.positive_label).performClick();
        // After the yes, a ProgressDialog tagged DeleteSDFileDialog reports the run; its title
        // ends as the completion text with the failure count, here 1 for PHOTO3.
        waitUntil("the progress dialog", 2000, () -> fragments.findFragmentByTag("DeleteSDFileDialog") != null);
        TextView title = ((ProgressDialog) fragments.findFragmentByTag("DeleteSDFileDialog")).getView().findViewById(R.id.progress_title);
        waitUntil("deletion completed", 10000, () -> title.getText().toString().startsWith("Deletion completed."));
        assertEquals("Deletion completed. 1 failed", title.getText().toString());
        assertFalse(new File(sdCard(), "PHOTO1.jpg").exists());
        // PHOTO2 was never checked and stays; the grid goes from 5 items (2 headers, 3 files) to
        // 3: one header, PHOTO3 and PHOTO2.
        assertTrue(new File(sdCard(), "PHOTO2.jpg").exists());
        // The day header of PHOTO1 goes with it; PHOTO3 stays listed, as its delete failed.
        waitUntil("the grid to drop PHOTO1", 3000, () -> list.getAdapter().getItemCount() == 3
                && fragments.findFragmentByTag("DeleteSDFileDialog") == null);
    }

    @Test
    public void aCardWithOneVideoAndOnePhotoListsBoth() throws Exception {
        writeFile(sdCard(), "PHOTO1.jpg", 2000, 2026, 12, 14, 9);
        writeFile(sdCard(), "VIDEO1.avi", 6000, 2026, 12, 14, 10);
        openAlbum();
        assertEquals(2, sdFragment().getSDFileList().size());
    }

    @Test
    public void aFileTheCameraRecordsJoinsTheAlbum() throws Exception {
        // An empty card folder is a card with no files, as showsNoCardThenNoFile shows; the file
        // written later must reach the list without reopening the activity.
        sdCard().mkdirs();
        controller = Robolectric.buildActivity(FileManagerActivity.class).setup();
        waitUntil("the no-file view", 10000, () -> view(R.id.no_sd_file_zone).getVisibility() == View.VISIBLE);
        writeFile(sdCard(), "VIDEO9.avi", 5000, 2026, 12, 16, 9);
        RecyclerView list = (RecyclerView) view(R.id.sd_file_list);
        // The two children are the new day's header and VIDEO9.avi, which as the newest file is
        // first in getSDFileList.
        waitUntil("the new file", 10000, () -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);
        assertEquals("VIDEO9.avi", sdFragment().getSDFileList().get(0).fileName);
        assertEquals(1, sdFragment().getSDFileList().get(0).fileType);
    }

    @Test
    public void offTheCameraWifiShowsDisconnectedAndRechecksAfterWifiSettings() throws Exception {
        writeFile(sdCard(), "PHOTO1.jpg", 2000, 2026, 12, 14, 9);
        // Leaves the camera network before the activity starts, so it opens on the disconnected
        // view.
        wifiAddress(10, 1, 1, 7);
        controller = Robolectric.buildActivity(FileManagerActivity.class).setup();
        waitUntil("the disconnected view", 3000, () -> view(R.id.disconnect_wifi_zone).getVisibility() == View.VISIBLE);
        view(R.id.disconnect_wifi_btn).performClick();
        ShadowActivity.IntentForResult wifiSettings = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, wifiSettings.intent.getAction());
        // After Wi-Fi settings return RESULT_CANCELED with the phone back on the camera network,
        // the page still rechecks and lists, so the recheck does not depend on the result code.
        assertEquals(301, wifiSettings.requestCode);
        wifiAddress(192, 168, 33, 2);
        shadowOf(controller.get()).receiveResult(wifiSettings.intent, Activity.RESULT_CANCELED, null);
        waitUntil("the SD list", 10000, () -> view(R.id.sd_file_list).getVisibility() == View.VISIBLE);
    }

    @Test
    public void showsNoCardThenNoFile() throws Exception {
        controller = Robolectric.buildActivity(FileManagerActivity.class).setup();
        // Without the card folder the page shows no card; a fresh activity is then built to see
        // the no-file view once the folder exists.
        waitUntil("the no-card view", 10000, () -> view(R.id.no_sd_card_zone).getVisibility() == View.VISIBLE);
        controller.pause().stop().destroy();
        sdCard().mkdirs();
        controller = Robolectric.buildActivity(FileManagerActivity.class).setup();
        waitUntil("the no-file view", 10000, () -> view(R.id.no_sd_file_zone).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aBadgeQueuesUnqueuesAndStopsADownload() throws Exception {
        // 64 << 20 is 67,108,864 bytes, so the video is still streaming when the later clicks
        // arrive; its day is later than the photo's, making it index 0 and the photo index 1.
        RecyclerView list = openAlbumWithThumbnails(64 << 20);
        SDFileBean video = sdFragment().getSDFileList().get(0);
        SDFileBean photo = sdFragment().getSDFileList().get(1);
        View videoBadge = item(list, "VIDEO1.avi").fileState;
        View photoBadge = item(list, "PHOTO1.jpg").fileState;
        videoBadge.performClick();
        // Stopped mid-stream, with the video's bytes already coming in.
        waitUntil("the video downloading", 5000, () -> video.downloadState == DownloadState.STATE_DOWNLOADING
                && view(R.id.btn_dragging).getVisibility() == View.VISIBLE
                && new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH, "VIDEO1.tmp").exists());
        // While the video downloads, a tap on the photo's badge queues it and a second tap takes
        // it off the queue; the third queues it again before the video's badge stops the video.
        photoBadge.performClick();
        assertEquals(DownloadState.STATE_WAIT_FOR_DOWNLOAD, photo.downloadState);
        photoBadge.performClick();
        assertEquals(DownloadState.STATE_NORMAL, photo.downloadState);
        photoBadge.performClick();
        videoBadge.performClick();
        assertEquals(DownloadState.STATE_NORMAL, video.downloadState);
        // The next in the queue lands whole; the stopped video leaves nothing.
        waitUntil("the photo", 10000, () -> photo.downloadState == DownloadState.STATE_DOWNLOADED);
        assertEquals(2000, new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH, "PHOTO1.jpg").length());
        assertFalse(new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH, "VIDEO1.avi").exists());
        assertFalse(new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH, "VIDEO1.tmp").exists());
        assertEquals(DownloadState.STATE_NORMAL, video.downloadState);
    }

    @Test
    public void heartbeatsKeepTheStatusCurrentAndSilentTcpCloses() throws Exception {
        sdCard().mkdirs();
        controller = Robolectric.buildActivity(FileManagerActivity.class).setup();
        // mSocket is private, so it is read by reflection; the later wait takes null as a closed
        // link.
        Field socket = TCPSocket.class.getDeclaredField("mSocket");
        socket.setAccessible(true);
        TCPSocket tcp = TCPSocket.getInstance(AppConstants.TCP_HOST, AppConstants.TCP_PORT);
        assertNotNull("TCP open at start", socket.get(tcp));
        waitUntil("the no-file view", 5000, () -> view(R.id.no_sd_file_zone).getVisibility() == View.VISIBLE);
        // The same status object is polled below, so it must be updated in place when a heartbeat
        // brings the new photo count.
        SDCardBean card = CameraManager.getInstance().getCamera().getParameterSDCard();
        assertEquals(0, card.photoNumber);
        writeFile(sdCard(), "PHOTO1.jpg", 2000, 2026, 12, 14, 9);
        waitUntil("a heartbeat's status", 5000, () -> card.photoNumber == 1);
        // With nothing sent over TCP the link must close within 5 s; the lambda cannot throw the
        // checked IllegalAccessException, so it is rethrown as an AssertionError.
        waitUntil("TCP to close", 5000, () -> {
            try {
                return socket.get(tcp) == null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void tcpClosedByTheCameraIsClosedAtOnce() throws Exception {
        // The constructor is private, so a separate TCPSocket is made by reflection against a
        // loopback ServerSocket on a free port (0) with a backlog of 1.
        Constructor<TCPSocket> link = TCPSocket.class.getDeclaredConstructor(String.class, int.class);
        link.setAccessible(true);
        try (ServerSocket camera = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            link.newInstance("127.0.0.1", camera.getLocalPort()).startTcpSocket();
            Socket accepted = camera.accept();
            // Shutting down the server's output sends end of stream to the client; read returning
            // -1 shows the client closed its side in reply.
            accepted.shutdownOutput();
            // Well before the heartbeat's first packet and its 2 s timeout.
            accepted.setSoTimeout(900);
            assertEquals(-1, accepted.getInputStream().read());
        }
    }
}
