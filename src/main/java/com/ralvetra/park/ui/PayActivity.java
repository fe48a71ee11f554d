/*
 * Drives payment of one parking order. It reads the order code and car park id from the launching
 * intent, then requests the order detail, the usable coupons and an ad text; the responses come
 * back in any order. Picking a coupon re-requests the order detail with that coupon's code, and
 * updateUI redraws the amounts from the returned bean. Pressing pay settles a fully covered order
 * through the coupon endpoint, or opens a dialog that routes to the Alipay, WeChat, wallet or
 * UnionPay handlers. Each handler first asks the server for payment parameters, and every pay path
 * relies on orderDetailBean having been loaded by a successful detail request.
 */
package com.ralvetra.park.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.ralvetra.park.MyApplication;
import com.ralvetra.park.R;
import com.ralvetra.park.bean.CouponBean;
import com.ralvetra.park.bean.OrderDetailBean;
import com.ralvetra.park.common.DateUtil;
import com.ralvetra.park.common.DebugLog;
import com.ralvetra.park.common.StringUtil;
import com.ralvetra.park.common.ToastUtil;
import com.ralvetra.park.net.HttpRestClient;
import com.ralvetra.park.net.NetApi;
import com.ralvetra.park.net.StringHttpResponseHandler;
import com.ralvetra.park.pay.PayResult;
import com.ralvetra.park.widget.SelectCouponDialog;
import com.ralvetra.park.widget.SelectPayDialog;
import com.ralvetra.park.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.xgr.easypay.EasyPay;
import com.xgr.easypay.callback.IPayCallback;
import com.xgr.unionpay.unionpay.Mode;
import com.xgr.unionpay.unionpay.UnionPay;
import com.xgr.unionpay.unionpay.UnionPayInfoImpli;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the listener for both bottom dialogs: coupon picks arrive in onCouponeSelected and
 * payment method picks arrive in onPayTypeSelected.
 */
public class PayActivity extends BaseActivity implements SelectCouponDialog.OnCouponItemSelectedListener, SelectPayDialog.OnPayItemSelectedListener {
    @BindView(R.id.act_pay_car_num)
    TextView carNumView;
    @BindView(R.id.act_pay_in_time)
    TextView inTimeView;
    @BindView(R.id.act_pay_amt)
    TextView payAmtView;
    @BindView(R.id.act_pay_payed_amt)
    TextView payedAmtView;
    @BindView(R.id.act_pay_discount_amt)
    TextView discountAmtView;
    @BindView(R.id.act_pay_discount_coupon_text)
    TextView couponDiscountTextView;
    @BindView(R.id.act_pay_discount_coupon_layout)
    View couponDiscountLayout;
    @BindView(R.id.act_pay_duration)
    TextView durationView;
    @BindView(R.id.act_pay_real_pay_amt)
    TextView realPayAmtView;
    @BindView(R.id.act_pay_coupon_text)
    TextView currentCouponTextView;
    @BindView(R.id.pay_submit)
    TextView submitPayView;
    /**
     * Order code taken from the intent and sent as "code" on every detail request; when it is
     * empty the activity finishes before any request is made.
     */
    private String orderCode;
    /**
     * Car park id from the intent, passed unchanged as the coupon query filter, even when it is
     * null.
     */
    private String carParkId;
    /**
     * Replaced by a new bean on each successful detail response and null until the first one; the
     * pay actions and updateUI read amounts and the car number from it.
     */
    private OrderDetailBean orderDetailBean;
    /**
     * Shared with SelectCouponDialog; it is cleared and refilled only when the server returns at
     * least one coupon.
     */
    private List<CouponBean> couponList = new ArrayList<>();
    private SelectPayDialog selectPayDialog;
    private SelectCouponDialog selectCouponDialog;
    /**
     * Coupon chosen in the dialog, or null for none. Its code is attached to each pay request, and
     * it is reset to null whenever a non-empty coupon list arrives.
     */
    private CouponBean currentCoupon;
    @BindView(R.id.act_pay_coupon_layout)
    View couponLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        setActivityTitle("支付");
        addBackButton();
        orderCode = getIntent().getStringExtra("orderCode");
        carParkId = getIntent().getStringExtra("carParkId");
        if (StringUtil.isEmpty(orderCode)) {
            ToastUtil.showToast("缺少订单号");
            finish();
            return;
        }
        // An empty code makes requirDetail leave out the couponCode parameter, so the first load
        // shows the amount due without any coupon.
        requirDetail("");
        requireCoupon();
        requireAdInfo();
    }

    private void requireAdInfo() {
        HashMap<String, String> map = new HashMap<>();
        // Both a missing body and a successful response replace the stored ad text; a failed
        // request leaves the previously stored value in place.
        map.put("locationUrl", "2");
        HttpRestClient.post(NetApi.AD_INFO, map, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String responseString) {

            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) throws Exception {
                try {
                    JSONObject body = response.optJSONObject("body");
                    String content = body.optString("content");
                    // Stores the ad content in the application properties under wallet_ad_content.
                    MyApplication.getInstance().saveProperty("wallet_ad_content", content);

                } catch (Exception e) {
                    MyApplication.getInstance().saveProperty("wallet_ad_content", "");
                }
            }
        });
    }

    public void payAction(View view) {
        double amt = 0;
        try {
            // Parses the server's amount string, e.g. "0.00" gives 0, which routes the tap to the
            // coupon-only settlement below.
            amt = Double.valueOf(orderDetailBean.getCurrent_receivable());
        } catch (Exception e) {
            ToastUtil.showToast("应付金额异常");
            finish();
        }

        // Nothing is left to pay, so the selected coupon alone settles the order; updateUI only
        // keeps the button enabled in this state when a coupon is selected.
        if (amt <= 0) {
            couponPayAction();
            return;
        }


        // The car number is handed to the success screen through a static field before any payment
        // starts.
        ReChargeSuccessActivity.carNum = orderDetailBean.getCarNum();

        // Any open dialog is dismissed first so that only one popup is anchored to the root view
        // at a time.
        closeALlDialog();
        selectPayDialog = new SelectPayDialog(this, true, true);
        selectPayDialog.show(findViewById(R.id.activity_pay), Gravity.BOTTOM, 0, 0);
        selectPayDialog.setOnPayItemSelectedListener(this);

    }

    /**
     * Settles an order whose remaining amount is zero by sending the car number, the coupon code
     * and the order code as the trade serial number. Without a selected coupon it returns
     * silently.
     */
    private void couponPayAction() {
        if (null == currentCoupon) {
            return;
        }
        ReChargeSuccessActivity.carNum = orderDetailBean.getCarNum();
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("carNum", orderDetailBean.getCarNum());
        map.put("couponCode", currentCoupon.getCouponCode());
        map.put("tradeSerialNo", orderDetailBean.getOrderCode());
        HttpRestClient.get(NetApi.COUPONPAY, map, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String responseString) {
                ToastUtil.showToast("" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) throws Exception {
                ToastUtil.showToast("支付成功");
                // Opens the success page but, unlike the wallet and UnionPay paths, leaves this
                // activity running.
                ReChargeSuccessActivity.startPaySuccessPage(getActivity(), "缴费成功！", 0);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the progress dialog opened above is always
                // closed.
                closeProgressDialog();

            }
        });
    }

    private void closeALlDialog() {
        if (null != selectPayDialog && selectPayDialog.isShowing()) {
            selectPayDialog.dismiss();
        }
        if (null != selectCouponDialog && selectCouponDialog.isShowing()) {
            selectCouponDialog.dismiss();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses popups when the activity stops so that none is left showing on a hidden
        // window.
        closeALlDialog();
    }

    public void selectCouponAction(View view) {
        closeALlDialog();
        // The list stays empty until a coupon response with at least one entry arrives, so a tap
        // before then only shows a toast.
        if (null == couponList || couponList.size() == 0) {
            ToastUtil.showToast("暂无可用优惠券");
            return;
        }
        // The current coupon is passed in so the dialog can start from the existing choice.
        selectCouponDialog = new SelectCouponDialog(PayActivity.this, couponList, currentCoupon);
        selectCouponDialog.show(findViewById(R.id.activity_pay), Gravity.BOTTOM, 0, 0);
        selectCouponDialog.setOnCouponItemSelectedListener(this);
    }

    private void requireCoupon() {
        HashMap<String, String> map = new HashMap<>();
        map.put("carParkId", carParkId);
        HttpRestClient.get(NetApi.GET_COUPON, map, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String responseString) {

            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) throws Exception {
                // Each entry's missing fields default to "" for text and 0 for the start and end
                // times.
                JSONArray jsonArray = response.optJSONArray("collBody");
                List<CouponBean> beenList = new ArrayList<CouponBean>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    CouponBean bean = new CouponBean();
                    bean.setName(jsonObject.optString("name"));
                    bean.setStartTime(jsonObject.optLong("startTime"));
                    bean.setBusName(jsonObject.optString("busName"));
                    bean.setCouponCode(jsonObject.optString("couponCode"));
                    bean.setEndTime(jsonObject.optLong("endTime"));
                    beenList.add(bean);
                }
                // An empty result keeps any earlier list and selection. A non-empty result
                // replaces the list and clears the selection, so the user has to pick again from
                // the fresh list.
                if (beenList.size() > 0) {
                    couponList.clear();
                    couponList.addAll(beenList);
                    currentCouponTextView.setText("选择优惠券");
                    currentCoupon = null;
                } else {
                    currentCouponTextView.setText("暂无可用优惠券");
                }
            }
        });
    }

    /**
     * Fetches the order amounts, optionally priced with a coupon, and rebuilds orderDetailBean. It
     * is called once at start with "" and again after each coupon pick.
     */
    private void requirDetail(final String couponCode) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        if (!StringUtil.isEmpty(couponCode)) {
            map.put("couponCode", couponCode);
        }
        map.put("code", orderCode);
        HttpRestClient.get(NetApi.GET_ORDER_DETAIL, map, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String responseString) {
                ToastUtil.showToast("获取订单详情失败 " + responseString);
                // Any failure closes the payment screen, including a failed re-pricing after a
                // coupon pick.
                finish();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) throws Exception {
                JSONObject body = response.optJSONObject("body");
                orderDetailBean = new OrderDetailBean();
                orderDetailBean.setTotal_amount(body.optString("total_amount"));
                orderDetailBean.setOrderCode(body.optString("orderCode"));
                orderDetailBean.setCarNum(body.optString("carNum"));
                orderDetailBean.setCarParkName(body.optString("carParkName"));
                orderDetailBean.setAlready_discount(body.optString("already_discount"));
                // Timestamps are formatted through DateUtil; a missing field is read as 0 before
                // formatting.
                orderDetailBean.setInDatetime(DateUtil.getDateTimeText(body.optLong("inDatetime")));
                orderDetailBean.setOutDatetime(DateUtil.getDateTimeText(body.optLong("outDatetime")));
                orderDetailBean.setDiffNowTimes(body.optString("diffNowTimes"));
                orderDetailBean.setCurrent_receivable(body.optString("current_receivable"));
                orderDetailBean.setPayment_amout(body.optString("payment_amout"));
                // Defaults keep the bean usable when the server omits these keys: the discount
                // becomes "0", the VIP type 1 and the VIP name empty.
                orderDetailBean.setCurrent_discount(body.optString("current_discount", "0"));
                orderDetailBean.setEnter_vip_type(body.optInt("enter_vip_type", 1));
                orderDetailBean.setEnter_vip_name(body.optString("enter_custom_vip_name", ""));
                // Called on every successful response, so the screen always reflects the latest
                // priced detail.
                updateUI();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }
        });
    }

    private void updateUI() {
        if (null == orderDetailBean) {
            return;
        }
        carNumView.setText(orderDetailBean.getCarNum());
        inTimeView.setText(orderDetailBean.getInDatetime());
        payAmtView.setText(orderDetailBean.getTotal_amount() + "元");
        payedAmtView.setText(orderDetailBean.getPayment_amout() + "元");
        discountAmtView.setText(orderDetailBean.getAlready_discount() + "元");
        durationView.setText(orderDetailBean.getDiffNowTimes());
        realPayAmtView.setText(orderDetailBean.getCurrent_receivable() + "元");
        double amt = 0;
        try {
            // Uses the same parse as payAction; the toast and finish run when the amount string is
            // not numeric.
            amt = Double.valueOf(orderDetailBean.getCurrent_receivable());
        } catch (Exception e) {
            ToastUtil.showToast("应付金额异常");
            finish();
        }

        // The button and coupon row are re-enabled each time before the zero-amount check, so a
        // later response with an amount due undoes an earlier disabled state.
        submitPayView.setText("立即支付");
        submitPayView.setEnabled(true);
        couponLayout.setEnabled(true);

        // With "0" due and no coupon, the button reads "不用支付" and both controls are disabled. With
        // a coupon selected, the button stays enabled and payAction sends it to couponPayAction.
        if (amt <= 0 && null == currentCoupon) {
            submitPayView.setText("不用支付");
            submitPayView.setEnabled(false);
            couponLayout.setEnabled(false);
        }

        String discountStr = orderDetailBean.getCurrent_discount();
        try {

            // discount in cents, shown only when positive
            int discount = (int) (Double.valueOf(discountStr) * 100);
            if (discount > 0) {
                couponDiscountLayout.setVisibility(View.VISIBLE);
                // Example: "2.5" becomes 250 cents and is shown as "2.5元". A value below one cent
                // such as "0.004" truncates to 0 and hides the row.
                couponDiscountTextView.setText(String.valueOf(discount * 1.0f / 100) + "元");
            } else {
                couponDiscountLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            couponDiscountLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCouponeSelected(CouponBean bean) {
        // The label changes at once, while the amounts update only after the re-priced detail
        // arrives.
        this.currentCoupon = bean;
        currentCouponTextView.setText("" + bean.getName());
        doGetCurrentAmount(bean);
    }

    /**
     * Only the requirDetail call has an effect: it asks the server to recompute the amount due and
     * the discount with this coupon's code.
     */
    private void doGetCurrentAmount(final CouponBean bean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("carNum", orderDetailBean.getCarNum());
        map.put("couponCode", bean.getCouponCode());
        requirDetail(bean.getCouponCode());
    }


    @Override
    public void onPayTypeSelected(SelectPayDialog.PayStyle payStyle) {
        int type = payStyle.getType();
        // The type values map as follows: 0 is Alipay, 1 is WeChat, 2 is wallet and 3 is UnionPay;
        // any other value only shows a toast.
        if (type == 0) {
            aliPayAction();
        } else if (type == 1) {
            weixinPayAction();
        } else if (type == 2) {
            walletPayAction();
        } else if (type == 3) {


            unionpay();


        } else {
            ToastUtil.showToast("暂不支持");
        }
    }

    /**
     * Requests a UnionPay transaction number for the amount due, with the coupon if one is set,
     * then starts the UnionPay SDK through EasyPay.
     */
    private void unionpay() {

        final String amt = orderDetailBean.getCurrent_receivable();
        if (TextUtils.isEmpty(amt)) {
            ToastUtil.showToast("金额为空");
            return;
        }
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // amount in cents
        map.put("payAmt", "" + (int) (100 * Float.parseFloat(amt)));
        map.put("tradeSerialNo", orderDetailBean.getOrderCode());
        if (null != currentCoupon) {
            map.put("couponCode", currentCoupon.getCouponCode());
        }
        HttpRestClient.get(NetApi.UNION_PAY, map, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String responseString) {
                ToastUtil.showToast("处理失败 " + responseString);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) throws Exception {
                UnionPay unionPay = new UnionPay();
                UnionPayInfoImpli unionPayInfoImpli = new UnionPayInfoImpli();
                Log.i("ttt", response.optString("msg"));
                // The response's msg field is used as the transaction number for the SDK call,
                // which runs in RELEASE mode.
                unionPayInfoImpli.setTn(response.optString("msg"));
                unionPayInfoImpli.setMode(Mode.RELEASE);
                EasyPay.pay(unionPay, PayActivity.this, unionPayInfoImpli, new IPayCallback() {
                    @Override
                    public void success() {
                        // Each SDK outcome closes the progress dialog itself, because the payment
                        // finishes after the HTTP onFinish has already run.
                        closeProgressDialog();
                        ToastUtil.showToast("支付成功");
                        ReChargeSuccessActivity.startPaySuccessPage(getActivity(), "缴费成功！", 0);
                        // On success this screen finishes after opening the success page.
                        finish();
                    }

                    @Override
                    public void failed() {
                        closeProgressDialog();
                        ToastUtil.showToast("支付失败");
                    }

                    @Override
                    public void cancel() {
                        closeProgressDialog();
                        ToastUtil.showToast("支付取消");
                    }
                });
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }
        });

    }

    private void walletPayAction() {
        final String amt = orderDetailBean.getCurrent_receivable();
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        // The amount is sent as the server's yuan string, not converted to cents.
        map.put("payAmt", amt);
        map.put("terminalType", "6");
        map.put("tradeSerialNo", orderDetailBean.getOrderCode());
        if (null != currentCoupon) {
            map.put("couponCode", currentCoupon.getCouponCode());
        } else {
            // The wallet request always carries couponCode, using an empty string when no coupon
            // is chosen, whereas the other methods leave the key out.
            map.put("couponCode", "");
        }
        map.put("carNum", "" + orderDetailBean.getCarNum());


        HttpRestClient.get(NetApi.WALLET_PAY_ACTIOM, map, new StringHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, String responseString) {
                // Falls back to a generic message when the server gives no text.
                if (StringUtil.isEmpty(responseString)) {
                    ToastUtil.showToast("支付失败");
                } else {
                    ToastUtil.showToast("" + responseString);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) throws Exception {
                // Success opens the success page and closes this screen.
                ReChargeSuccessActivity.startPaySuccessPage(getActivity(), "缴费成功！", 0);
                finish();
            }
        });
    }

    /**
     * Requests a prepared WeChat order and hands the signed request to the WeChat SDK. The payment
     * result is not handled here; the SDK delivers it to WXPayEntryActivity.
     */
    private void weixinPayAction() {
        final String amt = orderDetailBean.getCurrent_receivable();
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("payAmt", amt);
        map.put("tradeSerialNo", orderDetailBean.getOrderCode());
        if (null != currentCoupon) {
            map.put("couponCode", currentCoupon.getCouponCode());
        }
        HttpRestClient.get(NetApi.WEIXINPAY, map, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String responseString) {
                ToastUtil.showToast("处理失败 " + responseString);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) throws Exception {
                DebugLog.d("" + response.toString());
                JSONObject body = response.optJSONObject("body");
                IWXAPI api = MyApplication.getInstance().getWxapi();
                PayReq payReq = new PayReq();
                // getString throws on a missing key, so an incomplete body stops before sendReq is
                // reached.
                payReq.appId = body.getString("appId");
                // The app id is registered with the shared IWXAPI just before the request that
                // uses it.
                api.registerApp(payReq.appId);
                payReq.partnerId = body.getString("partnerId");
                payReq.prepayId = body.getString("prepayId");
                // The WeChat SDK expects this fixed package value for app payments.
                payReq.packageValue = "Sign=WXPay";
                payReq.nonceStr = body.getString("nonceStr");
                payReq.timeStamp = body.getString("timeStamp");
                payReq.sign = body.getString("sign");

                // A static flag read by WXPayEntryActivity when the WeChat result arrives.
                WXPayEntryActivity.payType = 0;
                ToastUtil.showToast("正在连接微信..", Toast.LENGTH_SHORT);
                api.sendReq(payReq);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }

        });
    }

    private void aliPayAction() {
        String amt = orderDetailBean.getCurrent_receivable();
        if (TextUtils.isEmpty(amt)) {
            ToastUtil.showToast("金额为空");
            return;
        }
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("payAmt", amt);
        map.put("tradeSerialNo", orderDetailBean.getOrderCode());
        if (null != currentCoupon) {
            map.put("couponCode", currentCoupon.getCouponCode());
        }
        HttpRestClient.get(NetApi.ALIPAY, map, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String responseString) {
                ToastUtil.showToast("处理失败 " + responseString);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) throws Exception {
                DebugLog.d("" + response.toString());
                JSONObject body = response.optJSONObject("body");
                // The signed order string from the server is passed unchanged to the Alipay SDK.
                String sign = body.optString("sign");
                doAlipayTask(sign);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }

        });
    }


    private void doAlipayTask(final String sign) {
        // An empty sign would give the SDK nothing to pay, so it stops with a toast.
        if (StringUtil.isEmpty(sign)) {
            ToastUtil.showToast("sign id empty");
            return;
        }
        // Alipay's PayTask blocks, so it runs off the main thread and reports back through the handler
        Thread payThread = new Thread() {
            @Override
            public void run() {
                super.run();
                PayTask aliPay = new PayTask(getActivity());
                // The second argument asks the SDK to show its own loading view; the call returns
                // the raw result string.
                String msg = aliPay.pay(sign, true);
                Message message = new Message();
                // The code 111 must match the value checked in handleHandlerMessage, which parses
                // the result on the thread that owns the handler.
                message.what = 111;
                message.obj = msg;
                getHandler().sendMessage(message);
            }
        };
        payThread.start();

    }

    @Override
    protected boolean handleHandlerMessage(Message message) {
        // Only messages with code 111 are handled here; all others go to BaseActivity.
        if (message.what == 111) {
            PayResult payResult = new PayResult((String) message.obj);
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                ReChargeSuccessActivity.startPaySuccessPage(getActivity(), "缴费成功！", 0);
            } else {
                // Code 8000 means the result is still being confirmed, so no success page is
                // shown; every other status is reported as a failure.
                if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();

                }
            }

            // Returning true marks the message as consumed so the base class does not process it
            // as well.
            return true;
        }
        return super.handleHandlerMessage(message);
    }
}
