// Stand-in for the UnionPay SDK's payment session com.unionpay.b.b (starts the UnionPay payment
// plugin with a tn and receives its answer on a Handler whose callback is the SDK's own
// com.unionpay.b.c). No plugin can be had here, so no payment starts (billing): startPay posts
// to that Handler either an error (message 1, when there is no tn) or the plugin's result bundle
// of a payment the user cancelled (message 4000, pay_result "cancel"). c hands both back through
// access$4100 / access$4200, which report "fail" or the bundle's pay_result to the listener.
// Never "success".
package com.unionpay.b;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.unionpay.utils.h;

public final class b {

    public static final String RESULT_FAIL = "fail";
    public static final String RESULT_CANCEL = "cancel";

    /** 插件结果 Bundle 中的支付结果 */
    private static final String KEY_PAY_RESULT = "pay_result";

    /** 没有交易流水号 tn */
    private static final int ERROR_NO_TN = -1;

    public interface OnPayResultListener {
        void onPayResult(String payResult);
    }

    /** c 在收到结果时清除这里的 message 4 */
    final Handler i;

    private final OnPayResultListener listener;

    public b(OnPayResultListener listener) {
        this.listener = listener;
        this.i = new Handler(Looper.getMainLooper(), new c(this));
    }

    /**
     * 不发起真实支付: 没有 tn 时回报错误, 否则回报用户取消的插件结果.
     * 结果经由主线程 Handler(回调 c) 异步送达.
     */
    public void startPay(String tn, String mode) {
        if (tn == null || tn.trim().length() == 0) {
            i.obtainMessage(1, ERROR_NO_TN, 0, "tn is empty").sendToTarget();
            return;
        }
        h.b("uppay", "no UnionPay plugin, tn " + tn + " (mode " + mode + ") not paid");
        Bundle result = new Bundle();
        result.putString(KEY_PAY_RESULT, RESULT_CANCEL);
        i.obtainMessage(4000, result).sendToTarget();
    }

    private void report(String payResult) {
        if (listener != null) {
            listener.onPayResult(payResult);
        }
    }

    static void access$4100(b session, int code, String message) {
        h.b("uppay", "pay error " + code + ": " + message);
        session.report(RESULT_FAIL);
    }

    static void access$4200(b session, Bundle bundle) {
        String payResult = bundle == null ? null : bundle.getString(KEY_PAY_RESULT);
        session.report(RESULT_CANCEL.equals(payResult) ? RESULT_CANCEL : RESULT_FAIL);
    }
}
