/*
 * Shows a toast from anywhere through the application context, so no activity is needed; the
 * one-argument form uses the short duration.
 */
package com.ralvetra.park.common;

import android.widget.Toast;

import com.ralvetra.park.MyApplication;

public class ToastUtil {

    public static void showToast(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void showToast(CharSequence text, int duration) {
        Toast.makeText(MyApplication.getInstance(), text, duration).show();
    }
}
