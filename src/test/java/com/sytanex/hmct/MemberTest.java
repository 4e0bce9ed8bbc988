package com.sytanex.hmct;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import com.sytanex.hmct.activity.MainActivity;

/** Opens the 我的 tab for a member, as the launcher and the tab bar do. */
public abstract class MemberTest extends ShopTest {

	protected static final String DEMO = "13800000001", OTHER = "13800000002";

	/** Logs in through the login screen. */
	protected static void login(String username, String password) throws Exception {
		Activity login = LoginTest.launch();
		LoginTest.logIn(login, username, password);
		waitFor(login::isFinishing);
		shadowOf(login).clearNextStartedActivities();
	}

	/** Opens the main screen on the 我的 tab and waits for the member's data. */
	protected static MainActivity my() throws Exception {
		MainActivity main = openMain();
		main.findViewById(R.id.main_my).performClick();
		waitFor(() -> text(main, R.id.nickname).startsWith("昵称:"));
		return main;
	}

	protected static MainActivity my(String username) throws Exception {
		login(username, "123456");
		return my();
	}

	/** Clicks a view, then the dialog's 确定 when ok is true, and lets the app answer. */
	protected static void click(Activity a, int id, boolean ok) throws Exception {
		shadowOf(a).clearNextStartedActivities();
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		if (ok) {
			lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a view and opens the screen it starts. */
	protected static <T extends Activity> T open(Activity a, int id, Class<T> type) throws Exception {
		click(a, id, false);
		return next(a, type);
	}

	/** The list screen's rows once loaded and laid out. */
	protected static ListView rows(Activity a, int count) throws Exception {
		ListView list = list(a);
		waitFor(() -> list.getAdapter().getCount() >= count && list.getChildCount() >= count);
		return list;
	}
}
