/*
 * Shows the installed version name, read from the package manager, and BaseActivity closes the
 * screen on logout.
 */
package com.sytanex.hmct.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.sytanex.hmct.R;

/**
 * Shows the app name and the installed version name.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView version = (TextView) findViewById(R.id.version);
		try {
			version.setText("版本号:" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, the trace is printed and the label keeps its layout text.
			e.printStackTrace();
		}
	}
}
