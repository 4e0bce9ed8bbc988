/*
 * Entry screen that jumps straight to MainActivity when the stored auth token is non-empty, and
 * otherwise checks the typed credentials and posts them to the login action. On success, the
 * response's token and id are saved through SharePreferenceUtil before moving on, so the next
 * launch takes the shortcut. Both paths end in toMain, which starts MainActivity and finishes this
 * screen.
 */
package com.sytanex.hmct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DResponse;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;
import com.sytanex.hmct.util.SharePreferenceUtil;
import com.sytanex.hmct.util.ToastUtil;

import java.util.HashMap;

/**
 * The launcher: opens MainActivity at once when a token is stored, otherwise logs in first.
 */
public class LoginActivity extends BaseActivity {
	private EditText username;
	private EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The early return skips setContentView, so username and password stay null on this path.
		if (!TextUtils.isEmpty(SharePreferenceUtil.getAuthToken())) {
			toMain();
			return;
		}
		setContentView(R.layout.activity_login);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the username is trimmed; the password is sent exactly as typed, spaces
				// included.
				String usernameString = username.getText().toString().trim();
				String passwordString = password.getText().toString();
				if (TextUtils.isEmpty(usernameString)) {
					ToastUtil.showMessage("请输入用户名");
				} else if (TextUtils.isEmpty(passwordString)) {
					ToastUtil.showMessage("请输入密码");
				} else {
					HashMap<String, String> body = new HashMap<String, String>();
					body.put("username", usernameString);
					body.put("password", passwordString);
					Net.post(true, JsonAction.ACTION_LOGIN, LoginActivity.this, body, new JsonCallBack() {
						@Override
						public void onSuccess(final Object responseObject) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									DResponse dResponse = (DResponse) responseObject;
									// Token and id are saved before toMain, so MainActivity and
									// later launches see the logged-in state.
									SharePreferenceUtil.setAuthToken(dResponse.getAuthToken());
									SharePreferenceUtil.setId(dResponse.getId());
									toMain();
								}
							});
						}
					}, DResponse.class, null);
				}
			}
		});
	}

	/**
	 * Finishing removes login from the back stack, so Back from MainActivity does not return here.
	 */
	private void toMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
