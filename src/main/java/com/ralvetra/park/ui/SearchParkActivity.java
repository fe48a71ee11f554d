/*
 * Lets the user pick a location by typing search text. Each text change, and an empty search at
 * start, sends an input-tips query limited to the current city; tips that have a point and a POI
 * id fill the list. Tapping an entry returns its LatLonPoint as the "point" extra with RESULT_OK
 * and closes the screen. The cloud and POI search callbacks turn their results into the same bean
 * type and hand them to separate adapter methods, setting the empty-view text when nothing
 * matched.
 */
package com.ralvetra.park.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.cloud.CloudItemDetail;
import com.amap.api.services.cloud.CloudResult;
import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ralvetra.park.MyApplication;
import com.ralvetra.park.R;
import com.ralvetra.park.adapter.SearchParkAdapter;
import com.ralvetra.park.bean.SearchResutBean;
import com.ralvetra.park.common.AppUtil;
import com.ralvetra.park.common.StringUtil;
import com.ralvetra.park.map.AMapManager;

import java.util.ArrayList;
import java.util.List;

public class SearchParkActivity extends BaseActivity implements CloudSearch.OnCloudSearchListener,
        PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener {

    @BindView(R.id.act_search_park_edittext)
    EditText inputEditText;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.empty)
    TextView emptyTextView;

    private SearchParkAdapter adapter;
    /**
     * Created with the application context in initData, with this activity registered as its
     * listener.
     */
    private CloudSearch mCloudSearch;

    private String poiType = "风景名胜|商务住宅|政府机构及社会团体|科教文化服务|公司企业|公共设施|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|交通设施服务|地名地址信息";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_park);
        addBackButton();
        ButterKnife.bind(this);
        adapter = new SearchParkAdapter(this);
        listView.setAdapter(adapter);
        // The list shows emptyTextView whenever the adapter is empty; the callbacks only change
        // its text.
        listView.setEmptyView(emptyTextView);

        initData();

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit starts a new asynchronous query, with no delay and no cancelling of
                // earlier queries.
                search(editable.toString());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                // The extra carries only the chosen entry's point.
                intent.putExtra("point", adapter.getItem(position).getLatLonPoint());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // The keyboard is opened 500 ms after creation through the activity's handler.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtil.openKeyBoard();
            }
        }, 500);
        //默认搜索
        search("");
    }

    public void search(String text) {
        try {
            // Exceptions from building or sending the query are printed and swallowed, which
            // leaves the list as it was.
            InputtipsQuery query = new InputtipsQuery(text, AMapManager.getInstance().getCity());
            // Tips are restricted to the city reported by AMapManager.
            query.setCityLimit(true);

            Inputtips inputTips = new Inputtips(this, query);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        mCloudSearch = new CloudSearch(MyApplication.getInstance());
        mCloudSearch.setOnCloudSearchListener(this);

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onCloudSearched(CloudResult cloudResult, int i) {
        // Each cloud item is marked as a park and tagged with the query string, which initWithData
        // also receives.
        ArrayList<CloudItem> list = cloudResult.getClouds();
        List<SearchResutBean> datas = new ArrayList<>();

        String queryKey = cloudResult.getQuery().getQueryString();
        for(CloudItem item : list){
            SearchResutBean bean = new SearchResutBean();
            bean.setName(item.getTitle());
            bean.setAddress(item.getSnippet());
            bean.setKey(queryKey);
            bean.setLatLonPoint(item.getLatLonPoint());
            bean.setPark(true);
            datas.add(bean);
        }
        adapter.initWithData(datas, queryKey);
        if (datas.size() == 0) {
            emptyTextView.setText("没查询到匹配的停车场");
        }
    }

    @Override
    public void onCloudItemDetailSearched(CloudItemDetail cloudItemDetail, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        ArrayList<PoiItem> list = poiResult.getPois();
        String queryKey = poiResult.getQuery().getQueryString();
        List<SearchResutBean> datas = new ArrayList<>();
        for(PoiItem item : list){
            SearchResutBean bean = new SearchResutBean();
            bean.setName(item.getTitle());
            bean.setAddress(item.getSnippet());
            bean.setKey(queryKey);
            bean.setLatLonPoint(item.getLatLonPoint());
            bean.setPark(true);
            datas.add(bean);
        }
        // POI results go through initWithPoiData with the query string, and an empty result sets a
        // different empty text than the cloud search uses.
        adapter.initWithPoiData(datas, queryKey);
        if (datas.size() == 0) {
            emptyTextView.setText("没查询到匹配的信息");
        }
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Any other result code is ignored, and the list keeps its previous contents.
        if (rCode == 1000) {// 正确返回
            List<SearchResutBean> datas = new ArrayList<>();
            for (Tip tip : list) {
                // Tips without a point or a POI id are dropped, since the click handler returns
                // the entry's point.
                if(tip.getPoint()!=null && !StringUtil.isEmpty(tip.getPoiID())){
                    SearchResutBean resutBean = new SearchResutBean();
                    resutBean.setName(tip.getName());
                    resutBean.setAddress(tip.getAddress());
                    // Input tips carry an empty key and are marked as not parks, unlike the cloud
                    // and POI results.
                    resutBean.setKey("");
                    resutBean.setLatLonPoint(tip.getPoint());
                    resutBean.setPark(false);
                    datas.add(resutBean);
                }
            }
            adapter.initWithInputTips(datas);
        }
    }
}
