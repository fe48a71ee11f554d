/*
 * Sends debug text to logcat under one fixed tag, printing null as "null".
 */
package com.ralvetra.park.common;

import android.util.Log;

public class DebugLog {

    private static final String TAG = "park";

    public static void d(String msg) {
        Log.d(TAG, "" + msg);
    }
}
