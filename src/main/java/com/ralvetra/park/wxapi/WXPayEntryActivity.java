/*
 * Receives WeChat Pay's answer: the app's shared WeChat API object decodes each incoming intent
 * and calls back onReq or onResp, and the activity finishes after either. A successful pay result
 * opens the success page for the static payType; a cancel or a failure only shows a toast.
 */
package com.ralvetra.park.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvetra.park.MyApplication;
import com.ralvetra.park.common.ToastUtil;
import com.ralvetra.park.ui.ReChargeSuccessActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果回调页(包名.wxapi.WXPayEntryActivity 为微信约定), 没有界面.
 * 支付成功打开 payType 对应的成功页, 否则提示后关闭.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 发起微信支付的页面在 sendReq 前设置, 即成功页的 type:
     * 0 停车缴费, 1 月卡续费, 2 钱包充值, 其他为预订订单的类型.
     */
    public static int payType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A false result means no callback will come to close the screen, so it finishes here.
        if (!MyApplication.getInstance().getWxapi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept as the current intent so getIntent matches the one being handled.
        setIntent(intent);
        if (!MyApplication.getInstance().getWxapi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Answers of other command types skip both branches but still finish.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // payType is read when the answer arrives, so the paying screen must have set it
                // before the request was sent.
                ReChargeSuccessActivity.startPaySuccessPage(this, getSuccessDesc(payType), payType);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.showToast("支付取消");
            } else {
                ToastUtil.showToast("支付失败");
            }
        }
        finish();
    }

    /**
     * 与各支付页打开成功页时的文字一致
     */
    private static String getSuccessDesc(int type) {
        // Type 1 gives the renewal text, 2 the recharge text, and every other type, 0 included,
        // the payment text.
        if (type == 1) {
            return "续费成功！";
        } else if (type == 2) {
            return "充值成功";
        }
        return "缴费成功！";
    }
}
