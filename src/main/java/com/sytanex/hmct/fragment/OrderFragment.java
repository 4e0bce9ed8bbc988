/*
 * Shows the order summary screen: a cart entry, an all-orders entry and four status entries, with
 * a count badge on each of the four status entries. onCreateView inflates the layout, registers
 * the fragment as click listener and keeps the badge TextViews in fields. Each onResume calls
 * updateData, which throttles requests to one per two seconds; Net.get then delivers a DOrderCount
 * whose four counts are applied to the badges on the UI thread. onClick maps the clicked view id
 * to an Intent, passing the chosen status as the "data" extra.
 */
package com.sytanex.hmct.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytanex.hmct.R;
import com.sytanex.hmct.activity.CarActivity;
import com.sytanex.hmct.activity.OrderListActivity;
import com.sytanex.hmct.dto.DOrderCount;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;

/**
 * 订单
 */
public class OrderFragment extends Fragment implements View.OnClickListener {
	/**
	 * Time in ms of the last count request; starting at 0 makes the first resume always pass the
	 * throttle.
	 */
	private long lastRequestTime=0;
	private View car, all, unpay, pay, send, evaluate;
	/**
	 * Badges for the four status counts; each is shown only when its count is above zero.
	 */
	private TextView unpay_count, pay_count, send_count, evaluate_count;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_order, null);
		car = mView.findViewById(R.id.car);
		// Consume clicks on the root so they don't reach views underneath
		mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		car.setOnClickListener(this);
		all = mView.findViewById(R.id.all);
		all.setOnClickListener(this);
		unpay = mView.findViewById(R.id.unpay);
		unpay.setOnClickListener(this);
		pay = mView.findViewById(R.id.pay);
		pay.setOnClickListener(this);
		send = mView.findViewById(R.id.send);
		send.setOnClickListener(this);
		evaluate = mView.findViewById(R.id.evaluate);
		evaluate.setOnClickListener(this);
		unpay_count = (TextView) mView.findViewById(R.id.unpay_count);
		pay_count = (TextView) mView.findViewById(R.id.pay_count);
		send_count = (TextView) mView.findViewById(R.id.send_count);
		evaluate_count = (TextView) mView.findViewById(R.id.evaluate_count);
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Counts are fetched again each time the fragment resumes, subject to the two-second
		// throttle in updateData.
		updateData();
	}

	/**
	 * 更新数量
	 */
	private void updateData() {
		// Skips a request made within 2000 ms of the previous one, e.g. a request at t=10000 and a
		// resume at t=11500 gives 1500 < 2000, so nothing is sent.
		if (System.currentTimeMillis() - lastRequestTime < 2000) {
			return;
		}
		// The timestamp is updated before the activity check, so a call that finds no activity
		// still starts a new two-second window.
		lastRequestTime = System.currentTimeMillis();
		if (getActivity() == null){
			return;
		}
		// The response is parsed as DOrderCount, the class passed as the type argument; the view
		// updates are posted with runOnUiThread so they run on the UI thread.
		Net.get(false, JsonAction.ACTION_ORDER_COUNT, getActivity(), new JsonCallBack() {

			@Override
			public void onSuccess(final Object responseObject) {
				// If the fragment has been detached when the response arrives, getActivity is null
				// and the result is dropped.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							DOrderCount orderCount = (DOrderCount) responseObject;
							// All four badges follow one rule: a count of 3 shows the text "3",
							// while 0 sets GONE so the badge takes no space.
							if (orderCount.getUnpay_count() > 0) {
								unpay_count.setVisibility(View.VISIBLE);
								unpay_count.setText(orderCount.getUnpay_count() + "");
							} else {
								unpay_count.setVisibility(View.GONE);
							}
							if (orderCount.getPay_count() > 0) {
								pay_count.setVisibility(View.VISIBLE);
								pay_count.setText(orderCount.getPay_count() + "");
							} else {
								pay_count.setVisibility(View.GONE);
							}

							if (orderCount.getSend_count() > 0) {
								send_count.setVisibility(View.VISIBLE);
								send_count.setText(orderCount.getSend_count() + "");
							} else {
								send_count.setVisibility(View.GONE);
							}

							if (orderCount.getEvaluate_count() > 0) {
								evaluate_count.setVisibility(View.VISIBLE);
								evaluate_count.setText(orderCount.getEvaluate_count() + "");
							} else {
								evaluate_count.setVisibility(View.GONE);
							}
						}
					});

				}
			}

		}, DOrderCount.class, null, null);

	}

	@Override
	public void onClick(View v) {
		// Each status id opens OrderListActivity with a "data" extra naming that status, and car
		// opens CarActivity with no extra; ids without a case do nothing.
		switch (v.getId()) {
		case R.id.car:
			Intent carintent = new Intent(getActivity(), CarActivity.class);
			startActivity(carintent);
			break;
		case R.id.all:
			Intent allintent = new Intent(getActivity(), OrderListActivity.class);
			allintent.putExtra("data", "all");
			startActivity(allintent);
			break;
		case R.id.unpay:
			Intent unorderintent = new Intent(getActivity(), OrderListActivity.class);
			unorderintent.putExtra("data", "unpay");
			startActivity(unorderintent);
			break;
		case R.id.pay:
			Intent payintent = new Intent(getActivity(), OrderListActivity.class);
			payintent.putExtra("data", "pay");
			startActivity(payintent);
			break;
		case R.id.send:
			Intent sendintent = new Intent(getActivity(), OrderListActivity.class);
			sendintent.putExtra("data", "send");
			startActivity(sendintent);
			break;
		case R.id.evaluate:
			Intent evaluateintent = new Intent(getActivity(), OrderListActivity.class);
			evaluateintent.putExtra("data", "evaluate");
			startActivity(evaluateintent);
			break;
		}

	}
}
