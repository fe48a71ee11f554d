package com.ralvetra.park.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvetra.park.R;
import com.ralvetra.park.bean.CarParkStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the user's plates with exactly one selected. The first plate is selected when data
 * arrives; tapping a plate selects it instead.
 */
public class ChooseCarNumberAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CarParkStatus> list = new ArrayList<CarParkStatus>();
	private int currentSelect = 0;

	public ChooseCarNumberAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the plates and selects the first one again.
	 */
	public void setData(List<CarParkStatus> list) {
		this.list.clear();
		this.list.addAll(list);
		currentSelect = 0;
		notifyDataSetChanged();
	}

	/**
	 * 当前选中的车牌；没有车牌时为 null
	 */
	public String getCurrentSelectCarNumber() {
		if (currentSelect < 0 || currentSelect >= list.size()) {
			return null;
		}
		return list.get(currentSelect).getCarNum();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CarParkStatus getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.list_item_choose_car_number, parent, false);
		}

		TextView carNumView = (TextView) convertView
				.findViewById(R.id.list_item_choose_car_number_car_num);
		carNumView.setText(list.get(position).getCarNum());

		// Both branches set selection, text colour and background, so a recycled cell keeps
		// nothing from the plate it showed before.
		boolean selected = position == currentSelect;
		carNumView.setSelected(selected);
		if (selected) {
			carNumView.setTextColor(Color.WHITE);
			carNumView.setBackgroundColor(Color.parseColor("#FF9801"));
		} else {
			carNumView.setTextColor(Color.parseColor("#666666"));
			carNumView.setBackgroundColor(Color.parseColor("#EEEEEE"));
		}

		// The grid has no item listener of its own, so each cell selects itself.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentSelect != position) {
					currentSelect = position;
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

}
