// Stand-in for the WeChat Open SDK's WXAPIFactory. There is no WeChat here: registerApp logs the
// app id under the tag "WXAPI" (the registration WeChat would keep), a pay request is answered
// at once as failed (errCode -1) by starting the app's <package>.wxapi.WXPayEntryActivity with the
// response in its extras, and handleIntent reads such extras back into a BaseResp for the handler.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {

	private static final String EXTRA_TYPE = "wxapi_resp_type";
	private static final String EXTRA_ERR_CODE = "wxapi_resp_errcode";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				Log.i("WXAPI", "registerApp " + appId);
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (req.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
					return false;
				}
				Intent intent = new Intent();
				intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(EXTRA_TYPE, req.getType());
				intent.putExtra(EXTRA_ERR_CODE, -1);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				int type = intent.getIntExtra(EXTRA_TYPE, 0);
				if (type == 0) {
					return false;
				}
				BaseResp resp = new BaseResp(type);
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
