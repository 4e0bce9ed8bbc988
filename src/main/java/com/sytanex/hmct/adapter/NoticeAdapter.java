/*
 * List adapter for notices that binds each DNotice to an item_notice row with its title, creation
 * time and an unread marker. Rows reuse a ViewHolder kept in the view tag, and setList swaps the
 * data without notifying the list.
 */
package com.sytanex.hmct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DNotice;

import java.util.ArrayList;

/**
 * 公告adapter
 * 
 */
public class NoticeAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DNotice> mList;

	public NoticeAdapter(Context context, ArrayList<DNotice> list) {
		this.mContext = context;
		this.mList = list;
	}

	public void setList(ArrayList<DNotice> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		// mList must be non-null; an empty list gives zero rows.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_notice, null);
			viewHolder = new ViewHolder();
			viewHolder.unread = convertView.findViewById(R.id.unread);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.createTime = (TextView) convertView.findViewById(R.id.createTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DNotice dNotice = mList.get(position);
		// Read notices hide the marker with INVISIBLE, which keeps its space in the layout, unlike
		// GONE; unread ones show it.
		viewHolder.unread.setVisibility(dNotice.isRead() ? View.INVISIBLE : View.VISIBLE);
		viewHolder.title.setText(dNotice.getTitle());
		viewHolder.createTime.setText(dNotice.getCreateTime());
		return convertView;
	}

	static class ViewHolder {
		View unread;
		TextView title;
		TextView createTime;
	}
}
