/*
 * Wraps a java.util.Timer that runs one repeating task calling the current listener. startTimer
 * replaces any running timer and exit stops it.
 */
package com.obrerix.lelecam.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls its listener on a timer thread, first after delay ms, then every period ms, until exit.
 */
public class HeartbeatTimer {

    private Timer timer;
    private OnScheduleListener listener;

    public interface OnScheduleListener {
        void onSchedule();
    }

    public void setOnScheduleListener(OnScheduleListener listener) {
        this.listener = listener;
    }

    public synchronized void startTimer(long delay, long period) {
        // Cancelling first keeps at most one timer per instance.
        exit();
        // Uses a daemon thread, so the timer does not keep the process alive.
        timer = new Timer("HeartbeatTimer", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The listener is read on each tick, so one set after startTimer is used from the
                // next run.
                if (listener != null) listener.onSchedule();
            }
        }, delay, period);
    }

    public synchronized void exit() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
