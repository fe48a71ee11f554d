/*
 * Base screen shared by the app's activities. onCreate registers a local broadcast receiver for
 * the actions a subclass returns from getBroadCastActions and routes each broadcast to
 * onReceiveBroadCast. Messages on the activity's Handler go to handleHandlerMessage. It also
 * builds the toolbar helper on first use and shows and closes a single progress dialog. onDestroy
 * unregisters the receiver, closes the dialog and cancels the runnables posted to
 * MomoMainThreadExecutor under this activity's hashCode().
 */
package com.ralvetra.park.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ralvetra.park.MyApplication;
import com.ralvetra.park.R;
import com.ralvetra.park.common.ToolbarHelper;
import com.ralvetra.park.task.MomoMainThreadExecutor;
import com.ralvetra.park.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener {
    Toolbar toolbar;

    private CustomProgressDialog   progressDialog;
    /**
     * Created during field initialisation with no Looper argument, so it uses the Looper of the
     * thread that constructs the activity.
     */
    private Handler                handler        = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            return handleHandlerMessage(msg);
        }
    });

    /**
     * Override and return true to mark a message handled; the default handles nothing.
     */
    protected boolean handleHandlerMessage(Message msg) {
        return false;
    }

    private BroadcastReceiver      receiver       = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiveBroadCast(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initReceiver();
    }

    /**
     * Null or empty actions are skipped. With the default empty list the filter matches no action,
     * so no broadcast arrives.
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        List<String> actions = getBroadCastActions();
        for (String action : actions) {
            if (TextUtils.isEmpty(action)) {
                continue;
            }
            intentFilter.addAction(action);
        }
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).unregisterReceiver(receiver);
        closeProgressDialog();
        // Drops delayed work keyed on this activity, such as a subclass's auto-open or
        // auto-refresh runnable, before it can run on a destroyed screen.
        MomoMainThreadExecutor.cancelAllRunnables(hashCode());
        super.onDestroy();
    }

    protected List<String> getBroadCastActions() {
        return new ArrayList<String>();
    }

    protected void onReceiveBroadCast(Intent intent) {

    }



    protected void addBackButton(){
        getToolbarHelper().setNavigationIcon(R.drawable.back_white);
    }

    private ToolbarHelper toolbarHelper;

    /**
     * Lazy: the first call finds the toolbar and builds the helper, routing navigation clicks to
     * onNavigationOnClick. getToolbar returns null until this has run.
     */
    public ToolbarHelper getToolbarHelper() {
        if (toolbarHelper == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbarHelper =  ToolbarHelper.buildFromActivity(this, new View.OnClickListener() {
                @Override public void onClick(View view) {
                    onNavigationOnClick(view);
                }
            });
        }
        return toolbarHelper;
    }
    protected void onNavigationOnClick(View view){
        finish();
    }
    /**
     * Does nothing for a null title or for a layout without toolbar_title.
     */
    public void setActivityTitle(CharSequence title){
        if(title != null){
            TextView tv = (TextView) findViewById(R.id.toolbar_title);
            if(tv != null){
                tv.setText(title);
            }
        }
    }

    public Handler getHandler() {
        return handler;
    }
    public Toolbar getToolbar() {
        return toolbar;
    }
    @Override
    public void onClick(View v) {


    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    public void showProgressDialog() {
        // Posted to the handler so it can be called from any thread. It closes any current dialog
        // first so only one is kept, and an exception while creating or showing the dialog is
        // ignored.
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    closeProgressDialog();
                    progressDialog = CustomProgressDialog.createDialog(getActivity());
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Runs on the calling thread rather than through the handler, and always clears the field.
     */
    public void closeProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            }
        }
        progressDialog = null;
    }

    /**
     * Lets anonymous classes, such as the dialog runnable, reach the activity.
     */
    public BaseActivity getActivity() {
        return this;
    }

}
