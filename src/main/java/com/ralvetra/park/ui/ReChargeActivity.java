/*
 * Lets the user enter a recharge amount and pay it through Alipay or WeChat Pay. A tap on the
 * charge button hides the keyboard and shows a payment-method dialog. The chosen method requests
 * signed payment data from the server, sending the typed amount with type "2". For WeChat the
 * returned fields are copied into a PayReq and sent to the WeChat app. For Alipay the returned
 * order string is paid on a worker thread, and the result comes back as a handler message; a
 * "9000" status opens the success page with type 2.
 */
package com.ralvetra.park.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.ralvetra.park.MyApplication;
import com.ralvetra.park.R;
import com.ralvetra.park.common.AppUtil;
import com.ralvetra.park.common.DebugLog;
import com.ralvetra.park.common.StringUtil;
import com.ralvetra.park.common.ToastUtil;
import com.ralvetra.park.net.HttpRestClient;
import com.ralvetra.park.net.NetApi;
import com.ralvetra.park.net.StringHttpResponseHandler;
import com.ralvetra.park.pay.PayResult;
import com.ralvetra.park.widget.SelectPayDialog;
import com.ralvetra.park.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 充值页面
 */
public class ReChargeActivity extends BaseActivity implements SelectPayDialog.OnPayItemSelectedListener {

    /**
     * Holds the amount exactly as typed; it is sent to the server as text without local parsing.
     */
    @BindView(R.id.act_re_charge_edittext)
    EditText inputText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_charge);
        butterknife.ButterKnife.bind(this);
        setActivityTitle("充值");
        addBackButton();
    }

    /**
     * Kept so that onStop can dismiss the dialog that chargeAction showed last.
     */
    private SelectPayDialog selectPayDialog;

    public void chargeAction(View view) {
        AppUtil.closeKeyBoard(inputText);
        //选择支付方式
        selectPayDialog = new SelectPayDialog(this,false);
        selectPayDialog.show(getWindow().getDecorView().getRootView(), Gravity.BOTTOM, 0, 0);
        // The listener is attached right after show, and a selection routes back to
        // onPayTypeSelected.
        selectPayDialog.setOnPayItemSelectedListener(this);
    }

    private void closePayDialog(){
        // Covers both the case where no dialog was ever shown and the case where it was already
        // dismissed.
        if(selectPayDialog != null && selectPayDialog.isShowing()){
            selectPayDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the popup from lingering when a payment app takes the foreground
        // or the page is left.
        closePayDialog();
    }

    @Override
    public void onPayTypeSelected(SelectPayDialog.PayStyle payStyle) {
        // Type 0 is Alipay and type 1 is WeChat; any other type only shows a not-supported toast.
        if (payStyle.getType() == 0) {
            //点击支付宝
            aliPayAction();
        } else if (payStyle.getType() == 1) {
            //点击微信
            weixinPayAction();
        } else {
            ToastUtil.showToast("暂不支持");
        }
    }
    private void weixinPayAction() {
        String amount = inputText.getText().toString();
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("payAmt", amount);

        HttpRestClient.get(NetApi.WEIXINPAY, params, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                ToastUtil.showToast("处理失败 " + errorMsg);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject result) throws Exception {
                //获取微信支付参数成功
                DebugLog.d(""+result.toString());
                // The WeChat order fields are read with getString, so a missing key throws a
                // JSONException out of onSuccess.
                JSONObject body = result.optJSONObject("body");
                IWXAPI api = MyApplication.getInstance().getWxapi();
                PayReq request = new PayReq();
                request.appId = body.getString("appId");
                // The app id comes from the server and is registered with the WeChat API before
                // the request is sent.
                api.registerApp(request.appId);
                request.partnerId = body.getString("partnerId");
                request.prepayId= body.getString("prepayId");
                // The package value is fixed rather than taken from the response.
                request.packageValue = "Sign=WXPay";
                request.nonceStr= body.getString("nonceStr");
                request.timeStamp= body.getString("timeStamp");
                request.sign= body.getString("sign");
                // Set before sendReq so the shared static value is in place when the WeChat result
                // arrives; 2 matches the recharge type used throughout this page.
                WXPayEntryActivity.payType = 2;
                ToastUtil.showToast("正在连接微信..", Toast.LENGTH_SHORT);
                api.sendReq(request);
            }
            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }
        });
    }

    private void aliPayAction() {
        String amount = inputText.getText().toString();
        showProgressDialog();

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("payAmt", amount);

        HttpRestClient.get(NetApi.ALIPAY, params, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                ToastUtil.showToast("处理失败 " + errorMsg);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject result) throws Exception {
                DebugLog.d(""+result.toString());
                JSONObject body = result.optJSONObject("body");
                // An empty or missing sign stops in doAlipayTask with a toast.
                doAlipayTask(body.optString("sign"));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }
        });
    }



    /**
     * Runs the Alipay payment off the main thread, because PayTask.pay blocks until the user
     * finishes the Alipay flow. It then hands the raw result string to the activity's handler
     * under message code 111.
     */
    private void doAlipayTask(final String sign) {
        if (StringUtil.isEmpty(sign)) {
            ToastUtil.showToast("sign id empty");
            return;
        }
        Thread payThread = new Thread() {
            @Override
            public void run() {
                super.run();
                PayTask alipay = new PayTask(getActivity());
                // The second argument asks the SDK to show its own loading indicator.
                String result = alipay.pay(sign, true);
                Message msg = new Message();
                msg.what = 111;
                msg.obj = result;
                // The handler delivers this message to handleHandlerMessage, so the result is
                // processed outside this worker thread.
                getHandler().sendMessage(msg);
            }
        };

        payThread.start();
    }

    @Override
    protected boolean handleHandlerMessage(Message msg) {
        // 111: 支付宝支付结果
        if (msg.what == 111) {
            PayResult payResult = new PayResult((String) msg.obj);

            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                //支付成功
                Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                // Type 2 makes the success page return to MyWalletActivity.
                ReChargeSuccessActivity.startPaySuccessPage(getActivity(), "充值成功", 2);
            } else {
                // 判断resultStatus 为非“9000”则代表可能支付失败
                // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();

                } else {
                    // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                    Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();

                }
            }
            // Returning true consumes message 111; other codes go to the base activity.
            return true;
        }
        return super.handleHandlerMessage(msg);
    }
}
