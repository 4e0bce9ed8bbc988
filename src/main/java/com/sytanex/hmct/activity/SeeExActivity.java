package com.sytanex.hmct.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sytanex.hmct.R;
import com.sytanex.hmct.util.Constants;

/**
 * Shows the tracking of a parcel: extras "code" (courier code) and "no" (tracking number).
 */
public class SeeExActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_ex);
		WebView web = (WebView) findViewById(R.id.web);
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(Constants.SERVER_URI + "express?code=" + getIntent().getStringExtra("code") + "&no="
				+ getIntent().getStringExtra("no"));
	}
}
