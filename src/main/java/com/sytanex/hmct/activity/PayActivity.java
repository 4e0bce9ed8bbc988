/*
 * Lets the user pay one order, passed in the data extra, with Alipay or WeChat Pay. It shows the
 * amount and toggles the chosen method. On ok it asks the server for the method's payment data for
 * the order id and hands that data to the matching SDK. In both branches the screen then closes.
 */
package com.sytanex.hmct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.sytanex.hmct.MyApplication;
import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DOrder;
import com.sytanex.hmct.dto.DWxPayForApp;
import com.sytanex.hmct.util.Constants;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;
import com.sytanex.hmct.util.PayResult;

import java.text.DecimalFormat;
import java.util.Map;

public class PayActivity extends BaseActivity implements View.OnClickListener {

	private TextView money;
	/**
	 * Prints up to two decimals and drops trailing zeros: 12.5 prints 12.5, 12.0 prints 12, and
	 * 3.456 prints 3.46.
	 */
	private DecimalFormat df = new DecimalFormat("0.##");
	private View alipay_layout, wechat_layout;
	private ImageView check_image_alipay, check_image_wechat;
	private View ok;
	private DOrder dOrder;
	/**
	 * Alipay is the default method. updateCheck mirrors this flag onto the two check images.
	 */
	private boolean isAlipay = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dOrder = (DOrder) getIntent().getSerializableExtra("data");
		// Without an order in the data extra, the screen closes at once.
		if (dOrder == null) {
			finish();
		}
		else {
			setContentView(R.layout.activity_pay);
			money = (TextView) findViewById(R.id.money);
			money.setText("付款金额:" + df.format(dOrder.getPaycash()) + "元");
			alipay_layout = findViewById(R.id.alipay_layout);
			alipay_layout.setOnClickListener(this);
			wechat_layout = findViewById(R.id.wechat_layout);
			wechat_layout.setOnClickListener(this);
			ok = findViewById(R.id.ok);
			ok.setOnClickListener(this);
			check_image_alipay = (ImageView) findViewById(R.id.check_image_alipay);
			check_image_wechat = (ImageView) findViewById(R.id.check_image_wechat);
			updateCheck();
		}

	}

	private void updateCheck() {
		if (isAlipay) {
			check_image_alipay.setSelected(true);
			check_image_wechat.setSelected(false);
		}
		else {
			check_image_wechat.setSelected(true);
			check_image_alipay.setSelected(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ok:
				if (isAlipay) {
					// 调用支付宝接口
					Net.get(true, JsonAction.ACTION_ALIPAY_ORDER, this, new JsonCallBack()
					{

						@Override
						public void onSuccess(Object responseObject) {
							// The reply is the order string handed to the Alipay SDK.
							String orderInfo = (String) responseObject;
							final Map<String, String> result;

							PayTask alipay = new PayTask(PayActivity.this);
							// payV2 blocks until the Alipay flow returns, so it runs before any UI
							// work is posted. The true argument asks the SDK to show its loading
							// view.
							result = alipay.payV2(orderInfo, true);

							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									PayResult payResult = new PayResult(result);
									payResult.getResult();
									String resultStatus = payResult.getResultStatus();

									// The screen closes first, and the outcome goes out as an
									// ACTION_ALIPAY_RESULT broadcast: data 0 for status 9000, -1
									// for any other status.
									finish();
									Intent intent = new Intent(Constants.ACTION_ALIPAY_RESULT);
									if (TextUtils.equals(resultStatus, "9000")) {// 支付成功
										intent.putExtra("data", 0);
									}
									else {
										intent.putExtra("data", -1);
									}
									sendBroadcast(intent);
								}
							});

						}
					}
					, String.class, dOrder.getId(), null);
				}
				else {
					// 调用微信支付
					Net.get(true, JsonAction.ACTION_WXPAY_ORDER, this, new JsonCallBack()
					{

						@Override
						public void onSuccess(final Object responseObject) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									DWxPayForApp dWxPayForApp = (DWxPayForApp) responseObject;
									// Each field of the server's DWxPayForApp is copied into a
									// WeChat PayReq, which MyApplication.wxapi sends. No result is
									// handled in this screen.
									PayReq req = new PayReq();
									req.appId = dWxPayForApp.getAppId();
									req.partnerId = dWxPayForApp.getPartnerId();
									req.prepayId = dWxPayForApp.getPrepayId();
									req.packageValue = dWxPayForApp.getPackageValue();
									req.nonceStr = dWxPayForApp.getNonceStr();
									req.timeStamp = dWxPayForApp.getTimeStamp();
									req.sign = dWxPayForApp.getSign();
									MyApplication.wxapi.sendReq(req);
									finish();
								}
							});
						}
					}
					, DWxPayForApp.class, dOrder.getId(), null);
				}
			break;
			case R.id.wechat_layout:
				isAlipay = false;
				updateCheck();
			break;
			case R.id.alipay_layout:
				isAlipay = true;
				updateCheck();
			break;

			default:
			break;
		}
	}

}
