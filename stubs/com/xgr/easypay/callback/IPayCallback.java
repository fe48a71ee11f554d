// Stand-in for EasyPay's com.xgr.easypay.callback.IPayCallback (the result listener of a payment
// started through EasyPay), with the three results the app's pay screens implement.
package com.xgr.easypay.callback;

public interface IPayCallback {
    void success();

    void failed();

    void cancel();
}
