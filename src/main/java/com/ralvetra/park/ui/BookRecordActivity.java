/*
 * Shows the user's booking records. 100 ms after creation it starts an automatic refresh, which
 * reaches requireData. requireData sends the login token to NetApi.BOOK_RECORD_LIST, parses
 * body.list into BookRecord objects and, 200 ms later on MomoMainThreadExecutor, hands them to the
 * adapter. Refresh and load-more send the same request, and each result is reported with hasMore
 * false.
 */
package com.ralvetra.park.ui;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.ralvetra.park.MyApplication;
import com.ralvetra.park.R;
import com.ralvetra.park.adapter.BookRecordAdapter;
import com.ralvetra.park.bean.BookRecord;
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

public class BookRecordActivity extends BaseListViewActivity {
    private BookRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle("预定记录");
        addBackButton();
        // Keyed on hashCode() so that BaseActivity.onDestroy cancels it if the screen closes
        // first.
        MomoMainThreadExecutor.postDelayed(hashCode(), new Runnable() {
            @Override
            public void run() {
                mPtrFrame.setLoadingMinTime(1);
                // Starts a refresh from code, which calls onRefreshBegin and so
                // requireData(false).
                mPtrFrame.autoRefresh(true);
            }
        },100);
    }

    @Override
    protected void requireData(final boolean isLoadMore) {
        HashMap<String,String> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getLoginInfo().getToken());
        HttpRestClient.get(NetApi.BOOK_RECORD_LIST, params, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToast("加载失败");
            }
            @Override
            public void onSuccess(int code, JSONObject json) throws Exception {
                final List<BookRecord> datas = new ArrayList<>();

               // body arrives as a string holding JSON, and list inside it does too. A missing
               // field makes the JSONObject or JSONArray constructor throw, which ends onSuccess.
               JSONObject body = new JSONObject(json.optString("body"));
                JSONArray bookArray = new JSONArray(body.optString("list"));

                for(int i=0;i <bookArray.length();i++){
                    JSONObject jsonObject = bookArray.getJSONObject(i);
                    BookRecord bookRecord = new BookRecord();
                    bookRecord.createTimeStr = jsonObject.optString("createTimeStr");
                    bookRecord.startTimeStr = jsonObject.optString("startTimeStr");
                    bookRecord.endTimeStr = jsonObject.optString("endTimeStr");
                    bookRecord.carParkName = jsonObject.optString("carParkName");
                    bookRecord.carNum=jsonObject.optString("carNum");
                    // optDouble yields NaN for a missing receiptsMoney, and it stays NaN after the
                    // cast to float.
                    bookRecord.receiptsMoney = (float) jsonObject.optDouble("receiptsMoney");
                    datas.add(bookRecord);
                }

                // Keyed on the activity's hashCode so the update is cancelled if the screen is
                // destroyed during the 200 ms.
                MomoMainThreadExecutor.postDelayed(BookRecordActivity.this.hashCode(),new Runnable() {
                    @Override
                    public void run() {
                        adapter.initWithDatas(datas);
                        // hasMore is always false here, so one response is treated as the full
                        // list; the empty text is set only when nothing came back.
                        loadMoreListViewContainer.loadMoreFinish(adapter.isEmpty(), false);
                        if (adapter.isEmpty()) {
                            setEmptyText("数据为空");
                        }
                    }
                },200);
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull-to-refresh header. On success this can run before the 200 ms
                // delayed adapter update.
                mPtrFrame.refreshComplete();
            }
        });
    }

    @Override
    public BaseAdapter getAdapter() {
        // Cached so that the base class and requireData share one adapter.
        if (adapter == null) {
            adapter = new BookRecordAdapter(this);
        }
        return adapter;
    }
    @Override
    public int getContentView() {
        return R.layout.activity_recharge_history;
    }


}
