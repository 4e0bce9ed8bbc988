/*
 * Runs the withdrawal form for the user passed in the "data" extra: shows the withdrawable and
 * total balance and submits a withdrawal request. onCreate fills the balances and the name and
 * card fields from that user, then fetches the minimum amount and the fee to show as a notice. The
 * submit button opens a confirmation dialog. Its OK handler validates the fields and sends the
 * request; on success the activity returns RESULT_OK and closes.
 */
package com.sytanex.hmct.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DCash;
import com.sytanex.hmct.dto.DCashProprietary;
import com.sytanex.hmct.dto.DResponse;
import com.sytanex.hmct.dto.DUser;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;
import com.sytanex.hmct.util.ToastUtil;

import java.text.DecimalFormat;

public class CashActivity extends BaseActivity implements View.OnClickListener {
	private View all_layout;
	private TextView allmoney;
	private TextView yumoney;
	private View tixian;
	private DUser dUser;
	private TextView cashmoney;
	private EditText edit_money;
	private TextView text;
	private DecimalFormat df = new DecimalFormat("0.##");
	private EditText card_no;
	private EditText true_name;
	private View true_name_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dUser = (DUser) getIntent().getSerializableExtra("data");
		// Without the user nothing can be shown, so the page closes before any layout is set.
		if (dUser == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_cash);
		all_layout = findViewById(R.id.all_layout);
		all_layout.setOnClickListener(this);
		tixian = findViewById(R.id.tixian);
		tixian.setOnClickListener(this);
		text = (TextView) findViewById(R.id.text);
		allmoney = (TextView) findViewById(R.id.allmoney);
		yumoney = (TextView) findViewById(R.id.yumoney);
		cashmoney = (TextView) findViewById(R.id.cashmoney);
		edit_money = (EditText) findViewById(R.id.edit_money);
		true_name = (EditText) findViewById(R.id.true_name);
		true_name_line = findViewById(R.id.true_name_line);
		card_no = (EditText) findViewById(R.id.card_no);
		updateText();
		updateData();
	}

	private void updateData() {
		Net.get(false, JsonAction.ACTION_CASH_PROPRIETARY, this, new JsonCallBack() {
			@Override
			public void onSuccess(final Object responseObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DCashProprietary dCashProprietary = (DCashProprietary) responseObject;
						// The notice is built from the server's limit and cost, formatted with df,
						// so a limit of 100.0 shows as "100".
						text.setText("提现金额需>="
								+ df.format(dCashProprietary.getLimit())
								+ "元，每笔收取"
								+ df.format(dCashProprietary.getCost())
								+ "元手续费，"
								+ "真实姓名必须与银行卡姓名保持一致，否则不能提现成功，填写后将不能修改。");
						// Adds to the notice that was just set, and only when the user has no true
						// name stored yet.
						if (TextUtils.isEmpty(dUser.getTruename())) {
							text.setText(text.getText().toString()
									+ "\n请填写真实姓名，姓名的填写将影响您的快递邮寄、能否提现及提现安全，防止他人更改您的收款人及收款账号，避免造成财产损失。");
						}
					}
				});

			}
		}, DCashProprietary.class, null, null);
	}

	private void updateText() {
		if (dUser != null) {
			cashmoney.setText(df.format(dUser.getCashmoney()) + "元");
			allmoney.setText("全部提现:" + df.format(dUser.getCashmoney()) + "元");
			// The total balance is temmoney plus cashmoney; 5 and 12.5 show as "17.5元".
			yumoney.setText(df.format(dUser.getTemmoney()
					+ dUser.getCashmoney())
					+ "元");
			// The name field can be edited only while no true name is stored; once one is set it
			// is shown read-only and its underline is hidden.
			if (TextUtils.isEmpty(dUser.getTruename())) {
				true_name.setEnabled(true);
				true_name_line.setVisibility(View.VISIBLE);
			} else {
				true_name.setText(dUser.getTruename());
				true_name.setEnabled(false);
				true_name_line.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(dUser.getCardno())) {
				card_no.setText(dUser.getCardno());
			}
		}
	}

	private void save() {
		new AlertDialog.Builder(this).setMessage("确认提现?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String truenameValue = true_name.getText().toString();
						String cardnoValue = card_no.getText().toString();
						String cashValue = edit_money.getText().toString();
						// Checks run in the order name, card number, amount; only the first empty
						// field gets a toast, and nothing is sent.
						if (TextUtils.isEmpty(truenameValue)) {
							ToastUtil.showMessage("请输入真实姓名");
						} else if (TextUtils.isEmpty(cardnoValue)) {
							ToastUtil.showMessage("请输入银行卡号");
						} else if (TextUtils.isEmpty(cashValue)) {
							ToastUtil.showMessage("请输入提现金额");
						} else {
							float cashmoney = 0;
							// A non-numeric amount such as "abc" makes parseFloat throw, so the
							// error toast is shown and no request is made; "12.5" becomes 12.5.
							try {
								cashmoney = Float.parseFloat(cashValue);
							} catch (Exception e) {
								ToastUtil.showMessage("提现金额输入有误");
								return;
							}
							DCash dCash = new DCash();
							dCash.setMoney(cashmoney);
							dCash.setTruename(truenameValue);
							dCash.setCardno(cardnoValue);
							Net.put(true, JsonAction.ACTION_CREATE_CASH, CashActivity.this, dCash, new JsonCallBack() {
										@Override
										public void onSuccess(Object responseObject) {
											ToastUtil.showMessage("提现成功");
											// RESULT_OK tells the calling screen that a withdrawal
											// was created.
											setResult(RESULT_OK);
											finish();
										}
									}, DResponse.class, null);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_layout:
			// "Withdraw all" copies the full withdrawable amount into the field; when that amount
			// is 0 the field is left as it is.
			if (dUser.getCashmoney() != 0) {
				edit_money.setText(df.format(dUser.getCashmoney()));
			}
			break;
		case R.id.tixian:
			save();
			break;
		}

	}
}
