// Stand-in for the UnionPay SDK's log helper com.unionpay.utils.h, with the one member the first
// commit's com/unionpay/b/c.java calls: b(tag, message) writes a log line.
package com.unionpay.utils;

import android.util.Log;

public final class h {

    public static void b(String tag, String message) {
        Log.e(tag, message);
    }
}
