/*
 * Password reset screen. A graphical captcha image is fetched as raw bytes and refreshed on tap.
 * requestCodeAction sends the phone number and captcha text to request an SMS code, then starts a
 * countdown on the get-code button; the flashCountDown runnable re-posts itself every second until
 * the window ends. lastSendTime is shared by the resend throttle and the countdown, and
 * requestCodeHash keys the posted runnables, which are cancelled on each new send and in
 * onDestroy. commitAction validates the fields and posts the reset, opening
 * ResetPasswordSuccessActivity on success.
 */
package com.ralvetra.park.ui;

import android.content.Intent;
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

import com.ralvetra.park.R;
import com.ralvetra.park.common.AppUtil;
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

/**
 * 找回密码界面
 * 1 获取短信验证码
 */
public class FindPasswordActivity extends BaseActivity {

    /**
     * Length of the resend window in milliseconds, used by both the throttle and the countdown.
     */
    private static final int MIN_INTERVAL = 59000;

    @BindView(R.id.act_find_passwd_phone)
    EditText phoneEditText;

    @BindView(R.id.act_find_passwd_capture)
    EditText captureText;

    @BindView(R.id.act_find_passwd_get_capture)
    TextView getCaptureView;

    @BindView(R.id.act_find_passwd_pwd1)
    EditText passwd1Text;

    @BindView(R.id.act_find_passwd_pwd2)
    EditText passwd2Text;

    @BindView(R.id.iv_graphical_code)
    ImageView ivGraphicalCode;


    @BindView(R.id.et_graphical_code)
    EditText etGraphicalCode;

    /**
     * Zero means no code has been sent yet, so the first request passes the throttle: the current
     * time minus 0 far exceeds 59000.
     */
    private long lastSendTime = 0;

    /**
     * Fixed key for the countdown runnables, so they can be cancelled together through
     * MomoMainThreadExecutor.
     */
    private int requestCodeHash = "requestCodeHash".hashCode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_password);

        setActivityTitle("找回密码");
        addBackButton();

        // Binds after setContentView and before renderGraphCode, whose callback writes to
        // ivGraphicalCode.
        ButterKnife.bind(this);

        renderGraphCode();
    }

    /**
     * 刷新图形验证码
     */
    private void renderGraphCode() {
        // Uses a plain byte handler because the reply is image data, not JSON; no parameters are
        // sent.
        HttpRestClient.get(NetApi.AUTH_CODE, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inDither = false;
                opts.inJustDecodeBounds = false;
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                opts.inSampleSize = 1;
                opts.inPurgeable = true;
                opts.inPreferQualityOverSpeed = true;
                opts.inTempStorage = new byte[32 * 1024];
                Bitmap bmp = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length, opts);
                ivGraphicalCode.setImageBitmap(bmp);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    @OnClick(R.id.iv_graphical_code)
    public void onClickGraphCode() {
        renderGraphCode();
    }

    public void commitAction(View view) {
        String phone = phoneEditText.getText().toString();
        String capture = captureText.getText().toString();
        String passwd1 = passwd1Text.getText().toString();
        String passwd2 = passwd2Text.getText().toString();

        if (StringUtil.isEmpty(phone)) {
            ToastUtil.showToast("手机号码是空");
            return;
        }

        if (StringUtil.isEmpty(capture)) {
            ToastUtil.showToast("验证码是空");
            return;
        }

        if (StringUtil.isEmpty(passwd1)) {
            ToastUtil.showToast("请输入新密码");
            return;
        }

        // passwd1 is known to be non-empty here, so an empty second field also counts as a
        // mismatch.
        if (!passwd1.equals(passwd2)) {
            ToastUtil.showToast("两次输入的密码不一样");
            return;
        }

        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("validateCode", capture);
        params.put("password", passwd1);
        params.put("rePassword", passwd2);
        // Both password fields are sent, along with the phone number and the SMS code.
        HttpRestClient.post(NetApi.FORGET_PASSWOD, params,
                new StringHttpResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject result) throws Exception {
                Intent intent = new Intent(FindPasswordActivity.this, ResetPasswordSuccessActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                ToastUtil.showToast("处理失败 " + message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }
        });
    }

    public void requestCodeAction(View view) {
        // Checked before any field: a code sent at t and a tap at t+30000 gives 30000 < 59000, so
        // the request is rejected.
        if (System.currentTimeMillis() - lastSendTime < MIN_INTERVAL) {
            ToastUtil.showToast("间隔不能低于10秒");
            return;
        }

        String phone = phoneEditText.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.showToast("手机号不能为空");
            return;
        }

        String code = etGraphicalCode.getText().toString();
        if (StringUtil.isEmpty(code)) {
            ToastUtil.showToast("图像验证码不能为空");
            return;
        }

        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", "" + phone);
        params.put("authcode", code);
        HttpRestClient.get(NetApi.REQUEST_CODE_NEW, params,
                new StringHttpResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject result) throws Exception {

                ToastUtil.showToast("发送成功");
                // Set only on success, so a failed request does not start the resend window.
                lastSendTime = System.currentTimeMillis();
                final long sendTime = lastSendTime;
                // Cancels any running countdown so that two loops never update the button at once.
                MomoMainThreadExecutor.cancelAllRunnables(requestCodeHash);

                // sendTime equals lastSendTime here, so the first label is (59000 - 0) / 1000 = "59秒".
                getCaptureView.setText(String.valueOf((MIN_INTERVAL - (sendTime - lastSendTime)) / 1000) + "秒");
                getCaptureView.setEnabled(false);
                // The first tick runs one second after the initial label is shown.
                MomoMainThreadExecutor.postDelayed(requestCodeHash, flashCountDown, 1000);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                ToastUtil.showToast("获取验证码失败 " + message);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                closeProgressDialog();
            }
        });

    }

    private Runnable flashCountDown = new Runnable() {
        @Override
        public void run() {
            // Integer division truncates: 20500 ms elapsed gives (59000-20500)/1000 = 38. At 58500
            // ms it gives 0, which re-enables the button.
            int left = (int) ((MIN_INTERVAL - (System.currentTimeMillis() - lastSendTime)) / 1000);
            if (left > 0) {
                getCaptureView.setText(left + "秒");
                getCaptureView.setEnabled(false);
                MomoMainThreadExecutor.postDelayed(requestCodeHash, flashCountDown, 1000);
            } else {
                getCaptureView.setEnabled(true);
                getCaptureView.setText("获取短信验证码");
                // Drops any runnable still queued under the same key once the button is
                // re-enabled.
                MomoMainThreadExecutor.cancelAllRunnables(requestCodeHash);
            }
        }
    };

    @Override
    protected void onDestroy() {
        AppUtil.closeKeyBoard(phoneEditText);
        // Stops the countdown from posting to this screen's views after it is destroyed.
        MomoMainThreadExecutor.cancelAllRunnables(requestCodeHash);
        super.onDestroy();
    }
}
