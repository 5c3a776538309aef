/*
 * Exercises the storage permission flow that FileManagerActivity runs when it opens, and the local
 * scan that follows. Each test builds the activity. answerStorageRequest then finds the permission
 * request the activity started, runs it as an activity and delivers a result, granting storage
 * first when allowing. After a grant, the test waits for the save folders to exist and for the
 * phone and SD albums to show their rows. After a denial, it drives the settings dialog and checks
 * what happens on each return to the activity.
 */
package com.obrerix.lelecam;

import static com.obrerix.lelecam.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obrerix.lelecam.app.AppConfig;
import com.obrerix.lelecam.file.FileManagerActivity;
import com.obrerix.lelecam.service.SDFileProcessService;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** Job 4: the storage permission on entering the file manager, and the local scan. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * Set by each test and handed to endTest in tearDown together with the service.
     */
    private ActivityController<FileManagerActivity> controller;
    private SDFileProcessService.DownloadSDFileThumbnailsBinder service;
    /**
     * The image save folder: tests write local files here, and the denial test checks whether the
     * app has created it.
     */
    private final File photo = new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH);

    @Before
    public void setUp() throws Exception {
        // Deleting the parent of the image folder gives each test a start in which the app's
        // folders under it do not exist yet.
        FileUtils.deleteDirectory(new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH).getParentFile());
        wifiAddress(10, 1, 1, 7);
        service = serveFileProcessService();
    }

    @After
    public void tearDown() {
        endTest(controller, service);
    }

    /** The system dialog asks; the user allows or denies. */
    private void answerStorageRequest(boolean allow) {
        // The app's settings page, opened for a result, is listed among the started ones too.
        Intent[] bridge = new Intent[1];
        // Other intents may have been started first, so started intents are drained until one
        // carries KEY_PERMISSIONS, the extra read by the permission library's bridge activity.
        waitUntil("the permission request", 3000, () -> {
            bridge[0] = shadowOf(controller.get()).getNextStartedActivity();
            return bridge[0] != null && bridge[0].hasExtra("KEY_PERMISSIONS");
        });
        // Running the bridge activity with the captured intent makes it request the permissions,
        // which Robolectric records instead of showing a system dialog.
        Activity request = Robolectric.buildActivity(BridgeActivity.class, bridge[0]).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(request).getLastRequestedPermission();
        // On denial nothing is granted, so the zero-filled result array, which reads as all
        // granted, has no effect, because the library checks the actual state.
        if (allow) grantStorage();
        // AndPermission reads the permissions' state again, whatever the results say.
        request.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
    }

    @Test
    public void allowedCreatesTheFoldersScansPhotosAndVideosOnlyAndFillsBothAlbums() throws Exception {
        // Only a.jpg, b.avi, c.mp4 and d.png are expected as album rows, so neither .txt nor the
        // upper-case .JPG counts as media.
        for (String name : new String[]{"a.jpg", "b.avi", "c.mp4", "d.png", "e.tmp", "f.txt", "g.JPG"}) {
            writeFile(photo, name, 100, 2026, 12, 14, 9);
        }
        FileUtils.deleteDirectory(sdCard());
        writeFile(sdCard(), "PHOTO1.jpg", 2000, 2026, 12, 14, 9);
        wifiAddress(192, 168, 33, 2);
        controller = Robolectric.buildActivity(FileManagerActivity.class).setup();
        answerStorageRequest(true);
        // Nothing else here deletes e.tmp, so its disappearance shows that the scan has run.
        waitUntil("the scan", 3000, () -> !new File(photo, "e.tmp").exists());
        assertTrue(new File(AppConfig.DEFAULT_SAVE_VIDEO_PATH).isDirectory());
        assertTrue(new File(AppConfig.DEFAULT_DOWNLOAD_FILE_PATH).isDirectory());
        ((ViewPager) controller.get().findViewById(R.id.multimedia_viewpager)).setCurrentItem(1);
        // Rows shown, so bound with the cache that came after the views: one day header and
        // a.jpg, b.avi, c.mp4, d.png; on the card a header and PHOTO1.
        RecyclerView phoneList = controller.get().findViewById(R.id.expandlistview);
        waitUntil("the phone album", 3000, () -> phoneList.getChildCount() == 5);
        RecyclerView sdList = controller.get().findViewById(R.id.sd_file_list);
        // The SD album gets a longer limit, 10000 ms, than the phone album.
        waitUntil("the SD album", 10000, () -> sdList.getChildCount() == 2);
    }

    @Test
    public void deniedOffersTheAppSettingsAndChecksAgainOnReturn() throws Exception {
        controller = Robolectric.buildActivity(FileManagerActivity.class).setup();
        answerStorageRequest(false);
        // A denial should lead the app to a settings dialog. The wait is for that dialog to become
        // the latest one Robolectric has recorded.
        waitUntil("the dialog", 5000, () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        // The app builds and shows it on a timer thread's looper, where Robolectric has no display
        // for its window; its buttons' own click handler is called instead.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.setting_tips), dialog.getTitleText());
        // A View whose id is confirm_button drives the confirm branch, which must open the app's
        // details settings for result code 300.
        dialog.onClick(button(R.id.confirm_button));
        ShadowActivity.IntentForResult settings = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(300, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // Back from the settings without allowing: asked again, denied again.
        shadowOf(controller.get()).receiveResult(settings.intent, Activity.RESULT_OK, null);
        answerStorageRequest(false);
        assertFalse(photo.exists());
        // Storage is granted now and two files are written, so the next return from settings
        // should find the permission, create the folders and scan the files.
        grantStorage();
        writeFile(photo, "a.jpg", 100, 2026, 12, 14, 9);
        writeFile(photo, "b.avi", 100, 2026, 12, 14, 9);
        ((ViewPager) controller.get().findViewById(R.id.multimedia_viewpager)).setCurrentItem(1);
        // The intent is started for result again before receiveResult, so the shadow has a pending
        // request with code 300 to answer.
        controller.get().startActivityForResult(settings.intent, 300);
        shadowOf(controller.get()).receiveResult(settings.intent, Activity.RESULT_OK, null);
        RecyclerView phoneList = controller.get().findViewById(R.id.expandlistview);
        // Three rows are one day header and the two files. The video folder appearing shows that
        // the folders were made as well.
        waitUntil("the folders and the phone album", 3000, () -> phoneList.getChildCount() == 3
                && new File(AppConfig.DEFAULT_SAVE_VIDEO_PATH).isDirectory());
        // With the image folder gone, a return from a different result, here Wi-Fi settings with
        // code 301, must recreate it.
        FileUtils.deleteDirectory(photo);
        Intent wifi = new Intent(Settings.ACTION_WIFI_SETTINGS);
        controller.get().startActivityForResult(wifi, 301);
        shadowOf(controller.get()).receiveResult(wifi, Activity.RESULT_OK, null);
        waitUntil("the folders again", 3000, photo::isDirectory);
        assertFalse(controller.get().isFinishing());
        // The confirm click earlier left the activity running; the cancel branch must finish it.
        dialog.onClick(button(R.id.cancel_button));
        assertTrue(controller.get().isFinishing());
        // The dialog's timer thread ended when its button closed it.
        waitUntil("the timer threads to end", 2000, () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().startsWith("Timer-")));
    }

    /**
     * Builds an unattached View carrying only the given id, for passing to the dialog's onClick.
     */
    private static View button(int id) {
        View button = new View(app());
        button.setId(id);
        return button;
    }
}
