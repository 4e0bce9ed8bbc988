// Stand-in for the WeChat Open SDK's BaseReq: a request sent with IWXAPI.sendReq, told apart by its type.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

	public abstract int getType();
}
