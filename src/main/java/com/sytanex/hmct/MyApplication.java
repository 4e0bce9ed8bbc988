/*
 * Application subclass that runs once per process before any activity: it stores itself as the
 * static instance, initialises the preference helper and Fresco, then creates and registers the
 * shared WeChat API handle in wxapi.
 */
package com.sytanex.hmct;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sytanex.hmct.util.SharePreferenceUtil;

public class MyApplication extends Application {

	private static MyApplication instance;

	public static IWXAPI wxapi = null;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SharePreferenceUtil.init(this);
		Fresco.initialize(this);

		wxapi = WXAPIFactory.createWXAPI(this, null);
		wxapi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
