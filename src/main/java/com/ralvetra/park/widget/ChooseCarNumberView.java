/*
 * Compound view that shows the user's car numbers in an ExpandGridView backed by
 * ChooseCarNumberAdapter. All three constructors run init, which inflates the layout and attaches
 * the adapter. render hands the list to the adapter and shows the bind prompt only when the
 * adapter ends up empty. The selected number is read back from the adapter.
 */
package com.ralvetra.park.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvetra.park.R;
import com.ralvetra.park.adapter.ChooseCarNumberAdapter;
import com.ralvetra.park.bean.CarParkStatus;

import java.util.List;

public class ChooseCarNumberView extends RelativeLayout {

    private ExpandGridView mGvCarNumber;

    private ChooseCarNumberAdapter mAdapter;

    private TextView mTvGoBind;
    public ChooseCarNumberView(Context context) {
        super(context);
        init(context);
    }

    public ChooseCarNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChooseCarNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this view makes the inflated views children of it, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_choose_car_number,this,true);
        mGvCarNumber = (ExpandGridView) findViewById(R.id.gv_car_number);
        mTvGoBind = (TextView) findViewById(R.id.tv_go_bind);

        mAdapter = new ChooseCarNumberAdapter(context);
        mGvCarNumber.setAdapter(mAdapter);
    }

    /**
     * Emptiness is judged from the adapter's getCount after setData, so it reflects what the
     * adapter kept rather than the list passed in.
     */
    public void render(List<CarParkStatus> data){
        mAdapter.setData(data);
        if(mAdapter.getCount()==0){
            mTvGoBind.setVisibility(View.VISIBLE);
        }else{
            mTvGoBind.setVisibility(View.GONE);
        }
    }

    /**
     * The selection lives in the adapter; this view keeps no selection state of its own.
     */
    public String getCurrentSelectNumber(){

       return mAdapter.getCurrentSelectCarNumber();
    }


}
