/*
 * List adapter for single-day reward entries that binds each DReward to an item_reward row with
 * its title, creation time and amount in yuan. Rows reuse a ViewHolder kept in the view tag, and
 * setList swaps the data without notifying the list.
 */
package com.sytanex.hmct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DReward;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 单日奖罚adapter
 * 
 */
public class RewardAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DReward> mList;
	/**
	 * Amounts print with at most two decimals and no trailing zeros, so 5.0 becomes 5元 and 0.5
	 * stays 0.5元.
	 */
	private DecimalFormat df = new DecimalFormat("0.##");

	public RewardAdapter(Context context, ArrayList<DReward> list) {
		this.mContext = context;
		this.mList = list;
	}

	public void setList(ArrayList<DReward> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflating with a null parent creates the row unattached; the holder then caches the
		// three text views for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_reward, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.createTime = (TextView) convertView.findViewById(R.id.createTime);
			viewHolder.money = (TextView) convertView.findViewById(R.id.money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DReward dReward = mList.get(position);
		viewHolder.title.setText(dReward.getTitle());
		viewHolder.createTime.setText(dReward.getCreateTime());
		viewHolder.money.setText(df.format(dReward.getMoney()) + "元");
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView createTime;
		TextView money;
	}
}
