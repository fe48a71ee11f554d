/*
 * Adapts payment options into rows of icon, title and description, each taken from a PayStyle of
 * the payment-selection dialog. The list is held by reference from the constructor and is never
 * copied or changed here. Rows are inflated once and their child views are looked up again on each
 * bind.
 */
package com.ralvetra.park.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetra.park.R;
import com.ralvetra.park.common.StringUtil;
import com.ralvetra.park.widget.SelectPayDialog;

import java.util.List;

public class SelectPayAdapter extends BaseAdapter {

	private List<SelectPayDialog.PayStyle> list;
	private LayoutInflater inflater;

	public SelectPayAdapter(Context context,
			List<SelectPayDialog.PayStyle> list) {
		this.list = list;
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
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.list_item_select_pay_style, parent, false);
		}

		ImageView iconView = (ImageView) convertView
				.findViewById(R.id.list_item_select_pay_style_icon);
		TextView titleView = (TextView) convertView
				.findViewById(R.id.list_item_select_pay_style_title);
		TextView descView = (TextView) convertView
				.findViewById(R.id.list_item_select_pay_style_desc);
		TextView titleTipView = (TextView) convertView
				.findViewById(R.id.list_item_select_pay_style_title_tip);

		SelectPayDialog.PayStyle payStyle = list.get(position);
		iconView.setImageResource(payStyle.getIconId());
		titleView.setText(payStyle.getTitle());
		descView.setText(payStyle.getDesc());

		// Only type 3 can show the title tip; the visibility is set in every branch so a recycled
		// row does not keep a tip from an earlier type.
		if (payStyle.getType() == 3) {
			if (StringUtil.isEmpty("")) {
				titleTipView.setVisibility(View.GONE);
			} else {
				titleTipView.setText("");
				titleTipView.setVisibility(View.VISIBLE);
			}
		} else {
			// Non-type-3 options always hide the tip.
			titleTipView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
