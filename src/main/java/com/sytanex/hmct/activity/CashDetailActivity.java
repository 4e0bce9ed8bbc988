/*
 * Shows one withdrawal record passed in the "data" extra: creation time, amount and a status
 * label. The status decides which extra row appears: the receive time when paid, the refusal
 * reason when refused, and neither while unprocessed. The page closes at once when no record is
 * passed.
 */
package com.sytanex.hmct.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DCash;

import java.text.DecimalFormat;

public class CashDetailActivity extends BaseActivity {
	private DCash dCash;
	private TextView createTime;
	private TextView money;
	private TextView type;
	private DecimalFormat df = new DecimalFormat("0.##");
	private TextView receiveTime;
	private TextView backReason;
	private View backreason_layout;
	private View receive_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dCash = (DCash) getIntent().getSerializableExtra("data");
		if (dCash == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_cash_detail);
		backreason_layout = findViewById(R.id.backreason_layout);
		receive_layout = findViewById(R.id.receive_layout);
		createTime = (TextView) findViewById(R.id.createTime);
		money = (TextView) findViewById(R.id.money);
		type = (TextView) findViewById(R.id.type);
		receiveTime = (TextView) findViewById(R.id.receiveTime);
		backReason = (TextView) findViewById(R.id.backReason);
		updateText();
	}

	private void updateText() {
		String typeString = "";
		// "unpay", "pay" and "back" map to the unprocessed, processed and refused labels. Any
		// other type leaves the label empty, and both extra rows keep the visibility set in the
		// layout.
		if ("unpay".equals(dCash.getType())) {
			typeString = "未处理";
			receive_layout.setVisibility(View.GONE);
			backreason_layout.setVisibility(View.GONE);
		} else if ("pay".equals(dCash.getType())) {
			typeString = "已处理";
			receive_layout.setVisibility(View.VISIBLE);
			backreason_layout.setVisibility(View.GONE);
			receiveTime.setText(dCash.getReceiveTime());
		} else if ("back".equals(dCash.getType())) {
			typeString = "已拒绝";
			receive_layout.setVisibility(View.GONE);
			backreason_layout.setVisibility(View.VISIBLE);
			backReason.setText(dCash.getBackReason());
		}
		type.setText(typeString);
		createTime.setText(dCash.getCreateTime());
		money.setText(df.format(dCash.getMoney()));
	}
}
