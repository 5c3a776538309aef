/*
 * Moves the button inside its parent by setting its x and y as the finger travels. A touch that
 * never passes the touch slop goes to Button's own handling, so taps still click. The dragging
 * flag is reset on each down and set once the touch moves past the slop.
 */
package com.obrerix.lelecam.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;

/**
 * A button the user can drag around its parent; a touch that does not move is still a click.
 */
public class DraggingButton extends Button {

    private float downX;
    private float downY;
    private boolean dragging;

    public DraggingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during the drag,
                // and view-relative ones would shift with it.
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    break;
                }
                dragging = true;
                View parent = (View) getParent();
                // Position is clamped to the parent: with a 1080 px parent, a 200 px button at x
                // 950 moved 60 px right stops at 880.
                setX(Math.max(0, Math.min(getX() + dx, parent.getWidth() - getWidth())));
                setY(Math.max(0, Math.min(getY() + dy, parent.getHeight() - getHeight())));
                // The anchor is reset on every move, so the next delta is measured from here.
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    setPressed(false);
                    // Consuming the up skips Button's click, so a drag never clicks.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
