/*
 * Runs the app in Robolectric from the launcher intent, through a tap on start, to the file
 * manager. It then waits for the SD album and prints its tabs, group headers and rows. Before
 * launch it grants storage, gives Wi-Fi an address, binds SDFileProcessService, and writes a
 * photo, a video and the video's thumbnail into the folder served as the camera's SD card.
 */
package com.obrerix.lelecam;

import static com.obrerix.lelecam.AppTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obrerix.lelecam.file.FileManagerActivity;
import com.obrerix.lelecam.file.SDFileListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the app on its host, Robolectric, as a user would (launch,
 * tap start) and prints what the screens show. The camera stand-in serves a photo and a video.
 * Run with: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        grantStorage();
        // Gives the phone an address in the camera network's range; the app reads it from
        // WifiManager's connection info.
        wifiAddress(192, 168, 33, 2);
        serveFileProcessService();
        // The arguments after the name are the size in bytes, then the year, month, day and hour
        // of the modification time, so the photo and the video fall on different days.
        writeFile(sdCard(), "PHOTO0001.jpg", 3000, 2026, 12, 16, 10);
        writeFile(sdCard(), "VIDEO0001.avi", 9000, 2026, 12, 17, 8);
        writeFile(sdCard(), "VIDEO0001.jpg", 2000, 2026, 12, 17, 8);

        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("Start screen: " + ((TextView) main.findViewById(R.id.start_title)).getText());
        main.findViewById(R.id.start_camera).performClick();

        // The intent the start button fired, captured here rather than started.
        Intent next = shadowOf(main).getNextStartedActivity();
        FileManagerActivity files = Robolectric.buildActivity(FileManagerActivity.class, next).setup().get();
        TabLayout tabs = files.findViewById(R.id.multimedia_tabs);
        System.out.println("File manager tabs: " + tabs.getTabAt(0).getText() + " | " + tabs.getTabAt(1).getText());
        RecyclerView list = files.findViewById(R.id.sd_file_list);
        waitUntil("the SD card's files", 15000, () -> list.getVisibility() == View.VISIBLE);
        // Gives thumbnail downloads time to finish after the list appears.
        pause(1000);
        SDFileListAdapter adapter = (SDFileListAdapter) list.getAdapter();
        System.out.println("SD card album (" + adapter.getItemCount() + " rows):");
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Returns null for rows not laid out, and those rows are skipped.
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            if (row instanceof SDFileListAdapter.GroupHolder) {
                System.out.println("  " + ((SDFileListAdapter.GroupHolder) row).groupName.getText());
            } else if (row != null) {
                SDFileListAdapter.ItemHolder item = (SDFileListAdapter.ItemHolder) row;
                // A visible play icon marks a video row.
                System.out.println("    [" + (item.playIcon.getVisibility() == View.VISIBLE ? "video" : "photo")
                        + ", thumbnail " + item.thumbnail.getDrawable().getIntrinsicWidth() + " px]");
            }
        }
        files.finish();
    }
}
