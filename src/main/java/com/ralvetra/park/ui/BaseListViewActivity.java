/*
 * Template for list screens with pull-to-refresh and load-more. onCreate inflates getContentView
 * and finds the list, the pull-to-refresh frame and the load-more container by fixed ids. It then
 * installs getAdapter and wires pulling down to requireData(false) and reaching the end to
 * requireData(true). The subclass fetches data in requireData and must report back through
 * loadMoreFinish and mPtrFrame.refreshComplete.
 */
package com.ralvetra.park.ui;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvetra.park.R;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class BaseListViewActivity extends BaseActivity {

    protected ListView      listView;
    protected LoadMoreListViewContainer loadMoreListViewContainer;
    protected PtrClassicFrameLayout mPtrFrame;
    private TextView emptyTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain list_view, rotate_header_list_view_frame and
        // load_more_list_view_container; a missing one leaves a null field that fails on the calls
        // below.
        setContentView(getContentView());
        listView = (ListView) findViewById(R.id.list_view);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        //设置空数据
        listView.setEmptyView(findViewById(R.id.empty));
        emptyTextView = (TextView) findViewById(R.id.empty_text);
        // getAdapter is called here once, so a subclass should return the same cached adapter that
        // it later fills.
        listView.setAdapter(getAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(parent, view, position);
            }
        });

        loadMoreListViewContainer.useDefaultHeader();
        loadMoreListViewContainer.setAutoLoadMore(isAutoLoadMore());

        mPtrFrame.setLastUpdateTimeRelateObject(this);

        // Keeps horizontal swipes from starting a pull.
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requireData(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                requireData(true);
            }
        });
    }

    protected abstract void requireData(boolean isLoadMore);

    /**
     * Subclasses call this after each load; it forwards whether the result was empty and whether
     * another page exists.
     */
    protected void loadMoreFinish(boolean isEmpty,boolean hasMore){
        loadMoreListViewContainer.loadMoreFinish(isEmpty,hasMore);
    }

    public void onListItemClick(AdapterView<?> parent, View view, int position) {

    }

    public abstract BaseAdapter getAdapter();

    public abstract @LayoutRes
    int getContentView();

    public boolean isAutoLoadMore() {
        return true;
    }

    /**
     * Does nothing if the layout has no empty_text view.
     */
    public void setEmptyText(String str){
        if(emptyTextView != null){
            emptyTextView.setText(str);
        }
    }
}
