/*
 * Lists the user's bound cars, lets a long press unbind one after confirmation, and opens
 * AddCarActivity to add another. onCreate binds the views and attaches the adapter, then
 * requireData fetches the car list. Each successful load replaces the adapter rows, recomputes how
 * many more cars may be added, enables or disables the add button, and stores the first car's
 * number through ConfigHelper. A successful unbind and an OK result from the add screen both call
 * requireData again, so the list, the limit label and the stored number are always rebuilt from
 * the server reply.
 */
package com.ralvetra.park.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvetra.park.R;
import com.ralvetra.park.adapter.CarManagerAdapter;
import com.ralvetra.park.bean.MyCarBean;
import com.ralvetra.park.common.ConfigHelper;
import com.ralvetra.park.common.StringUtil;
import com.ralvetra.park.common.ToastUtil;
import com.ralvetra.park.net.HttpRestClient;
import com.ralvetra.park.net.NetApi;
import com.ralvetra.park.net.StringHttpResponseHandler;
import com.ralvetra.park.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarManagerActivity extends BaseActivity {
    /**
     * Request code that onActivityResult checks to recognise the add-car screen returning.
     */
    private static int REQUEST_CODE_ADD_CAR = 0x0001;


    @BindView(R.id.act_car_manager_add_btn)
    TextView addCarView;

    @BindView(R.id.act_car_manager_add_desc)
    TextView addLimitTextView;

    @BindView(R.id.list_view)
    ListView listView;

    private CarManagerAdapter adapter;

    /**
     * Car limit: the remaining count is max minus the number of cars returned, clamped at zero.
     */
    private int max = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_manager);

        // Must run after setContentView and before anything touches listView, addCarView or
        // addLimitTextView, which stay null until bound.
        ButterKnife.bind(this);

        setActivityTitle("车辆管理");

        addBackButton();

        // Created before requireData runs, because its success callback fills this adapter.
        adapter = new CarManagerAdapter(this);

        listView.setAdapter(adapter);

        initViews();

        initData();
    }

    private void initViews() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Captured as final for the dialog callback. A row with an empty car number shows
                // no dialog but still returns true, so the long press counts as handled.
                final String carNUm = adapter.getItem(position).getCarNum();
                if (StringUtil.isEmpty(carNUm)) {
                    return true;
                }

                new ConfirmDialog.Builder(CarManagerActivity.this)
                        .setMessage("解绑该车辆?")
                        .setPositiveButton("解绑", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doUnBindTask(carNUm);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).create().show();
                return true;
            }
        });
    }

    /**
     * Sends the car number as a GET parameter. The progress dialog is closed in onFinish whether
     * the call succeeds or fails; only success reloads the list.
     */
    private void doUnBindTask(String carNum) {
        showProgressDialog();

        HashMap<String, String> params = new HashMap<>();
        params.put("carNum", carNum);
        HttpRestClient.get(NetApi.UNBIND_CAR, params,
                new StringHttpResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject result) throws Exception {
                ToastUtil.showToast("处理成功");
                requireData();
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


    private void initData() {

        requireData();

    }

    /**
     * Fetches the full car list with no parameters, then rebuilds rows, the limit label, the add
     * button state and the stored car number.
     */
    private void requireData() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        HttpRestClient.get(NetApi.MY_CAR_LIST, params,
                new StringHttpResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject result) throws Exception {

                // Each element supplies carStatus and carNum; optString gives an empty string for
                // a missing key.
                JSONArray collBody = result.optJSONArray("collBody");
                List<MyCarBean> carBeens = new ArrayList<>();
                for (int index = 0; index < collBody.length(); index++) {
                    JSONObject jsonObject = collBody.getJSONObject(index);
                    MyCarBean carBean = new MyCarBean();
                    carBean.setCarStatus(jsonObject.optString("carStatus"));
                    carBean.setCarNum(jsonObject.optString("carNum"));
                    carBeens.add(carBean);
                }

                adapter.initWithData(carBeens);

                // With max 3: two cars give 1 and the button stays enabled; four cars give -1,
                // clamped to 0, which disables the button.
                int rest = max - carBeens.size();
                if (rest < 0) {
                    rest = 0;
                }
                addLimitTextView.setText("您当前可以添加: " + rest + "辆");
                if (rest > 0) {
                    addCarView.setEnabled(true);
                } else {
                    addCarView.setEnabled(false);
                }

                // The first car becomes the user's stored car number. An empty list stores an
                // empty string, so a number from an earlier load is cleared.
                if (carBeens.size() > 0) {
                    ConfigHelper.saveUserCarNum(carBeens.get(0).getCarNum());
                } else {
                    ConfigHelper.saveUserCarNum("");
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                ToastUtil.showToast("加载失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }
        });
    }

    /**
     * Takes a View so it can act as a click handler; the result comes back through
     * onActivityResult under REQUEST_CODE_ADD_CAR.
     */
    public void addCarAction(View view) {
        Intent intent = new Intent(this, AddCarActivity.class);
        startActivityForResult(intent, REQUEST_CODE_ADD_CAR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from the add screen triggers a reload; a cancelled add leaves the list as
        // it is.
        if (requestCode == REQUEST_CODE_ADD_CAR) {
            // 需要刷新一下
            if (resultCode == RESULT_OK) {
                requireData();
            }
        }
    }
}
