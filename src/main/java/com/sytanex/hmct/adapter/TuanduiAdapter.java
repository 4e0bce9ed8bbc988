/*
 * Feeds a list view with DYeji records, one row each. A row shows avatar, nickname, level with its
 * number, username, two money amounts and the first ten characters of the creation time. Rows
 * reuse their views through a ViewHolder kept in the view tag, and the adapter adds no click
 * handling.
 */
package com.sytanex.hmct.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DYeji;
import com.sytanex.hmct.util.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TuanduiAdapter extends BaseAdapter {

	private ArrayList<DYeji> mList;
	private Context mContext;
	/**
	 * Prints at most two fraction digits without trailing zeros, so 8.50f shows as 8.5.
	 */
	private DecimalFormat df = new DecimalFormat("0.##");

	public TuanduiAdapter(Context context, ArrayList<DYeji> list) {
		mContext = context;
		mList = list;
	}

	public void setList(ArrayList<DYeji> list) {
		mList = list;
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
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		// Only a freshly inflated row runs the lookups; a recycled one takes its ViewHolder from
		// the tag.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_tuandui, null);
			viewHolder = new ViewHolder();
			viewHolder.head = (SimpleDraweeView) view.findViewById(R.id.head);
			viewHolder.nickname = (TextView) view.findViewById(R.id.nickname);
			viewHolder.level = (TextView) view.findViewById(R.id.level);
			viewHolder.username = (TextView) view.findViewById(R.id.username);
			viewHolder.paymoney = (TextView) view.findViewById(R.id.paymoney);
			viewHolder.createTime = (TextView) view.findViewById(R.id.createTime);
			viewHolder.allmoney = (TextView) view.findViewById(R.id.allmoney);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		DYeji dYeji = mList.get(position);
		if (TextUtils.isEmpty(dYeji.getHead())) {
			// default avatar from the app's drawable resources
			Uri uri = Uri.parse("res://" + Constants.PACKAGE_NAME + "/" + R.drawable.default_head);
			viewHolder.head.setImageURI(uri);
		} else {
			viewHolder.head.setImageURI(dYeji.getHead());
		}
		viewHolder.nickname.setText(dYeji.getNickname());
		// A level of A with number 3 shows as A (3).
		viewHolder.level.setText(dYeji.getLevel() + " (" + dYeji.getNumber() + ")");
		viewHolder.username.setText(dYeji.getUsername());
		viewHolder.paymoney.setText("消费额:" + df.format(dYeji.getPaymoney()) + "元");
		// Needs a non-null createTime of at least ten characters, otherwise substring throws. A
		// value shaped like yyyy-MM-dd HH:mm:ss keeps only its date part.
		viewHolder.createTime.setText("注册时间:" + dYeji.getCreateTime().substring(0, 10));
		viewHolder.allmoney.setText("销售额:" + df.format(dYeji.getAllmoney()) + "元");

		return view;
	}

	static class ViewHolder {
		SimpleDraweeView head;
		TextView nickname, level, username, paymoney, createTime, allmoney;
	}
}
