/*
 * List adapter for cash withdrawal records that binds each DCash to an item_cash row showing its
 * creation time, amount in yuan and a status label. Rows reuse a ViewHolder kept in the view tag,
 * and setList replaces the data without notifying the list.
 */
package com.sytanex.hmct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DCash;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 提现记录adapter
 * 
 */
public class CashAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DCash> mList;
	/**
	 * Pattern 0.## prints at most two decimals and drops trailing zeros: 12.5 shows as 12.5, 12.0
	 * as 12 and 3.456 as 3.46.
	 */
	private DecimalFormat df = new DecimalFormat("0.##");

	public CashAdapter(Context context, ArrayList<DCash> list) {
		this.mContext = context;
		this.mList = list;
	}

	public void setList(ArrayList<DCash> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_cash, null);
			viewHolder = new ViewHolder();
			viewHolder.createTime = (TextView) convertView.findViewById(R.id.createTime);
			viewHolder.money = (TextView) convertView.findViewById(R.id.money);
			viewHolder.type = (TextView) convertView.findViewById(R.id.type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DCash dCash = mList.get(position);
		viewHolder.createTime.setText(dCash.getCreateTime());
		viewHolder.money.setText(df.format(dCash.getMoney()) + "元");
		// Types unpay, pay and back map to the unprocessed, processed and rejected labels; any
		// other or null type leaves the label empty, which also clears text left in a recycled
		// row.
		String typeString = "";
		if ("unpay".equals(dCash.getType())) {
			typeString = "未处理";
		} else if ("pay".equals(dCash.getType())) {
			typeString = "已处理";
		} else if ("back".equals(dCash.getType())) {
			typeString = "已拒绝";
		}
		viewHolder.type.setText(typeString);
		return convertView;
	}

	static class ViewHolder {
		TextView createTime;
		TextView money;
		TextView type;
	}
}
