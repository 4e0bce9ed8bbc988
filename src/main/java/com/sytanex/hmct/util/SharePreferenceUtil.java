/*
 * Stores the auth token, user signature and user id as strings in the private preferences file
 * named by Constants.SHARE. init must run before any getter or setter, since sp and editor stay
 * null until then; getters return an empty string for an absent key.
 */
package com.sytanex.hmct.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {

	private static SharedPreferences sp;
	private static SharedPreferences.Editor editor;

	public static void init(Context context) {
		sp = context.getSharedPreferences(Constants.SHARE, Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	public static String getAuthToken(){
		return sp.getString("AuthToken", "");
	}
	
	public static void setAuthToken(String authtoken){
		editor.putString("AuthToken", authtoken);
		// commit writes synchronously on the calling thread before returning.
		editor.commit();
	}
	
	public static String getUserSig(){
		return sp.getString("UserSig", "");
	}
	
	public static void setUserSig(String userSig){
		editor.putString("UserSig", userSig);
		editor.commit();
	}
	
	public static String getId(){
		return sp.getString("Id", "");
	}
	
	public static void setId(String id){
		editor.putString("Id", id);
		editor.commit();
	}
}
