/*
 * Lists coupons in a focusable popup and reports the tapped one to an
 * OnCouponItemSelectedListener. show dims the host Activity window before displaying the popup,
 * and the dismiss listener restores full opacity. Because of that, the close button, an item tap
 * and any other dismissal all undo the dim.
 */
package com.ralvetra.park.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralvetra.park.R;
import com.ralvetra.park.adapter.SelectCouponAdapter;
import com.ralvetra.park.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

public class SelectCouponDialog extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context context;
    private View contentView;
    private List<CouponBean> couponBeanList = new ArrayList<>();
    private ListView listView;
    private View closeView;
    private OnCouponItemSelectedListener onCouponItemSelectedListener;
    private CouponBean currentCoupon;

    public SelectCouponDialog(Context context, List<CouponBean> couponBeanList, CouponBean currentCoupon) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_select_pay, null), RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);

        this.context = context;
        contentView = getContentView();
        listView    = contentView.findViewById(R.id.pop_select_pay_list_view);
        closeView   = contentView.findViewById(R.id.pop_select_pay_close);

        // The popup background is translucent black, and setFocusable lets the popup take key
        // input.
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        setFocusable(true);

        this.currentCoupon = currentCoupon;
        // The caller's list is copied into this dialog's own list, so later changes to the
        // caller's list do not reach the adapter. The CouponBean objects themselves are shared,
        // not copied.
        this.couponBeanList.clear();
        this.couponBeanList.addAll(couponBeanList);
        initList();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setDim(false);
            }
        });

        this.setAnimationStyle(R.style.PopupAnimation);
    }

    public void show(View parent, int gravity, int x, int y) {
        setDim(true);
        showAtLocation(parent, gravity, x, y);
    }

    private void initList() {
        // The adapter receives the same list that onItemClick indexes by position, together with
        // currentCoupon.
        SelectCouponAdapter adapter = new SelectCouponAdapter(context, couponBeanList, currentCoupon);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(this);
    }

    private void setDim(boolean dim) {
        // Dimming needs an Activity context. With any other context, or any exception here, the
        // error is swallowed and the window keeps its current opacity.
        try {
            Activity activity = (Activity) this.context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            if (dim) {
                // Alpha is 0.7 while the popup is showing and goes back to 1.0 when it is
                // dismissed.
                lp.alpha = 0.7f;
                activity.getWindow().setAttributes(lp);
            } else {
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is reported before dismiss, so the listener runs while the popup is still
        // showing and the window is still dimmed.
        if (onCouponItemSelectedListener != null) {
            onCouponItemSelectedListener.onCouponeSelected(couponBeanList.get(position));
        }

        this.dismiss();
    }

    public void setOnCouponItemSelectedListener(OnCouponItemSelectedListener onCouponItemSelectedListener) {
        this.onCouponItemSelectedListener = onCouponItemSelectedListener;
    }

    public interface OnCouponItemSelectedListener {
        void onCouponeSelected(CouponBean couponBean);
    }
}
