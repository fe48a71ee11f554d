/*
 * Hosts two ticket tabs and swaps a MyTicketFragment into R.id.container for whichever tab is
 * selected. The tab views' selected state records which tab is current. Each tab's fragment is
 * created on first use and reused afterwards.
 */
package com.ralvetra.park.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvetra.park.R;
import com.ralvetra.park.task.MomoMainThreadExecutor;

public class MyTicketActivity extends BaseActivity{

    @BindView(R.id.act_my_ticket_common_tab)
    TextView commonTabView;
    @BindView(R.id.act_my_ticket_sj_tab)
    TextView shangjiaTabView;

    /**
     * The common tab's fragment is created with type 1 and the sj tab's with type 0. The fragment
     * sends that type as its isCurrency request parameter.
     */
    MyTicketFragment commonTicketFragment;
    MyTicketFragment sjTicketFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ticket);
        setActivityTitle("停车券");
        addBackButton();
        ButterKnife.bind(this);

        // The first selection is posted with a 100 ms delay rather than made here. onTabClick is
        // then called directly with the common tab view, not through its click listener.
        MomoMainThreadExecutor.postDelayed(hashCode(), new Runnable() {
            @Override
            public void run() {
                onTabClick(commonTabView);
            }
        }, 100);

    }

    @OnClick({R.id.act_my_ticket_common_tab,R.id.act_my_ticket_sj_tab})
    public void onTabClick(View view){
        // A click on a tab that is already selected does nothing, so its fragment is neither
        // replaced nor reloaded.
        if(view.getId()==R.id.act_my_ticket_sj_tab){
            if(!shangjiaTabView.isSelected()){
                shangjiaTabView.setSelected(true);
                commonTabView.setSelected(false);
                onTabSelected(1);
            }
        }else{
            if(!commonTabView.isSelected()){
                commonTabView.setSelected(true);
                shangjiaTabView.setSelected(false);
                onTabSelected(0);
            }
        }
    }



    private void onTabSelected(int postion){
        FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
        if(postion==0){
            if(commonTicketFragment==null){
                commonTicketFragment= MyTicketFragment.newInstance(1);
            }
            ft.replace(R.id.container,commonTicketFragment);
            // commitAllowingStateLoss lets the swap go through even after state has been saved,
            // but a swap made then can be lost when state is restored.
            ft.commitAllowingStateLoss();
        }else{
            if(sjTicketFragment==null){
                sjTicketFragment=MyTicketFragment.newInstance(0);
            }
            ft.replace(R.id.container,sjTicketFragment);
            ft.commitAllowingStateLoss();

        }
    }
}
