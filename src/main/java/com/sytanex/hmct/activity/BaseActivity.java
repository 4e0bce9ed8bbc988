package com.sytanex.hmct.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.sytanex.hmct.util.Constants;

/**
 * Base of every screen but MainActivity: closes itself when the user logs out.
 */
public class BaseActivity extends Activity {

	private BroadcastReceiver loginoutReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginoutReceiver = finishOnLoginout(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(loginoutReceiver);
	}

	/**
	 * Registers a receiver that finishes the activity on Constants.ACTION_LOGINOUT.
	 */
	static BroadcastReceiver finishOnLoginout(final Activity activity) {
		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				activity.finish();
			}
		};
		activity.registerReceiver(receiver, new IntentFilter(Constants.ACTION_LOGINOUT));
		return receiver;
	}
}
