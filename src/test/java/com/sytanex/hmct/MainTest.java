/*
 * Covers the main screen's start-up, its tabs and the download service. On start the main screen
 * shows an update dialog when a newer version is offered, and whichever way that dialog is
 * answered, the system notice follows. The download tests run DownloadService against the app's
 * server and against a slow local HTTP server, checking the file bytes, the progress notification
 * and self-stopping. Other tests walk all four tabs and check WeChat app registration.
 */
package com.sytanex.hmct;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sytanex.hmct.activity.CarActivity;
import com.sytanex.hmct.activity.MainActivity;
import com.sytanex.hmct.fragment.GoodsFragment;
import com.sytanex.hmct.fragment.MessageFragment;
import com.sytanex.hmct.fragment.MyFragment;
import com.sytanex.hmct.fragment.OrderFragment;
import com.sytanex.hmct.service.DownloadService;
import com.sytanex.hmct.util.BitmapUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

public class MainTest extends ShopTest {

	static final String NOTICE = "端午节期间（6月8日至6月10日）暂停发货，节后按下单顺序依次发出，敬请谅解。";

	/**
	 * Waits for a showing dialog other than after, so chained dialogs are taken one by one; null
	 * accepts the first.
	 */
	private static AlertDialog nextDialog(AlertDialog after) throws Exception {
		waitFor(() -> lastDialog() != null && lastDialog() != after && lastDialog().isShowing());
		return lastDialog();
	}

	private static void assertNotice(AlertDialog dialog) {
		assertEquals("系统公告", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
		// The notice body is indented by eight spaces before the text.
		assertEquals("        " + NOTICE, ((TextView) dialog.findViewById(R.id.text2)).getText().toString());
	}

	@Test
	public void newerVersionUpgradeDownloadsTheFile() throws Exception {
		MainActivity main = startMain();
		AlertDialog update = nextDialog(null);
		assertEquals("发现新版本:1.1.0", shadowOf(update).getTitle().toString());
		assertEquals("1. 团队业绩支持排序与筛选\n2. 修复已知问题", shadowOf(update).getMessage().toString());
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		Intent intent = shadowOf(main).getNextStartedService();
		assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
		assertEquals("https://shop.example:8080/hmct/file/hmct-1.1.0.apk", intent.getStringExtra("link"));
		// Deleting the target first ensures the compared file comes from this download.
		File apk = new File(BitmapUtil.path + "1.apk");
		apk.delete();
		final ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, intent)
				.create().startCommand(0, 1);
		// The service stops itself once the file is written, and the file's bytes must equal the
		// server's copy.
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/hmct-1.1.0.apk")), Files.readAllBytes(apk.toPath()));
		assertNull("not signed like the app: no installer", shadowOf(main.getApplication()).getNextStartedActivity());
		assertNotice(nextDialog(update));
	}

	@Test
	public void downloadShowsItsProgressWhileItRuns() throws Exception {
		// Port 0 lets the system pick a free loopback port, which is read back when building the
		// link.
		HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// A thread pool keeps the sleeping handler off the server's own dispatch thread.
		slow.setExecutor(Executors.newCachedThreadPool());
		slow.createContext("/", exchange -> {
			// The reply declares two bytes but sends one, pauses 1.5 s, then sends the second. The
			// download therefore stays running long enough for its progress notification to be
			// seen.
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write('a');
			exchange.getResponseBody().flush();
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				// The handler may only throw IOException, so an interruption is wrapped.
				throw new IOException(e);
			}
			exchange.getResponseBody().write('b');
			exchange.close();
		});
		slow.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, DownloadService.class)
				.putExtra("link", "http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.apk");
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// The notification with id 1000 must appear while the transfer runs and be gone after the
		// service stops.
		waitFor(() -> notifications.getNotification(1000) != null);
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		assertNull("cancelled once done", notifications.getNotification(1000));
		assertEquals("ab", new String(Files.readAllBytes(Paths.get(BitmapUtil.path + "1.apk"))));
		slow.stop(0);
		// A sticky restart after the process died brings no intent: the service just stops.
		DownloadService restarted = Robolectric.buildService(DownloadService.class).create().get();
		restarted.onStartCommand(null, 0, 2);
		assertTrue(shadowOf(restarted).isStoppedBySelf());
	}

	@Test
	public void cancelGoesOnToTheStartNotice() throws Exception {
		startMain();
		AlertDialog update = nextDialog(null);
		update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertNotice(nextDialog(update));
	}

	@Test
	public void noNewerVersionGoesStraightToTheNotice() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A higher installed versionCode makes the offered version not newer, so no update dialog
		// comes and the first dialog is the notice.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		startMain();
		assertNotice(nextDialog(null));
	}

	@Test
	public void tabsSwitchTitleContentAndRightButton() throws Exception {
		MainActivity main = startMain();
		// Each row holds the tab button, the expected title, the fragment class, and the right
		// button's label, or null when it must be hidden. Home comes last, so the right button
		// afterwards opens the cart.
		Object[][] tabs = { { R.id.main_message, "消息", MessageFragment.class, "管理" },
				{ R.id.main_order, "订单", OrderFragment.class, null }, { R.id.main_my, "我的", MyFragment.class, null },
				{ R.id.main_goods, "首页", GoodsFragment.class, "购物车" } };
		for (Object[] tab : tabs) {
			main.findViewById((Integer) tab[0]).performClick();
			// As a user does, stay on the messages until they have loaded.
			waitFor(() -> !tab[2].equals(MessageFragment.class) || list(main).getAdapter().getCount() == 5);
			assertTrue(main.findViewById((Integer) tab[0]).isSelected());
			assertEquals(tab[1], ((TextView) main.findViewById(R.id.main_title_text)).getText().toString());
			assertEquals(tab[2], main.getSupportFragmentManager().findFragmentById(R.id.center_frame).getClass());
			View right = main.findViewById(R.id.rightLayout);
			assertEquals(tab[3] != null, right.getVisibility() == View.VISIBLE);
			if (tab[3] != null) {
				assertEquals(tab[3], ((TextView) main.findViewById(R.id.right_text)).getText().toString());
			}
		}
		main.findViewById(R.id.rightLayout).performClick();
		next(main, CarActivity.class);
		// On the messages tab the right button enters managing mode: its label changes and the
		// bottom bar shows.
		main.findViewById(R.id.main_message).performClick();
		waitFor(() -> true);
		main.findViewById(R.id.rightLayout).performClick();
		assertEquals("完成", ((TextView) main.findViewById(R.id.right_text)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.bottom).getVisibility());
	}

	@Test
	public void appRegisterRegistersWithWeChat() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Broadcasts the action WeChat sends on refresh, which should trigger a second
		// registration.
		app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		waitFor(() -> true);
		int registered = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WXAPI")) {
			if (item.msg.equals("registerApp YOUR_WECHAT_APP_ID")) {
				registered++;
			}
		}
		assertEquals("once by MyApplication, once by AppRegister", 2, registered);
	}
}
