/*
 * List adapter for messages with an edit mode: while edit mode is on, each item_message row shows
 * a check image whose selected state mirrors DMessage.isSelected. Tapping the image hands that
 * message to the listener's OnDelete, which decides what to do; the adapter itself never changes
 * the selection. setEdit and setList only store their value, so the list redraws only after
 * notifyDataSetChanged.
 */
package com.sytanex.hmct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DMessage;

import java.util.ArrayList;

/**
 * 消息adapter
 * 
 */
public class MessageAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DMessage> mList;
	/**
	 * Starts false, so check images stay hidden until edit mode is switched on.
	 */
	private boolean isEdit = false;
	private OnMessageClickListener onMessageClickListener;

	public MessageAdapter(Context context, ArrayList<DMessage> list, OnMessageClickListener onMessageClickListener) {
		this.mContext = context;
		this.mList = list;
		this.onMessageClickListener = onMessageClickListener;
	}

	public void setList(ArrayList<DMessage> list) {
		this.mList = list;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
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
					R.layout.item_message, null);
			viewHolder = new ViewHolder();
			viewHolder.check_image = (ImageView) convertView.findViewById(R.id.check_image);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			viewHolder.createTime = (TextView) convertView.findViewById(R.id.createTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final DMessage dMessage = mList.get(position);
		viewHolder.content.setText(dMessage.getContent());
		viewHolder.createTime.setText(dMessage.getCreateTime());
		// Set on every bind, so toggling edit mode shows or hides the checks on all rows once the
		// list redraws.
		viewHolder.check_image.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		viewHolder.check_image.setSelected(dMessage.isSelected());
		// The listener captures this position's message; with no listener set, taps are ignored.
		viewHolder.check_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onMessageClickListener != null) {
					onMessageClickListener.OnDelete(dMessage);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView check_image;
		TextView content;
		TextView createTime;
	}

	public interface OnMessageClickListener {
		void OnDelete(DMessage dMessage);
	}
}
