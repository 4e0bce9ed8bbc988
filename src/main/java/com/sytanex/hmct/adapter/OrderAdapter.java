/*
 * Binds orders to list rows. Each row shows the first line item's image, name, specs and quantity,
 * the total quantity across all line items, the paid amount, and a status label. getView maps the
 * order-type string, together with the evaluate and backcash flags, to a label and the texts of up
 * to two buttons. An empty button text then hides that button and clears its listener, and the
 * button area is hidden when both texts are empty. Button taps are forwarded through
 * OnOrderClickListener with the DOrder.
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
import com.sytanex.hmct.dto.DOrder;
import com.sytanex.hmct.dto.DOrderData;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 订单adapter
 * 
 */
public class OrderAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DOrder> mList;
	/**
	 * The paid amount shows at most two decimals without trailing zeros, e.g. 100.0 prints as
	 * "100".
	 */
	private DecimalFormat df = new DecimalFormat("0.##");
	/**
	 * Stored by setEdit but never read by getView.
	 */
	private boolean isEdit = false;
	private OnOrderClickListener onOrderClickListener;

	public OrderAdapter(Context context, ArrayList<DOrder> list,OnOrderClickListener onOrderClickListener) {
		this.mContext = context;
		this.mList = list;
		this.onOrderClickListener = onOrderClickListener;
	}

	public void setList(ArrayList<DOrder> list) {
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
		// View-holder pattern: lookups happen only for newly inflated rows, and recycled rows
		// reuse the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_order, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (SimpleDraweeView) convertView
					.findViewById(R.id.image);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.specs = (TextView) convertView.findViewById(R.id.specs);
			viewHolder.fcount = (TextView) convertView.findViewById(R.id.fcount);
			viewHolder.acount = (TextView) convertView.findViewById(R.id.acount);
			viewHolder.paycash = (TextView) convertView.findViewById(R.id.paycash);
			viewHolder.type = (TextView) convertView.findViewById(R.id.type);
			viewHolder.gbtn = (TextView) convertView.findViewById(R.id.gbtn);
			viewHolder.obtn = (TextView) convertView.findViewById(R.id.obtn);
			viewHolder.btn_layout = convertView.findViewById(R.id.btn_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final DOrder dOrder = mList.get(position);
		// Image, name, specs and the "×n" quantity all describe only the first line item of the
		// order.
		viewHolder.image.setImageURI(Uri.parse(dOrder.getOrderDatas().get(0).getCommodity().getThumbnail_url()));
		viewHolder.name.setText(dOrder.getOrderDatas().get(0).getCommodity().getName());
		viewHolder.specs.setText(dOrder.getOrderDatas().get(0).getCommodity().getSpecs());
		viewHolder.fcount.setText("×"+dOrder.getOrderDatas().get(0).getCount());
		// Sums the counts of every line item, e.g. counts 2 and 3 give "共计5件商品".
		int acount = 0;
		for (DOrderData dOrderData :  dOrder.getOrderDatas()) {
			acount += dOrderData.getCount();
		}
		viewHolder.acount.setText("共计"+acount+"件商品");
		viewHolder.paycash.setText(df.format(dOrder.getPaycash()));
		String typeString = "";
		// Each status sets the label and both button texts; an empty text means that button will
		// be hidden below.
		if(dOrder.getOrderType().equals("unpay")){//待付款
			typeString = "待付款";
			viewHolder.obtn.setText("付 款");
			viewHolder.gbtn.setText("取消订单");
		}else if(dOrder.getOrderType().equals("pay")){//待发货
			typeString = "待发货";
			viewHolder.obtn.setText("");
			viewHolder.gbtn.setText("");
		}else if(dOrder.getOrderType().equals("send")){//待收货
			typeString = "待收货";
			viewHolder.obtn.setText("确认收货");
			viewHolder.gbtn.setText("查看物流");
		}else if(dOrder.getOrderType().equals("back")){//退货中
			typeString = "正在退货";
			viewHolder.obtn.setText("");
			viewHolder.gbtn.setText("");
		}else if(dOrder.getOrderType().equals("finish")){//已完成
			// A finished order offers only the evaluation button when isEvaluate is true, and
			// shows no buttons otherwise.
			if(dOrder.isEvaluate()){
				typeString = "待评价";
				viewHolder.obtn.setText("评价");
				viewHolder.gbtn.setText("");
			}else{
				typeString = "交易完成";
				viewHolder.obtn.setText("");
				viewHolder.gbtn.setText("");
			}
		}else if(dOrder.getOrderType().equals("close")){//已关闭
			// A closed order shows no buttons either way; only the label depends on isBackcash.
			if(dOrder.isBackcash()){
				typeString = "已退款";
				viewHolder.obtn.setText("");
				viewHolder.gbtn.setText("");
			}else{
				typeString = "订单关闭";
				viewHolder.obtn.setText("");
				viewHolder.gbtn.setText("");
			}
		}
		viewHolder.type.setText(typeString);
		
		
		// Visibility is decided from the text just set, so the status mapping above alone controls
		// which buttons appear.
		if(!TextUtils.isEmpty(viewHolder.gbtn.getText().toString())){
			viewHolder.gbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onOrderClickListener!=null){
						onOrderClickListener.OnGbtn(dOrder);
					}
				}
			});
			viewHolder.gbtn.setVisibility(View.VISIBLE);
		}else{
			// Clearing the listener means a recycled row cannot fire the callback for a button
			// that is now hidden.
			viewHolder.gbtn.setOnClickListener(null);
			viewHolder.gbtn.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(viewHolder.obtn.getText().toString())){
			viewHolder.obtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onOrderClickListener!=null){
						onOrderClickListener.OnObtn(dOrder);
					}
				}
			});
			viewHolder.obtn.setVisibility(View.VISIBLE);
		}else{
			viewHolder.obtn.setOnClickListener(null);
			viewHolder.obtn.setVisibility(View.GONE);
		}
		// The whole button area collapses when neither button has text, e.g. for "pay" or "back"
		// orders.
		if(TextUtils.isEmpty(viewHolder.obtn.getText().toString())&&TextUtils.isEmpty(viewHolder.gbtn.getText().toString())){
			viewHolder.btn_layout.setVisibility(View.GONE);
		}else{
			viewHolder.btn_layout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		SimpleDraweeView image;
		TextView name;
		TextView specs;
		TextView fcount;
		TextView acount;
		TextView paycash;
		TextView type;
		TextView gbtn;
		TextView obtn;
		View btn_layout;
	}

	/**
	 * Both callbacks carry only the order, so the receiver must work out which action a tap means
	 * from the order's type and flags, as getView did.
	 */
	public interface OnOrderClickListener {
		void OnGbtn(DOrder dOrder);

		void OnObtn(DOrder dOrder);
	}
}
