// Stand-in for EasyPay's com.xgr.unionpay.unionpay.UnionPay (the UnionPay channel, which starts
// the UnionPay payment plugin with the server's tn). No plugin can be had, so no payment starts
// (billing): the SDK session com.unionpay.b.b answers through the SDK's own com.unionpay.b.c,
// and that answer reaches the IPayCallback as cancel() or failed(), never success().
package com.xgr.unionpay.unionpay;

import android.app.Activity;

import com.unionpay.b.b;
import com.xgr.easypay.callback.IPayCallback;

public class UnionPay {

    public void pay(Activity activity, UnionPayInfoImpli payInfo, final IPayCallback callback) {
        b session = new b(new b.OnPayResultListener() {
            @Override
            public void onPayResult(String payResult) {
                if (callback == null) {
                    return;
                }
                if (b.RESULT_CANCEL.equals(payResult)) {
                    callback.cancel();
                } else {
                    callback.failed();
                }
            }
        });
        session.startPay(payInfo.getTn(), payInfo.getMode().getMode());
    }
}
