/*
 * Return-request form for an order passed as the "data" extra; without that extra the screen
 * closes at once. The user states whether the goods arrived, and only if they did must a return
 * courier and tracking number be given; a reason is always required. The courier list is fetched
 * when the screen opens, and save sends only the return fields, with the order id as a separate
 * argument, then reports RESULT_OK to the caller.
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
import com.sytanex.hmct.dto.DExpress;
import com.sytanex.hmct.dto.DExpresss;
import com.sytanex.hmct.dto.DOrder;
import com.sytanex.hmct.dto.DResponse;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;
import com.sytanex.hmct.util.ToastUtil;

import java.util.ArrayList;

public class BackcashActivity extends BaseActivity implements View.OnClickListener {

	private DOrder dOrder;

	private View receive_layout;
	private View back_layout;
	private View back_code_layout;
	private View ok_layout;

	private TextView receive;
	private TextView back_code;

	private EditText edit_no;
	private EditText edit_backreason;

	private DExpress dExpress;

	private boolean isReceive = false;

	private ArrayList<DExpress> dExpresss;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dOrder = (DOrder) getIntent().getSerializableExtra("data");
		if (dOrder == null) {
			finish();
		} else {
			setContentView(R.layout.activity_back_crash);
			receive_layout = findViewById(R.id.receive_layout);
			receive_layout.setOnClickListener(this);
			back_layout = findViewById(R.id.back_layout);
			back_code_layout = findViewById(R.id.back_code_layout);
			back_code_layout.setOnClickListener(this);
			ok_layout = findViewById(R.id.ok_layout);
			ok_layout.setOnClickListener(this);

			receive = (TextView) findViewById(R.id.receive);
			back_code = (TextView) findViewById(R.id.back_code);
			edit_no = (EditText) findViewById(R.id.edit_no);
			edit_backreason = (EditText) findViewById(R.id.edit_backreason);

			updateReceive();
			updateBackCode();
			updateExpress();
		}
	}

	/**
	 * The courier and tracking fields are shown only when goods were received, which matches the
	 * checks in save.
	 */
	private void updateReceive() {
		if (isReceive) {
			receive.setText("已收到货");
			back_layout.setVisibility(View.VISIBLE);
		} else {
			receive.setText("未收到货");
			back_layout.setVisibility(View.GONE);
		}
	}

	private void updateBackCode() {
		if (dExpress == null) {
			back_code.setText("退货快递公司");
		} else {
			back_code.setText(dExpress.getName());
		}
	}

	/**
	 * Fills dExpresss once loaded; until then the courier picker ignores taps.
	 */
	private void updateExpress() {
		Net.get(true, JsonAction.ACTION_GET_EXPRESS, this, new JsonCallBack() {

			@Override
			public void onSuccess(final Object responseObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DExpresss expresses = (DExpresss) responseObject;
						dExpresss = expresses.getList();
					}
				});

			}
		}, DExpresss.class, null, null);
	}

	/**
	 * Each check returns early with a toast, so nothing is sent until every required value is
	 * present.
	 */
	private void save() {
		String no = edit_no.getText().toString();
		String reason = edit_backreason.getText().toString();

		// Courier and number are required only for received goods.
		if (isReceive) {
			if (dExpress == null) {
				ToastUtil.showMessage("请选择快递公司");
				return;
			}
			if (TextUtils.isEmpty(no)) {
				ToastUtil.showMessage("快递单号不能为空");
				return;
			}
		}

		if (TextUtils.isEmpty(reason)) {
			ToastUtil.showMessage("退货原因不能为空");
			return;
		}

		// A new DOrder carries just the fields to change; the order itself is identified by
		// dOrder's id, passed as the last argument of the put.
		DOrder updataData = new DOrder();
		if (isReceive) {
			updataData.setBackCode(dExpress.getCode());
			updataData.setBackName(dExpress.getName());
			updataData.setBackNo(no);
		}
		updataData.setBackreason(reason);

		Net.put(true, JsonAction.ACTION_BACKCASH_ORDER, this, updataData, new JsonCallBack() {
			@Override
			public void onSuccess(final Object responseObject) {
				ToastUtil.showMessage("申请退货成功");
				// RESULT_OK tells the calling screen that the return was filed.
				setResult(RESULT_OK);
				finish();
			}
		}, DResponse.class, dOrder.getId());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.receive_layout:
			// Dialog item 0 is "not received" and item 1 is "received", so the current flag maps
			// straight to the preselected index.
			int which = isReceive ? 1 : 0;
			String[] items = new String[] { "未收到货", "已收到货" };
			new AlertDialog.Builder(BackcashActivity.this).setSingleChoiceItems(items, which,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (which == 0) {
								isReceive = false;
							} else {
								isReceive = true;
							}
							updateReceive();
						}
					}).show();
			break;
		case R.id.back_code_layout:
			// express list not loaded yet
			if (dExpresss == null) {
				break;
			}
			String[] expressNames = new String[dExpresss.size()];
			// -1 leaves no item checked when no courier has been chosen yet; otherwise the current
			// choice is found by comparing codes.
			int checkItem = -1;
			for (int i = 0; i < dExpresss.size(); i++) {
				expressNames[i] = dExpresss.get(i).getName();
				if (dExpress != null && dExpress.getCode().equals(dExpresss.get(i).getCode())) {
					checkItem = i;
				}
			}
			new AlertDialog.Builder(BackcashActivity.this)
					.setSingleChoiceItems(expressNames, checkItem, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// which indexes dExpresss directly because expressNames was filled in the
							// same order.
							dExpress = dExpresss.get(which);
							updateBackCode();
						}
					}).show();
			break;
		case R.id.ok_layout:
			save();
			break;
		}
	}
}
