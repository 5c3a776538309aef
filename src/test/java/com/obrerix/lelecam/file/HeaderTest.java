package com.obrerix.lelecam.file;

import static com.obrerix.lelecam.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obrerix.lelecam.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 16: dragging over the lists collapses and expands the title area, snapping to the nearer end. */
@RunWith(RobolectricTestRunner.class)
public class HeaderTest {

    private ActivityController<FileManagerActivity> controller;
    private View top;
    private int full;
    private int collapsed;

    @Before
    public void setUp() throws Exception {
        grantStorage();
        wifiAddress(10, 1, 1, 7);
        serveFileProcessService();
        controller = Robolectric.buildActivity(FileManagerActivity.class).setup();
        controller.windowFocusChanged(true);
        top = controller.get().findViewById(R.id.layout_top2);
        full = top.getMeasuredHeight();
        collapsed = controller.get().findViewById(R.id.statusBarHeight).getMeasuredHeight();
        assertTrue(full > collapsed);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void drag(float... ys) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 10, action, 200, ys[i], 0);
            controller.get().dispatchTouchEvent(event);
            event.recycle();
            pause(30);
        }
        pause(400);
    }

    @Test
    public void dragsCollapseAndExpandAndReleaseSnapsToTheNearerEnd() {
        float y = 600;
        float third = (full - collapsed) / 3f;
        // Up by a third: released nearer the full height, it springs back open.
        drag(y, y - third / 2, y - third, y - third);
        assertEquals(full, top.getMeasuredHeight());
        // Up by two thirds: nearer the collapsed end, it closes to the status bar.
        drag(y, y - third, y - 2 * third, y - 2 * third);
        assertEquals(collapsed, top.getMeasuredHeight());
        // Down by two thirds over a list at its top: nearer the full end, it opens.
        drag(y, y + third, y + 2 * third, y + 2 * third);
        assertEquals(full, top.getMeasuredHeight());
    }
}
