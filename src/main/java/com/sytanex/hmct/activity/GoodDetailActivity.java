/*
 * Shows a commodity passed as the "data" extra, or closes at once if there is none. The car and
 * buy buttons open the same in-page quantity panel, which records the button that opened it in
 * isBuy and resets the count to 1. Pressing ok then either builds a one-line order and opens the
 * order confirmation screen, or sends a cart-add request carrying only the commodity id and the
 * quantity. numvalue is shared state between the quantity buttons, the panel and ok.
 */
package com.sytanex.hmct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DCarData;
import com.sytanex.hmct.dto.DCommodity;
import com.sytanex.hmct.dto.DOrderData;
import com.sytanex.hmct.dto.DOrderDatas;
import com.sytanex.hmct.dto.DResponse;
import com.sytanex.hmct.util.ImageTool;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;
import com.sytanex.hmct.util.ToastUtil;

import java.text.DecimalFormat;

public class GoodDetailActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout images_layout;

	private View rightLayout;
	DCommodity dCommodity;
	private SimpleDraweeView good_big_image;
	private TextView main_title_text, name, specs, count, first_price, repeat_price;

	private View car, buy;
	/**
	 * "0.##" shows at most two decimals and drops trailing zeros, so 12.50 prints as "12.5" and
	 * 12.0 as "12".
	 */
	private DecimalFormat df = new DecimalFormat("0.##");
	private View dialog, dialog_bg, ok;
	private TextView num;

	private View jian, add;

	private int numvalue;
	private boolean isBuy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dCommodity = (DCommodity) getIntent().getSerializableExtra("data");
		if (dCommodity != null) {
			setContentView(R.layout.activity_good_detail);

			rightLayout = findViewById(R.id.rightLayout);
			rightLayout.setOnClickListener(this);
			main_title_text = (TextView) findViewById(R.id.main_title_text);
			main_title_text.setText(dCommodity.getName());

			good_big_image = (SimpleDraweeView) findViewById(R.id.good_big_image);
			good_big_image.setImageURI(dCommodity.getImage_url());
			name = (TextView) findViewById(R.id.name);
			name.setText(dCommodity.getName());
			specs = (TextView) findViewById(R.id.specs);// 规格
			specs.setText(dCommodity.getSpecs());
			count = (TextView) findViewById(R.id.count);
			count.setText(dCommodity.getShowCount() + "");

			first_price = (TextView) findViewById(R.id.first_price);
			first_price.setText(df.format(dCommodity.getFirstprice()));

			repeat_price = (TextView) findViewById(R.id.repeat_price);
			repeat_price.setText(df.format(dCommodity.getRepeatprice()));

			images_layout = (LinearLayout) findViewById(R.id.images_layout);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			// Detail images are stacked in the order of getContent_urls(), one inflated row each,
			// all given the screen width in pixels.
			for (int i = 0; i < dCommodity.getContent_urls().size(); i++) {
				View view = getLayoutInflater().inflate(R.layout.detail_image_item, null);
				SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.image);
				ImageTool.setControllerListener(draweeView, dCommodity.getContent_urls().get(i), screenWidth);
				images_layout.addView(view);
			}

			car = findViewById(R.id.car);
			car.setOnClickListener(this);
			buy = findViewById(R.id.buy);
			buy.setOnClickListener(this);
			dialog = findViewById(R.id.dialog);
			dialog.setOnClickListener(this);
			dialog_bg = findViewById(R.id.dialog_bg);
			dialog_bg.setOnClickListener(this);
			ok = findViewById(R.id.ok);
			ok.setOnClickListener(this);

			add = findViewById(R.id.add);
			add.setOnClickListener(this);
			jian = findViewById(R.id.jian);
			jian.setOnClickListener(this);
			num = (TextView) findViewById(R.id.num);
		} else {
			finish();
		}
	}

	private void showDialog(boolean isBuy) {
		// Only a hidden panel is reset, so a second tap while it is open keeps the current count
		// and mode.
		if (dialog.getVisibility() == View.GONE) {
			this.isBuy = isBuy;
			numvalue = 1;
			num.setText("" + numvalue);
			dialog.setVisibility(View.VISIBLE);
		}
	}

	private void closeDialog() {
		dialog.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rightLayout:
			Intent intent = new Intent(GoodDetailActivity.this, CarActivity.class);
			startActivity(intent);
			break;
		case R.id.car:
			showDialog(false);

			break;
		case R.id.buy:
			showDialog(true);
			break;
		case R.id.ok: {

			// The panel closes before the stock check, so a refused quantity also hides it.
			closeDialog();
			if (isBuy) {
				// Stock is checked only when buying: with getShowCount() of 3, choosing 4 shows a
				// toast and no order is made, while the cart path sends any quantity.
				if (numvalue > dCommodity.getShowCount()) {
					ToastUtil.showMessage("数量不足");
					return;
				}
				DOrderDatas orderdatas = new DOrderDatas();
				DOrderData orderData = new DOrderData();
				orderData.setCount(numvalue);
				orderData.setCommodity(dCommodity);
				orderdatas.getList().add(orderData);

				Intent i = new Intent(GoodDetailActivity.this, ConfimOrderActivity.class);
				i.putExtra("data", orderdatas);
				startActivity(i);
			} else {
				DCarData carData = new DCarData();
				carData.setCount(numvalue);
				// A fresh commodity holding only the id is sent, not dCommodity with all its
				// fields.
				DCommodity commodity = new DCommodity();
				commodity.setId(dCommodity.getId());
				carData.setCommodity(commodity);
				Net.put(false, JsonAction.ACTION_ADD_CAR, GoodDetailActivity.this, carData, new JsonCallBack() {

					@Override
					public void onSuccess(Object responseObject) {
						ToastUtil.showMessage("添加购物车成功");
					}
				}, DResponse.class, null);
			}

			break;
		}
		// dialog_bg has a listener but no case here, so a tap on it is taken and nothing happens.
		case R.id.dialog:
			closeDialog();
			break;
		case R.id.jian:

			numvalue -= 1;
			// The count never drops below 1: pressing this at 1 gives 0, which is reset to 1.
			if (numvalue <= 0) {
				numvalue = 1;
			}
			num.setText("" + numvalue);

			break;
		case R.id.add:

			// No upper limit here; the only limit is the stock check on ok when buying.
			numvalue += 1;
			num.setText("" + numvalue);

			break;
		}
	}
}
