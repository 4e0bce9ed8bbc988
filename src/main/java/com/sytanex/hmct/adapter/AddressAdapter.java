/*
 * List adapter for delivery addresses that turns each DAddress into an item_address row and
 * reports taps on a row's edit button to an optional listener. Rows are recycled through a
 * ViewHolder stored in the view's tag. setList only swaps the backing list, so callers must call
 * notifyDataSetChanged for the list to redraw.
 */
package com.sytanex.hmct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DAddress;

import java.util.ArrayList;

/**
 * 收货地址adapter
 * 
 */
public class AddressAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DAddress> mList;
	private OnAddressClickListener onAddressClickListener;

	public AddressAdapter(Context context, ArrayList<DAddress> list, OnAddressClickListener onAddressClickListener) {
		this.mContext = context;
		this.mList = list;
		this.onAddressClickListener = onAddressClickListener;
	}

	public void setList(ArrayList<DAddress> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a fresh view is inflated and has its children looked up; a recycled view reuses the
		// holder from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_address, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
			viewHolder.detail = (TextView) convertView.findViewById(R.id.detail);
			viewHolder.use = convertView.findViewById(R.id.use);
			viewHolder.edit = convertView.findViewById(R.id.edit);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final DAddress dAddress = mList.get(position);
		viewHolder.name.setText(dAddress.getName());
		viewHolder.phone.setText(dAddress.getPhone());
		// Joins province, city, street address and zip with single spaces, so A, B, C and 100000
		// become "A B C 100000"; a null part prints as "null".
		viewHolder.detail.setText(dAddress.getProvince() + " " + dAddress.getCity() + " "
				+ dAddress.getAddress() + " " + dAddress.getZip());
		// Visibility is set on every bind so a recycled row does not keep the marker of its
		// previous address.
		viewHolder.use.setVisibility(dAddress.isUse() ? View.VISIBLE : View.GONE);
		// A new listener per bind captures this row's address, so recycled rows report the right
		// item.
		viewHolder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onAddressClickListener != null) {
					onAddressClickListener.OnEdit(dAddress);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView phone;
		TextView detail;
		View use;
		View edit;
	}

	public interface OnAddressClickListener {
		void OnEdit(DAddress dAddress);
	}
}
