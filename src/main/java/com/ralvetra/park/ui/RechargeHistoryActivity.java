/*
 * Shows the user's recharge records as a paged pull-to-refresh list. A refresh fetches page 1 with
 * a page size of 10 and replaces the adapter's contents. A load-more fetches currentPage + 1 and
 * appends to the list. Each response's collBody array is parsed into ReChargeHistory beans, then
 * applied on the main thread after 200 ms, where currentPage, the load-more state and the empty
 * text are updated together. The first refresh starts automatically 100 ms after creation.
 */
package com.ralvetra.park.ui;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.ralvetra.park.R;
import com.ralvetra.park.adapter.ReChargeHistoryAdapter;
import com.ralvetra.park.bean.ReChargeHistory;
import com.ralvetra.park.common.DateUtil;
import com.ralvetra.park.common.ToastUtil;
import com.ralvetra.park.net.HttpRestClient;
import com.ralvetra.park.net.NetApi;
import com.ralvetra.park.net.StringHttpResponseHandler;
import com.ralvetra.park.task.MomoMainThreadExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeHistoryActivity extends BaseListViewActivity {

    private static final int PAGE_SIZE = 10;
    private ReChargeHistoryAdapter adapter;
    /**
     * Last page applied to the list. It advances only when a load-more returns at least one row
     * and resets to 1 on every refresh, so a failed or empty load-more leaves the next request on
     * the same page number.
     */
    private int currentPage = 1;

    @Override
    public int getContentView() {
        return R.layout.activity_recharge_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle("充值记录");
        addBackButton();
        initViews();
    }

    private void initViews() {
        // Posted under this activity's hash code with a 100 ms delay; it sets the refresh frame's
        // minimum loading time to 1 before triggering the automatic refresh.
        MomoMainThreadExecutor.postDelayed(hashCode(), new Runnable() {
            @Override
            public void run() {
                mPtrFrame.setLoadingMinTime(1);
                mPtrFrame.autoRefresh(true);
            }
        }, 100);
    }

    @Override
    protected void requireData(final boolean isLoadMore) {
        HashMap<String,String> params = new HashMap<String,String>();
        // Example: with currentPage at 2, a load-more asks for page 3, while a refresh always asks
        // for page 1 whatever currentPage holds.
        if (isLoadMore) {
            params.put("pageNumber", String.valueOf((currentPage) + 1));
        } else {
            params.put("pageNumber", String.valueOf(1));
        }
        params.put("pageSize", "" + PAGE_SIZE);
        HttpRestClient.get(NetApi.RECHARGE_LIST, params, new StringHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull-to-refresh animation once the request has finished.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onFailure(int statusCode, String responseString) {
                ToastUtil.showToast("加载失败");
            }

            @Override
            public void onSuccess(int statusCode, JSONObject obj) throws Exception {
                //解析
                final List<ReChargeHistory> datas = new ArrayList<>();
                JSONArray jsonArray = obj.optJSONArray("collBody");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ReChargeHistory history = new ReChargeHistory();
                    // Missing fields fall back to 0, which convertPayChannel maps to the unknown
                    // label and DateUtil formats as timestamp 0.
                    history.setPayChanel(convertPayChannel(jsonObject.optInt("payChanel", 0)));
                    history.setTxMoney(jsonObject.optString("txMoney"));
                    history.setTxTime(DateUtil.getDateTimeText(jsonObject.optLong("txTime", 0)));
                    datas.add(history);
                }
                //加入队列
                MomoMainThreadExecutor.postDelayed(RechargeHistoryActivity.this.hashCode(), new Runnable() {
                    @Override
                    public void run() {
                        // An empty load-more page changes nothing and leaves currentPage alone,
                        // but an empty refresh still clears the list through initWithDatas and
                        // resets currentPage to 1.
                        if(datas.size()>0 || !isLoadMore){
                            if (isLoadMore) {
                                adapter.addDatas(datas);
                                currentPage++;
                            } else {
                                adapter.initWithDatas(datas);
                                currentPage = 1;
                            }
                        }
                        // A page shorter than 10 rows passes false as the second argument; only a
                        // full page of 10 rows passes true.
                        if(datas.size()<PAGE_SIZE){
                            loadMoreListViewContainer.loadMoreFinish(adapter.isEmpty(), false);
                        }else{
                            loadMoreListViewContainer.loadMoreFinish(adapter.isEmpty(), true);
                        }
                        if(adapter.isEmpty()){
                            setEmptyText("数据为空");
                        }
                    }
                },200);
            }
        });
    }

    @Override
    public BaseAdapter getAdapter() {
        // Created lazily on the first call and reused afterwards; requireData's callback reads
        // adapter, so this must have run before a response is applied.
        if (adapter == null) {
            adapter = new ReChargeHistoryAdapter(this);
        }
        return adapter;
    }
    private String convertPayChannel(int payChannel){
        // Maps the channel codes 4, 5, 6, 10 and 11 to display labels; any other code, including
        // the 0 default for a missing field, gives the unknown label.
        if (payChannel == 4) {
            return "微信";
        } else if (payChannel == 5) {
            return "支付宝支付";
        } else if(payChannel==6){
            return "银联闪付";
        }else if(payChannel==10){
            return "银联接触卡";
        }else if(payChannel==11){
            return "银联网络支付";
        } else{
            return "未知";
        }
    }
}
