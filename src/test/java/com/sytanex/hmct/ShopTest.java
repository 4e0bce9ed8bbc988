package com.sytanex.hmct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshListView;

import com.sytanex.hmct.activity.MainActivity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

/** Runs each test against a fresh shop stand-in on loopback, reached through the proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
	protected ShopServer server;

	@Before
	public void startShop() throws Exception {
		server = ShopServer.start(0);
		server.proxy();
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

	/** Starts an activity as the system does for the intent. */
	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that the given one asked for, checking its class. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Logs the demo member in and opens the main screen as the launcher does. */
	protected MainActivity startMain() throws Exception {
		loginDemo();
		return openMain();
	}

	/** Opens the main screen and waits, as a user does, until its home tab shows the ads and goods. */
	protected static MainActivity openMain() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		ViewGroup dots = main.findViewById(R.id.group);
		ListView goods = list(main);
		waitFor(() -> dots.getChildCount() > 0 && ((HeaderViewListAdapter) goods.getAdapter()).getWrappedAdapter().getCount() > 0);
		return main;
	}

	protected static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.message_list)).getListView();
	}

	/** The row view the list's adapter gives for a position. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static void tapRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static AlertDialog lastDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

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
