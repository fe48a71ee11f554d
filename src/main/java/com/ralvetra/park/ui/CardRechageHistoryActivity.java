/*
 * Shows card recharge history as a paged list with pull-to-refresh and load-more. onCreate
 * schedules an automatic refresh. requireData(false) asks for page 1 and replaces the rows, while
 * requireData(true) asks for currentPage + 1 and appends the rows. Parsed rows are applied on the
 * main thread 200 ms later, and currentPage advances only when a non-empty page is merged. The row
 * count of each reply, compared with PAGE_SIZE, tells the load-more container whether more pages
 * remain.
 */
package com.ralvetra.park.ui;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.ralvetra.park.R;
import com.ralvetra.park.adapter.CardReChargeHistoryAdapter;
import com.ralvetra.park.bean.CardReChargeHistory;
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

public class CardRechageHistoryActivity extends BaseListViewActivity {

    /**
     * Sent as pageSize and compared with the returned count: fewer than 10 rows marks the last
     * page.
     */
    private static final int PAGE_SIZE = 10;

    private CardReChargeHistoryAdapter adapter;
    /**
     * Number of the last page merged into the adapter. Load more moves it only when a non-empty
     * page arrives; a refresh sets it back to 1.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityTitle("续费记录");
        addBackButton();

        initViews();
    }

    private void initViews() {
        // Posted 100 ms later, keyed by this activity's hashCode, so the refresh starts after
        // onCreate has returned.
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
        HashMap<String, String> params = new HashMap<>();
        // For example, with currentPage 3 a load more asks for page 4, while a refresh always asks
        // for page 1.
        if (isLoadMore) {
            params.put("pageNumber", String.valueOf(currentPage + 1));
        } else {
            params.put("pageNumber", String.valueOf(1));
        }

        params.put("pageSize", String.valueOf(PAGE_SIZE));
        HttpRestClient.get(NetApi.HISTORY_RE_CHARGE_LIST, params,
                new StringHttpResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject result) throws Exception {

                final List<CardReChargeHistory> histories = new ArrayList<CardReChargeHistory>();
                JSONArray collBody = result.optJSONArray("collBody");
                for (int index = 0; index < collBody.length(); index++) {
                    JSONObject jsonObject = collBody.getJSONObject(index);
                    CardReChargeHistory history = new CardReChargeHistory();
                    history.setTxMoney(jsonObject.optString("txMoney"));
                    history.setCarParkName(jsonObject.optString("carParkName"));
                    history.setCardType(jsonObject.optString("cardType"));
                    // txTime is read as a long, defaulting to 0 when absent, and formatted by
                    // DateUtil before storage.
                    history.setTxTime(DateUtil.getDateTimeText(jsonObject.optLong("txTime", 0)));
                    histories.add(history);
                }

                // Adapter and container updates run on the main thread after 200 ms. They use the
                // captured final histories list and isLoadMore flag.
                MomoMainThreadExecutor.postDelayed(CardRechageHistoryActivity.this.hashCode(), new Runnable() {
                    @Override
                    public void run() {
                        // An empty load-more page leaves both the adapter rows and currentPage
                        // untouched; an empty refresh clears the rows.
                        if (histories.size() > 0 || !isLoadMore) {
                            if (isLoadMore) {
                                adapter.addDatas(histories);
                                currentPage = currentPage + 1;
                            } else {
                                adapter.initWithDatas(histories);
                                currentPage = 1;
                            }
                        }
                        // A full page of 10 reports that more may follow. A page of 7 reports no
                        // more, so further load-more stops; the first argument passes whether the
                        // list is empty.
                        if (histories.size() < PAGE_SIZE) {
                            loadMoreListViewContainer.loadMoreFinish(adapter.isEmpty(), false);
                        } else {
                            loadMoreListViewContainer.loadMoreFinish(adapter.isEmpty(), true);
                        }

                        // The empty text is set only when the adapter ends with no rows, including
                        // after an empty refresh.
                        if (adapter.isEmpty()) {
                            setEmptyText("数据为空");
                        }
                    }
                }, 200);
            }

            @Override
            public void onFailure(int statusCode, String message) {

                // A failed request leaves both the rows and currentPage unchanged.
                ToastUtil.showToast("加载失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Ends the pull-to-refresh indicator after success or failure alike.
                mPtrFrame.refreshComplete();
            }
        });
    }

    @Override
    public BaseAdapter getAdapter() {
        // Created on the first call; later calls return the same instance, which requireData
        // fills.
        if (adapter == null) {
            adapter = new CardReChargeHistoryAdapter(this);
        }
        return adapter;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_recharge_history;
    }
}
