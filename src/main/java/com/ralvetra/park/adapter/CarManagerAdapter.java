package com.ralvetra.park.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvetra.park.R;
import com.ralvetra.park.bean.MyCarBean;
import com.ralvetra.park.common.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner's bound cars; getItem returns the car so a long press can unbind its plate.
 */
public class CarManagerAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MyCarBean> list = new ArrayList<MyCarBean>();

	public CarManagerAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyCarBean getItem(int position) {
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
			convertView = inflater.inflate(R.layout.list_item_car_manager,
					parent, false);
			holder = new ViewHolder();
			holder.carNumView = (TextView) convertView
					.findViewById(R.id.list_item_car_manager_car_num);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.list_item_car_manager_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyCarBean carBean = list.get(position);
		holder.carNumView.setText(carBean.getCarNum());
		// The status is shown as the server sends it; a car without one shows no status line.
		if (StringUtil.isEmpty(carBean.getCarStatus())) {
			holder.statusView.setText("");
			holder.statusView.setVisibility(View.GONE);
		} else {
			holder.statusView.setText("状态: " + carBean.getCarStatus());
			holder.statusView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Replaces every car with the server's current list.
	 */
	public void initWithData(List<MyCarBean> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView carNumView;
		TextView statusView;
	}

}
