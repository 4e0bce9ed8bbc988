/*
 * Shows a sales-performance summary, either for the signed-in user or for another member passed in
 * through the intent. onCreate picks the mode from whether a serialized DYeji extra named "data"
 * is present, binds every view, and then either fetches the user's own figures through Net or
 * renders the passed-in object at once. Both paths end in updateText, which copies the dYeji field
 * into the views, so dYeji is the one piece of state shared between the network callback and the
 * rendering.
 */
package com.sytanex.hmct.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DYeji;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;

import java.text.DecimalFormat;

/**
 * 业绩查看
 * 
 */
public class YejiActivity extends BaseActivity {

	/**
	 * Money amounts keep up to two decimals and drop trailing zeros, e.g. 12.5 prints as "12.5"
	 * and 3.0 as "3".
	 */
	private DecimalFormat df = new DecimalFormat("0.##");
	private TextView username, nickname,
			number;
	private TextView level1name, level1count;
	private TextView level2name, level2count;
	private TextView level3name, level3count;

	private TextView level4name, level4count;
	private TextView level5name, level5count;
	private TextView level6name, level6count;

	private TextView nolevelname, nolevelcount;
	private TextView level0name, level0count;
	private TextView allcount;
	private TextView paymoney, allmoney,payMoneyName,allMoneyName;
	private TextView createTime;

	private TextView main_title_text;
	private View not_my_layout;
	/**
	 * True when no extra was supplied; it decides the labels, whether the identity section shows,
	 * and whether data comes from the network.
	 */
	private boolean isMe = false;
	private DYeji dYeji;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra means the screen shows the current user's own figures.
		dYeji = (DYeji) getIntent().getSerializableExtra("data");
		if (dYeji == null) {
			isMe = true;
		} else {
			isMe = false;
		}

		// The layout must be set before the findViewById calls below, or they would find nothing
		// to bind.
		setContentView(R.layout.activity_yeji);

		main_title_text = (TextView) findViewById(R.id.main_title_text);
		// The title and the two money labels switch between first and third person by the same
		// isMe test.
		main_title_text.setText(isMe?"我的业绩":"他的业绩");
		
		number = (TextView) findViewById(R.id.number);
		username = (TextView) findViewById(R.id.username);
		nickname = (TextView) findViewById(R.id.nickname);
		payMoneyName = (TextView) findViewById(R.id.payMoneyName);
		payMoneyName.setText(isMe?"我的消费额":"他的消费额");
		paymoney = (TextView) findViewById(R.id.paymoney);
		allMoneyName = (TextView) findViewById(R.id.allMoneyName);
		allMoneyName.setText(isMe?"我的销售额":"他的销售额");
		allmoney = (TextView) findViewById(R.id.allmoney);

		allcount = (TextView) findViewById(R.id.allcount);

		nolevelname = (TextView) findViewById(R.id.nolevelname);
		nolevelcount = (TextView) findViewById(R.id.nolevelcount);
		level0name = (TextView) findViewById(R.id.level0name);
		level0count = (TextView) findViewById(R.id.level0count);

		level1name = (TextView) findViewById(R.id.level1name);
		level1count = (TextView) findViewById(R.id.level1count);

		level2name = (TextView) findViewById(R.id.level2name);
		level2count = (TextView) findViewById(R.id.level2count);

		level3name = (TextView) findViewById(R.id.level3name);
		level3count = (TextView) findViewById(R.id.level3count);

		level4name = (TextView) findViewById(R.id.level4name);
		level4count = (TextView) findViewById(R.id.level4count);

		level5name = (TextView) findViewById(R.id.level5name);
		level5count = (TextView) findViewById(R.id.level5count);

		level6name = (TextView) findViewById(R.id.level6name);
		level6count = (TextView) findViewById(R.id.level6count);
		createTime = (TextView) findViewById(R.id.createTime);

		not_my_layout = findViewById(R.id.not_my_layout);

		// Own view hides the identity block and loads data asynchronously; other-member view shows
		// the block and renders the extra directly, with no request.
		if (isMe) {
			not_my_layout.setVisibility(View.GONE);
			updateDate();
		} else {
			not_my_layout.setVisibility(View.VISIBLE);
			updateText();
		}
	}

	/**
	 * Copies dYeji into the bound views; does nothing while dYeji is still null, e.g. before the
	 * fetch returns.
	 */
	private void updateText() {
		if (dYeji != null) {
			// Number, names and creation time are filled only for another member, matching
			// not_my_layout being visible only in that mode.
			if (!isMe) {
				number.setText(dYeji.getNumber() + "");
				username.setText(dYeji.getUsername());
				nickname.setText(dYeji.getNickname());
				createTime.setText(dYeji.getCreateTime());
			}
			paymoney.setText(df.format(dYeji.getPaymoney()) + "元");
			allmoney.setText(df.format(dYeji.getAllmoney()) + "元");
			// Counts get the 人 suffix and level names the 人数 suffix, so a level name "A" with
			// count 4 shows "A人数" and "4人".
			allcount.setText(dYeji.getAllcount() + "人");
			nolevelname.setText(dYeji.getNolevelname() + "人数");
			nolevelcount.setText(dYeji.getNolevelcount() + "人");
			level0name.setText(dYeji.getLevel0name() + "人数");
			level0count.setText(dYeji.getLevel0count() + "人");
			level1name.setText(dYeji.getLevel1name() + "人数");
			level1count.setText(dYeji.getLevel1count() + "人");
			level2name.setText(dYeji.getLevel2name() + "人数");
			level2count.setText(dYeji.getLevel2count() + "人");
			level3name.setText(dYeji.getLevel3name() + "人数");
			level3count.setText(dYeji.getLevel3count() + "人");
			level4name.setText(dYeji.getLevel4name() + "人数");
			level4count.setText(dYeji.getLevel4count() + "人");
			level5name.setText(dYeji.getLevel5name() + "人数");
			level5count.setText(dYeji.getLevel5count() + "人");
			level6name.setText(dYeji.getLevel6name() + "人数");
			level6count.setText(dYeji.getLevel6count() + "人");
		}
	}

	/**
	 * Requests the user's own figures; the response arrives already parsed as DYeji because
	 * DYeji.class is passed to Net.get.
	 */
	private void updateDate() {
		Net.get(false, JsonAction.ACTION_GET_YEJI, this, new JsonCallBack() {
			@Override
			public void onSuccess(final Object responseObject) {
				// Posting to the UI thread lets the field assignment and the view updates run on
				// the main thread, whichever thread Net uses to deliver onSuccess.
				runOnUiThread(new Runnable() {
					public void run() {
						dYeji = (DYeji) responseObject;
						updateText();
					}
				});
			}
		}, DYeji.class, null, null);
	}
}
