/*
 * Adapts parking orders into list rows and opens the order detail screen when a row's centre area
 * is tapped. Callers either replace the data with initWithDatas or append a page with addDatas,
 * and both refresh the list. getView inflates list_item_order once per recycled row and caches its
 * child views in a ViewHolder stored as the row's tag. It then splits the entry and exit
 * timestamps into date and time parts for display.
 */
package com.ralvetra.park.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvetra.park.R;
import com.ralvetra.park.bean.OrderBean;
import com.ralvetra.park.ui.OrderDetailActivity;
import com.ralvetra.park.ui.PayActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<OrderBean> list = new ArrayList<OrderBean>();

	public OrderAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Appends to the current items rather than replacing them, so successive pages add up in one
	 * list.
	 */
	public void addDatas(List<OrderBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void initWithDatas(List<OrderBean> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder caches the child views so findViewById runs only when a row is first
		// inflated; recycled rows read it back from their tag.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_order, parent,
					false);

			holder = new ViewHolder();
			holder.carNumView = (TextView) convertView
					.findViewById(R.id.list_item_order_car_num);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.list_item_order_date);
			holder.durationView = (TextView) convertView
					.findViewById(R.id.list_item_order_duration);
			holder.inTimeView = (TextView) convertView
					.findViewById(R.id.list_item_order_in_time);
			holder.outTimeView = (TextView) convertView
					.findViewById(R.id.list_item_order_out_time);
			holder.payAmtView = (TextView) convertView
					.findViewById(R.id.list_item_order_pay_amout);
			holder.parkNameView = (TextView) convertView
					.findViewById(R.id.list_item_order_park_name);
			holder.optBtn = (TextView) convertView
					.findViewById(R.id.list_item_order_btn);
			holder.centerLayout = convertView
					.findViewById(R.id.list_item_order_center_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OrderBean orderBean = list.get(position);
		holder.carNumView.setText(orderBean.getCarNum());
		if (orderBean.getInDatetime() != null) {
			// A value with exactly one space, a date then a time, splits into two parts: the time
			// follows the entry label and the date goes in dateView. Any other shape shows the
			// whole string and clears the date.
			String[] ss = orderBean.getInDatetime().split(" ");
			if (ss.length == 2) {
				holder.inTimeView.setText("入场时间" + ss[1]);

				holder.dateView.setText(ss[0]);
			} else {
				holder.inTimeView.setText("入场时间" + orderBean.getInDatetime());
				holder.dateView.setText("");
			}
		} else {
			// Clearing matters because rows are recycled and would otherwise keep the previous
			// order's text.
			holder.inTimeView.setText("");
			holder.dateView.setText("");
		}

		if (orderBean.getOutDatetime() != null) {
			String[] ss = orderBean.getOutDatetime().split(" ");
			if (ss.length == 2) {
				holder.outTimeView.setText("出场时间" + ss[1]);
			} else {
				holder.outTimeView.setText("出场时间" + orderBean.getOutDatetime());
			}
		} else {
			holder.outTimeView.setText("");
		}

		holder.durationView.setText(orderBean.getDiffNowTimes());

		holder.payAmtView.setText(orderBean.getShouldPayMoney() + "元");
		holder.parkNameView.setText(orderBean.getCarParkName());

		// Every row is reset to a visible, disabled button labelled as completed, so state left
		// from a recycled row does not carry over.
		holder.optBtn.setVisibility(View.VISIBLE);
		holder.optBtn.setText("已完成");
		holder.optBtn.setEnabled(false);
		// Listeners are set again on each bind so they capture this position's orderBean. Passing
		// it to putExtra compiles only because OrderBean is Serializable or Parcelable.
		holder.optBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PayActivity.class);
				intent.putExtra("order", orderBean);
				intent.putExtra("orderCode", orderBean.getOrderCode());
				context.startActivity(intent);
			}
		});

		holder.centerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OrderDetailActivity.class);
				intent.putExtra("order", orderBean);
				intent.putExtra("orderCode", orderBean.getOrderCode());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds a row's child views, looked up once at inflation and reused on every later bind of
	 * that row.
	 */
	static class ViewHolder {
		TextView carNumView;
		TextView dateView;
		TextView inTimeView;
		TextView outTimeView;
		TextView durationView;
		TextView payAmtView;
		TextView parkNameView;
		TextView optBtn;
		View centerLayout;

	}
}
