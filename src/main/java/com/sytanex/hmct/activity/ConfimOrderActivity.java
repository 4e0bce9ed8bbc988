/*
 * Shows a shop order on one screen in two modes: composing a new order from a list of goods passed
 * in the intent, or viewing an existing order and driving its next step. onCreate picks the mode
 * and wires the views, then calls updateFirst, which settles whether first-purchase or repeat
 * prices apply. Until that flag is known (isLoadFirst), the goods rows and the money totals are
 * not drawn. updateOrder maps the order's state onto status text, optional detail rows and the two
 * action buttons, while updateAddress and updateMoney redraw the receiver and the totals whenever
 * the address or order changes. Server calls go through Net with callbacks that post their UI work
 * with runOnUiThread, and a broadcast receiver re-checks the order after a payment result arrives.
 */
package com.sytanex.hmct.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DAddress;
import com.sytanex.hmct.dto.DCar;
import com.sytanex.hmct.dto.DOrder;
import com.sytanex.hmct.dto.DOrderData;
import com.sytanex.hmct.dto.DOrderDatas;
import com.sytanex.hmct.dto.DPostageData;
import com.sytanex.hmct.dto.DResponse;
import com.sytanex.hmct.util.Constants;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;
import com.sytanex.hmct.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ConfimOrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Receiver address, null until one is chosen or loaded. While it is null, updateMoney treats
	 * postage as zero and createOrder refuses to submit. In view mode it is rebuilt from the
	 * order's recipient fields.
	 */
	private DAddress dAddress;

	private TextView name;
	private TextView phone;

	private TextView detail;

	private TextView postage;
	private TextView allmoney;
	private TextView count;
	private TextView paymoney;

	private EditText message;

	private LinearLayout goods_layout;
	private View type_layout;
	private TextView type;

	private View payType_layout;
	private TextView payType;
	private View payTime_layout;
	private TextView payTime;
	private View sendName_layout;
	private TextView sendName;
	private View sendNo_layout;
	private TextView sendNo;
	private View sendTime_layout;
	private TextView sendTime;
	private View finishTime_layout;
	private TextView finishTime;
	private View backmoney_layout;
	private TextView backmoney;

	private View location_layout;
	private View location_arrow;
	private View back_layout;
	private View back_btn;

	/**
	 * Goods lines that are shown and priced. They come from the intent's list in compose mode or
	 * from the order's lines in view mode, and createOrder sends them as the order content.
	 */
	ArrayList<DOrderData> dOrderDatas;
	private TextView gbtn;
	private TextView obtn;

	/**
	 * postagevalue, allmoneyvalue and paycash hold the results of the last updateMoney run, where
	 * paycash is always postage plus the goods total.
	 */
	private float postagevalue;
	private float allmoneyvalue;
	private float paycash;

	private DOrder dOrder;
	/**
	 * Drops trailing zeros and keeps at most two decimals, so 40.0 shows as "40" and 8.5 as "8.5".
	 */
	private DecimalFormat df = new DecimalFormat("0.##");

	/**
	 * Selects the first price over the repeat price for every line, in both the goods rows and the
	 * totals.
	 */
	private boolean isFirst = false;
	/**
	 * True once isFirst is known; it gates updateGoodsLayout, updateMoney and createOrder.
	 */
	private boolean isLoadFirst = false;

	/**
	 * True while composing a new order. It is set false once the created order is loaded, so obtn
	 * then runs the order-state actions instead of createOrder.
	 */
	private boolean isAdd = false;

	/**
	 * Optional extra. When present, it is sent to the update-car action after an order is created.
	 */
	private DCar dCar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "data" extra decides the mode: if present, compose from that list; if absent, view
		// the order from the "order" extra.
		DOrderDatas o = (DOrderDatas) getIntent().getSerializableExtra("data");
		if (o == null) {
			isAdd = false;
			dOrder = (DOrder) getIntent().getSerializableExtra("order");
			if(dOrder==null){
				// With neither extra there is nothing to show. The return also skips regReceive,
				// so unregReceive later meets a receiver that was never registered and swallows
				// that error.
				finish();
				return;
			}
			// When the "pay" extra is true, PayActivity opens on top at once, while this screen is
			// still built underneath to show the order afterwards.
			boolean pay=getIntent().getBooleanExtra("pay", false);
			if(pay){
				Intent intent = new Intent(this, PayActivity.class);
				intent.putExtra("data", dOrder);
				startActivity(intent);
			}
			dOrderDatas = dOrder.getOrderDatas();
			// An existing order carries its own isFirst flag, so no server lookup is needed and
			// updateFirst draws directly.
			isLoadFirst = true;
			isFirst = dOrder.isFirst();

		} else {
			dOrderDatas = o.getList();
			isAdd = true;
		}
		dCar = (DCar) getIntent().getSerializableExtra("car");
		setContentView(R.layout.activity_confim_order);

		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		detail = (TextView) findViewById(R.id.detail);
		postage = (TextView) findViewById(R.id.postage);
		allmoney = (TextView) findViewById(R.id.allmoney);
		paymoney = (TextView) findViewById(R.id.paymoney);
		count = (TextView) findViewById(R.id.count);
		message = (EditText) findViewById(R.id.message);
		type_layout = findViewById(R.id.type_layout);
		type = (TextView) findViewById(R.id.type);
		location_layout = findViewById(R.id.location_layout);

		back_layout = findViewById(R.id.back_layout);
		back_btn = findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);

		payType_layout = findViewById(R.id.payType_layout);
		payType = (TextView) findViewById(R.id.payType);
		payTime_layout = findViewById(R.id.payTime_layout);
		payTime = (TextView) findViewById(R.id.payTime);
		sendName_layout = findViewById(R.id.sendName_layout);
		sendName = (TextView) findViewById(R.id.sendName);
		sendNo_layout = findViewById(R.id.sendNo_layout);
		sendNo_layout.setOnClickListener(this);
		sendNo = (TextView) findViewById(R.id.sendNo);
		sendTime_layout = findViewById(R.id.sendTime_layout);
		sendTime = (TextView) findViewById(R.id.sendTime);
		finishTime_layout = findViewById(R.id.finishTime_layout);
		finishTime = (TextView) findViewById(R.id.finishTime);
		backmoney_layout = findViewById(R.id.backmoney_layout);
		backmoney = (TextView) findViewById(R.id.backmoney);

		location_arrow = findViewById(R.id.location_arrow);
		gbtn = (TextView) findViewById(R.id.gbtn);
		gbtn.setOnClickListener(this);
		obtn = (TextView) findViewById(R.id.obtn);
		obtn.setOnClickListener(this);
		goods_layout = (LinearLayout) findViewById(R.id.goods_layout);

		// Compose mode hides the status row and every post-payment detail row, makes the address
		// row open the address picker, and leaves the message editable. View mode locks the
		// message and fills everything from the order.
		if (isAdd) {
			obtn.setText("提交订单");
			obtn.setVisibility(View.VISIBLE);
			gbtn.setVisibility(View.GONE);
			
			back_layout.setVisibility(View.GONE);
			payType_layout.setVisibility(View.GONE);
			payTime_layout.setVisibility(View.GONE);
			sendName_layout.setVisibility(View.GONE);
			sendNo_layout.setVisibility(View.GONE);
			sendTime_layout.setVisibility(View.GONE);
			finishTime_layout.setVisibility(View.GONE);
			backmoney_layout.setVisibility(View.GONE);

			location_layout.setOnClickListener(this);
			location_arrow.setVisibility(View.VISIBLE);
			type_layout.setVisibility(View.GONE);
			message.setEnabled(true);
		} else {
			location_arrow.setVisibility(View.INVISIBLE);
			location_layout.setOnClickListener(null);
			type_layout.setVisibility(View.VISIBLE);
			message.setEnabled(false);
			updateOrder();
		}

		// Runs after the mode branch. In view mode isLoadFirst is already true, so goods and
		// totals are drawn at once; otherwise they wait for the server's answer.
		updateFirst();
		if (isAdd) {
			// Compose mode fetches the default address to use, and the totals are recomputed when
			// it arrives because postage depends on its province.
			updateUseAddress();
		}
		// Registered here and removed in onDestroy, so payment results are still received while
		// PayActivity is on top.
		regReceive();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregReceive();
	}

	private void regReceive() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constants.ACTION_WXPAY_RESULT);
		intentFilter.addAction(Constants.ACTION_ALIPAY_RESULT);
		registerReceiver(payReceiver, intentFilter);
	}

	private void unregReceive() {
		// unregisterReceiver throws for a receiver that was never registered, which happens when
		// onCreate returned early; the error is ignored.
		try {
			unregisterReceiver(payReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * Both payment actions carry an int "data" result. A missing extra defaults to -1 and so falls
	 * into the failure case.
	 */
	private BroadcastReceiver payReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Constants.ACTION_WXPAY_RESULT)
					|| action.equals(Constants.ACTION_ALIPAY_RESULT)) {
				int result = intent.getIntExtra("data", -1);
				switch (result) {
				case -2:
					ToastUtil.showMessage("取消支付");
					break;
				case -1:
					ToastUtil.showMessage("支付失败");
					break;
				// Only the success result triggers the check-order request for the current order's
				// id. The returned order replaces dOrder and is redrawn on the UI thread.
				case 0:
					ToastUtil.showMessage("支付成功,正在同步订单状态");
					Net.get(true, JsonAction.ACTION_CHECK_ORDER,
							ConfimOrderActivity.this, new JsonCallBack() {

								@Override
								public void onSuccess(final Object o) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											dOrder = (DOrder) o;
											updateOrder();
										}
									});
								}
							}, DOrder.class, dOrder.getId(), null);
					break;
				}
			}
		}
	};

	/**
	 * Does nothing if no order is loaded. "unpay" shows both buttons, and "send" shows both plus
	 * back_layout. "finish" shows obtn only when isEvaluate is set. "pay", "back" and "close" hide
	 * both buttons. An unknown state leaves the buttons as they were and the status text empty.
	 */
	private void updateOrder() {
		if (dOrder != null) {
			// Hidden first so that only the "send" state below shows back_layout.
			back_layout.setVisibility(View.GONE);
			String typeString="";
			if (dOrder.getOrderType().equals("unpay")) {
				typeString="等待付款";
				obtn.setText("付款");
				obtn.setVisibility(View.VISIBLE);
				gbtn.setText("取消订单");
				gbtn.setVisibility(View.VISIBLE);
			} else if (dOrder.getOrderType().equals("pay")) {
				typeString="等待卖家发货";
				obtn.setVisibility(View.INVISIBLE);
				gbtn.setVisibility(View.INVISIBLE);
			} else if (dOrder.getOrderType().equals("send")) {
				typeString="卖家已发货";
				obtn.setText("确认收货");
				obtn.setVisibility(View.VISIBLE);
				gbtn.setText("查看物流");
				gbtn.setVisibility(View.VISIBLE);
				back_layout.setVisibility(View.VISIBLE);
			} else if (dOrder.getOrderType().equals("back")) {
				typeString="正在退货";
				obtn.setVisibility(View.INVISIBLE);
				gbtn.setVisibility(View.INVISIBLE);
			} else if (dOrder.getOrderType().equals("finish")) {
				if (dOrder.isEvaluate()) {
					typeString="交易完成,等待评价";
					obtn.setText("评价");
					obtn.setVisibility(View.VISIBLE);
					gbtn.setVisibility(View.INVISIBLE);
				} else {
					typeString="交易完成";
					obtn.setVisibility(View.INVISIBLE);
					gbtn.setVisibility(View.INVISIBLE);
				}
			} else if (dOrder.getOrderType().equals("close")) {
				if (dOrder.isBackcash()) {
					typeString="已退款";
					obtn.setVisibility(View.INVISIBLE);
					gbtn.setVisibility(View.INVISIBLE);
				} else {
					typeString="订单关闭";
					obtn.setVisibility(View.INVISIBLE);
					gbtn.setVisibility(View.INVISIBLE);
				}
			}

			// A pay type other than the two known values shows the row but keeps whatever text it
			// already had.
			if (TextUtils.isEmpty(dOrder.getPayType())) {
				payType_layout.setVisibility(View.GONE);
			} else {
				payType_layout.setVisibility(View.VISIBLE);
				if(dOrder.getPayType().equals("wechat")){
					payType.setText("微信支付");
				}else if(dOrder.getPayType().equals("alipay")){
					payType.setText("支付宝支付");
				}
			}

			

			// Each optional detail row is shown only when its value is non-empty, so rows appear
			// as the order moves through payment, shipping and completion.
			if (TextUtils.isEmpty(dOrder.getPayTime())) {
				payTime_layout.setVisibility(View.GONE);
			} else {
				payTime_layout.setVisibility(View.VISIBLE);
				payTime.setText(dOrder.getPayTime());
			}
			if (TextUtils.isEmpty(dOrder.getSendName())) {
				sendName_layout.setVisibility(View.GONE);
			} else {
				sendName_layout.setVisibility(View.VISIBLE);
				sendName.setText(dOrder.getSendName());
			}
			if (TextUtils.isEmpty(dOrder.getSendNo())) {
				sendNo_layout.setVisibility(View.GONE);
			} else {
				sendNo_layout.setVisibility(View.VISIBLE);
				sendNo.setText(dOrder.getSendNo());
			}
			if (TextUtils.isEmpty(dOrder.getSendTime())) {
				sendTime_layout.setVisibility(View.GONE);
			} else {
				sendTime_layout.setVisibility(View.VISIBLE);
				sendTime.setText(dOrder.getSendTime());
			}
			if (TextUtils.isEmpty(dOrder.getFinishTime())) {
				finishTime_layout.setVisibility(View.GONE);
			} else {
				finishTime_layout.setVisibility(View.VISIBLE);
				finishTime.setText(dOrder.getFinishTime());
			}
			if (dOrder.isBackcash()) {
				backmoney_layout.setVisibility(View.VISIBLE);
				backmoney.setText(df.format(dOrder.getBackmoney()) + "元");
			} else {
				backmoney_layout.setVisibility(View.GONE);
			}

			type.setText(typeString);
			message.setText(dOrder.getMessage());

			// The receiver is taken from the order's own recipient fields, so the postage computed
			// below uses the province stored with the order.
			dAddress = new DAddress();
			dAddress.setName(dOrder.getRname());
			dAddress.setPhone(dOrder.getRphone());
			dAddress.setProvince(dOrder.getRprovince());
			dAddress.setCity(dOrder.getRcity());
			dAddress.setZip(dOrder.getRzip());
			dAddress.setAddress(dOrder.getRaddress());
			updateAddress();
			dOrderDatas = dOrder.getOrderDatas();
			updateGoodsLayout();
			updateMoney();
			
			
		}
	}

	/**
	 * Rebuilds the goods rows from scratch on each call, so repeated calls do not duplicate them;
	 * it is skipped until isLoadFirst is set. Each row shows name, specs, a count such as "×2",
	 * the unit price for the active price kind, and the thumbnail.
	 */
	private void updateGoodsLayout() {
		if (isLoadFirst) {
			goods_layout.removeAllViews();
			for (DOrderData orderData : dOrderDatas) {
				View v = getLayoutInflater().inflate(
						R.layout.item_order_goods, null);
				TextView name = (TextView) v.findViewById(R.id.name);
				name.setText(orderData.getCommodity().getName());
				TextView specs = (TextView) v.findViewById(R.id.specs);
				specs.setText(orderData.getCommodity().getSpecs());
				TextView count = (TextView) v.findViewById(R.id.count);
				count.setText("×" + orderData.getCount());
				TextView price = (TextView) v.findViewById(R.id.price);
				if (isFirst) {
					price.setText(df.format(orderData.getCommodity()
							.getFirstprice()));
				} else {
					price.setText(df.format(orderData.getCommodity()
							.getRepeatprice()));
				}
				SimpleDraweeView draweeView = (SimpleDraweeView) v
						.findViewById(R.id.image);
				draweeView.setImageURI(orderData.getCommodity()
						.getThumbnail_url());
				goods_layout.addView(v);
			}
		}
	}

	/**
	 * Skipped until isLoadFirst is set. Postage is the lowest price among the postage entries of
	 * all goods whose province equals the address province, or zero if none match or no address is
	 * set. Example: item A lists that province at 10 and item B at 8, so postage is 8. With A as 2
	 * × 15.5 and B as 1 × 9, the goods total is 40 and paycash is 48.
	 */
	private void updateMoney() {
		if (isLoadFirst) {
			if (dAddress != null) {
				postagevalue = 0;
				// The first match seeds postagevalue, so later matches only replace it with a
				// smaller price rather than being compared against the initial zero.
				boolean firstpostage=true;
				int index;
				for (index = 0; index < dOrderDatas.size(); index++) {
					List<DPostageData> postages = dOrderDatas
							.get(index).getCommodity().getPostages();
					for (DPostageData dPostageData : postages) {
						if (dPostageData.getProvinceName().equals(
								dAddress.getProvince())) {
							if(firstpostage){
								firstpostage=false;
								postagevalue=dPostageData.getPrice();
							}else{
								if(dPostageData.getPrice()<postagevalue){
									postagevalue=dPostageData.getPrice();
								}
							}
						}
					}
				}
			} else {
				postagevalue = 0;
			}
			allmoneyvalue = 0;
			int index;
			// Counts the total units over all lines, not the number of lines.
			int allcountvalue=0;
			for (index = 0; index < dOrderDatas.size(); index++) {
				allcountvalue+=dOrderDatas.get(index).getCount();
				if (isFirst) {
					allmoneyvalue += dOrderDatas.get(index).getCount()
							* dOrderDatas.get(index).getCommodity()
									.getFirstprice();
				} else {
					allmoneyvalue += dOrderDatas.get(index).getCount()
							* dOrderDatas.get(index).getCommodity()
									.getRepeatprice();
				}
			}
			count.setText(""+allcountvalue);
			
			paycash = postagevalue + allmoneyvalue;

			postage.setText("¥" + df.format(postagevalue));
			allmoney.setText("¥" + df.format(allmoneyvalue));
			paymoney.setText("¥" + df.format(paycash));

		}
	}

	/**
	 * Asks the server for the address to use. updateMoney runs after updateAddress because the
	 * postage depends on the returned province.
	 */
	private void updateUseAddress() {
		Net.get(true, JsonAction.ACTION_USE_ADDRESS, ConfimOrderActivity.this,
				new JsonCallBack() {

					@Override
					public void onSuccess(final Object o) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								dAddress = (DAddress) o;
								updateAddress();
								updateMoney();
							}
						});
					}
				}, DAddress.class, null, null);
	}

	/**
	 * Makes sure isFirst is known before prices are drawn: it either fetches the flag and then
	 * draws, or draws at once when the flag came with the order.
	 */
	private void updateFirst() {
		if (!isLoadFirst) {
			Net.get(true, JsonAction.ACTION_IS_FIRST,
					ConfimOrderActivity.this, new JsonCallBack() {

						@Override
						public void onSuccess(final Object o) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// isLoadFirst must be set before the two calls below, because
									// both return early without it.
									isFirst = (Boolean) o;
									isLoadFirst = true;
									updateMoney();
									updateGoodsLayout();
								}
							});
						}
					}, Boolean.class, null, null);
		} else {
			updateMoney();
			updateGoodsLayout();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 10 returns an address chosen in AddressListActivity. Request 11 comes from
		// EvaluateActivity or BackcashActivity, after which the order is reloaded from the server.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			dAddress = (DAddress) data.getSerializableExtra("data");
			updateAddress();
			updateMoney();
		}else if(requestCode == 11 && resultCode == RESULT_OK){
			reLoadOrder();
		}
	}

	private void updateAddress() {
		if (dAddress != null) {
			name.setText("收货人:" + dAddress.getName());
			phone.setText(dAddress.getPhone());
			detail.setText("收货地址:" + dAddress.getProvince() + " "
					+ dAddress.getCity() + " " + dAddress.getAddress() + " "
					+ dAddress.getZip());
		} else {
			name.setText("");
			phone.setText("");
			detail.setText("点击选择收货地址");
		}
	}

	/**
	 * Does nothing until isLoadFirst is set, and it requires an address. It copies the receiver,
	 * the goods lines and the message into a new order and puts it to the server.
	 */
	private void createOrder() {
		if (isLoadFirst) {
			if (dAddress == null) {
				ToastUtil.showMessage("请选择收货地址");
				return;
			}
			DOrder neworder = new DOrder();
			neworder.setRname(dAddress.getName());
			neworder.setRphone(dAddress.getPhone());
			neworder.setRprovince(dAddress.getProvince());
			neworder.setRcity(dAddress.getCity());
			neworder.setRzip(dAddress.getZip());
			neworder.setRaddress(dAddress.getAddress());
			neworder.setOrderDatas(dOrderDatas);
			neworder.setMessage(message.getText().toString());

			Net.put(true, JsonAction.ACTION_CREATE_ORDER,
					ConfimOrderActivity.this, neworder, new JsonCallBack() {

						@Override
						public void onSuccess(Object o) {
							// The cart update is sent without waiting, and its reply is ignored.
							if (dCar != null) {
								Net.put(false, JsonAction.ACTION_UPDATE_CAR, ConfimOrderActivity.this, dCar, new JsonCallBack() {
									
									@Override
									public void onSuccess(Object object) {

									}
								}, DResponse.class, null);
							}
							// The create reply carries only the new id, so the full order is
							// fetched before switching to view mode.
							DResponse dResponse = (DResponse) o;
							final String oid = dResponse.getId();
							Net.get(true, JsonAction.ACTION_GET_ORDER, ConfimOrderActivity.this, new JsonCallBack() {

								@Override
								public void onSuccess(final Object o) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											dOrder = (DOrder) o;
											// Switches the views to view mode the same way
											// onCreate does for an existing order, then opens
											// PayActivity for the fresh order.
											isAdd = false;
											location_arrow
													.setVisibility(View.INVISIBLE);
											location_layout
													.setOnClickListener(null);
											type_layout
													.setVisibility(View.VISIBLE);
											message.setEnabled(false);
											updateOrder();
											Intent intent = new Intent(ConfimOrderActivity.this, PayActivity.class);
											intent.putExtra("data", dOrder);
											startActivity(intent);
										}
									});
								}
							}, DOrder.class, oid, null);
						
						}
					}, DResponse.class, null);
		}
	}

	/**
	 * Needs dOrder to be set, since its id selects the order to fetch. The reply replaces dOrder
	 * and is redrawn on the UI thread.
	 */
	private void reLoadOrder() {
		Net.get(true, JsonAction.ACTION_GET_ORDER,
				ConfimOrderActivity.this, new JsonCallBack() {

					@Override
					public void onSuccess(final Object o) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								dOrder = (DOrder) o;
								updateOrder();
							}
						});
					}
				}, DOrder.class, dOrder.getId(), null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location_layout:
			Intent intent = new Intent(this, AddressListActivity.class);
			startActivityForResult(intent, 10);
			break;
		case R.id.obtn:
			if (isAdd) {
				createOrder();
			} else {
				// Each branch matches the labels that updateOrder set for that state.
				if (dOrder.getOrderType().equals("unpay")) {// 付款
					obtn.setText("付款");
					Intent pintent = new Intent(this, PayActivity.class);
					pintent.putExtra("data", dOrder);
					startActivity(pintent);
				} else if (dOrder.getOrderType().equals("send")) {// 确认收货
					// Confirming sends the finish-order delete for this id and, on success,
					// reloads the order so its new state is drawn.
					new AlertDialog.Builder(this)
							.setMessage("确认收货?")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											Net.delete(
													true,
													JsonAction.ACTION_FINISH_ORDER,
													ConfimOrderActivity.this,
													new JsonCallBack() {

														@Override
														public void onSuccess(
																Object o) {
															ToastUtil
																	.showMessage("确认收货成功");
															runOnUiThread(new Runnable() {
																
																@Override
																public void run() {
																	reLoadOrder();
																}
															});
														}
													}, DResponse.class,
													dOrder.getId());

										}
									}).setNegativeButton("取消", null).show();
				} else if (dOrder.getOrderType().equals("finish")) {// 评价
					// EvaluateActivity opens only while the order still has isEvaluate set, and
					// its request code 11 triggers a reload on return.
					if(dOrder.isEvaluate()){
						Intent eintent = new Intent(this, EvaluateActivity.class);
						eintent.putExtra("data", dOrder);
						startActivityForResult(eintent, 11);
					}
				}
			}
			break;
		case R.id.gbtn:
			// Cancelling sends the close-order delete and then fetches the order again to show its
			// new state.
			if (dOrder.getOrderType().equals("unpay")) {
				new AlertDialog.Builder(this)
						.setMessage("确认取消订单?")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Net.delete(
												true,
												JsonAction.ACTION_CLOSE_ORDER,
												ConfimOrderActivity.this,
												new JsonCallBack() {

													@Override
													public void onSuccess(Object o) {
														ToastUtil
																.showMessage("订单取消成功");
														runOnUiThread(new Runnable() {

															@Override
															public void run() {
																Net.get(true, JsonAction.ACTION_GET_ORDER,
																		ConfimOrderActivity.this, new JsonCallBack() {

																			@Override
																			public void onSuccess(final Object o) {
																				runOnUiThread(new Runnable() {

																					@Override
																					public void run() {
																						dOrder = (DOrder) o;
																						updateOrder();
																					}
																				});
																			}
																		}, DOrder.class, dOrder.getId(), null);
															}
														});
													}
												}, DResponse.class,
												dOrder.getId());

									}
								}).setNegativeButton("取消", null).show();
			} else if (dOrder.getOrderType().equals("send")) {// 查看物流
				// SeeExActivity receives both the send code and the send number of the order.
				Intent cintent = new Intent(this,SeeExActivity.class);
				cintent.putExtra("code", dOrder.getSendCode());
				cintent.putExtra("no", dOrder.getSendNo());
				startActivity(cintent);
			}
			break;
		case R.id.sendNo_layout:
			// Tapping the send-number row copies that number to the clipboard when it is
			// non-empty.
			if (!TextUtils.isEmpty(dOrder.getSendNo())) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(dOrder.getSendNo());
				ToastUtil.showMessage("已复制到剪贴板");
			}
			break;
		case R.id.back_btn:
			// Started with request 11, so a successful return reloads the order.
			Intent bintent = new Intent(this,BackcashActivity.class);
			bintent.putExtra("data", dOrder);
			startActivityForResult(bintent,11);
			break;
		}
	}
}
