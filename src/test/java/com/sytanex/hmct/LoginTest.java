/*
 * Checks sign-in from the launcher screen. A good login stores a token and the member id and opens
 * the home tab, while a wrong password shows the server's message. Empty fields are caught before
 * any request, and a stored token skips the form. Logging out clears both stored values and closes
 * every open screen.
 */
package com.sytanex.hmct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.sytanex.hmct.activity.LoginActivity;
import com.sytanex.hmct.activity.MainActivity;
import com.sytanex.hmct.activity.YejiActivity;
import com.sytanex.hmct.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class LoginTest extends ShopTest {

	/**
	 * Starts whatever activity the package's launcher intent names, as tapping the app icon would.
	 */
	static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.sytanex.hmct");
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	static void logIn(Activity login, String user, String password) {
		type(login, R.id.username, user);
		type(login, R.id.password, password);
		login.findViewById(R.id.login).performClick();
	}

	@Test
	public void demoLoginOpensMain() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		final Activity login = launch();
		logIn(login, "13800000001", "123456");
		// The login screen finishes once the reply arrives, which marks the end of the request.
		waitFor(() -> login.isFinishing());
		MainActivity main = next(login, MainActivity.class);
		assertEquals("首页", ((TextView) main.findViewById(R.id.main_title_text)).getText().toString());
		assertTrue(main.findViewById(R.id.main_goods).isSelected());
		assertTrue(SharePreferenceUtil.getAuthToken().length() > 0);
		assertEquals("1001", SharePreferenceUtil.getId());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		final Activity login = launch();
		logIn(login, "13800000001", "654321");
		waitFor(() -> "用户名或密码错误".equals(lastToast()));
		assertFalse(login.isFinishing());
		assertEquals("", SharePreferenceUtil.getAuthToken());
	}

	@Test
	public void emptyFieldToastsAndSendsNothing() throws Exception {
		Activity login = launch();
		logIn(login, "", "123456");
		waitFor(() -> "请输入用户名".equals(lastToast()));
		logIn(login, "13800000001", "");
		waitFor(() -> "请输入密码".equals(lastToast()));
		// An empty log for this tag is taken as proof that no request was sent.
		assertTrue(ShadowLog.getLogsForTag("dhj").isEmpty());
		assertFalse(login.isFinishing());
	}

	@Test
	public void storedTokenGoesStraightToMain() throws Exception {
		loginDemo();
		Activity login = launch();
		// With a token already stored, the launcher finishes at once and opens the main screen
		// without showing the form.
		assertTrue(login.isFinishing());
		next(login, MainActivity.class);
	}

	@Test
	public void logoutClosesEveryScreenAndShowsLogin() throws Exception {
		final MainActivity main = startMain();
		// Wait until the main screen has shown a dialog before using its tabs.
		waitFor(() -> lastDialog() != null);
		main.findViewById(R.id.main_my).performClick();
		waitFor(() -> main.findViewById(R.id.yeji_layout) != null);
		// Opening a second screen lets the test check that logout closes more than the main one.
		main.findViewById(R.id.yeji_layout).performClick();
		final Activity yeji = next(main, YejiActivity.class);
		main.findViewById(R.id.loginout_layout).performClick();
		lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> main.isFinishing() && yeji.isFinishing());
		assertEquals("", SharePreferenceUtil.getAuthToken());
		assertEquals("", SharePreferenceUtil.getId());
		assertNotNull(next(main, LoginActivity.class).findViewById(R.id.username));
	}
}
