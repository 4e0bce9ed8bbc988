// Stand-in for the WeChat Open SDK's Log: writes to Android's log.
package com.tencent.mm.opensdk.utils;

public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
