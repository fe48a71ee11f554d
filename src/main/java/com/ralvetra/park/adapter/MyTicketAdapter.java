/*
 * Adapts a list of tickets into rows for a list view. The layout is chosen once from the
 * constructor's type, so every row, including recycled ones, uses the same layout. initWithData
 * swaps in a new list and refreshes the view. getView fills each row's name, expiry, target and
 * price text from the ticket's fields.
 */
package com.ralvetra.park.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvetra.park.R;
import com.ralvetra.park.bean.TicketBean;

import java.util.ArrayList;
import java.util.List;

public class MyTicketAdapter extends BaseAdapter {

	private List<TicketBean> list = new ArrayList<TicketBean>();
	private LayoutInflater inflater;
	/**
	 * Picks the row layout: 0 selects the list_item_my_ticket_sj layout and any other value
	 * selects the common one. Both layouts must hold the four ids that getView looks up.
	 */
	private int type;

	public MyTicketAdapter(Context context, int type) {
		this.inflater = LayoutInflater.from(context);
		this.type = type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Copies the given items into this adapter's own list, replacing the old ones, so later
	 * changes to the caller's list are not seen. A null argument makes addAll throw.
	 */
	public void initWithData(List<TicketBean> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled convertView already has the layout for this type, since type never
			// changes after construction.
			if (type == 0) {
				convertView = inflater.inflate(
						R.layout.list_item_my_ticket_sj, parent, false);
			} else {
				convertView = inflater.inflate(
						R.layout.list_item_my_ticket_common, parent, false);
			}
		}

		TextView nameView = (TextView) convertView
				.findViewById(R.id.list_item_my_ticket_name);
		TextView expireView = (TextView) convertView
				.findViewById(R.id.list_item_my_ticket_expire);
		TextView targetView = (TextView) convertView
				.findViewById(R.id.list_item_my_ticket_target);
		TextView priceView = (TextView) convertView
				.findViewById(R.id.list_item_my_ticket_price);

		TicketBean bean = list.get(position);
		nameView.setText(bean.getName());
		expireView.setText("有效期至  " + bean.getEndTime());

		// Ticket type 1 gets a fixed general-coupon label; any other type names the car park it
		// applies to.
		if (bean.getType() == 1) {
			targetView.setText("蓝鲸泊车通用券");
		} else {
			targetView.setText("适用停车场  " + bean.getCarParkName());
		}

		// Coupon type 4 shows the amount as minutes, so an amount of 30 reads "30分钟". Every other
		// type shows it as a yuan price, "¥  30".
		if (bean.getCouponType() == 4) {
			priceView.setText(bean.getAmt() + "分钟");
		} else {
			priceView.setText("¥  " + bean.getAmt());

		}

		return convertView;
	}

}
