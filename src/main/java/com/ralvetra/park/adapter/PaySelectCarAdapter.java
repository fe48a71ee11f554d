/*
 * Adapts car parking statuses into rows for choosing which car to pay for. Each row shows the car
 * number and, when the car is in a car park, that park's name and entry time. initWithDatas
 * replaces the data and addDatas appends it. getItem returns the typed status so a click handler
 * can read the chosen car without a cast. Rows are recycled through a ViewHolder in the view tag.
 */
package com.ralvetra.park.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvetra.park.R;
import com.ralvetra.park.bean.CarParkStatus;

import java.util.ArrayList;
import java.util.List;

public class PaySelectCarAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CarParkStatus> list = new ArrayList<CarParkStatus>();

	public PaySelectCarAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	public void addDatas(List<CarParkStatus> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void initWithDatas(List<CarParkStatus> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * The covariant return type lets callers get a CarParkStatus directly from the adapter.
	 */
	@Override
	public CarParkStatus getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_pay_select_car,
					parent, false);
			holder = new ViewHolder();
			holder.carNumView = (TextView) convertView
					.findViewById(R.id.list_item_pay_select_car_car_num);
			holder.descTextView = (TextView) convertView
					.findViewById(R.id.list_item_pay_select_car_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CarParkStatus status = list.get(position);
		// "1" means the car is on site: the park name, a newline, then the entry time. Anything
		// else, null included, shows a fixed notice that the car has not entered.
		if ("1".equals(status.getIsOnTheSpot())) {
			holder.descTextView.setText(status.getCarParkName() + "\n");
			holder.descTextView.append("驶入时间 " + status.getInDatetime());
		} else {
			holder.descTextView.setText("您未驶入蓝鲸泊车停车场");
		}

		// Concatenating with an empty string makes a String out of whatever getCarNum returns.
		holder.carNumView.setText("" + status.getCarNum());
		return convertView;
	}

	static class ViewHolder {
		TextView carNumView;
		TextView descTextView;
	}

}
