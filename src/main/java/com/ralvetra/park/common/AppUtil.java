/*
 * Two static helpers that hide or show the soft keyboard through the input method service, reached
 * via the application instance. They need no activity context, but MyApplication.onCreate must
 * have run first.
 */
package com.ralvetra.park.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralvetra.park.MyApplication;

public class AppUtil {

    /**
     * 收起 view 所在窗口的软键盘
     */
    public static void closeKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the given view to say which window's keyboard to hide.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 弹出软键盘(给当前获得焦点的输入框)
     */
    public static void openKeyBoard() {
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles the keyboard rather than only showing it, so if the keyboard is already
        // shown it may hide it instead.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
