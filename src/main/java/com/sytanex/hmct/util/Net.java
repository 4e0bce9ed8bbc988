/*
 * Sends JSON and multipart requests to URLs built by JsonAction.getURL through one shared OkHttp
 * client and reports results to a JsonCallBack. Each verb method builds a request, adds the stored
 * auth token and JSON headers in buildHeader, then hands it to exe, which optionally shows a
 * shared spinner, checks connectivity and enqueues the call. Success bodies are parsed with the
 * shared Gson into the caller's class; error bodies are read as DResponse for their message.
 * showProgress and closeProgress count overlapping requests so one dialog covers them all, with
 * its work posted to the main looper.
 */
package com.sytanex.hmct.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DResponse;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Net {
	/**
	 * Shared by all requests for both request bodies and response parsing; dates use the pattern
	 * set below.
	 */
	public static final Gson gson;
	static {
		GsonBuilder gb = new GsonBuilder();
		gb.setDateFormat("yyyy-MM-dd HH:mm:ss");
		gson = gb.create();
	}
	public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	public final static MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain");
	
	private final static OkHttpClient mOkHttpClient;
	static {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// One client serves every call so OkHttp can pool connections; 15 s to connect, 30 s each
		// for writes and reads.
		builder.connectTimeout(15, TimeUnit.SECONDS); 
		builder.writeTimeout(30, TimeUnit.SECONDS);
		builder.readTimeout(30, TimeUnit.SECONDS); 
		mOkHttpClient = builder.build(); 
	}
	private static Handler handler;
	static {
		// Bound to the main looper so the dialog is built, shown and dismissed on the UI thread.
		handler = new Handler(Looper.getMainLooper());
	}
	
	static ProgressDialog dialog;
	/**
	 * Counts showDialog requests not yet finished; read and changed only inside the synchronized
	 * show and close methods, which lock the Net class.
	 */
	private static int dialogCount = 0;
	private static Request buildHeader(Request.Builder requestBuild){
		// Needs SharePreferenceUtil.init to have run, or this read fails on its null preferences;
		// an empty token leaves the header off.
		String appToken = SharePreferenceUtil.getAuthToken();
		if(!TextUtils.isEmpty(appToken))
			requestBuild.addHeader("app_auth_token", appToken);
		requestBuild.addHeader("Content-Type", "application/json");
		requestBuild.addHeader("Accept","application/json");
		return requestBuild.build();
	}
	public static <T> void upload(boolean showDialog, final int action, final Context activity, File file,final JsonCallBack callback, final Class<T> c, String param) {  
	    RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);  
	    RequestBody requestBody = new MultipartBody.Builder()  
	            .setType(MultipartBody.FORM)  
	            .addFormDataPart("file", file.getName(), fileBody)  
	            .build(); 
	    // page is null for every non-GET request.
	    Request.Builder requestBuilder = new Request.Builder().url(JsonAction.getURL(action, param, null)).post(requestBody);
	    Request request = buildHeader(requestBuilder);
		Log.i("dhj", ""+JsonAction.getURL(action, param, null));
		exe(request, showDialog, activity, callback, c);
	}
	
	public static <T> void post(boolean showDialog, final int action, final Context activity, Object entity,final JsonCallBack callback, final Class<T> c, String param) {
		String json="";
		// A null entity sends an empty body with the JSON media type rather than the text "null".
		if(entity==null){
			json="";
		}else{
			json = gson.toJson(entity);
		}
		RequestBody body = RequestBody.create(JSON, json);
		Request.Builder requestBuilder = new Request.Builder().url(JsonAction.getURL(action, param, null)).post(body);
		Request request = buildHeader(requestBuilder);
		Log.i("dhj", ""+JsonAction.getURL(action, param, null));
		exe(request, showDialog, activity, callback, c);
	}

	public static <T> void get(boolean showDialog, int action, final Context activity, final JsonCallBack callback, final Class<T> c, String param, String page) {
		Request.Builder requestBuilder = new Request.Builder().url(JsonAction.getURL(action, param, page)).get();
		Request request = buildHeader(requestBuilder);
		Log.i("dhj", "" +JsonAction.getURL(action, param, page));
		exe(request, showDialog, activity, callback, c);
	}
	
	public static <T> void delete(boolean showDialog, int action, final Context activity, final JsonCallBack callback, final Class<T> c, String param) {
		Request.Builder requestBuilder = new Request.Builder().url(JsonAction.getURL(action, param, null)).delete();
		Request request = buildHeader(requestBuilder);
		Log.i("dhj", "" +JsonAction.getURL(action, param, null));
		exe(request, showDialog, activity, callback, c);
	}
	
	public static <T> void put(boolean showDialog,int action, final Context activity, Object entity, final JsonCallBack callback, final Class<T> c, String param) {
		String json="";
		if(entity==null){
			json="";
		}else{
			json = gson.toJson(entity);
		}
		RequestBody body = RequestBody.create(JSON, json);
		Request.Builder requestBuilder = new Request.Builder().url(JsonAction.getURL(action, param, null)).put(body);
		Request request = buildHeader(requestBuilder);
		Log.i("dhj", "" +JsonAction.getURL(action, param, null));
		exe(request, showDialog, activity, callback, c);
	}

	/**
	 * Pairs each showProgress with one closeProgress on every path: network failure, any response
	 * (in finally), or no connectivity. Network callbacks arrive on an OkHttp worker thread, but
	 * the no-network onFail runs on the caller's thread.
	 */
	public static <T> void exe(final Request request,final boolean showDialog,final Context activity, final JsonCallBack callback,final Class<T> c) {
		if(showDialog)
			showProgress(activity);
		if (checkNet(activity)) {
			mOkHttpClient.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					// ret 0 marks the absence of an HTTP status; with a null message the default
					// onFail toasts the generic network error.
					callback.onFail(0, null);
					if(showDialog)
						closeProgress();
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					Log.i("dhj", "" +response.code());
					try {
						// string() reads the whole body and closes it, so it can be called only
						// once per response.
						String json = response.body().string();
						
						// True for codes 200 to 299; a body Gson cannot map to c, or an exception
						// from onSuccess itself, lands in the outer catch and is reported through
						// onFail.
						if(response.isSuccessful()){
							T obj = gson.fromJson(json, c);
							callback.onSuccess(obj);
						}else{
							try {
								// An empty error body parses to null, so getMessage throws and the
								// inner catch reports the code with no message.
								DResponse dResponse = gson.fromJson(json, DResponse.class);
								callback.onFail(response.code(), dResponse.getMessage());
							} catch (Exception e) {
								callback.onFail(response.code(), null);
							}
						}
					} catch (Exception e) {
						// A body that can't be read or parsed fails like any other error.
						callback.onFail(response.code(), null);
					} finally {
						if(showDialog)
							closeProgress();
					}
				}
			});
		} else {
			if(showDialog)
				closeProgress();
			callback.onFail(0, activity.getString(R.string.network_connect_error));
		}
	}
	/**
	 * Only the call that takes the count from 0 to 1 shows a dialog. Example: two overlapping
	 * requests raise it to 2; the first close drops it to 1 and returns, the second drops it to 0
	 * and dismisses.
	 */
	private synchronized static void showProgress(final Context activity){
		dialogCount++;
		if(dialogCount>1)
			return;
		handler.post(new Runnable(){
			@Override
			public synchronized void run() {
					// A new dialog replaces the field each time, tied to whichever Context started
					// the first pending request.
					dialog = new ProgressDialog(activity);
					dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					dialog.setIndeterminate(true);
					dialog.setMessage(activity.getString(R.string.wait));
					if (dialog != null && !dialog.isShowing()) {
						try {
							dialog.show();
						} catch (Exception e) {
						}
					}
			}
		});
	}
	
	/**
	 * False when the service is missing, no network is active, the active one is unavailable, or
	 * any exception is thrown.
	 */
	public static boolean checkNet(final Context acitivity) {
		boolean b = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) acitivity.getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo localNetworkInfo = connectivity.getActiveNetworkInfo();
				if (localNetworkInfo != null && localNetworkInfo.isAvailable()) {
					b = true;
				} else {
					b = false;
				}
			} else {
				b = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
	private synchronized static void closeProgress(){
		dialogCount--;
		if(dialogCount>0)
			return;
		handler.post(new Runnable(){
			@Override
			public synchronized void run() {
					// Dismisses the dialog last created; the catch covers a dialog whose window is
					// already detached.
					if (dialog != null && dialog.isShowing()) {
						try {
							dialog.dismiss();
						} catch (IllegalArgumentException e) {
							System.out.println(e.getMessage());
						}
					}
			}
		});
	}
}
