/*
 * Adapts parking cards into list rows. Each row shows the car number, a description with coloured
 * card details, the validity range and the car parks the card covers, and each row has a recharge
 * action that opens the recharge screen with that card. Rows are recycled through a ViewHolder
 * kept in the view tag. initWithDatas replaces the data and addDatas appends to it.
 */
package com.ralvetra.park.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvetra.park.R;
import com.ralvetra.park.bean.ParkCardBean;
import com.ralvetra.park.common.StringUtil;
import com.ralvetra.park.ui.ParkCardRechargeActivity;

import java.util.ArrayList;
import java.util.List;

public class ParkCardAdapter extends BaseAdapter {

	private List<ParkCardBean> list = new ArrayList<ParkCardBean>();
	private Context context;
	private LayoutInflater inflater;

	public ParkCardAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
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

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_park_card,
					parent, false);
			holder = new ViewHolder();
			holder.actionView = (TextView) convertView
					.findViewById(R.id.action_view);
			holder.carNumTextView = (TextView) convertView
					.findViewById(R.id.list_item_park_card_car_num);
			holder.descTextView = (TextView) convertView
					.findViewById(R.id.list_item_park_card_desc);
			holder.expireTextView = (TextView) convertView
					.findViewById(R.id.list_item_park_card_expire);
			holder.parkNamesTextView = (TextView) convertView
					.findViewById(R.id.tv_park_names);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ParkCardBean parkCardBean = list.get(position);
		// 充值
		holder.actionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ParkCardRechargeActivity.class);
				intent.putExtra("parkCardBean", parkCardBean);
				context.startActivity(intent);

			}
		});

		holder.carNumTextView.setText(parkCardBean.getCarNum());
		// setText resets the description first; the appends that follow add coloured spans in
		// appColor after the park name.
		holder.descTextView.setText(parkCardBean.getParkName() + "  ");
		holder.descTextView.append(StringUtil.getColorfulString(
				parkCardBean.getCardTypeName(),
				context.getResources().getColor(R.color.appColor)));
		// Account type "0" shows a monthly amount such as "   200/月"; any other type shows the
		// remaining balance in yuan.
		if ("0".equals(parkCardBean.getAccountType())) {
			holder.descTextView.append(StringUtil.getColorfulString("   "
					+ parkCardBean.getAmount() + "/月", context.getResources()
					.getColor(R.color.appColor)));
		} else {
			holder.descTextView.append(StringUtil.getColorfulString("   "
					+ parkCardBean.getRemainMoney() + "元", context
					.getResources().getColor(R.color.appColor)));
		}
		holder.expireTextView.setText("有效期:"
				+ parkCardBean.getExpiryStartDate() + "-"
				+ parkCardBean.getExpiryEndDate());

		// A literal "null" string or an empty value shows "无" (none). Otherwise the
		// comma-separated names go one per line, so "A,B" becomes "A\nB\n", including the trailing
		// newline.
		if (!"null".equals(parkCardBean.getCarParkNames())
				&& !TextUtils.isEmpty(parkCardBean.getCarParkNames())) {
			String[] parkNames = parkCardBean.getCarParkNames().split(",");
			StringBuffer buffer = new StringBuffer();
			for (String parkName : parkNames) {
				buffer.append(parkName);
				buffer.append("\n");
			}
			holder.parkNamesTextView.setText(buffer.toString());
		} else {
			holder.parkNamesTextView.setText("无");
		}

		return convertView;
	}

	/**
	 * Appends to the existing cards; initWithDatas below replaces them instead.
	 */
	public void addDatas(List<ParkCardBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void initWithDatas(List<ParkCardBean> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		TextView carNumTextView;
		TextView descTextView;
		TextView expireTextView;
		TextView actionView;
		TextView parkNamesTextView;
	}

}
