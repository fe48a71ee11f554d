/*
 * Lets a new user register with a phone number, an SMS code and a password entered twice. A
 * picture code is fetched on start and again on each tap of its image. Requesting the SMS code
 * needs the phone number and that picture code, and a successful request starts a 59-second
 * countdown on the request button, driven by flashCountDown reposting itself each second under
 * requestCodeHash. Submitting validates the fields in order and posts them; on a non-empty token
 * it saves the login info and car number, then finishes with RESULT_OK. onDestroy cancels any
 * pending countdown.
 */
package com.ralvetra.park.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvetra.park.MyApplication;
import com.ralvetra.park.R;
import com.ralvetra.park.bean.UserBean;
import com.ralvetra.park.common.AppUtil;
import com.ralvetra.park.common.ConfigHelper;
import com.ralvetra.park.common.StringUtil;
import com.ralvetra.park.common.ToastUtil;
import com.ralvetra.park.net.HttpRestClient;
import com.ralvetra.park.net.NetApi;
import com.ralvetra.park.net.StringHttpResponseHandler;
import com.ralvetra.park.task.MomoMainThreadExecutor;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.act_reg_phone)
    EditText phoneEditText;
    @BindView(R.id.act_reg_code)
    EditText codeEditText;
    @BindView(R.id.act_reg_passwd_1)
    EditText password1EditText;
    @BindView(R.id.act_reg_passwd_2)
    EditText password2EditText;
    @BindView(R.id.act_reg_request_code)
    TextView requestCodeView;
    @BindView(R.id.iv_graphical_code)
    ImageView ivGraphicalCode;
    @BindView(R.id.et_graphical_code)
    EditText etGraphicalCode;

    /**
     * Time of the last successful SMS code request. It starts at 0, so the first request is never
     * throttled.
     */
    private long lastSendTime = 0;
    private static final int MIN_INTERVAL = 59 * 1000;//最小发送间隔59s
    /**
     * Fixed token that groups the countdown runnables so they can be posted and cancelled
     * together; it has the same value in every instance.
     */
    private int requestCodeHash = "requestCodeHash".hashCode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        setActivityTitle("注册");
        addBackButton();
        renderGraphCode();
    }
    private void renderGraphCode(){
        // Requests the picture code as raw bytes and decodes them into a bitmap for the image
        // view; on failure the current image stays as it was.
        HttpRestClient.get(NetApi.AUTH_CODE, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                BitmapFactory.Options ops = new BitmapFactory.Options();
                ops.inDither = false;
                ops.inJustDecodeBounds = false;
                ops.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // A sample size of 1 decodes at full resolution, using ARGB_8888 pixels.
                ops.inSampleSize = 1;
                ops.inPurgeable = true;
                ops.inPreferQualityOverSpeed = true;
                ops.inTempStorage = new byte[32 * 1024];
                Bitmap bitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length, ops);
                ivGraphicalCode.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {

            }
        });
    }
    @OnClick(R.id.iv_graphical_code)
    public void onClickGraphCode(){
        renderGraphCode();
    }

    public void submitAction(View view) {
        final String phone = phoneEditText.getText().toString();
        String code = codeEditText.getText().toString();
        String password = password1EditText.getText().toString();
        String rePassword = password2EditText.getText().toString();

        // Checks stop at the first failure: empty phone, empty code, a password that is blank
        // after trimming, then a mismatch between the two entries. Only the first two checks move
        // focus. The untrimmed password is what gets sent.
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.showToast("手机号不能为空");
            phoneEditText.requestFocus();
            return;
        } else if (StringUtil.isEmpty(code)) {
            ToastUtil.showToast("验证码不能为空");
            codeEditText.requestFocus();
            return;
        } else if (StringUtil.isEmpty(password.trim())) {
            ToastUtil.showToast("密码不能为空");
            return;
        } else if (!password.equals(rePassword)) {
            ToastUtil.showToast("两次输入的密码不相同");
            return;
        }

        // The dialog is closed in onFinish.
        showProgressDialog();
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("validateCode", code);
        params.put("password", password);
        params.put("rePassword", rePassword);

        HttpRestClient.post(NetApi.REGISTER, params, new StringHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, String responseString) {
                ToastUtil.showToast("注册失败 " + responseString);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject obj) throws Exception {
                //解析为UseBean
                JSONObject body = obj.optJSONObject("body");
                UserBean bean = new UserBean();
                bean.setToken(body.optString("token"));
                bean.setPhone(phone);
                bean.setAppUserId(body.optString("appUserId"));
                bean.setCarNum(body.optString("carNum"));
                if (!StringUtil.isEmpty(bean.getToken())) {
                    MyApplication.getInstance().saveLoginInfo(bean);
                    ConfigHelper.saveUserCarNum(bean.getCarNum());
                    ToastUtil.showToast("注册成功");
                    // RESULT_OK is set only on this path, so every other way of leaving this
                    // screen returns without it.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showToast("token为空");
                }
            }
        });
    }

    public void requestCodeAction(View view) {
        // Example: a second press 20 s after a successful send gives 20000 < 59000, so it is
        // refused.
        if (System.currentTimeMillis() - lastSendTime < MIN_INTERVAL) {
            ToastUtil.showToast("间隔不能低于60秒");
            return;
        }
        String phone = phoneEditText.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.showToast("手机号不能为空");
            return;
        }
        String graphCode = etGraphicalCode.getText().toString();
        if (StringUtil.isEmpty(graphCode)) {
            ToastUtil.showToast("图像验证码不能为空");
            return;
        }

        showProgressDialog();

        HashMap<String,String> params = new HashMap<String, String>();
        params.put("phone", phone + "");
        params.put("authcode", graphCode);

        HttpRestClient.get(NetApi.REQUEST_CODE_NEW, params, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String responseString) {
                ToastUtil.showToast("获取验证码失败 " + responseString);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject obj) throws Exception {
                ToastUtil.showToast("发送成功");
                //成功
                lastSendTime = System.currentTimeMillis();
                long sendTime = lastSendTime;

                // Cancelling first keeps a single countdown chain running if an earlier one is
                // still pending.
                MomoMainThreadExecutor.cancelAllRunnables(requestCodeHash);
                // sendTime equals lastSendTime here, so the label starts at 59000 / 1000 = 59
                // seconds.
                requestCodeView.setText((MIN_INTERVAL - (sendTime - lastSendTime)) / 1000 + "秒");
                requestCodeView.setEnabled(false);

                MomoMainThreadExecutor.postDelayed(requestCodeHash, flashCountDown, 1000);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }
        });
    }

    /**
     * Recomputes the remaining seconds from the clock on each tick rather than decrementing a
     * counter, so a late tick still shows the right value. For example, 30.5 s after the send it
     * shows (59000 - 30500) / 1000 = 28. At zero or below it re-enables the button, restores its
     * text and stops reposting.
     */
    private Runnable flashCountDown = new Runnable() {
        @Override
        public void run() {
            int countDown = (int) ((MIN_INTERVAL - (System.currentTimeMillis() - lastSendTime)) / 1000);
            if(countDown > 0){
                requestCodeView.setText(countDown + "秒");
                requestCodeView.setEnabled(false);
                MomoMainThreadExecutor.postDelayed(requestCodeHash,flashCountDown, 1000);
            }else{
                requestCodeView.setEnabled(true);
                requestCodeView.setText("获取短信验证码");
                MomoMainThreadExecutor.cancelAllRunnables(requestCodeHash);
            }
        }
    };

    @Override
    protected void onDestroy() {
        AppUtil.closeKeyBoard(phoneEditText);
        // Stops the countdown so no queued tick touches the views after the activity is destroyed.
        MomoMainThreadExecutor.cancelAllRunnables(requestCodeHash);
        super.onDestroy();
    }
}
