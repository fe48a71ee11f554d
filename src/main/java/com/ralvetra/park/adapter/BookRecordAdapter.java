/*
 * Shows the user's booking records, one row each with park name, plate, arrival window, booking
 * time and amount paid. initWithDatas swaps in the whole list and refreshes the view. getView
 * inflates a row only when it has none to reuse, keeps its five TextViews in a ViewHolder stored
 * as the view's tag, and refills every field each time, so a recycled row keeps nothing from its
 * previous record.
 */
package com.ralvetra.park.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvetra.park.R;
import com.ralvetra.park.bean.BookRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Booking records: park, car, arrival window, booking time and the fee paid.
 */
public class BookRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<BookRecord> list = new ArrayList<BookRecord>();

	public BookRecordAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BookRecord getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row returns 0, so ids cannot tell rows apart; callers go by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views looked up once. A recycled row takes its holder back
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_book_record,
					parent, false);
			holder = new ViewHolder();
			holder.parkNameView = (TextView) convertView
					.findViewById(R.id.list_item_book_record_park_name);
			holder.carNumView = (TextView) convertView
					.findViewById(R.id.list_item_book_record_car_num);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.list_item_book_record_time);
			holder.createTimeView = (TextView) convertView
					.findViewById(R.id.list_item_book_record_create_time);
			holder.moneyView = (TextView) convertView
					.findViewById(R.id.list_item_book_record_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BookRecord record = list.get(position);
		holder.parkNameView.setText(record.carParkName);
		holder.carNumView.setText(record.carNum);
		// Start and end are joined as the server formatted them. For example, 08:00 and 09:00 give
		// "到达时间: 08:00 — 09:00".
		holder.timeView.setText("到达时间: " + record.startTimeStr + " — "
				+ record.endTimeStr);
		holder.createTimeView.setText("预订时间: " + record.createTimeStr);
		holder.moneyView.setText(record.receiptsMoney + "元");
		return convertView;
	}

	/**
	 * The elements are copied into the adapter's own list, so later changes to the caller's list
	 * do not reach the rows. Passing null throws.
	 */
	public void initWithDatas(List<BookRecord> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView parkNameView;
		TextView carNumView;
		TextView timeView;
		TextView createTimeView;
		TextView moneyView;
	}

}
