// Stand-in for the WeChat Open SDK's BaseResp: a response handed back by IWXAPI.handleIntent, of the
// type of the request it answers; errCode 0 is success, -1 failure, -2 cancelled.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {

	public int errCode;
	private final int type;

	public BaseResp(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
