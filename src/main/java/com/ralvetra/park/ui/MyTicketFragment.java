/*
 * Lists one kind of parking ticket, fetched from the server and shown through MyTicketAdapter. The
 * kind is an int that newInstance puts in the argument bundle. onCreate reads it back, and it is
 * then handed to the adapter and sent as the isCurrency query parameter. Views are created in
 * onCreateView and the request starts in onActivityCreated, so the callbacks always find emptyView
 * and the adapter in place.
 */
package com.ralvetra.park.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvetra.park.R;
import com.ralvetra.park.adapter.MyTicketAdapter;
import com.ralvetra.park.bean.TicketBean;
import com.ralvetra.park.common.DateUtil;
import com.ralvetra.park.common.StringUtil;
import com.ralvetra.park.net.HttpRestClient;
import com.ralvetra.park.net.NetApi;
import com.ralvetra.park.net.StringHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTicketFragment extends Fragment {
    private static final String ARG_TYPE = "type";
    private MyTicketAdapter adapter;

    private ListView listView;
    private TextView emptyView;
    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int type;


    /**
     * The type travels in the arguments bundle, not a field set from outside, so it survives when
     * the system re-creates the fragment through the empty constructor.
     */
    public static MyTicketFragment newInstance(int type) {
        MyTicketFragment fragment = new MyTicketFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public MyTicketFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type=getArguments().getInt(ARG_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_ticket, container, false);
        listView= (ListView) rootView.findViewById(R.id.list_view);
        emptyView= (TextView) rootView.findViewById(R.id.empty);
        // The list shows emptyView whenever the adapter has no rows. Its text is therefore what
        // the user sees before data arrives, after a failure and on an empty result.
        listView.setEmptyView(emptyView);
        adapter=new MyTicketAdapter(getActivity(),type);
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requireData();
    }

    public void requireData(){
        String url=NetApi.MY_TICKET_LIST;
        HashMap<String,String> params=new HashMap<>();
        params.put("isCurrency",""+type);
        HttpRestClient.get(url, params, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, String message) {
                // A failure with no message falls back to a generic failure text.
                if(StringUtil.isEmpty(message)){
                    emptyView.setText("获取失败");
                }else{
                    emptyView.setText(""+message);
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONObject json) throws Exception {
                JSONArray items=json.optJSONArray("collBody");
                List<TicketBean> lists=new ArrayList<>();
                for(int i=0;i<items.length();i++){
                    JSONObject jsonObject=items.optJSONObject(i);
                    TicketBean ticketBean=new TicketBean();
                    ticketBean.setStartTime(DateUtil.getDateText(jsonObject.optLong("startTime")));
                    ticketBean.setEndTime(DateUtil.getDateText(jsonObject.optLong("endTime")));
                    ticketBean.setAmt(jsonObject.optString("amt"));
                    ticketBean.setBusName(jsonObject.optString("busName"));
                    ticketBean.setCarNo(jsonObject.optString("carNo"));
                    ticketBean.setName(jsonObject.optString("name"));
                    ticketBean.setCarParkName(jsonObject.optString("carParkName"));
                    ticketBean.setCouponCode(jsonObject.optString("couponCode"));
                    // couponType defaults to 1 when the field is missing.
                    ticketBean.setCouponType(jsonObject.optInt("couponType",1));
                    // Every bean also carries the fragment's own type.
                    ticketBean.setType(type);
                    lists.add(ticketBean);
                }
                adapter.initWithData(lists);
                // The no-tickets text is set after the adapter is filled. When items exist, the
                // list hides the empty view anyway.
                if(lists.size()==0){
                    emptyView.setText("没有优惠券");
                }
            }
        });
    }

}
