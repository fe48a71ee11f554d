/*
 * Lists the user's cars with their parking status and lets the user pick one to pay for. Each
 * resume fetches the list from the server, parses each JSON entry into a CarParkStatus and hands
 * the list to the adapter. An empty list sends the user to car management instead. Tapping an
 * entry opens PayActivity with the order code and car park id, but only for cars on the spot whose
 * entry type is 1; other types get a toast naming their membership type.
 */
package com.ralvetra.park.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvetra.park.R;
import com.ralvetra.park.adapter.PaySelectCarAdapter;
import com.ralvetra.park.bean.CarParkStatus;
import com.ralvetra.park.common.ToastUtil;
import com.ralvetra.park.net.HttpRestClient;
import com.ralvetra.park.net.NetApi;
import com.ralvetra.park.net.StringHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaySelectCarActivity extends BaseActivity {

    @BindView(R.id.list_view)
    ListView listView;
    private PaySelectCarAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_select_car);
        // Binding must come before initViews, which dereferences listView.
        butterknife.ButterKnife.bind(this);
        setActivityTitle("缴费");
        addBackButton();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume refreshes the statuses after the user returns from PayActivity or
        // car management.
        requireData();
    }

    private void initViews() {
        adapter = new PaySelectCarAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps on cars not in the lot, where isOnTheSpot is anything but "1", are ignored
                // without feedback.
                CarParkStatus status = adapter.getItem(i);
                // 如果该车辆在停车场，跳转到缴费界面
                if ("1".equals(status.getIsOnTheSpot())) {
                    // Any entry type other than 1 means no payment is needed; because parsing
                    // defaults a missing value to 1, entries lacking the field are treated as
                    // payable.
                    if(status.getEnter_vip_type() != 1){
                        ToastUtil.showToast("该车辆为"+status.getEnter_custom_vip_name()+"车辆，不需要缴费");
                    }else{
                        Intent intent = new Intent(PaySelectCarActivity.this, PayActivity.class);
                        // PayActivity receives the order under these two extra keys; both come
                        // straight from the parsed JSON and may be empty strings.
                        intent.putExtra("orderCode", status.getCode());
                        intent.putExtra("carParkId", status.getCarParkId());
                        startActivity(intent);
                    }

                }
            }
        });
    }

    private void requireData() {
        showProgressDialog();
        String url = NetApi.GET_CAR_STATUS_LIST;
        HashMap<String, String> params = new HashMap<>();
        HttpRestClient.get(url, params, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                ToastUtil.showToast("加载失败" + errorMsg);
                // On a failed load the page is closed rather than left empty.
                finish();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject result) throws Exception {
                JSONArray collBody = result.optJSONArray("collBody");
                // Zero cars means none are bound, so the user is sent to bind one and this page
                // closes.
                if (collBody.length() == 0) {
                    ToastUtil.showToast("请先绑定车牌");
                    Intent intent = new Intent(PaySelectCarActivity.this.getActivity(), CarManagerActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    List<CarParkStatus> statuses = new ArrayList<>();
                    for (int i = 0; i < collBody.length(); i++) {
                        // optString yields an empty string for each missing field, so a partial
                        // entry still produces a CarParkStatus.
                        JSONObject json = collBody.optJSONObject(i);
                        CarParkStatus status = new CarParkStatus();
                        status.setId(json.optString("id"));
                        status.setCarNum(json.optString("carNum"));
                        status.setIsOnTheSpot(json.optString("isOnTheSpot"));
                        status.setInDatetime(json.optString("inDatetime"));
                        status.setCarParkId(json.optString("carParkId"));
                        status.setCode(json.optString("code"));
                        status.setCarParkName(json.optString("carParkName"));
                        status.setEnter_vip_type(json.optInt("enter_vip_type",1));
                        status.setEnter_custom_vip_name(json.optString("enter_custom_vip_name"));
                        statuses.add(status);
                    }
                    adapter.initWithDatas(statuses);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog opened at the start of requireData once the request finishes.
                closeProgressDialog();
            }
        });
    }
}
