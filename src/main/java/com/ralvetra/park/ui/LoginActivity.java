/*
 * Lets a user sign in with a phone number and password and reports success to the caller through
 * RESULT_OK. A login click checks both fields, then posts them to the login endpoint while a
 * progress dialog is shown. A reply with a non-empty token is saved as the session, along with the
 * car number, and then the screen closes. onResume also closes the screen as soon as a session
 * exists. Buttons open registration, which is started for a result, and password recovery.
 */
package com.ralvetra.park.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvetra.park.MyApplication;
import com.ralvetra.park.R;
import com.ralvetra.park.bean.UserBean;
import com.ralvetra.park.common.ConfigHelper;
import com.ralvetra.park.common.StringUtil;
import com.ralvetra.park.common.ToastUtil;
import com.ralvetra.park.net.HttpRestClient;
import com.ralvetra.park.net.NetApi;
import com.ralvetra.park.net.StringHttpResponseHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    /**
     * Request code for the registration screen; onActivityResult reacts only when it comes back
     * with RESULT_OK.
     */
    private static final int REQUEST_CODE_REG = 111;

    @BindView(R.id.act_login_phone)
    EditText phoneText;
    @BindView(R.id.act_login_passwd)
    EditText passdEditText;

    private boolean isFromreg = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setActivityTitle("登录");
        addBackButton();
    }

    /**
     * Click handler that checks the phone before the password, so when both are empty only the
     * phone message is shown; no request is sent until both are non-empty.
     */
    public void onLoginAction(View view) {
        String phone = phoneText.getText().toString();
        String passd = passdEditText.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.showToast("手机号不能为空");
            return;
        }
        if (StringUtil.isEmpty(passd)) {
            ToastUtil.showToast("密码不能为空");
            return;
        }
        doLoginTask(phone, passd);
    }

    private void mockSave() {
        UserBean bean = new UserBean();
        bean.setToken("MOCK_TOKEN");
        bean.setCarNum("京A12345");
        bean.setPhone("18812341234");
        bean.setAppUserId("appUserId");
        MyApplication.getInstance().saveLoginInfo(bean);
    }

    /**
     * The progress dialog is shown before the post and closed in onFinish, so the user cannot see
     * a stale spinner after the request ends.
     */
    private void doLoginTask(final String phone, final String passwd) {
        HashMap<String, String> params = new HashMap<>();

        params.put("phone", phone);
        params.put("password", passwd);


        String url =  NetApi.LOGIN;
        showProgressDialog();
        HttpRestClient.post(url, params, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast("登录失败 " + msg);
            }

            @Override
            public void onSuccess(int code, JSONObject jsonObject) throws Exception {
                // Token, user id and car number come from the response body, but the phone comes
                // from the typed input, not the reply.
                JSONObject body = jsonObject.optJSONObject("body");
                UserBean bean = new UserBean();
                bean.setToken(body.optString("token"));
                bean.setPhone(phone);
                bean.setAppUserId(body.optString("appUserId"));
                bean.setCarNum(body.optString("carNum"));
                // An empty token counts as a failed login: nothing is saved and the screen stays
                // open showing a toast.
                if (!StringUtil.isEmpty(bean.getToken())) {
                    MyApplication.getInstance().saveLoginInfo(bean);
                    // The car number is also stored through ConfigHelper, which MainActivity reads
                    // for its menu and to decide whether to prompt for binding a car.
                    ConfigHelper.saveUserCarNum(bean.getCarNum());
                    ToastUtil.showToast("登陆成功");
                    // RESULT_OK lets a caller that started this screen for a result, such as
                    // MainActivity's login request, act on the new session.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showToast("token为空");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a session saved while another screen was on top also closes
        // this one with RESULT_OK.
        if (MyApplication.getInstance().isLogin()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void goRegisterAction(View view) {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivityForResult(intent, REQUEST_CODE_REG);
    }

    public void findPasswordAction(View view) {
        Intent intent = new Intent(this, FindPasswordActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the registration screen started by goRegisterAction sets
        // isFromreg.
        if (requestCode == REQUEST_CODE_REG && resultCode == RESULT_OK) {
            isFromreg = true;
        }
    }
}
