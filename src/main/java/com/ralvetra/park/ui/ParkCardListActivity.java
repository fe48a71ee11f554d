/*
 * Shows the user's parking cards in a list: onCreate binds the views and builds the adapter,
 * initViews adds a toolbar entry for recharge history and attaches the adapter, and requireData
 * then fetches the cards. Each JSON entry in the reply becomes a ParkCardBean, and the parsed list
 * is handed to the adapter. Failures and an empty result write their message into the empty view's
 * text. A progress dialog covers the request, and onFinish closes it.
 */
package com.ralvetra.park.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvetra.park.R;
import com.ralvetra.park.adapter.ParkCardAdapter;
import com.ralvetra.park.bean.ParkCardBean;
import com.ralvetra.park.common.StringUtil;
import com.ralvetra.park.common.ToastUtil;
import com.ralvetra.park.net.HttpRestClient;
import com.ralvetra.park.net.NetApi;
import com.ralvetra.park.net.StringHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParkCardListActivity extends BaseActivity {

    @BindView(R.id.list_view)
    ListView listView;

    @BindView(R.id.empty_text)
    TextView emptyTextView;

    @BindView(R.id.empty)
    View emptyView;

    private ParkCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_card_list);
        // Binding must happen before initViews, which uses listView and emptyView.
        ButterKnife.bind(this);
        setActivityTitle("月租续费");
        addBackButton();
        // Built before initViews because that method attaches it to listView.
        adapter = new ParkCardAdapter(this);
        initViews();
    }

    private void initViews() {
        // Right-hand menu entry that opens the recharge history screen; returning true marks the
        // tap as handled.
        this.getToolbarHelper().addRightMenu(0, "续费记录", 0, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(ParkCardListActivity.this, CardRechageHistoryActivity.class);
                startActivity(intent);
                return true;
            }
        });
        listView.setAdapter(adapter);
        // ListView shows emptyView while the adapter is empty, so the texts set in the callbacks
        // below appear there.
        listView.setEmptyView(emptyView);
        requireData();
    }

    /**
     * A new intent delivered to this running instance reloads the cards instead of keeping the old
     * list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        requireData();
    }

    protected void requireData(){
        HashMap<String, String> params = new HashMap<>();
        // The progress dialog is shown before the request, which is sent with an empty parameter
        // map; onFinish closes the dialog.
        showProgressDialog();
        HttpRestClient.get(NetApi.PARK_CARD_LIST, params, new StringHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) throws Exception {
                List<ParkCardBean> datas = new ArrayList<ParkCardBean>();
                JSONArray jsonArray = response.optJSONArray("collBody");
                for(int i = 0; i < jsonArray.length(); i++){
                    ParkCardBean bean = new ParkCardBean();
                    JSONObject obj = jsonArray.optJSONObject(i);
                    // optString yields an empty string for a missing key, so a partial entry still
                    // produces a bean, with blank fields.
                    bean.setId(obj.optString("id"));
                    bean.setRemainMoney(obj.optString("remainMoney"));
                    bean.setCarNum(obj.optString("carNum"));
                    bean.setCarStatus(obj.optString("carStatus"));
                    bean.setParkName(obj.optString("parkName"));
                    bean.setCardTypeName(obj.optString("cardTypeName"));
                    bean.setCardTypeDesc(obj.optString("cardTypeDesc"));
                    bean.setAccountType(obj.optString("accountType"));
                    bean.setAmount(obj.optString("amount"));
                    bean.setPushPlaceNum(obj.optString("pushPlaceNum"));
                    bean.setExpiryStartDate(obj.optString("expiryStartDate"));
                    bean.setExpiryEndDate(obj.optString("expiryEndDate"));
                    bean.setCarParkNames(obj.optString("carParkNames"));

                    datas.add(bean);
                }
                // The whole parsed list is handed to the adapter in one call.
                adapter.initWithDatas(datas);
                // Only the empty case writes a message; when cards are present the empty view is
                // not shown.
                if(datas.size() == 0) {
                    emptyTextView.setText("暂未开通停车卡");
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {
                // With an empty errMsg a fixed failure text is shown; otherwise errMsg itself goes
                // to both the empty view and a toast.
                if(StringUtil.isEmpty(errMsg)) {
                    emptyTextView.setText("获取失败");
                    ToastUtil.showToast("获取失败"+errMsg);
                } else {
                    emptyTextView.setText(""+errMsg);
                    ToastUtil.showToast(""+errMsg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }
        });
    }
}
