/*
 * Lists park card recharge history, each row holding a one-based index and a multi-line
 * description of park, card type, amount and time. The amount text is parsed only to pick its
 * label: a negative value is labelled a deduction, and anything else, unparsable text included, is
 * labelled a recharge. The amount itself is shown exactly as received. initWithDatas replaces the
 * rows, and addDatas appends a further page to them.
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
import com.ralvetra.park.bean.CardReChargeHistory;
import com.ralvetra.park.common.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Park card renewal rows, numbered from one. A negative amount is a deduction taken before a
 * payment, so it is labelled as such instead of as a recharge.
 */
public class CardReChargeHistoryAdapter extends BaseAdapter {

	private List<CardReChargeHistory> list = new ArrayList<CardReChargeHistory>();
	private LayoutInflater inflater;

	public CardReChargeHistoryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CardReChargeHistory getItem(int position) {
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
			convertView = inflater.inflate(
					R.layout.list_item_recharge_history, parent, false);
			holder = new ViewHolder();
			holder.indexView = (TextView) convertView
					.findViewById(R.id.list_item_recharge_history_index);
			holder.descTextView = (TextView) convertView
					.findViewById(R.id.list_item_recharge_history_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CardReChargeHistory history = list.get(position);

		// Positions are zero-based, so position 0 shows "1".
		holder.indexView.setText(String.valueOf(position + 1));
		// setText first clears a recycled row's text; the appends add the other lines.
		holder.descTextView.setText("停车场: " + history.getCarParkName() + "\n");
		holder.descTextView.append("卡类型: " + history.getCardType() + "\n");
		// For example, "-5.00" parses to -5.0 and takes the deduction label, while "20" takes the
		// recharge label.
		if (isDeduction(history.getTxMoney())) {
			holder.descTextView.append("扣款金额: ");
		} else {
			holder.descTextView.append("充值金额: ");
		}
		// The raw amount text, minus sign included, is passed with the colour #c5141c to
		// StringUtil.getColorfulString and appended.
		holder.descTextView.append(StringUtil.getColorfulString(
				history.getTxMoney(), Color.parseColor("#c5141c")));
		holder.descTextView.append("元\n");
		holder.descTextView.append("时间: " + history.getTxTime());

		return convertView;
	}

	/**
	 * 负数金额代表支付前扣款；无法解析的金额按充值显示
	 */
	private boolean isDeduction(String txMoney) {
		// A null amount makes parseDouble throw NullPointerException and text such as "abc" throws
		// NumberFormatException. Both are caught and give false.
		try {
			return Double.parseDouble(txMoney) < 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Appends a further page; initWithDatas replaces the list instead.
	 */
	public void addDatas(List<CardReChargeHistory> list) {
		// Rows are appended with no check for duplicates, so loading the same page twice shows its
		// rows twice.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void initWithDatas(List<CardReChargeHistory> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		TextView indexView;
		TextView descTextView;
	}

}
