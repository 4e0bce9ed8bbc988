package com.sytanex.hmct;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sytanex.hmct.activity.MainActivity;
import com.sytanex.hmct.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends ShopTest {

	private Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.sytanex.hmct");
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	@Test
	public void demoLoginOpensMain() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		final Activity login = launch();
		((EditText) login.findViewById(R.id.username)).setText("13800000001");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.login).performClick();
		waitFor(() -> login.isFinishing());
		next(login, MainActivity.class);
		assertTrue(SharePreferenceUtil.getAuthToken().length() > 0);
	}
}
