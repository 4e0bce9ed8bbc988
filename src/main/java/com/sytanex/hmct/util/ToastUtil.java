/*
 * Shows short toasts from any thread by posting them to a main-looper handler. It uses the
 * application instance as context, so no screen needs to be alive.
 */
package com.sytanex.hmct.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sytanex.hmct.MyApplication;

public class ToastUtil {
	private static Handler handler = new Handler(Looper.getMainLooper());

	public static void showMessage(final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showMessage(int resId) {
		showMessage(MyApplication.getInstance().getString(resId));
	}
}
