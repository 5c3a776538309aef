/*
 * Drives the phone album page of FileManagerActivity, the second ViewPager page, against files
 * written into the phone's photo folder. Each test starts from an emptied folder, writes dated
 * files, opens the page and waits for a row count that is one day header per distinct day plus one
 * row per file. The helpers view and row reach into that page, and deleteChecked walks the
 * confirmation that deletion needs.
 */
package com.obrerix.lelecam.file;

import static com.obrerix.lelecam.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obrerix.lelecam.R;
import com.obrerix.lelecam.app.AppConfig;
import com.obrerix.lelecam.widget.YesNoDialog;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Job 14: the phone album. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAlbumTest {

    private final File photos = new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH);
    private ActivityController<FileManagerActivity> controller;

    @Before
    public void setUp() throws Exception {
        FileUtils.deleteDirectory(photos);
        keepExternalStorage();
        grantStorage();
        // SDAlbumTest uses this same address to reach the disconnected camera view, so the phone
        // album is tested without a camera link.
        wifiAddress(10, 1, 1, 7);
        serveFileProcessService();
    }

    @After
    public void tearDown() {
        // controller stays null when a test fails before openPhoneTab, hence the check.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Switches to page 1 and polls until the adapter holds exactly rows items; the short pause
     * lets RecyclerView bind holders before tests query them.
     */
    private RecyclerView openPhoneTab(int rows) {
        controller = Robolectric.buildActivity(FileManagerActivity.class).setup();
        ((ViewPager) view(R.id.multimedia_viewpager)).setCurrentItem(1);
        RecyclerView list = controller.get().findViewById(R.id.expandlistview);
        waitUntil("the phone album", 3000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        pause(100);
        return list;
    }

    private View view(int id) {
        // Fragment index 1 is the phone page, so ids that also exist on the SD page resolve to
        // this page's views; ids outside it, such as the ViewPager, fall back to the activity.
        View phone = controller.get().getSupportFragmentManager().getFragments().get(1).getView();
        View found = phone.findViewById(id);
        return found != null ? found : controller.get().findViewById(id);
    }

    private PhoneFileListAdapter.ItemHolder row(RecyclerView list, int position) {
        waitUntil("row " + position, 2000, () -> list.findViewHolderForAdapterPosition(position) != null);
        return (PhoneFileListAdapter.ItemHolder) list.findViewHolderForAdapterPosition(position);
    }

    private Intent sharedIntent() {
        // Sharing goes through a chooser, so the next started activity must be ACTION_CHOOSER, and
        // the share intent itself is read from its EXTRA_INTENT.
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void listsNewestFirstByDayAndSharesByType() throws Exception {
        // Newest first gives: 0 header of the later day, 1 C.avi (hour 10), 2 B.jpg (hour 9), 3
        // header of the earlier day, 4 A.jpg; only the video row shows the play icon.
        writeFile(photos, "A.jpg", 500, 2026, 12, 14, 9);
        writeFile(photos, "B.jpg", 500, 2026, 12, 15, 9);
        writeFile(photos, "C.avi", 500, 2026, 12, 15, 10);
        RecyclerView list = openPhoneTab(5);
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof PhoneFileListAdapter.GroupHolder);
        assertEquals(View.VISIBLE, row(list, 1).playIcon.getVisibility());
        assertEquals(View.INVISIBLE, row(list, 2).playIcon.getVisibility());
        assertTrue(list.findViewHolderForAdapterPosition(3) instanceof PhoneFileListAdapter.GroupHolder);

        // A long press enters edit mode and checks only the pressed file; one checked photo is
        // shared with a single ACTION_SEND.
        row(list, 2).thumbnail.performLongClick();
        pause(100);
        assertEquals(View.VISIBLE, view(R.id.layout_edit_zone).getVisibility());
        assertTrue(row(list, 2).checkBox.isChecked());
        view(R.id.btn_share).performClick();
        assertEquals(Intent.ACTION_SEND, sharedIntent().getAction());

        row(list, 4).thumbnail.performClick();
        view(R.id.btn_share).performClick();
        Intent several = sharedIntent();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, several.getAction());
        assertEquals("image/*", several.getType());

        TextView select = (TextView) view(R.id.btn_select);
        // Select all also checks C.avi at row 1; with the video included, share shows the
        // unable_share dialog.
        select.performClick();
        pause(100);
        assertTrue(row(list, 1).checkBox.isChecked());
        view(R.id.btn_share).performClick();
        SweetAlertDialog refusal = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.unable_share), refusal.getTitleText());
        select.performClick();
        pause(100);
        assertFalse(row(list, 1).checkBox.isChecked());
        view(R.id.btn_cancel).performClick();
        pause(100);
        assertEquals(View.INVISIBLE, row(list, 1).checkBox.getVisibility());
    }

    @Test
    public void deletesTheCheckedFilesAfterConfirmingAndReloads() throws Exception {
        writeFile(photos, "A.jpg", 500, 2026, 12, 14, 9);
        writeFile(photos, "B.jpg", 500, 2026, 12, 15, 9);
        writeFile(photos, "C.jpg", 500, 2026, 12, 15, 10);
        RecyclerView list = openPhoneTab(5);
        // Rows 1 and 2 are C.jpg and B.jpg, the later day's files; once they are gone the reload
        // leaves 2 rows, the earlier day's header and A.jpg.
        row(list, 1).thumbnail.performLongClick();
        row(list, 2).thumbnail.performClick();
        deleteChecked();
        waitUntil("the reload", 3000, () -> list.getAdapter().getItemCount() == 2);
        assertFalse(new File(photos, "C.jpg").exists());
        assertFalse(new File(photos, "B.jpg").exists());
        assertTrue(new File(photos, "A.jpg").exists());
        // Select all, delete: the emptied album leaves edit mode with the label reset.
        row(list, 1).thumbnail.performLongClick();
        view(R.id.btn_select).performClick();
        deleteChecked();
        waitUntil("the empty album", 3000, () -> view(R.id.no_phone_file_zone).getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.select_all), ((TextView) view(R.id.btn_select)).getText().toString());
    }

    @Test
    public void scrolledBackTheGridKeepsEachColumnsSpacing() throws Exception {
        for (int photo = 0; photo < 30; photo++) {
            writeFile(photos, "P" + photo + ".jpg", 500, 2026, 12, 14, 9);
        }
        RecyclerView list = openPhoneTab(31);
        list.scrollBy(0, 800);
        for (int step = 0; step < 20; step++) list.scrollBy(0, -40);
        pause(100);
        // Spacing 5 over 3 columns: the left gaps are 0, 1 and 3.
        for (int index = 0; index < list.getChildCount(); index++) {
            View child = list.getChildAt(index);
            int position = list.getChildAdapterPosition(child);
            // Position 0 is the day header and is skipped; file rows start at 1, so (position - 1)
            // % 3 is the column, e.g. position 5 is column 1 with a left gap of 1.
            if (position > 0) {
                assertEquals("left gap at " + position, new int[]{0, 1, 3}[(position - 1) % 3],
                        list.getLayoutManager().getLeftDecorationWidth(child));
            }
        }
    }

    private void deleteChecked() {
        view(R.id.btn_delete).performClick();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        // Clicks only once the dialog's view exists, then waits for its tag to go away so the
        // confirmation has run before the test checks the reload.
        waitUntil("the question", 2000, () -> fragments.findFragmentByTag("deleteVideos") != null
                && fragments.findFragmentByTag("deleteVideos").getView() != null);
        ((YesNoDialog) fragments.findFragmentByTag("deleteVideos")).getView()
                .findViewById(R.id.positive_label).performClick();
        waitUntil("the question to close", 2000, () -> fragments.findFragmentByTag("deleteVideos") == null);
    }

    @Test
    public void anEmptyAlbumOffersTheSdTab() {
        // No files means zero rows; the empty view's button moves the pager to page 0, the SD
        // album.
        openPhoneTab(0);
        assertEquals(View.VISIBLE, view(R.id.no_phone_file_zone).getVisibility());
        view(R.id.no_phone_btn).performClick();
        assertEquals(0, ((ViewPager) view(R.id.multimedia_viewpager)).getCurrentItem());
    }
}
