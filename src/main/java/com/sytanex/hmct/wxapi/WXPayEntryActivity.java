/*
 * Hands each launching or newly delivered intent to the shared API object in MyApplication, which
 * dispatches it back to onReq or onResp here.
 */
package com.sytanex.hmct.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sytanex.hmct.MyApplication;
import com.sytanex.hmct.util.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat calls this screen with a pay result; it broadcasts the errCode (0 paid, -1 failed, -2
 * cancelled) to the order screen and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.wxapi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery before it is handled.
		setIntent(intent);
		MyApplication.wxapi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are broadcast, but every response, pay or not, finishes the screen,
		// so it closes after one callback.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			sendBroadcast(new Intent(Constants.ACTION_WXPAY_RESULT).putExtra("data", resp.errCode));
		}
		finish();
	}
}
