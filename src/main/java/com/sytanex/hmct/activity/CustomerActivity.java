/*
 * Shows the customer service contacts: a phone number and a comma-separated list of wechat IDs,
 * fetched once in onCreate. Once the data has loaded, the phone row opens the dialer with the
 * number filled in. Each ID becomes its own row that copies the ID to the clipboard when tapped.
 * versionName reads this app's version name from the package manager.
 */
package com.sytanex.hmct.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DCustomer;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;
import com.sytanex.hmct.util.ToastUtil;

public class CustomerActivity extends BaseActivity {
	private TextView phone;
	private View phone_layout;
	private DCustomer dCustomer;
	private LinearLayout wechat_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer);
		wechat_layout = (LinearLayout) findViewById(R.id.wechat_layout);
		phone_layout = findViewById(R.id.phone_layout);
		phone_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the response arrives dCustomer is null, so tapping does nothing.
				if (dCustomer != null
						&& !TextUtils.isEmpty(dCustomer.getPhone())) {
					// ACTION_DIAL only opens the dialer with the number; the user still has to
					// place the call.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:" + dCustomer.getPhone());
					intent.setData(data);
					startActivity(intent);
				}
			}
		});
		phone = (TextView) findViewById(R.id.phone);
		updateDate();
	}

	private void updateDate() {
		Net.get(false, JsonAction.ACTION_GET_CUSTOMER, this, new JsonCallBack() {
			@Override
			public void onSuccess(final Object responseObject) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dCustomer = (DCustomer) responseObject;
						phone.setText(dCustomer.getPhone());
						// An input of "a,b" gives two rows. Rows are appended to wechat_layout, so
						// each load adds to any rows already there.
						String[] split = dCustomer.getWechat().split(",");
						for (final String string : split) {
							View inflate = getLayoutInflater().inflate(
									R.layout.customer_wechat_item, null);
							TextView t = (TextView) inflate
									.findViewById(R.id.wechat);
							t.setText(string);
							inflate.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// An empty entry, as from "a,,b", still gets a row but copies
									// nothing.
									if(!TextUtils.isEmpty(string)){
										ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
										cmb.setText(string);
										ToastUtil.showMessage("已复制到剪贴板");
									}
								}
							});
							wechat_layout.addView(inflate);
						}
					}
				});

			}
		}, DCustomer.class, null, null);
	}

	/**
	 * Returns null when the package lookup fails.
	 */
	private String versionName() {
		String versionName = null;
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
