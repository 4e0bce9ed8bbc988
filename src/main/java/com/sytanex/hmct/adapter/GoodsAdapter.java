/*
 * Binds commodities to read-only list rows, showing a thumbnail, name, specs, a displayed count
 * and two prices. It uses the standard view-holder pattern: a row's child views are looked up once
 * when it is inflated and reused when the row is recycled. The list is held by reference and
 * replaced through setList.
 */
package com.sytanex.hmct.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DCommodity;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 商品adapter
 * 
 */
public class GoodsAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DCommodity> mList;
	/**
	 * Prices keep up to two decimals without trailing zeros, e.g. 5.50 prints as "5.5".
	 */
	private DecimalFormat df = new DecimalFormat("0.##");

	public GoodsAdapter(Context context, ArrayList<DCommodity> list) {
		this.mContext = context;
		this.mList = list;
	}

	/**
	 * Only swaps the reference; rows update when the list is next rebound.
	 */
	public void setList(ArrayList<DCommodity> list) {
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
		// The position serves as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates and caches child views only for new rows; recycled rows reuse the cached holder
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_goods, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (SimpleDraweeView) convertView
					.findViewById(R.id.image);
			viewHolder.name = (TextView)convertView.findViewById(R.id.name);
			viewHolder.specs = (TextView)convertView.findViewById(R.id.specs);
			viewHolder.count = (TextView)convertView.findViewById(R.id.count);
			viewHolder.first_price = (TextView)convertView.findViewById(R.id.first_price);
			viewHolder.repeat_price = (TextView)convertView.findViewById(R.id.repeat_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DCommodity item = mList.get(position);
		viewHolder.image.setImageURI(Uri.parse(item.getThumbnail_url()));
		viewHolder.name.setText(item.getName());
		viewHolder.specs.setText(item.getSpecs());
		// The count comes from getShowCount and is converted to text by string concatenation.
		viewHolder.count.setText(item.getShowCount()+"");
		viewHolder.first_price.setText(df.format(item.getFirstprice()));
		viewHolder.repeat_price.setText(df.format(item.getRepeatprice()));
		return convertView;
	}

	static class ViewHolder {
		SimpleDraweeView image;
		TextView name;
		TextView specs;
		TextView count;
		TextView first_price;
		TextView repeat_price;
	}
}
