// Stand-in for the WeChat Open SDK's IWXAPIEventHandler: receives what IWXAPI.handleIntent reads from
// an intent. The stand-in only ever hands back responses.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
