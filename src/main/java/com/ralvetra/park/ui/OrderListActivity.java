/*
 * Shows the user's parking bills as a paged list with pull-to-refresh and load-more. It fills in
 * the layout, adapter and data hooks of BaseListViewActivity and uses that class's mPtrFrame and
 * loadMoreListViewContainer. initViews starts an automatic refresh shortly after creation.
 * requireData fetches page 1 on refresh, or the page after currentPage on load more, and parses
 * collBody into OrderBean items. A posted runnable then replaces or extends the adapter's data,
 * updates currentPage and sets the load-more state. Because currentPage advances only after a
 * load-more returns at least one item, a failed or empty load-more asks for the same page again
 * next time.
 */
package com.ralvetra.park.ui;

import android.os.Bundle;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import com.ralvetra.park.R;
import com.ralvetra.park.adapter.OrderAdapter;
import com.ralvetra.park.bean.OrderBean;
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

public class OrderListActivity extends BaseListViewActivity {

    private OrderAdapter orderAdapter;
    /**
     * Last page shown: reset to 1 on refresh and advanced only after a non-empty load-more.
     */
    private int currentPage = 1;
    /**
     * Both the requested page size and the threshold for deciding whether more pages remain.
     */
    private int PAGE_SIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setActivityTitle("停车账单");
        addBackButton();
        initViews();
    }

    private void initViews() {
        // The refresh is posted with a short delay instead of running directly in onCreate; the
        // activity's hashCode is passed as the key for the post.
        MomoMainThreadExecutor.postDelayed(hashCode(), new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh(true);
            }
        }, 10L);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_order_list;
    }

    @Override
    public BaseAdapter getAdapter() {
        // Created on the first call and reused on later calls.
        if (orderAdapter == null) {
            orderAdapter = new OrderAdapter(this);
        }
        return orderAdapter;
    }


    @Override
    protected void requireData(final boolean isLoadMore) {
        HashMap<String, String> params = new HashMap<>();
        // Example: with currentPage 2, load more asks for pageNo 3, and currentPage changes only
        // when that page comes back non-empty.
        if (isLoadMore) {
            params.put("pageNo", String.valueOf((currentPage + 1)));
        } else {
            params.put("pageNo", String.valueOf(1));
        }
        params.put("pageSize", "" + PAGE_SIZE);
        HttpRestClient.get(NetApi.ORDER_LIST, params, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error) {
                ToastUtil.showToast("加载失败");
            }


            @Override
            public void onSuccess(int statusCode, JSONObject response) throws Exception {
                final List<OrderBean> tmp = new ArrayList<OrderBean>();
                JSONArray jsonArray = response.optJSONArray("collBody");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    OrderBean orderBean = new OrderBean();
                    orderBean.setOrderCode(jsonObject.optString("orderCode"));
                    orderBean.setCarNum(jsonObject.optString("carNum"));
                    orderBean.setCarParkName(jsonObject.optString("carParkName"));
                    orderBean.setInDatetime(jsonObject.optString("inDatetime"));
                    orderBean.setOutDatetime(jsonObject.optString("outDatetime"));
                    orderBean.setDiffNowTimes(jsonObject.optString("diffNowTimes"));
                    orderBean.setShouldPayMoney(jsonObject.optString("shouldPayMoney"));
                    // Unlike the detail screen, the status is read as an int and defaults to 0
                    // when absent.
                    orderBean.setOrderStatus(jsonObject.optInt("orderStatus",0));
                    tmp.add(orderBean);
                }
                MomoMainThreadExecutor.postDelayed(OrderListActivity.this.hashCode(), new Runnable() {
                    @Override
                    public void run() {
                        // An empty load-more leaves the data and currentPage untouched, while a
                        // refresh always replaces the data, even with an empty list, which clears
                        // the old rows.
                        if (tmp.size() > 0 || !isLoadMore) {
                            if (isLoadMore) {
                                orderAdapter.addDatas(tmp);
                                currentPage++;
                            } else {
                                orderAdapter.initWithDatas(tmp);
                                currentPage = 1;
                            }
                        }
                        // A short page marks the end: for example, 7 items with PAGE_SIZE 10
                        // passes false as the second argument, while a full 10 passes true.
                        if (tmp.size() < PAGE_SIZE) {
                            loadMoreListViewContainer.loadMoreFinish(orderAdapter.isEmpty(), false);
                        } else {
                            loadMoreListViewContainer.loadMoreFinish(orderAdapter.isEmpty(), true);
                        }
                        // Checked after the update, so the empty text appears whenever neither
                        // refresh nor load-more has left any rows.
                        if (orderAdapter.isEmpty()) {
                            setEmptyText("数据为空");
                        }
                    }
                }, 200L);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull-to-refresh indicator after success or failure; the adapter update
                // posted from onSuccess may still run after this.
                mPtrFrame.refreshComplete();
            }
        });
    }
}
