/*
 * Renews one parking card. The card arrives as a serialized ParkCardBean extra, its details are
 * displayed, and every edit of the value field reruns calculate, which multiplies the entered
 * value by the card's unit amount. submitAction opens a SelectPayDialog, and its choice reaches
 * onPayTypeSelected and one of three pay actions. Each action recomputes the total, refuses totals
 * not above zero and sends the same order parameters to its own endpoint. The wallet payment
 * completes on the server reply, WeChat receives the returned fields, and Alipay's PayTask runs on
 * a worker thread and reports back to handleHandlerMessage.
 */
package com.ralvetra.park.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.ralvetra.park.MyApplication;
import com.ralvetra.park.R;
import com.ralvetra.park.bean.ParkCardBean;
import com.ralvetra.park.common.DateUtil;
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

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class ParkCardRechargeActivity extends BaseActivity implements SelectPayDialog.OnPayItemSelectedListener{

    @BindView(R.id.act_park_card_recharge_car_num)
    TextView carNumTextView;

    @BindView(R.id.act_park_card_recharge_type)
    TextView typeTextView;

    @BindView(R.id.act_park_card_recharge_park_name)
    TextView parkNameTextView;

    @BindView(R.id.act_park_card_recharge_value)
    EditText valueTextView;

    @BindView(R.id.act_park_card_recharge_amount)
    TextView amountTextView;

    @BindView(R.id.act_park_card_recharge_real_amount)
    TextView realAmountTextView;

    /**
     * Set once in onCreate; calculate may overwrite its amount, and the pay actions read its id
     * and expiry dates.
     */
    ParkCardBean parkCardBean;

    /**
     * Holds the open payment dialog so it can be dismissed before another one is shown and when
     * the activity stops.
     */
    private SelectPayDialog selectPayDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_card_recharge);
        setActivityTitle("月租续费");
        addBackButton();
        ButterKnife.bind(this);
        parkCardBean = (ParkCardBean) getIntent().getSerializableExtra("parkCardBean");
        // Without the card extra there is nothing to renew, so the screen closes before any view
        // is filled.
        if(parkCardBean == null) {
            finish();
        } else {
            carNumTextView.setText(parkCardBean.getCarNum());
            typeTextView.setText(parkCardBean.getCardTypeName());
            parkNameTextView.setText(parkCardBean.getParkName());
            valueTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Recalculating after each change keeps the displayed total in step with the typed
                // value.
                @Override
                public void afterTextChanged(Editable s) {
                    calculate();
                }
            });
            // This first calculation shows the total for the field's initial text before any edit.
            calculate();
            requireAdInfo();
        }
    }

    private void requireAdInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("locationUrl", "2");
        HttpRestClient.post(NetApi.AD_INFO, params, new StringHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) throws Exception {
                // The reply body's content is stored under wallet_ad_content; if reading it
                // throws, for example because body is missing, an empty string is stored instead.
                // A failed request leaves the stored value untouched.
                try {
                    JSONObject body = response.optJSONObject("body");
                    String content = body.optString("content");
                    MyApplication.getInstance().saveProperty("wallet_ad_content", content);
                } catch (Exception e) {
                    MyApplication.getInstance().saveProperty("wallet_ad_content", "");
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {

            }
        });
    }

    /**
     * 计算费用
     */
    private double calculate() {
        // Reads the typed value on every call, so callers always get the total for the field's
        // current text.
        String value = valueTextView.getText().toString();
        // For accountType "1" the unit amount is forced to "1" on the bean itself, so the total
        // equals the entered value: 25 gives 25.0.
        if("1".equals(parkCardBean.getAccountType())) {
            parkCardBean.setAmount("1");
        }
        double totalAmount = 0;
        // Blank or non-numeric input, or an amount that does not parse, throws inside the try and
        // leaves the total at 0, which the pay actions reject. Example: a value of "3" and an
        // amount of "200" give 600.0, shown as "600.0元".
        try {
            double total = Double.valueOf(value);
            double amount = Double.valueOf(parkCardBean.getAmount());
            totalAmount = amount * total;
        }catch (Exception e) {

        }
        amountTextView.setText(totalAmount + "元");
        realAmountTextView.setText("需付金额： " + totalAmount +"元");
        return totalAmount;
    }

    public void submitAction(View v) {
        // Any dialog still showing is dismissed first, so only one exists at a time.
        closePayDialog();
        selectPayDialog = new SelectPayDialog(this,true);
        selectPayDialog.setOnPayItemSelectedListener(this);
        // Anchored to the root layout with bottom gravity and no offset.
        selectPayDialog.show(findViewById(R.id.activity_park_card_recharge), Gravity.BOTTOM, 0, 0);
    }

    private void closePayDialog() {
        if(selectPayDialog != null && selectPayDialog.isShowing()) {
            selectPayDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps the dialog from staying attached to a screen that is no longer
        // visible.
        closePayDialog();
    }

    @Override
    public void onPayTypeSelected(SelectPayDialog.PayStyle style) {
        int type = style.getType();
        if (type == 0) {
            aliPayAction();
        } else if (type == 1) {
            weixinPayAction();
        } else if (type == 2) {
            walletPayAction();
        } else {
            ToastUtil.showToast("暂不支持");
        }
    }

    private void weixinPayAction() {
        // Recomputing here, rather than relying on an earlier result, means the price sent matches
        // the field at the moment of payment; the zero check catches both an empty field and input
        // that does not parse.
        double calV = calculate();
        if (calV <= 0) {
            ToastUtil.showToast("请先输入缴费值");
            return;
        }
        showProgressDialog();
        // Same parameter set as the wallet and Alipay actions: originalPrice is the computed total
        // as a string, such as "600.0", and renewValue is the raw field text, not the parsed
        // number.
        HashMap<String, String> params = new HashMap<>();
        params.put("cardTicketSeq", parkCardBean.getId());//停车卡编号
        params.put("originalPrice", "" + calV);//充值总费用
        params.put("operator", "lisi");//操作人
        params.put("renewValue", "" + valueTextView.getText().toString());//续费月数
        params.put("refResource", "1");//充值来源
        params.put("operateTime", DateUtil.getDateText(new Date().getTime()));//操作时间
        params.put("expiryStartDate", parkCardBean.getExpiryStartDate());
        params.put("expiryEndDate", parkCardBean.getExpiryEndDate());
        params.put("discountPrice", "50");//折扣

        HttpRestClient.get(NetApi.CARD_RECHARGE_ACTION_WEIXIN, params, new StringHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) throws Exception {
                DebugLog.d("" + response.toString());
                // getString throws a JSONException if any of these fields is missing, and sendReq
                // is then never reached.
                JSONObject body = response.optJSONObject("body");

                IWXAPI api = MyApplication.getInstance().getWxapi();
                PayReq request = new PayReq();
                request.appId = body.getString("appId");

                // The app id from the server is registered with the API before the request that
                // uses it is sent.
                api.registerApp(request.appId);

                request.partnerId = body.getString("partnerId");
                request.prepayId = body.getString("prepayId");
                request.packageValue = "Sign=WXPay";
                request.nonceStr = body.getString("nonceStr");
                request.timeStamp = body.getString("timeStamp");
                request.sign = body.getString("sign");


                ToastUtil.showToast("正在连接微信..", Toast.LENGTH_SHORT);
                // Static value on WXPayEntryActivity, set before the request is sent so that it is
                // already in place.
                WXPayEntryActivity.payType = 1;
                api.sendReq(request);
            }

            @Override
            public void onFailure(int code, String errMsg) {
                ToastUtil.showToast("处理失败 " + errMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }
        });
    }

    private void walletPayAction() {
        double calV = calculate();
        if (calV <= 0) {
            ToastUtil.showToast("请先输入缴费值");
            return;
        }
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("cardTicketSeq", parkCardBean.getId());//停车卡编号
        params.put("originalPrice", "" + calV);//充值总费用
        params.put("operator", "lisi");//操作人
        params.put("renewValue", "" + valueTextView.getText().toString());//续费月数
        params.put("refResource", "1");//充值来源
        params.put("operateTime", DateUtil.getDateText(new Date().getTime()));//操作时间
        params.put("expiryStartDate", parkCardBean.getExpiryStartDate());
        params.put("expiryEndDate", parkCardBean.getExpiryEndDate());
        params.put("discountPrice", "50");//折扣

        HttpRestClient.get(NetApi.CARD_RECHARGE_ACTION_WALLET, params, new StringHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) throws Exception {
                // The wallet path has no payment step on the client: a successful reply opens the
                // success page and closes this screen.
                ReChargeSuccessActivity.startPaySuccessPage(getActivity(), "缴费成功！", 1);
                finish();
            }

            @Override
            public void onFailure(int code, String errMsg) {
                ToastUtil.showToast("处理失败 " + errMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }
        });
    }

    private void aliPayAction() {
        double calV = calculate();
        if (calV <= 0) {
            ToastUtil.showToast("请先输入缴费值");
            return;
        }
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("cardTicketSeq", parkCardBean.getId());//停车卡编号
        params.put("originalPrice", "" + calV);//充值总费用
        params.put("operator", "lisi");//操作人
        params.put("renewValue", "" + valueTextView.getText().toString());//续费月数
        params.put("refResource", "1");//充值来源
        params.put("operateTime", DateUtil.getDateText(new Date().getTime()));//操作时间
        params.put("expiryStartDate", parkCardBean.getExpiryStartDate());
        params.put("expiryEndDate", parkCardBean.getExpiryEndDate());
        params.put("discountPrice", "50");//折扣

        HttpRestClient.get(NetApi.CARD_RECHARGE_ACTION, params, new StringHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) throws Exception {
                DebugLog.d("" + response.toString());
                JSONObject body = response.optJSONObject("body");
                // The sign from the reply body is passed unchanged to PayTask.pay; optString turns
                // a missing sign into an empty string, which doAlipayTask rejects.
                String orderSign = body.optString("sign");
                doAlipayTask(orderSign);

            }

            @Override
            public void onFailure(int code, String errMsg) {
                ToastUtil.showToast("处理失败 " + errMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }
        });
    }

    private void doAlipayTask(final String sign) {
        if (StringUtil.isEmpty(sign)) {
            ToastUtil.showToast("sign id empty");
            return;
        }

        // PayTask.pay blocks until the payment flow returns, so it runs on its own thread; the
        // result string comes back as a message with what 111, sent through getHandler to
        // handleHandlerMessage.
        Thread th = new Thread() {
            @Override
            public void run() {
                super.run();
                PayTask alipay = new PayTask(getActivity());
                // The second argument asks the SDK to show its own loading indicator.
                String info = alipay.pay(sign, true);

                Message msg = new Message();
                msg.what = 111;
                msg.obj = info;
                getHandler().sendMessage(msg);

            }
        };
        th.start();
    }


    @Override
    protected boolean handleHandlerMessage(Message msg) {
        switch (msg.what) {
            case 111:{
                // Wraps the raw string returned by PayTask; only its status decides which message
                // is shown.
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Only this branch opens the success page; unlike the wallet path, this screen
                    // is not finished.
                    Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                    ReChargeSuccessActivity.startPaySuccessPage(getActivity(), "续费成功！", 1);

                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                }
                // Returning true marks message 111 as handled; every other what value goes to the
                // base class.
                return true;
            }

            default:{
                return super.handleHandlerMessage(msg);
            }
        }
    }

}
