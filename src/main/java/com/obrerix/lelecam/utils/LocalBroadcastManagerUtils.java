/*
 * Returns the process-wide LocalBroadcastManager, looked up through the application context, so
 * every activity, service or fragment gets the same one.
 */
package com.obrerix.lelecam.utils;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LocalBroadcastManagerUtils {

    public static LocalBroadcastManager getBroadcastManager(Context context) {
        return LocalBroadcastManager.getInstance(context.getApplicationContext());
    }
}
