/*
 * Binds shopping-cart entries to list rows, showing each commodity's thumbnail, name, specs, two
 * prices, quantity and selection state. Taps on the decrement, increment and check controls are
 * forwarded through OnCarClickListener together with the row's DCarData. The adapter never changes
 * an item itself, so the caller must update the list and refresh the view. setList and setEdit
 * only change fields, and rows reflect them on the next getView pass.
 */
package com.sytanex.hmct.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DCarData;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 购物车adapter
 * 
 */
public class CarAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DCarData> mList;
	/**
	 * Prices show at most two decimals without trailing zeros, e.g. 9.90 prints as "9.9".
	 */
	private DecimalFormat df = new DecimalFormat("0.##");
	/**
	 * When true, the quantity controls are hidden on every row.
	 */
	private boolean isEdit = false;
	private OnCarClickListener onCarClickListener;

	public CarAdapter(Context context, ArrayList<DCarData> list,OnCarClickListener onCarClickListener) {
		this.mContext = context;
		this.mList = list;
		this.onCarClickListener = onCarClickListener;
	}

	/**
	 * Only swaps the reference; visible rows change once the list is rebound, e.g. after
	 * notifyDataSetChanged.
	 */
	public void setList(ArrayList<DCarData> list) {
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
		// The position doubles as the id, so ids are not stable when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated and its views looked up only once; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_car, null);
			viewHolder = new ViewHolder();
			viewHolder.check_image = (ImageView) convertView
					.findViewById(R.id.check_image);
			viewHolder.image = (SimpleDraweeView) convertView
					.findViewById(R.id.image);
			viewHolder.name = (TextView)convertView.findViewById(R.id.name);
			viewHolder.specs = (TextView)convertView.findViewById(R.id.specs);
			viewHolder.first_price = (TextView)convertView.findViewById(R.id.first_price);
			viewHolder.repeat_price = (TextView)convertView.findViewById(R.id.repeat_price);
			viewHolder.num_layout = convertView.findViewById(R.id.num_layout);
			viewHolder.jian = convertView.findViewById(R.id.jian);
			viewHolder.add = convertView.findViewById(R.id.add);
			viewHolder.num = (TextView)convertView.findViewById(R.id.num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listeners below can capture the item bound at this position.
		final DCarData dCarData = mList.get(position);
		viewHolder.check_image.setSelected(dCarData.isSelected());
		viewHolder.image.setImageURI(Uri.parse(dCarData.getCommodity().getThumbnail_url()));
		viewHolder.name.setText(dCarData.getCommodity().getName());
		viewHolder.specs.setText(dCarData.getCommodity().getSpecs());
		viewHolder.first_price.setText(df.format(dCarData.getCommodity().getFirstprice()));
		viewHolder.repeat_price.setText(df.format(dCarData.getCommodity().getRepeatprice()));
		viewHolder.num.setText(dCarData.getCount()+"");
		// INVISIBLE rather than GONE keeps the row's layout the same size in edit mode.
		viewHolder.num_layout.setVisibility(isEdit?View.INVISIBLE:View.VISIBLE);
		// Listeners are reassigned on every bind, so that a recycled row reports its current item
		// rather than the one it first showed.
		viewHolder.jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener, taps are ignored.
				if(onCarClickListener!=null){
					onCarClickListener.OnJian(dCarData);
				}
			}
		});
		viewHolder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onCarClickListener!=null){
					onCarClickListener.OnAdd(dCarData);
				}
			}
		});
		viewHolder.check_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onCarClickListener!=null){
					onCarClickListener.OnCheck(dCarData);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView check_image;
		SimpleDraweeView image;
		TextView name;
		TextView specs;
		TextView first_price;
		TextView repeat_price;
		View num_layout;
		View jian;
		View add;
		TextView num;
	}
	
	/**
	 * Each callback receives only the cart entry; the receiver decides how to change the count or
	 * selection.
	 */
	public interface OnCarClickListener{
		void OnJian(DCarData car);
		void OnAdd(DCarData car);
		void OnCheck(DCarData car);
	}
}
