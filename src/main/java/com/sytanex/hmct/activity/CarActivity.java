/*
 * Shows the user's shopping cart and lets them select items, change quantities, delete items in
 * manage mode and start checkout. onResume fetches the cart into dCarDatas and gives that same
 * list to CarAdapter. The adapter callbacks (OnCheck, OnAdd, OnJian) and the click handlers change
 * the items in place, then refresh the total and the select-all box through update() or
 * updateMoney(). Any quantity change or deletion sets isModify, and onStop then sends the whole
 * current list back to the server. The isEdit flag decides whether the bottom button deletes the
 * selected items or builds an order from them.
 */
package com.sytanex.hmct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.sytanex.hmct.R;
import com.sytanex.hmct.adapter.CarAdapter;
import com.sytanex.hmct.dto.DCar;
import com.sytanex.hmct.dto.DCarData;
import com.sytanex.hmct.dto.DOrderData;
import com.sytanex.hmct.dto.DOrderDatas;
import com.sytanex.hmct.dto.DResponse;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;
import com.sytanex.hmct.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CarActivity extends BaseActivity implements View.OnClickListener,
		CarAdapter.OnCarClickListener {
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private CarAdapter carAdapter;
	private TextView right_text;
	private TextView ok;
	private View rightLayout;
	/**
	 * When true the page is in manage mode: row taps do not open details, the adapter is told to
	 * draw its edit state, and the bottom button deletes instead of checking out.
	 */
	private boolean isEdit = false;
	private View check_image;
	private View check_layout;
	private TextView allmoney;
	private float allmoneyvalue;
	/**
	 * Shows at most two decimals and drops trailing zeros, so 22.50 shows as "22.5" and 22.00 as
	 * "22".
	 */
	private DecimalFormat df = new DecimalFormat("0.##");
	/**
	 * updateCar replaces this list, so it must be passed again to carAdapter.setList each time;
	 * otherwise row positions would stop matching what is shown.
	 */
	private ArrayList<DCarData> dCarDatas = new ArrayList<DCarData>();
	private View money_layout;
	/**
	 * Set by quantity changes and deletions; tells onStop that the server copy of the cart has to
	 * be overwritten.
	 */
	private boolean isModify = false;

	@Override
	protected void onStop() {
		super.onStop();
		// Sends the whole local list, not only the changed items, and ignores the response.
		if (isModify) {
			DCar dCar = new DCar();
			dCar.setList(dCarDatas);
			Net.put(false, JsonAction.ACTION_UPDATE_CAR, this, dCar, new JsonCallBack() {
				@Override
				public void onSuccess(Object responseObject) {
				}

			}, DResponse.class, null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car);
		right_text = (TextView) findViewById(R.id.right_text);
		ok = (TextView) findViewById(R.id.ok);
		ok.setOnClickListener(this);
		allmoney = (TextView) findViewById(R.id.allmoney);
		money_layout = findViewById(R.id.money_layout);
		check_image = findViewById(R.id.check_image);
		check_layout = findViewById(R.id.check_layout);
		check_layout.setOnClickListener(this);
		rightLayout = findViewById(R.id.rightLayout);
		rightLayout.setOnClickListener(this);

		refreshListView = (PullToRefreshListView) findViewById(R.id.message_list);
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setPullRefreshEnabled(false);
		refreshListView.setScrollLoadEnabled(false);
		// 先手动释放一次控件
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		listView = refreshListView.getListView();
		carAdapter = new CarAdapter(this, dCarDatas, this);
		listView.setAdapter(carAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In manage mode taps are ignored so rows can be ticked without leaving the page.
				if (!isEdit) {
					Intent intent = new Intent(CarActivity.this,
							GoodDetailActivity.class);
					intent.putExtra("data", dCarDatas.get(position)
							.getCommodity());
					startActivity(intent);
				}
			}
		});
		// Sets the labels for the initial non-edit state before any data arrives.
		updateEditText();
		allmoney.setText("0");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart is fetched again on every resume, not only on creation.
		updateCar();
	}

	/**
	 * Sets the select-all box only when every item is selected, then recomputes the total; with
	 * selected, selected, unselected the loop stops at the third item and the box is cleared.
	 */
	private void update() {
		boolean all = true;
		for (DCarData dCarData : dCarDatas) {
			if (!dCarData.isSelected()) {
				all = false;
				break;
			}
		}
		check_image.setSelected(all);
		updateMoney();
	}

	private void updateMoney() {
		// Reset first because the loop only adds. Sums count × first price over the selected
		// items; for example 2 × 9.5 plus 1 × 3 gives 22.
		allmoneyvalue = 0;
		for (DCarData dCarData : dCarDatas) {
			if (dCarData.isSelected()) {
				allmoneyvalue += dCarData.getCount()
						* dCarData.getCommodity().getFirstprice();
			}
		}
		allmoney.setText(df.format(allmoneyvalue));
	}

	private void updateCar() {
		// Hides the empty-cart view while loading; showEmpty2 is called again with the empty-cart
		// image and text once the list arrives.
		refreshListView.dismissEmpty2();
		Net.get(false, JsonAction.ACTION_GET_CAR, this, new JsonCallBack() {
			@Override
			public void onSuccess(final Object responseObject) {
				// The list and views are changed through runOnUiThread, whatever thread delivers
				// the callback.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DCar dCar = (DCar) responseObject;
						dCarDatas = dCar.getList();
						carAdapter.setList(dCarDatas);
						carAdapter.notifyDataSetChanged();
						update();
						refreshListView.showEmpty2(R.drawable.no_car, "购物车居然是空的!\n"
								+ "选点什么犒劳一下自己吧!");
					}
				});

			}
		}, DCar.class, null, null);
	}

	/**
	 * In manage mode this hides the total and labels the header "Done" and the bottom button
	 * "Delete"; otherwise they read "Manage" and "Checkout".
	 */
	private void updateEditText() {
		money_layout.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
		right_text.setText(isEdit ? "完成" : "管理");
		ok.setText(isEdit ? "删除" : "结算");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightLayout:
			isEdit = !isEdit;
			carAdapter.setEdit(isEdit);
			carAdapter.notifyDataSetChanged();
			updateEditText();
			break;
		case R.id.check_layout:
			// Select-all toggles: if the box is already set, every item is cleared, otherwise
			// every item is selected; update() then recomputes the box and the total.
			if (check_image.isSelected()) {
				for (DCarData dCarData : dCarDatas) {
					dCarData.setSelected(false);
				}
			} else {
				for (DCarData dCarData : dCarDatas) {
					dCarData.setSelected(true);
				}
			}
			update();
			carAdapter.notifyDataSetChanged();
			break;
		case R.id.ok:
			if (isEdit) {
				// Items are collected first and removed afterwards because removing from dCarDatas
				// while iterating over it would throw ConcurrentModificationException. The
				// deletion is local; onStop sends it to the server.
				ArrayList<DCarData> needRemoves = new ArrayList<DCarData>();
				for (DCarData dCarData : dCarDatas) {
					if (dCarData.isSelected()) {
						needRemoves.add(dCarData);
						isModify = true;
					}
				}
				dCarDatas.removeAll(needRemoves);
				update();
				carAdapter.notifyDataSetChanged();
			} else {
				// Checkout stops if any selected item's count exceeds its commodity's show count;
				// a count of 5 with a show count of 3 shows the "insufficient quantity" toast and
				// no order is built.
				for (DCarData dCarData : dCarDatas) {
					if (dCarData.isSelected()) {
						 if (dCarData.getCount() >
						 dCarData.getCommodity().getShowCount()) {
						 ToastUtil.showMessage("数量不足");
						 return;
						 }
					}
				}
				// Works on a copy so the cart on screen stays unchanged. Selected items become the
				// order and the rest become the cart that is passed along: if A is selected and B
				// is not, "data" holds A with its count and "car" holds B. With nothing selected,
				// nothing happens.
				ArrayList<DCarData> tem = new ArrayList<DCarData>(dCarDatas);
				ArrayList<DCarData> needRemoves = new ArrayList<DCarData>();
				for (DCarData dCarData : tem) {
					if (dCarData.isSelected()) {
						needRemoves.add(dCarData);
					}
				}
				if (!needRemoves.isEmpty()) {
					DOrderDatas datas = new DOrderDatas();
					for (DCarData dCarData : needRemoves) {
						DOrderData dOrderData = new DOrderData();
						dOrderData.setCount(dCarData.getCount());
						dOrderData.setCommodity(dCarData.getCommodity());
						datas.getList().add(dOrderData);
					}
					DCar dCar = new DCar();
					tem.removeAll(needRemoves);
					dCar.setList(tem);
					Intent intent = new Intent(this, ConfimOrderActivity.class);
					intent.putExtra("data", datas);
					intent.putExtra("car", dCar);
					startActivity(intent);
				}
			}
			break;
		}
	}

	@Override
	public void OnCheck(DCarData dCarData) {
		// Toggles one item, then refreshes the select-all box and the total.
		dCarData.setSelected(!dCarData.isSelected());
		update();
		carAdapter.notifyDataSetChanged();
	}

	@Override
	public void OnAdd(DCarData dCarData) {
		isModify = true;
		// There is no upper bound here; stock is checked only at checkout.
		dCarData.setCount(dCarData.getCount() + 1);
		updateMoney();
		carAdapter.notifyDataSetChanged();
	}

	@Override
	public void OnJian(DCarData dCarData) {
		isModify = true;
		// The count never goes below 1: 2 becomes 1, and 1 drops to 0 and is reset to 1.
		dCarData.setCount(dCarData.getCount() - 1);
		if (dCarData.getCount() <= 1) {
			dCarData.setCount(1);
		}
		updateMoney();
		carAdapter.notifyDataSetChanged();
	}
}
