/*
 * Wallet screen for the user passed as the "data" extra. It shows the allmoney, temmoney and
 * cashmoney amounts and their sum, and links to the withdrawal, shouyi and withdrawal-history
 * screens. When the withdrawal screen returns RESULT_OK, the user is fetched again and the amounts
 * are redrawn.
 */
package com.sytanex.hmct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DUser;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;

import java.text.DecimalFormat;

public class BagActivity extends BaseActivity implements View.OnClickListener {

	private DUser dUser;

	private View cash_layout;
	private View shouyi_layout;
	private View cash_list_layout;
	private View tixian;
	private TextView allmoney;
	private TextView yumoney;
	private TextView temmoney;
	private TextView cashmoney;
	/**
	 * Drops trailing zeros and keeps at most two decimals: 10.0 shows as "10", 12.5 as "12.5" and
	 * 3.456 as "3.46".
	 */
	private DecimalFormat df = new DecimalFormat("0.##");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dUser = (DUser) getIntent().getSerializableExtra("data");
		if (dUser == null) {
			finish();
		} else {
			setContentView(R.layout.activity_bag);
			tixian = findViewById(R.id.tixian);
			tixian.setOnClickListener(this);
			cash_layout = findViewById(R.id.cash_layout);
			cash_layout.setOnClickListener(this);
			shouyi_layout = findViewById(R.id.shouyi_layout);
			shouyi_layout.setOnClickListener(this);
			cash_list_layout = findViewById(R.id.cash_list_layout);
			cash_list_layout.setOnClickListener(this);
			allmoney = (TextView) findViewById(R.id.allmoney);
			yumoney = (TextView) findViewById(R.id.yumoney);
			temmoney = (TextView) findViewById(R.id.temmoney);
			cashmoney = (TextView) findViewById(R.id.cashmoney);
			updateText();
		}
	}

	private void updateText() {
		if (dUser != null) {
			cashmoney.setText(df.format(dUser.getCashmoney()) + "元");
			temmoney.setText(df.format(dUser.getTemmoney()) + "元");
			// The yumoney line is derived rather than read from the user: temmoney 5 and cashmoney
			// 2.5 show as "7.5元".
			yumoney.setText(df.format(dUser.getTemmoney() + dUser.getCashmoney()) + "元");
			allmoney.setText(df.format(dUser.getAllmoney()) + "元");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK triggers a reload, whatever the request code; only CashActivity is started
		// for a result here.
		if (resultCode == RESULT_OK) {
			updateData();
		}
	}

	private void updateData() {
		Net.get(false, JsonAction.ACTION_GET_USERINFO, this, new JsonCallBack() {

			@Override
			public void onSuccess(final Object responseObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The fetched user replaces the one from the intent, so a later withdrawal
						// screen receives the updated amounts.
						dUser = (DUser) responseObject;
						updateText();
					}
				});
			}
		}, DUser.class, null, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cash_layout:
		// The row and the tixian button both open the same withdrawal screen with the current
		// user.
		case R.id.tixian:
			Intent intent = new Intent(this, CashActivity.class);
			intent.putExtra("data", dUser);
			startActivityForResult(intent, 10);
			break;
		case R.id.shouyi_layout:
			Intent shouyiIntent = new Intent(this, ShouyiActivity.class);
			startActivity(shouyiIntent);
			break;
		case R.id.cash_list_layout:
			Intent cashListIntent = new Intent(this, CashListActivity.class);
			startActivity(cashListIntent);
			break;
		}
	}
}
