/*
 * Lists the user's points entries, one row each with the time it was earned and its points after a
 * plus sign. initWithDatas replaces every entry and refreshes the view. getView inflates a row
 * only when it has none to reuse, caches the two TextViews in a ViewHolder tag and refills both
 * each time.
 */
package com.ralvetra.park.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvetra.park.R;
import com.ralvetra.park.bean.ScoreBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Points entries: when each was earned and how many points it gave.
 */
public class MyScoreAdapter extends BaseAdapter {

	private List<ScoreBean> list = new ArrayList<ScoreBean>();
	private LayoutInflater inflater;

	public MyScoreAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ScoreBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row returns 0; rows are told apart only by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views looked up once; a recycled row gets its holder from
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_my_score,
					parent, false);
			holder = new ViewHolder();
			holder.timeView = (TextView) convertView
					.findViewById(R.id.list_item_my_score_time);
			holder.scoreView = (TextView) convertView
					.findViewById(R.id.list_item_my_score_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ScoreBean scoreBean = list.get(position);
		holder.timeView.setText(scoreBean.getCreateTime());
		// The plus sign is added in front of the server's text, so "10" is shown as "+10".
		holder.scoreView.setText("+" + scoreBean.getGetIntegral());
		return convertView;
	}

	/**
	 * Replaces every entry with the given ones, in the order given.
	 */
	public void initWithDatas(List<ScoreBean> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		TextView timeView;
		TextView scoreView;
	}

}
