/*
 * Adapts search results into rows of name, address and an icon. The icon is the location marker
 * for car parks and the search icon for other results. initWithData replaces the results but keeps
 * a trailing non-park entry when it belongs to the same keyword. initPoiData appends such an
 * entry, and initWithPoiData and initWithInputTips replace the list outright. All of them refresh
 * the view.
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
import com.ralvetra.park.bean.SearchResutBean;

import java.util.ArrayList;
import java.util.List;

public class SearchParkAdapter extends BaseAdapter {

	private List<SearchResutBean> list = new ArrayList<SearchResutBean>();
	private Context context;
	private LayoutInflater inflater;

	public SearchParkAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SearchResutBean getItem(int position) {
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
			convertView = inflater.inflate(R.layout.list_item_search_park,
					parent, false);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.list_item_search_park_name);
			holder.addressTextView = (TextView) convertView
					.findViewById(R.id.list_item_search_park_address);
			holder.iconImageView = (ImageView) convertView
					.findViewById(R.id.list_item_search_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SearchResutBean bean = list.get(position);
		holder.nameTextView.setText(bean.getName());
		holder.addressTextView.setText(bean.getAddress());
		// Reset on every bind, since a recycled row may have shown the other icon.
		if (bean.isPark()) {
			holder.iconImageView.setImageResource(R.drawable.search_result_loc);
		} else {
			holder.iconImageView
					.setImageResource(R.drawable.search_result_search);
		}
		return convertView;
	}

	/**
	 * Keeps the last item only when it is not a park and its key equals currentKey; it is re-added
	 * at the end of the new list. For example, [p1, poi keyed "abc"] refreshed with key "abc" and
	 * [p2, p3] gives [p2, p3, poi]. With key "ab" the poi is dropped.
	 */
	public void initWithData(List<SearchResutBean> list, String currentKey) {
		// A null key becomes "", so the equals call below cannot throw. A bean whose key is null
		// never matches.
		if (currentKey == null) {
			currentKey = "";
		}

		int size = this.list.size();
		SearchResutBean poiBean = null;
		if (size > 0) {
			poiBean = this.list.get(this.list.size() - 1);
			if (poiBean.isPark() || !currentKey.equals(poiBean.getKey())) {// 不是当前关键词的poi
				poiBean = null;
			}
		}
		this.list.clear();
		this.list.addAll(list);

		if (poiBean != null) {
			this.list.add(poiBean);
		}

		notifyDataSetChanged();
	}

	/**
	 * Replaces the list outright; currentKey is not consulted here.
	 */
	public void initWithPoiData(List<SearchResutBean> list, String currentKey) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void initWithInputTips(List<SearchResutBean> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Appends one entry to the end without clearing, the position where initWithData looks for it
	 * on the next refresh.
	 */
	public void initPoiData(SearchResutBean bean) {
		this.list.add(bean);
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView nameTextView;
		TextView addressTextView;
		ImageView iconImageView;
	}
}
