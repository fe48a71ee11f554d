/*
 * Shows the user's point total and a list of point records fetched from the server. onCreate
 * inflates the layout, binds the views, attaches an empty MyScoreAdapter and then calls
 * requireData. requireData sends a GET with no parameters while a progress dialog is shown. The
 * success callback fills the total view and hands the parsed records to the adapter, and onFinish
 * closes the dialog.
 */
package com.ralvetra.park.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvetra.park.R;
import com.ralvetra.park.adapter.MyScoreAdapter;
import com.ralvetra.park.bean.ScoreBean;
import com.ralvetra.park.common.DateUtil;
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

public class MyScoreActivity extends BaseActivity{

    @BindView(R.id.act_score_total)
    TextView scoreView;

    @BindView(R.id.list_view)
    ListView listView;
    private MyScoreAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        setActivityTitle("我的积分");
        addBackButton();
        // Binding runs after setContentView so the ids it looks up exist, and listView must be
        // bound before the adapter is set on it below.
        ButterKnife.bind(this);

        adapter=new MyScoreAdapter(this);
        listView.setAdapter(adapter);

        requireData();
    }

    protected void requireData(){
        showProgressDialog();
        String url=NetApi.MY_SCORE;
        HashMap<String,String> params=new HashMap<>();
        HttpRestClient.get(url, params, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String message) {
                ToastUtil.showToast("获取失败 "+message);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject json) throws Exception {
                JSONObject body=json.optJSONObject("body");

                // The total comes from body.currentIntegration. When the key is missing, optString
                // yields an empty string, which takes the "0" branch.
                String currentIntegral=body.optString("currentIntegration");
                if(!StringUtil.isEmpty(currentIntegral)){
                    scoreView.setText(""+currentIntegral);
                }else{
                    scoreView.setText("0");
                }

                // Records are read from the top-level collBody array, not from inside body.
                JSONArray items=json.optJSONArray("collBody");

                List<ScoreBean> scoreBeens=new ArrayList<>();
                for(int i=0;i<items.length();i++){
                    JSONObject jsonObject=items.optJSONObject(i);
                    ScoreBean scoreBean=new ScoreBean();
                    // createTime is read as a long timestamp. optLong gives 0 when it is absent,
                    // and DateUtil formats that 0 like any other value.
                    scoreBean.setCreateTime(DateUtil.getDateTimeText(jsonObject.optLong("createTime")));
                    scoreBean.setGetIntegral(jsonObject.optString("getIntegral"));
                    scoreBeens.add(scoreBean);
                }
                // The adapter receives the whole new list in one call, after every item has been
                // parsed.
                adapter.initWithDatas(scoreBeens);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }
        });
    }

}
