/*
 * Adapts recharge records into numbered list rows. Each row shows its 1-based index and a
 * multi-line description of the payment channel, the amount and the time. The amount is drawn as a
 * red span made by StringUtil. Rows are recycled through a ViewHolder, and the data is set with
 * initWithDatas (replace) or addDatas (append).
 */
package com.ralvetra.park.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvetra.park.R;
import com.ralvetra.park.bean.ReChargeHistory;
import com.ralvetra.park.common.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ReChargeHistoryAdapter extends BaseAdapter {

	private List<ReChargeHistory> list = new ArrayList<ReChargeHistory>();
	private LayoutInflater inflater;

	public ReChargeHistoryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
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
			convertView = inflater.inflate(R.layout.list_item_recharge_history,
					parent, false);
			holder = new ViewHolder();
			holder.indexView = (TextView) convertView
					.findViewById(R.id.list_item_recharge_history_index);
			holder.descTextView = (TextView) convertView
					.findViewById(R.id.list_item_recharge_history_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ReChargeHistory reChargeHistory = list.get(position);

		// The index is 1-based: position 0 shows "1".
		holder.indexView.setText(String.valueOf(position + 1));
		// setText resets the text before the appends. Without it, appended lines from the row's
		// previous use would pile up on a recycled view.
		holder.descTextView.setText("充值方式: " + reChargeHistory.getPayChanel()
				+ "\n");
		holder.descTextView.append("充值金额: ");
		// Only the amount is coloured; the labels around it keep the view's default colour.
		holder.descTextView.append(StringUtil.getColorfulString(
				reChargeHistory.getTxMoney(), Color.parseColor("#c5141c")));
		holder.descTextView.append("元\n");
		holder.descTextView.append("充值时间: " + reChargeHistory.getTxTime());

		return convertView;
	}

	/**
	 * Appends a further page of records after the existing ones.
	 */
	public void addDatas(List<ReChargeHistory> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void initWithDatas(List<ReChargeHistory> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		TextView indexView;
		TextView descTextView;
	}

}
