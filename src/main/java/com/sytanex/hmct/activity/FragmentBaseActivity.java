/*
 * Gives fragment-based screens the same logout closing as BaseActivity by reusing its static
 * receiver helper.
 */
package com.sytanex.hmct.activity;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of MainActivity: closes itself when the user logs out.
 */
public class FragmentBaseActivity extends FragmentActivity {

	private BroadcastReceiver loginoutReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginoutReceiver = BaseActivity.finishOnLoginout(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate; without this the receiver would outlive
		// the activity.
		unregisterReceiver(loginoutReceiver);
	}
}
