/*
 * Shows one parking bill. onCreate reads an order code from the launching Intent and closes the
 * screen at once if the code is missing; otherwise requireData fetches that order's details. The
 * success callback copies the fields under body into orderDetailBean and calls updateUI, which
 * reveals the container and fills the bound text views from that bean. ButterKnife.bind runs
 * before requireData, so the views are bound before any response can arrive. The progress dialog
 * opened in requireData is closed in onFinish.
 */
package com.ralvetra.park.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvetra.park.R;
import com.ralvetra.park.bean.OutOrderDetailBean;
import com.ralvetra.park.common.DateUtil;
import com.ralvetra.park.common.StringUtil;
import com.ralvetra.park.common.ToastUtil;
import com.ralvetra.park.net.HttpRestClient;
import com.ralvetra.park.net.NetApi;
import com.ralvetra.park.net.StringHttpResponseHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {


    @BindView(R.id.act_order_detail_park_name)
    TextView parkNameView;

    @BindView(R.id.act_order_detail_order_status)
    TextView orderStatusView;

    @BindView(R.id.act_order_detail_in_time)
    TextView inTimeView;

    @BindView(R.id.act_order_detail_out_time)
    TextView outTimeView;

    @BindView(R.id.act_order_detail_duration)
    TextView durationView;

    @BindView(R.id.act_order_detail_car_num)
    TextView cardNumView;

    @BindView(R.id.act_order_detail_pay_amt)
    TextView payAmtView;

    @BindView(R.id.act_order_detail_coupon)
    TextView couponView;

    @BindView(R.id.act_order_detail_real_amt)
    TextView realAmtView;


    @BindView(R.id.act_order_detail_container)
    View containerView;

    /**
     * Order code taken from the Intent extra, sent as the code parameter of the detail request.
     */
    private String orderCode;

    /**
     * Set only by the success callback and null until then, which is what updateUI checks.
     */
    private OutOrderDetailBean orderDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setActivityTitle("停车账单");
        addBackButton();
        // Binding runs after setContentView so the ids exist in the layout, and before requireData
        // so the callbacks find non-null views.
        ButterKnife.bind(this);
        orderCode = getIntent().getStringExtra("orderCode");
        // Null and empty codes both end here; the return keeps requireData from running on an
        // activity that is finishing.
        if (StringUtil.isEmpty(orderCode)) {
            ToastUtil.showToast("订单号为空!");
            finish();
            return;
        }
        requireData();
    }

    private void requireData() {
        // The dialog is closed in onFinish rather than in each branch, so it goes away whether the
        // request succeeds or fails.
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("code", orderCode);
        HttpRestClient.get(NetApi.GET_OUT_ORDER_DETAIL, params, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error) {
                ToastUtil.showToast("加载失败 " + error);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) throws Exception {
                // Every detail field sits under body; the opt getters return defaults for missing
                // keys instead of throwing.
                JSONObject jsonObject = response.optJSONObject("body");
                orderDetailBean = new OutOrderDetailBean();
                orderDetailBean.setCode(jsonObject.optString("code"));
                orderDetailBean.setCarParkId(jsonObject.optString("carParkId"));
                orderDetailBean.setCarParkCode(jsonObject.optString("carParkCode"));
                orderDetailBean.setCarParkType(jsonObject.optString("carParkType"));
                orderDetailBean.setCarParkAddress(jsonObject.optString("carParkAddress"));
                orderDetailBean.setCarParkName(jsonObject.optString("carParkName"));
                orderDetailBean.setInChanel(jsonObject.optString("inChanel"));
                orderDetailBean.setOutChanel(jsonObject.optString("outChanel"));
                orderDetailBean.setCarSpaceId(jsonObject.optString("carSpaceId"));
                orderDetailBean.setCarSpaceCode(jsonObject.optString("carSpaceCode"));
                orderDetailBean.setCarNum(jsonObject.optString("carNum"));
                // The three timestamps arrive as numbers and are turned into text by DateUtil,
                // while createDatetime is stored as the raw string.
                orderDetailBean.setTxDate(DateUtil.getDateTimeText(jsonObject.optLong("txDate")));
                orderDetailBean.setInDatetime(DateUtil.getDateTimeText(jsonObject.optLong("inDatetime")));
                orderDetailBean.setOutDatetime(DateUtil.getDateTimeText(jsonObject.optLong("outDatetime")));
                orderDetailBean.setCreateDatetime(jsonObject.optString("createDatetime"));
                orderDetailBean.setPrePayMoney(jsonObject.optString("prePayMoney"));
                orderDetailBean.setShouldPayMoney(jsonObject.optString("shouldPayMoney"));
                orderDetailBean.setRealPayMoney(jsonObject.optString("realPayMoney"));
                orderDetailBean.setDisPayMoney(jsonObject.optString("disPayMoney"));
                orderDetailBean.setDiffNowTimes(jsonObject.optString("diffNowTimes"));
                orderDetailBean.setOrderStatus(jsonObject.optString("orderStatus"));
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
        if (orderDetailBean == null) {
            return;
        }
        // The container becomes visible only here, once data is present.
        containerView.setVisibility(View.VISIBLE);
        parkNameView.setText("" + orderDetailBean.getCarParkName());
        // Status codes are compared as strings: "1" to "4" each get their own label, and any other
        // value, including a missing status, gets the fallback label.
        if ("1".equals(orderDetailBean.getOrderStatus())) {
            orderStatusView.setText("正常订单");
        } else if ("2".equals(orderDetailBean.getOrderStatus())) {
            orderStatusView.setText("离场缴费订单");
        } else if ("3".equals(orderDetailBean.getOrderStatus())) {
            orderStatusView.setText("欠费订单");
        } else if ("4".equals(orderDetailBean.getOrderStatus())) {
            orderStatusView.setText("逃逸订单");
        } else {
            orderStatusView.setText("其他异常订单");
        }
        inTimeView.setText("" + orderDetailBean.getInDatetime());
        outTimeView.setText("" + orderDetailBean.getOutDatetime());
        durationView.setText("" + orderDetailBean.getDiffNowTimes());
        cardNumView.setText("" + orderDetailBean.getCarNum());
        // Amounts are shown exactly as received with a currency suffix, with no formatting or
        // arithmetic. Only the real amount is coloured with appColor through StringUtil, and
        // append adds the suffix after the coloured text.
        payAmtView.setText(orderDetailBean.getShouldPayMoney()+" 元");
        couponView.setText(orderDetailBean.getDisPayMoney()+" 元");
        realAmtView.setText(StringUtil.getColorfulString(orderDetailBean.getRealPayMoney(),getResources().getColor(R.color.appColor)));
        realAmtView.append(" 元");
    }


}
