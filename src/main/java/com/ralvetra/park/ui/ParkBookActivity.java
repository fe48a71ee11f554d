/*
 * Lets a signed-in user reserve a parking space and pay its fixed reservation fee. On creation it
 * starts two loads: the bookable parks, which fill an autocomplete adapter, and the user's plates,
 * which fill the plate chooser. Picking a park from the dropdown sets mCurChooseBookParkBean and
 * the shown price, and the time picker sets startTime and endTime. The pay button validates those,
 * submits the booking, keeps the returned order in mCurPayOrder, and opens the payment dialog. The
 * chosen payment path (Alipay, WeChat, wallet or UnionPay) reads that stored order, so a booking
 * must succeed before any payment starts. Alipay's blocking call runs on its own thread and
 * reports back through handler message 111.
 */
package com.ralvetra.park.ui;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.ralvetra.park.MyApplication;
import com.ralvetra.park.R;
import com.ralvetra.park.adapter.BookParkListAdapter;
import com.ralvetra.park.bean.BookParkBean;
import com.ralvetra.park.bean.CarParkStatus;
import com.ralvetra.park.bean.PayOrderBean;
import com.ralvetra.park.common.DebugLog;
import com.ralvetra.park.common.StringUtil;
import com.ralvetra.park.common.ToastUtil;
import com.ralvetra.park.net.HttpRestClient;
import com.ralvetra.park.net.NetApi;
import com.ralvetra.park.net.StringHttpResponseHandler;
import com.ralvetra.park.pay.PayResult;
import com.ralvetra.park.widget.ChooseCarNumberView;
import com.ralvetra.park.widget.SelectPayDialog;
import com.ralvetra.park.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.xgr.easypay.EasyPay;
import com.xgr.easypay.callback.IPayCallback;
import com.xgr.unionpay.unionpay.Mode;
import com.xgr.unionpay.unionpay.UnionPay;
import com.xgr.unionpay.unionpay.UnionPayInfoImpli;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the pay dialog's listener, so the payment style the user taps comes back through
 * onPayTypeSelected.
 */
public class ParkBookActivity extends BaseActivity implements SelectPayDialog.OnPayItemSelectedListener {

    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.et_park_name)
    AutoCompleteTextView mEtParkName;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.et_park_duration)
    EditText mEtParkDuration;
    @BindView(R.id.tv_total_price)
    TextView mTvTotalPrice;
    @BindView(R.id.tv_pay_price)
    TextView mTvPayPrice;
    @BindView(R.id.btn_pay)
    Button mBtnPay;
    @BindView(R.id.choose_card_number)
    ChooseCarNumberView mChooseCarNumber;
    /**
     * Epoch milliseconds of the booked window, written together in the start-time picker callback.
     * checkInput checks the start label's text rather than these fields, and that label is filled
     * in the same callback.
     */
    private long startTime;
    private long endTime;
    /**
     * Replaced on each successful booking and read by all four payment methods and by the Alipay
     * result branch of handleHandlerMessage.
     */
    private PayOrderBean mCurPayOrder;

    private BookParkListAdapter mAdapter;
    /**
     * Null until a dropdown item is picked. bookPark reads its id and quotaServiceCharge, so
     * checkInput rejects the booking while it is null.
     */
    private BookParkBean mCurChooseBookParkBean;
    /**
     * dateFormat formats the times sent to the server, and hourFormat formats the end-time label.
     * Both use the device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
    private SelectPayDialog selectPayDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_book);
        ButterKnife.bind(this);

        setActivityTitle("车位预订");
        addBackButton();
        // The right-hand toolbar item opens the booking history screen.
        getToolbarHelper().addRightMenu(0, StringUtil.getColorfulString("预定记录", Color.WHITE), 0, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(ParkBookActivity.this, BookRecordActivity.class);
                startActivity(intent);
                return true;
            }
        });

        initView();
        // initData starts both network loads before it builds mAdapter. The park-list success
        // handler fills that adapter and then attaches it to the name field.
        initData();
    }


    private void initData() {
        getParkListInfo();
        getCarNumberList();
        mAdapter = new BookParkListAdapter(this);
    }

    private void initView() {
        // The tip is parsed as HTML, so the two font tags give the label prefix and the body text
        // different colours.
        mTvTips.setText(Html.fromHtml("<font color='#c4151c'>温馨提示：</font><font color='#8f8e8e'>预订费用与预计停放时长无关联，且为平台功能服务费，不予退还不予抵扣实际停车\" 法律条款 \"相关说明。</font>"));

        mEtParkName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This selection is the only place that sets the chosen park and enables pay.
                // Typing another name without picking an item clears mCurChooseBookParkBean.
                mCurChooseBookParkBean = mAdapter.getItem(position);
                // setText fires afterTextChanged. The bean is assigned first and its name equals
                // the new text, so the watcher keeps the selection instead of clearing it.
                mEtParkName.setText(mAdapter.getItem(position).name);
                // Puts the cursor after the inserted name.
                mEtParkName.setSelection(mAdapter.getItem(position).name.length());
                // The total label gets a 元 suffix and the pay label shows the bare float, so a
                // charge of 5.0 shows as "5.0元" and "5.0".
                mTvTotalPrice.setText(mAdapter.getItem(position).quotaServiceCharge + "元");
                mTvPayPrice.setText(String.valueOf(mAdapter.getItem(position).quotaServiceCharge));
                mBtnPay.setEnabled(true);
            }
        });
        mEtParkName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field resets the adapter to the full list, so the dropdown shows
                // every park again.
                if (TextUtils.isEmpty(mEtParkName.getText().toString())) {
                    mAdapter.showAll();
                }
                // The pay button is not disabled here. checkInput is what stops a booking once the
                // selection is cleared.
                if (mCurChooseBookParkBean != null && !mCurChooseBookParkBean.name.equals(s.toString())) {
                    mCurChooseBookParkBean = null;
                }
            }
        });

        // Built once and reused for every order that bookPark returns.
        selectPayDialog = new SelectPayDialog(this, true, false);
        selectPayDialog.setOnPayItemSelectedListener(this);
        // The dropdown opens on focus and again on every touch, so the list appears without
        // typing.
        mEtParkName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mEtParkName.showDropDown();
            }
        });
        mEtParkName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtParkName.showDropDown();
                // Returning false lets the field still handle the touch normally, moving the
                // cursor and taking focus.
                return false;
            }
        });
    }

    @OnClick(R.id.tv_start_time)
    public void onClickChooseStartTime() {
        // The calendar starts at the current instant, so the picked hour and minute fall on
        // today's date.
        final Calendar calendar = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, TimePickerDialog
                .THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Zero-pads both parts, so hour 7 and minute 5 give "07:05".
                StringBuffer sb = new StringBuffer();
                if (hourOfDay < 10)
                    sb.append("0");
                sb.append(hourOfDay).append(":");
                if (minute < 10)
                    sb.append("0");
                sb.append(minute);

                // Worked example: picking 09:05 sets startTime to today at 09:05:00 and endTime to
                // 10:05:00, and the end label shows "10:05". Milliseconds are kept from the
                // current instant, and the second-precision format drops them.
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                mTvStartTime.setText(sb.toString());
                calendar.set(Calendar.SECOND, 0);
                startTime = calendar.getTimeInMillis();
                // Calendar.add carries into the date, so a 23:30 start gives an end at 00:30 on
                // the next day.
                calendar.add(Calendar.HOUR_OF_DAY, 1);
                calendar.set(Calendar.SECOND, 0);
                endTime = calendar.getTimeInMillis();
                mTvEndTime.setText(hourFormat.format(new Date(endTime)));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    @OnClick(R.id.btn_pay)
    public void onClickPay() {
        bookPark();
    }

    /**
     * 获取可预订的停车场列表
     */
    protected void getParkListInfo() {
        // Matched by closeProgressDialog in onFinish.
        showProgressDialog();
        HashMap<String, String> param = new HashMap<>();
        String url = NetApi.GET_PARK_LIST_INFO;
        HttpRestClient.get(url, param, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String errorInfo) {
                // The fixed prefix is added only when errorInfo is empty; otherwise the server's
                // text is shown on its own.
                if (StringUtil.isEmpty(errorInfo))
                    ToastUtil.showToast("数据获取失败" + errorInfo);
                else
                    ToastUtil.showToast("" + errorInfo);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject returnObject) throws Exception {
                // collBody is read as a string and parsed as an array, and text that does not
                // parse throws out of onSuccess. Missing id or NAME read as "". A missing charge
                // gives optDouble's NaN, which casts to a float NaN.
                JSONArray jsonArray = new JSONArray(returnObject.optString("collBody"));
                List<BookParkBean> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    BookParkBean item = new BookParkBean();
                    item.id = object.optString("id");
                    item.name = object.optString("NAME");
                    item.quotaServiceCharge = (float) object.optDouble("quota_service_charge");
                    list.add(item);
                }
                // The adapter's data is replaced and its filter reset before it is attached. Until
                // then the name field has no adapter, and its dropdown shows nothing.
                mAdapter.setResourceData(list);
                mAdapter.showAll();
                mEtParkName.setAdapter(mAdapter);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }
        });
    }

    private boolean checkInput() {
        // Checks run in order, and only the first failure is shown as a toast.
        if (mCurChooseBookParkBean == null) {
            ToastUtil.showToast("请选择停车场名称");
            return false;
        }
        if (TextUtils.isEmpty(mTvStartTime.getText().toString())) {
            ToastUtil.showToast("请选择到达时间范围");
            return false;
        }
        // The duration only has to be non-empty. It is never parsed and is sent as typed in
        // stopTime.
        if (TextUtils.isEmpty(mEtParkDuration.getText().toString())) {
            ToastUtil.showToast("请输入预计停车时长");
            return false;
        }
        return true;
    }

    /**
     * 提交预订记录
     */
    private void bookPark() {
        if (!checkInput())
            return;
        showProgressDialog();
        HashMap<String, String> param = new HashMap<>();
        String url = NetApi.BOOK_PARK;
        // The plate is whatever the chooser currently holds, as filled by getCarNumberList.
        param.put("carParkId", mCurChooseBookParkBean.id);
        param.put("carNum", mChooseCarNumber.getCurrentSelectNumber());
        // Phone and token come from the stored login info on every booking.
        param.put("phone", MyApplication.getInstance().getLoginInfo().getPhone());
        param.put("token", MyApplication.getInstance().getLoginInfo().getToken());
        // The float fee is sent via String.valueOf, so 5 goes out as "5.0".
        param.put("reserveMoney", String.valueOf(mCurChooseBookParkBean.quotaServiceCharge));
        // Both times are sent as yyyy-MM-dd HH:mm:ss. The typed duration does not change them: the
        // end is always the start plus one hour.
        param.put("startTime", dateFormat.format(new Date(startTime)));
        param.put("endTime", dateFormat.format(new Date(endTime)));
        param.put("stopTime", mEtParkDuration.getText().toString());
        HttpRestClient.get(url, param, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String errorInfo) {
                ToastUtil.showToast("" + errorInfo);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject returnObject) throws Exception {
                // body is a JSON string inside the response and is parsed a second time. Missing
                // fields read as "" or 0 through the opt getters.
                JSONObject jsbody = new JSONObject(returnObject.optString("body"));
                mCurPayOrder = new PayOrderBean();
                mCurPayOrder.tradeSerialNo = jsbody.optString("tradeSerialNo");
                mCurPayOrder.payAmt = jsbody.optString("payAmt");
                // type is kept for the payment requests and for the success page each path opens.
                mCurPayOrder.type = jsbody.optInt("type");
                // The payment dialog is anchored at the bottom of the root layout, and its choice
                // returns through onPayTypeSelected.
                selectPayDialog.show(findViewById(R.id.activity_book_park), Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }
        });
    }


    @Override
    public void onPayTypeSelected(SelectPayDialog.PayStyle payStyle) {
        int type = payStyle.getType();
        // Type codes 0 to 3 map to the four payment paths, and any other code only shows a toast.
        if (type == 0) {
            // 支付宝支付
            aliPayAction(mCurPayOrder);
        } else if (type == 1) {
            // 微信支付
            weixinPayAction(mCurPayOrder);
        } else if (type == 2) {
            // 钱包支付
            walletPayAction(mCurPayOrder);
        } else if (type == 3) {
            // 银联支付
            unionpay(mCurPayOrder);
        } else
            ToastUtil.showToast("暂不支持");
    }

    private void unionpay(PayOrderBean payOrderBean) {
        showProgressDialog();
        HashMap<String, String> param = new HashMap<>();
        String url = NetApi.UNION_PAY;

        // Converts the yuan string to whole cents: "12.5" becomes 1250, and the int cast drops any
        // fraction of a cent. A payAmt that Float.parseFloat cannot read throws here, before any
        // request is sent.
        param.put("payAmt", "" + (int) (100 * Float.parseFloat(payOrderBean.payAmt)));
        param.put("tradeSerialNo", payOrderBean.tradeSerialNo);
        param.put("couponCode", "");
        HttpRestClient.get(url, param, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String errorInfo) {
                ToastUtil.showToast("处理失败 " + errorInfo);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject returnObject) throws Exception {
                UnionPay unionPay = new UnionPay();
                UnionPayInfoImpli unionPayInfoImpli = new UnionPayInfoImpli();

                Log.i("ttt", returnObject.optString("msg"));

                // The response's msg value becomes the transaction value passed to the UnionPay
                // SDK.
                unionPayInfoImpli.setTn(returnObject.optString("msg"));
                unionPayInfoImpli.setMode(Mode.RELEASE);
                // Each SDK callback closes the progress dialog itself. Only success opens the
                // result page and finishes this screen.
                EasyPay.pay(unionPay, ParkBookActivity.this, unionPayInfoImpli, new IPayCallback() {
                    @Override
                    public void success() {
                        closeProgressDialog();
                        ToastUtil.showToast("支付成功");
                        ReChargeSuccessActivity.startPaySuccessPage(getActivity(), "缴费成功！", payOrderBean.type);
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

    private void walletPayAction(PayOrderBean payOrderBean) {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getLoginInfo().getToken());
        // The wallet endpoint takes payAmt unchanged, as the server's yuan string. UnionPay sends
        // cents instead.
        params.put("payAmt", payOrderBean.payAmt);
        params.put("tradeNo", payOrderBean.tradeSerialNo);

        // The token goes with the order's amount and trade number. Success here is taken as paid,
        // with no further check.
        HttpRestClient.get(NetApi.BOOK_PARK_WALLET_PAY_ACTIOM, params, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String errorInfo) {
                if (StringUtil.isEmpty(errorInfo))
                    ToastUtil.showToast("支付失败");
                else
                    ToastUtil.showToast("" + errorInfo);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject returnObject) throws Exception {
                // Opens the result page with the order type and then closes the booking screen.
                ReChargeSuccessActivity.startPaySuccessPage(getActivity(), "缴费成功！", payOrderBean.type);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }
        });
    }

    private void weixinPayAction(PayOrderBean payOrderBean) {
        HashMap<String, String> param = new HashMap<>();
        String url = NetApi.WEIXINPAY;
        param.put("type", String.valueOf(payOrderBean.type));
        param.put("payAmt", payOrderBean.payAmt);
        param.put("tradeSerialNo", payOrderBean.tradeSerialNo);
        param.put("couponCode", "");
        HttpRestClient.get(url, param, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String errorInfo) {
                ToastUtil.showToast("处理失败 " + errorInfo);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject returnObject) throws Exception {
                DebugLog.d("" + returnObject.toString());
                // Each getString below throws if its key is missing, which aborts onSuccess before
                // WeChat is called.
                JSONObject body = returnObject.optJSONObject("body");
                // 拉起微信支付
                IWXAPI api = MyApplication.getInstance().getWxapi();
                PayReq req = new PayReq();
                req.appId = body.getString("appId");
                // The app is registered with the appId returned by the server before the request
                // is sent.
                api.registerApp(req.appId);
                req.partnerId = body.getString("partnerId");
                req.prepayId = body.getString("prepayId");
                // The package value is a fixed string, and every other field comes from the
                // server's body.
                req.packageValue = "Sign=WXPay";
                req.nonceStr = body.getString("nonceStr");
                req.timeStamp = body.getString("timeStamp");
                req.sign = body.getString("sign");
                // Set before sendReq, so the order type is in place before any WeChat result can
                // arrive.
                WXPayEntryActivity.payType = payOrderBean.type;
                ToastUtil.showToast("正在连接微信..", Toast.LENGTH_SHORT);
                api.sendReq(req);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }
        });
    }

    private void aliPayAction(PayOrderBean payOrderBean) {
        showProgressDialog();
        HashMap<String, String> param = new HashMap<>();
        String url = NetApi.ALIPAY;
        param.put("type", String.valueOf(payOrderBean.type));
        param.put("payAmt", payOrderBean.payAmt);
        param.put("tradeSerialNo", payOrderBean.tradeSerialNo);
        param.put("couponCode", "");
        HttpRestClient.get(url, param, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String errorInfo) {
                ToastUtil.showToast("处理失败 " + errorInfo);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject returnObject) throws Exception {
                DebugLog.d("" + returnObject.toString());
                JSONObject body = returnObject.optJSONObject("body");
                // Only the sign string from the body is passed on; doAlipayTask refuses an empty
                // one.
                doAlipayTask(body.optString("sign"));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }
        });

    }

    // 支付宝支付
    private void doAlipayTask(final String sign) {
        // An empty sign stops here, so no thread is started.
        if (StringUtil.isEmpty(sign)) {
            ToastUtil.showToast("sign id empty");
            return;
        }
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and only the
        // result string crosses back.
        Thread payThread = new Thread() {
            public void run() {
                super.run();
                PayTask alipay = new PayTask(getActivity());
                String result = alipay.pay(sign, true);

                // The result is posted with what 111 and is read on the handler's thread in
                // handleHandlerMessage.
                Message msg = new Message();
                msg.what = 111;
                msg.obj = result;
                getHandler().sendMessage(msg);
            }
        };
        payThread.start();
    }

    @Override
    protected boolean handleHandlerMessage(Message message) {
        switch (message.what) {
            case 111:
                // The raw result string is wrapped in PayResult, and the branches below compare
                // its resultStatus.
                PayResult payResult = new PayResult((String) message.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();

                    // Uses the mCurPayOrder field rather than a parameter. Unlike the wallet and
                    // UnionPay paths, this branch does not finish the activity.
                    ReChargeSuccessActivity.startPaySuccessPage(getActivity(), "缴费成功！", mCurPayOrder.type);
                } else {
                    // “8000”代表支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
        }
        // Messages other than 111 fall through to the base class.
        return super.handleHandlerMessage(message);
    }

    /**
     * 获取车牌列表
     */
    private void getCarNumberList() {
        HashMap<String, String> param = new HashMap<>();
        String url = NetApi.GET_CAR_STATUS_LIST;
        HttpRestClient.get(url, param, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String errorInfo) {
                // A failed load closes the screen, because a booking needs a plate.
                ToastUtil.showToast("加载失败" + errorInfo);
                finish();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject returnObject) throws Exception {
                JSONArray mJArray = returnObject.optJSONArray("collBody");
                // An empty list sends the user to plate management and closes this screen before
                // anything is rendered.
                if (mJArray.length() == 0) {
                    ToastUtil.showToast("请先绑定车牌");
                    Intent intent = new Intent(getActivity(), CarManagerActivity.class);
                    startActivity(intent);
                    ParkBookActivity.this.finish();
                    return;
                }
                List<CarParkStatus> mList = new ArrayList<>();
                CarParkStatus park;
                for (int i = 0; i < mJArray.length(); i++) {
                    JSONObject object = mJArray.optJSONObject(i);
                    park = new CarParkStatus();
                    park.setId(object.optString("id"));
                    park.setCarNum(object.optString("carNum"));
                    park.setIsOnTheSpot(object.optString("isOnTheSpot"));
                    park.setInDatetime(object.optString("inDatetime"));
                    park.setCarParkId(object.optString("carParkId"));
                    park.setCode(object.optString("code"));
                    park.setCarParkName(object.optString("carParkName"));
                    // enter_vip_type defaults to 1 when the key is absent, and the other fields
                    // default to "".
                    park.setEnter_vip_type(object.optInt("enter_vip_type", 1));
                    park.setEnter_custom_vip_name(object.optString("enter_custom_vip_name"));
                    mList.add(park);
                }
                // Fills the chooser that bookPark reads through getCurrentSelectNumber.
                mChooseCarNumber.render(mList);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }
        });
    }
}
