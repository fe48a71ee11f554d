/*
 * Shows the account balance and links to the balance detail and card recharge screens. requireData
 * loads the balance behind a progress dialog on creation, and again each time the activity
 * receives a new intent. It keeps the raw balance value in money for the balance screen.
 */
package com.ralvetra.park.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvetra.park.R;
import com.ralvetra.park.common.StringUtil;
import com.ralvetra.park.common.ToastUtil;
import com.ralvetra.park.net.HttpRestClient;
import com.ralvetra.park.net.NetApi;
import com.ralvetra.park.net.StringHttpResponseHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity{

    /**账户余额*/
    @BindView(R.id.act_my_wallet_money)
    TextView myMoneyView;

    @BindView(R.id.my_wallet_ticket)
    TextView myTicketView;

    /**
     * Raw balance text handed on by onMoneyClick. It stays "0" until a load succeeds.
     */
    private String money="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.bind(this);

        addBackButton();
        setActivityTitle("充值");

        requireData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Fetches again when the running activity receives a new intent, so the shown balance is
        // refreshed.
        requireData();
    }

    private void requireData(){
        showProgressDialog();
        String url=NetApi.MY_WALLET;
        HashMap<String,String> params=new HashMap<>();
        HttpRestClient.get(url, params, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String message) {
                ToastUtil.showToast("加载失败 " + message);
                // A failed load shows a toast and closes the screen instead of leaving it without
                // a balance.
                finish();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject json) throws Exception {
                JSONObject body=json.optJSONObject("body");
                String remainMoney=body.optString("remainMoney");
                // The balance is drawn in orange, and the unit text appended after it is plain.
                myMoneyView.setText(StringUtil.getColorfulString(remainMoney,getResources().getColor(R.color.orange)));
                myMoneyView.append(" 元");
                // Stored only on success, so a failed reload has no chance to overwrite the
                // previous value before the screen closes.
                money=remainMoney;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }
        });
    }






    @OnClick(R.id.layout_my_wallet_money)
    public void onMoneyClick(View view){
        Intent intent=new Intent(this,PocketMoneyActivity.class);
        // The balance is passed as a string extra under the key money.
        intent.putExtra("money",money);
        startActivity(intent);
    }

    @OnClick(R.id.layout_my_wallet_card_recharge)
    public void onCardRechargeClick(View view){
        Intent intent=new Intent(this,ParkCardListActivity.class);
        startActivity(intent);
    }

}
