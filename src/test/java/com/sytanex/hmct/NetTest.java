/*
 * Checks the toast a user gets for each way a request can fail. A test breaks one link at a time:
 * a token the server rejects, a proxy port with nothing listening, a result class the reply cannot
 * be parsed into, or no active network. It then waits for the matching message and checks that the
 * login screen stays open where that applies.
 */
package com.sytanex.hmct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sytanex.hmct.activity.MainActivity;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;
import com.sytanex.hmct.util.SharePreferenceUtil;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** What the user is told when a request fails: JsonCallBack's branches and Net's network check. */
public class NetTest extends ShopTest {

	@Test
	public void staleTokenAsksToLogInAgain() throws Exception {
		SharePreferenceUtil.setAuthToken("stale");
		start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		waitFor(() -> "请重新登录!".equals(lastToast()));
	}

	@Test
	public void unreachableServerShowsNetworkError() throws Exception {
		// Port 0 binds a free port, and closing the socket at the end of the try leaves nothing
		// listening on it. https.proxyPort is then pointed at that port.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		final Activity login = LoginTest.launch();
		LoginTest.logIn(login, "13800000001", "123456");
		waitFor(() -> login.getString(R.string.network_error).equals(lastToast()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void unparsableAnswerFailsAndClosesTheDialog() throws Exception {
		Activity login = LoginTest.launch();
		loginDemo();
		Net.get(true, JsonAction.ACTION_LIST_PROVINCE, login, new JsonCallBack() {
			@Override
			public void onSuccess(Object obj) {
			}
		}, Float.class, null, null);
		waitFor(() -> login.getString(R.string.network_error).equals(lastToast()));
		waitFor(() -> !lastDialog().isShowing());
	}

	@Test
	public void noNetworkFailsAtOnceWithoutSending() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity login = LoginTest.launch();
		LoginTest.logIn(login, "13800000001", "123456");
		waitFor(() -> true);
		// The toast must already be there, since no request is expected to go out.
		assertEquals(login.getString(R.string.network_connect_error), lastToast());
		assertFalse(login.isFinishing());
		// An empty token shows the login never got an answer to store.
		assertEquals("", SharePreferenceUtil.getAuthToken());
	}
}
