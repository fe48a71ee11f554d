/*
 * Screen shown after a password reset. Both the underlined login link and the back key open
 * LoginActivity with FLAG_ACTIVITY_CLEAR_TOP, so an existing login screen is brought back and the
 * activities above it, including this one, are removed.
 */
package com.ralvetra.park.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvetra.park.R;
import com.ralvetra.park.common.StringUtil;

public class ResetPasswordSuccessActivity extends BaseActivity {

    @BindView(R.id.act_go_login)
    TextView goLoginTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_success);
        ButterKnife.bind(this);
        setActivityTitle("找回密码");

        goLoginTextView.setText(StringUtil.getUnderLineText("立即登录 >>"));
    }

    public void goLoginAction(View view) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
