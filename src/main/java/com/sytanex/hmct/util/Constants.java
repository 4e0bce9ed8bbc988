/*
 * Holds shared constants: the preferences file name, the server base URLs, a notification id,
 * broadcast action names prefixed with the package name, and the WeChat app id.
 */
package com.sytanex.hmct.util;

public class Constants {
	public static final String SHARE = "share";
	public static final String SERVER_URI = "https://shop.example:8080/hmct/";
	public static final String GRAPH_URI = "https://shop.example:8080/hmct/api/";
	public static final int NOTIFY_ID = 2321;
	public static final String ACTION_LOGINOUT = "com.sytanex.hmct.loginout";
	public static final String ACTION_CLOSED = "com.sytanex.hmct.closed";
	public static final String PACKAGE_NAME = "com.sytanex.hmct";
	
	public static final String ACTION_WXPAY_RESULT = "com.sytanex.hmct.wxpayresult";
	public static final String ACTION_ALIPAY_RESULT = "com.sytanex.hmct.alipayresult";
	//微信
	public static final String WXAPPID = "YOUR_WX_APP_ID";
}
