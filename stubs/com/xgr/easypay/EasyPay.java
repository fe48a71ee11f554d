// Stand-in for EasyPay's com.xgr.easypay.EasyPay (one entry point that hands a payment to the
// chosen pay channel). The only channel the app uses is UnionPay, whose stand-in never pays
// (billing): the result reaches the callback as cancelled or failed.
package com.xgr.easypay;

import android.app.Activity;

import com.xgr.easypay.callback.IPayCallback;
import com.xgr.unionpay.unionpay.UnionPay;
import com.xgr.unionpay.unionpay.UnionPayInfoImpli;

public class EasyPay {

    public static void pay(UnionPay payWay, Activity activity, UnionPayInfoImpli payInfo, IPayCallback callback) {
        payWay.pay(activity, payInfo, callback);
    }
}
