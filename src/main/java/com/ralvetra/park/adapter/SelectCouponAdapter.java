/*
 * Adapts coupons into checkbox rows for choosing a coupon. The coupon matching the currentCoupon
 * given at construction is shown checked with orange text, and all others are unchecked with grey
 * text. The list is kept by reference rather than copied. The adapter does not call
 * notifyDataSetChanged on its own.
 */
package com.ralvetra.park.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvetra.park.R;
import com.ralvetra.park.bean.CouponBean;
import com.ralvetra.park.common.DateUtil;
import com.ralvetra.park.common.StringUtil;

import java.util.List;

public class SelectCouponAdapter extends BaseAdapter {

	/**
	 * Shares the caller's list, so the caller's changes show here once the list is refreshed.
	 */
	private List<CouponBean> list;
	private LayoutInflater inflater;
	private CouponBean currentCoupon;

	public SelectCouponAdapter(Context context, List<CouponBean> list,
			CouponBean currentCoupon) {
		super();
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.currentCoupon = currentCoupon;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CouponBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_select_coupon,
					parent, false);
		}

		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
		TextView titleView = (TextView) convertView.findViewById(R.id.title);
		CouponBean coupon = list.get(position);
		// A row is selected only when the current coupon has a non-empty code equal to this row's
		// code; a null current coupon leaves every row unchecked.
		if (currentCoupon != null && !StringUtil.isEmpty(currentCoupon.getCouponCode())
				&& currentCoupon.getCouponCode().equals(coupon.getCouponCode())) {
			// Both branches set the checkbox and the colour, because recycled rows carry the
			// previous row's state.
			checkBox.setChecked(true);
			titleView.setTextColor(Color.parseColor("#FF9801"));
		} else {
			checkBox.setChecked(false);
			titleView.setTextColor(Color.parseColor("#999999"));
		}
		// The title is the coupon name followed by its validity range, with both dates formatted
		// by DateUtil.
		titleView.setText(coupon.getName() + " [有效期 "
				+ DateUtil.getDateText(coupon.getStartTime()) + "——"
				+ DateUtil.getDateText(coupon.getEndTime()) + "]");
		return convertView;
	}

}
