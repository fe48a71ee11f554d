// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (hands an order string to the Alipay
// client and blocks until the user leaves it). No Alipay client can be reached here, so nothing is
// ever paid (billing): pay answers the raw result of a payment the user cancelled,
// resultStatus 6001, in the format com.ralvetra.park.pay.PayResult parses.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

    /** 用户中途取消 */
    private static final String RESULT_USER_CANCEL = "resultStatus={6001};memo={用户中途取消};result={}";

    public PayTask(Activity activity) {
    }

    /**
     * @param orderInfo         the signed order string from the server
     * @param isShowPayLoading  whether the real SDK shows its loading view
     * @return the raw result string; always the user-cancelled one here (unpaid)
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        Log.i("PayTask", "no Alipay client, order not paid: " + orderInfo);
        return RESULT_USER_CANCEL;
    }
}
