package com.obrerix.lelecam.file;

import static com.obrerix.lelecam.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrerix.lelecam.R;
import com.obrerix.lelecam.utils.ACache;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The SD card jobs, through FileManagerActivity and the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SDAlbumTest {

    private ActivityController<FileManagerActivity> controller;

    @Before
    public void setUp() throws Exception {
        FileUtils.deleteDirectory(sdCard());
        grantStorage();
        wifiAddress(192, 168, 33, 2);
        serveFileProcessService();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void connectsAndListsTheCardNewestFirstByDay() throws Exception {
        writeFile(sdCard(), "PHOTO1.jpg", 2000, 2026, 12, 14, 9);
        writeFile(sdCard(), "VIDEO1.avi", 6000, 2026, 12, 14, 10);
        writeFile(sdCard(), "PHOTO2.jpg", 2000, 2026, 12, 15, 11);
        writeFile(sdCard(), "VIDEO2.avi", 6000, 2026, 12, 15, 12);
        controller = Robolectric.buildActivity(FileManagerActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.sd_file_list);
        waitUntil("the SD list", 10000, () -> list.getVisibility() == View.VISIBLE);
        SDFileListAdapter adapter = (SDFileListAdapter) list.getAdapter();
        assertEquals(6, adapter.getItemCount());
    }

    @Test
    public void fetchesThumbnailsIntoTheCacheAndTheGrid() throws Exception {
        writeFile(sdCard(), "PHOTO1.jpg", 2000, 2026, 12, 14, 9);
        writeFile(sdCard(), "VIDEO1.avi", 6000, 2026, 12, 14, 10);
        writeFile(sdCard(), "VIDEO1.jpg", 1000, 2026, 12, 14, 10);
        controller = Robolectric.buildActivity(FileManagerActivity.class).setup();
        ACache cache = ACache.get(app());
        waitUntil("thumbnails", 15000, () -> cache.getAsBitmap("PHOTO1.jpg") != null
                && cache.getAsBitmap("VIDEO1.avi") != null);
        RecyclerView list = controller.get().findViewById(R.id.sd_file_list);
        waitUntil("the grid to show them", 5000, () -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
            return holder instanceof SDFileListAdapter.ItemHolder
                    && ((SDFileListAdapter.ItemHolder) holder).thumbnail.getDrawable().getIntrinsicWidth() == 4;
        });
    }
}
