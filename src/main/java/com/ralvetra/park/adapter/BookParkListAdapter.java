package com.ralvetra.park.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ralvetra.park.R;
import com.ralvetra.park.bean.BookParkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down of bookable parks for the park name AutoCompleteTextView. The full list is kept apart
 * from the shown one; typing filters the shown list to the parks whose name contains the text,
 * and showAll brings every park back.
 */
public class BookParkListAdapter extends BaseAdapter implements Filterable {

	private LayoutInflater inflater;
	/**
	 * 全部可预订的停车场
	 */
	private List<BookParkBean> resourceList = new ArrayList<BookParkBean>();
	/**
	 * 当前显示的停车场
	 */
	private List<BookParkBean> list = new ArrayList<BookParkBean>();
	private ParkNameFilter filter;

	public BookParkListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Sets the full park list; what is shown changes only on showAll or the next filtering.
	 */
	public void setResourceData(List<BookParkBean> list) {
		this.resourceList = new ArrayList<BookParkBean>(list);
	}

	public void showAll() {
		this.list = new ArrayList<BookParkBean>(resourceList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BookParkBean getItem(int position) {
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
			convertView = inflater.inflate(R.layout.list_item_book_park,
					parent, false);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.list_item_book_park_name);
			holder.chargeView = (TextView) convertView
					.findViewById(R.id.list_item_book_park_charge);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BookParkBean bean = list.get(position);
		holder.nameView.setText(bean.name);
		holder.chargeView.setText("预订费 " + bean.quotaServiceCharge + "元");
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new ParkNameFilter();
		}
		return filter;
	}

	/**
	 * Matches the typed text, trimmed, anywhere in the park name; empty text matches every park.
	 * Filtering runs off the main thread, so it works on the list it was handed at that moment.
	 */
	private class ParkNameFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			List<BookParkBean> source = resourceList;
			List<BookParkBean> matched = new ArrayList<BookParkBean>();
			String key = constraint == null ? "" : constraint.toString().trim();
			for (BookParkBean bean : source) {
				if (key.length() == 0
						|| (bean.name != null && bean.name.contains(key))) {
					matched.add(bean);
				}
			}
			FilterResults results = new FilterResults();
			results.values = matched;
			results.count = matched.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			list = (List<BookParkBean>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

		/**
		 * The chosen park fills the text field with its name.
		 */
		@Override
		public CharSequence convertResultToString(Object resultValue) {
			return ((BookParkBean) resultValue).name;
		}
	}

	static class ViewHolder {
		TextView nameView;
		TextView chargeView;
	}

}
