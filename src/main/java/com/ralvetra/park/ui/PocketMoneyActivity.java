/*
 * Shows the wallet balance handed in through the "money" intent extra and offers recharge,
 * withdrawal and a recharge-history entry. The balance is read once in onCreate, so it does not
 * change while the page stays open. Recharge opens ReChargeActivity, history opens
 * RechargeHistoryActivity from a toolbar menu item, and withdrawal only shows a placeholder toast.
 */
package com.ralvetra.park.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvetra.park.R;
import com.ralvetra.park.common.StringUtil;
import com.ralvetra.park.common.ToastUtil;

public class PocketMoneyActivity extends BaseActivity {

    @BindView(R.id.act_pocket_money_value)
    TextView moneyView;

    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_money);
        setActivityTitle("钱包");
        addBackButton();
        ButterKnife.bind(this);
        money = getIntent().getStringExtra("money");
        // Returning true marks the menu click as handled.
        getToolbarHelper().addRightMenu(0, StringUtil.getColorfulString("充值记录", Color.WHITE), 0, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(PocketMoneyActivity.this, RechargeHistoryActivity.class);
                startActivity(intent);
                return true;
            }
        });
        initData();
    }

    private void initData() {
        moneyView.setText("¥ " + money);
    }

    /**
     * 充值
     */
    public void reChangeAction(View view) {
        startActivity(new Intent(PocketMoneyActivity.this, ReChargeActivity.class));
    }

    /**
     * 提现
     */
    public void withDrawAction(View v) {
        ToastUtil.showToast("敬请期待");
    }
}
