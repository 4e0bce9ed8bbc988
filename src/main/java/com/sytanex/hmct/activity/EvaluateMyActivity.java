/*
 * Loads the commodities awaiting evaluation, wraps each in an evaluation record typed "commodity",
 * and shows one row per record with a star score and a text box. On confirming the dialog, a
 * record of type "train" built from the fixed score and text fields goes first. Each commodity
 * record then takes the score and text from the row at its index, and the whole list is sent with
 * a put request. Success shows a toast and closes the screen. dEvaluates, dEvaluatesScore and
 * dEvaluatesContent must stay index-aligned, which updateLayout keeps by rebuilding all three
 * together.
 */
package com.sytanex.hmct.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DCommodity;
import com.sytanex.hmct.dto.DCommoditys;
import com.sytanex.hmct.dto.DEvaluate;
import com.sytanex.hmct.dto.DEvaluates;
import com.sytanex.hmct.dto.DResponse;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;
import com.sytanex.hmct.util.ToastUtil;
import com.sytanex.hmct.view.StarView;

import java.util.ArrayList;

public class EvaluateMyActivity extends BaseActivity {

	private View ok_layout;
	private EditText train_content;
	private StarView train_score;
	private LinearLayout clayout;

	/**
	 * One record per commodity, in server order; index i here matches index i of the score and
	 * content view lists below.
	 */
	private ArrayList<DEvaluate> dEvaluates = new ArrayList<DEvaluate>();
	private ArrayList<StarView> dEvaluatesScore = new ArrayList<StarView>();
	private ArrayList<EditText> dEvaluatesContent = new ArrayList<EditText>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluatemy);

		ok_layout = findViewById(R.id.ok_layout);
		ok_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				save();
			}
		});

		train_content = (EditText) findViewById(R.id.train_content);
		train_score = (StarView) findViewById(R.id.train_score);
		clayout = (LinearLayout) findViewById(R.id.clayout);

		// Rows appear only after the response arrives; until then the commodity area has no rows.
		updateData();
	}

	private void updateLayout() {
		if (dEvaluates != null) {
			// Clearing the views and both view lists before rebuilding keeps them the same length
			// as dEvaluates, which save depends on when it reads by index.
			clayout.removeAllViews();
			dEvaluatesScore.clear();
			dEvaluatesContent.clear();

			for (DEvaluate evaluate : dEvaluates) {
				View inflate = getLayoutInflater().inflate(R.layout.evaluate_my_item, null);
				TextView name = (TextView) inflate.findViewById(R.id.name);
				name.setText(evaluate.getCommodity().getName());

				StarView score = (StarView) inflate.findViewById(R.id.score);
				dEvaluatesScore.add(score);
				EditText content = (EditText) inflate.findViewById(R.id.content);
				dEvaluatesContent.add(content);

				clayout.addView(inflate);
			}
		}
	}

	private void updateData() {
		Net.get(false, JsonAction.ACTION_GET_EVA_COMMODITY, this, new JsonCallBack() {

			@Override
			public void onSuccess(Object responseObject) {
				// The list and views are changed on the UI thread, because updateLayout adds
				// views.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DCommoditys commoditys = (DCommoditys) responseObject;
						ArrayList<DCommodity> list = commoditys.getList();
						// Clearing first makes a repeated load replace the records rather than
						// append to them.
						dEvaluates.clear();
						for (DCommodity dCommodity : list) {
							DEvaluate dEvaluate = new DEvaluate();
							dEvaluate.setCommodity(dCommodity);
							dEvaluate.setType("commodity");
							dEvaluates.add(dEvaluate);
						}
						updateLayout();
					}
				});
			}

		}, DCommoditys.class, null, null);
	}

	private void save() {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage("确认提交评价?");
		bld.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				DEvaluates evaluates = new DEvaluates();

				// train
				DEvaluate train = new DEvaluate();
				// The train record is always first in the sent list, ahead of every commodity
				// record.
				train.setType("train");
				train.setScore(train_score.getScore());
				train.setContent(train_content.getText().toString());
				evaluates.getList().add(train);

				// Values are copied by position; for example, with two commodities, row 0's stars
				// and text go into dEvaluates.get(0) and row 1's into dEvaluates.get(1).
				for (int i = 0; i < dEvaluates.size(); i++) {
					dEvaluates.get(i).setScore(dEvaluatesScore.get(i).getScore());
					dEvaluates.get(i).setContent(dEvaluatesContent.get(i).getText().toString());
				}
				// addAll adds the same record objects that were just filled in, so their scores
				// and contents travel with the request.
				evaluates.getList().addAll(dEvaluates);

				Net.put(true, JsonAction.ACTION_PUT_EVALUATE, EvaluateMyActivity.this, evaluates, new JsonCallBack() {

					@Override
					public void onSuccess(Object responseObject) {
						// The screen closes only on success; otherwise it stays open with the
						// entered values.
						ToastUtil.showMessage("评价提交成功");
						finish();
					}
				}, DResponse.class, "");
			}
		}).setNegativeButton("取消", null).show();

	}
}
