/*
 * Receives request outcomes from Net: subclasses implement onSuccess, while onFail by default
 * ignores 403, prompts re-login on 401, and otherwise toasts the message or a generic network
 * error.
 */
package com.sytanex.hmct.util;

import android.text.TextUtils;

import com.sytanex.hmct.R;

import java.net.HttpURLConnection;

public abstract class JsonCallBack {
	public abstract void onSuccess(Object obj);

	public void onFail(int ret, String message) {
		switch (ret) {
		case HttpURLConnection.HTTP_FORBIDDEN:// 403
			break;
		case HttpURLConnection.HTTP_UNAUTHORIZED:
			ToastUtil.showMessage("请重新登录!");
			break;
		default:
			if (TextUtils.isEmpty(message)) {
				ToastUtil.showMessage(R.string.network_error);
			} else {
				ToastUtil.showMessage(message);
			}
			break;
		}
	}
}
