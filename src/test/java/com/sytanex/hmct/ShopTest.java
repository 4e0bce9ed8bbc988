package com.sytanex.hmct;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytanex.hmct.dto.DResponse;
import com.sytanex.hmct.util.Net;
import com.sytanex.hmct.util.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shop.ShopServer;

/** Runs each test against a fresh shop stand-in on loopback, reached through the proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
	protected ShopServer server;

	@Before
	public void startShop() throws Exception {
		server = ShopServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopShop() {
		server.stop();
	}

	/** Stores the demo member's token as the login screen does. */
	protected void loginDemo() throws Exception {
		Map<String, String> body = new HashMap<String, String>();
		body.put("username", "13800000001");
		body.put("password", "123456");
		Request request = new Request.Builder().url(GRAPH + "v1/users/login")
				.post(RequestBody.create(MediaType.parse("application/json"), Net.gson.toJson(body))).build();
		try (Response response = new OkHttpClient().newCall(request).execute()) {
			DResponse d = Net.gson.fromJson(response.body().string(), DResponse.class);
			SharePreferenceUtil.setAuthToken(d.getAuthToken());
			SharePreferenceUtil.setId(d.getId());
		}
	}

	private static final String GRAPH = com.sytanex.hmct.util.Constants.GRAPH_URI;

	/** Runs the main looper until the condition holds, while the network threads answer. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** All texts shown under a view, in order. */
	protected static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
