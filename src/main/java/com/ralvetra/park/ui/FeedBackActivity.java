/*
 * Collects free-text feedback and posts it to the FEEDBACK endpoint. submitAction rejects empty
 * input before doSubmitTask shows progress and sends the text as content. Success toasts and
 * finishes the screen, failure toasts the server message, and onFinish closes the progress dialog
 * in both cases.
 */
package com.ralvetra.park.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralvetra.park.R;
import com.ralvetra.park.common.StringUtil;
import com.ralvetra.park.common.ToastUtil;
import com.ralvetra.park.net.HttpRestClient;
import com.ralvetra.park.net.NetApi;
import com.ralvetra.park.net.StringHttpResponseHandler;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {


    private EditText inputTextEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feed_back);

        setActivityTitle("用户反馈");
        addBackButton();

        inputTextEditText = (EditText)findViewById(R.id.edittext_text);
    }

    /**
     * Takes a View so it can serve as a click handler; nothing is sent unless the text is
     * non-empty.
     */
    public void submitAction(View view) {
        String text = inputTextEditText.getText().toString();
        if (StringUtil.isEmpty(text)) {
            ToastUtil.showToast("请先输入内容");
            return;
        }

        doSubmitTask(text);
    }

    private void doSubmitTask(String text) {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("content", text);
        HttpRestClient.post(NetApi.FEEDBACK, params,
                new StringHttpResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject result) throws Exception {
                ToastUtil.showToast("提交成功");
                // Closes the screen only after a successful post; on failure the text stays in the
                // field for another try.
                finish();
            }

            @Override
            public void onFailure(int statusCode, String message) {
                ToastUtil.showToast("提交失败" + message);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                closeProgressDialog();
            }
        });
    }
}
