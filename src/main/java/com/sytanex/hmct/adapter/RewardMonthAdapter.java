/*
 * Feeds a list view with DRewardMonth rows. Each row shows the month label and its total. A month
 * whose showDay flag is true also lists its DRewardDay entries under a down arrow; any other month
 * shows a right arrow. Taps on a month header go to OnShow and taps on a day row go to OnDetail.
 * The adapter never changes showDay itself, so a month expands or collapses only when the caller
 * updates the flag and getView runs again, for example after notifyDataSetChanged.
 */
package com.sytanex.hmct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DRewardDay;
import com.sytanex.hmct.dto.DRewardMonth;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RewardMonthAdapter extends BaseAdapter {

	private ArrayList<DRewardMonth> mList;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Keeps at most two fraction digits and drops trailing zeros, so 12.5f prints as 12.5 and 3.0f
	 * as 3.
	 */
	private DecimalFormat df = new DecimalFormat("0.##");
	/**
	 * May be null; both click handlers check it before calling.
	 */
	private OnRewardClickListener onRewardClickListener;

	public RewardMonthAdapter(Context context, ArrayList<DRewardMonth> list, OnRewardClickListener onRewardClickListener) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		mList = list;
		this.onRewardClickListener = onRewardClickListener;
	}

	/**
	 * Only swaps the reference, so rows redraw after notifyDataSetChanged. The list must not be
	 * null, because getCount reads its size.
	 */
	public void setList(ArrayList<DRewardMonth> list) {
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
		// A recycled row already carries its ViewHolder in the tag, so the findViewById lookups
		// run only once per inflated row.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_shouyi, null);
			viewHolder = new ViewHolder();
			viewHolder.month_layout = view.findViewById(R.id.month_layout);
			viewHolder.month = (TextView) view.findViewById(R.id.month);
			viewHolder.money = (TextView) view.findViewById(R.id.money);
			viewHolder.arrow = (ImageView) view.findViewById(R.id.arrow);
			viewHolder.day_layout = (LinearLayout) view.findViewById(R.id.day_layout);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Final so the header click handler below reports the month bound in this call.
		final DRewardMonth dRewardMonth = mList.get(position);
		viewHolder.month.setText(dRewardMonth.getMonth());
		viewHolder.money.setText(df.format(dRewardMonth.getMoney()) + "元");
		// A recycled row may still hold the day rows of the month it showed before. Clearing first
		// keeps them from piling up or appearing under the wrong month.
		viewHolder.day_layout.removeAllViews();
		if (dRewardMonth.isShowDay()) {
			viewHolder.arrow.setImageResource(R.drawable.ic_arrow_down);
			// Day rows are inflated fresh on every bind, so a month with five days adds five child
			// views each time it is drawn expanded.
			for (final DRewardDay day : dRewardMonth.getDays()) {
				View v = inflater.inflate(R.layout.item_shouyi_day, null);
				((TextView) v.findViewById(R.id.display)).setText(day.getDisplay());
				((TextView) v.findViewById(R.id.money)).setText(df.format(day.getMoney()) + "元");
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (onRewardClickListener != null) {
							onRewardClickListener.OnDetail(day);
						}
					}
				});
				viewHolder.day_layout.addView(v);
			}
		} else {
			viewHolder.arrow.setImageResource(R.drawable.ic_right_arrow);
		}
		// Set on every bind so a recycled header reports the month now bound, not the one it
		// showed earlier.
		viewHolder.month_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onRewardClickListener != null) {
					onRewardClickListener.OnShow(dRewardMonth);
				}
			}
		});
		return view;
	}

	static class ViewHolder {
		View month_layout;
		TextView month, money;
		ImageView arrow;
		LinearLayout day_layout;
	}

	/**
	 * OnDetail receives the tapped day and OnShow the month whose header was tapped; neither is
	 * called when the listener is null.
	 */
	public interface OnRewardClickListener {
		public void OnDetail(DRewardDay day);

		public void OnShow(DRewardMonth rewardMonth);
	}
}
