/*
 * Covers the member's 我的 tab and the screens behind it, logging in through MemberTest's helpers.
 * Editors are opened from the recorded intent their row starts. Their result code goes back to
 * InfoActivity through receiveResult, and the profile fields are read again afterwards. The
 * password tests also compare the stored auth token. The avatar test registers Media as the media
 * store provider and writes real JPEG files wherever the camera and crop intents ask for output,
 * so the uploaded head image can be compared with the cropped file byte for byte.
 */
package com.sytanex.hmct;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytanex.hmct.activity.AboutActivity;
import com.sytanex.hmct.activity.CustomerActivity;
import com.sytanex.hmct.activity.EditNicknamActivity;
import com.sytanex.hmct.activity.EditPasswordActivity;
import com.sytanex.hmct.activity.EditTruenamActivity;
import com.sytanex.hmct.activity.InfoActivity;
import com.sytanex.hmct.activity.MainActivity;
import com.sytanex.hmct.util.SharePreferenceUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

public class ProfileTest extends MemberTest {

	/**
	 * The head image loads after the screen shows, so the test waits for a drawable and then takes
	 * its bitmap.
	 */
	private static Bitmap head(Activity a) throws Exception {
		ImageView head = a.findViewById(R.id.head);
		waitFor(() -> head.getDrawable() != null);
		return ((BitmapDrawable) head.getDrawable()).getBitmap();
	}

	@Test
	public void myTabShowsTheMember() throws Exception {
		MainActivity main = my(DEMO);
		waitFor(() -> text(main, R.id.yes_money).equals("42.5元"));
		assertEquals("昵称:小明", text(main, R.id.nickname));
		assertEquals("金卡会员", text(main, R.id.level));
		assertEquals("会员编号:100001", text(main, R.id.number));
		assertEquals("注册时间:2023-03-12", text(main, R.id.createTime));
		assertEquals("1580.5", text(main, R.id.all_money));
		assertEquals("980.5", text(main, R.id.cash_money));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tuandui_layout).getVisibility());
		assertEquals(2130837516, shadowOf(head(main)).getCreatedFromResId());
	}

	@Test
	public void memberWithoutTeamOrQrGetsNoTeamEntryAndAnExplanation() throws Exception {
		// This member has no team and no share code, so the team row is gone. Tapping the code row
		// only explains why and starts no screen.
		MainActivity main = my(OTHER);
		assertEquals(View.GONE, main.findViewById(R.id.tuandui_layout).getVisibility());
		click(main, R.id.br_layout, false);
		assertTrue(shadowOf(lastDialog()).getMessage().toString().startsWith("您还不是会员,无法使用二维码分享"));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/**
	 * Seven fields joined by '|', so an empty field shows as "||", like OTHER's real name before
	 * it is set.
	 */
	private static String fields(Activity a) {
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { R.id.username, R.id.nickname, R.id.truename, R.id.level, R.id.number, R.id.upnickname, R.id.createTime }) {
			sb.append(text(a, id)).append('|');
		}
		return sb.toString();
	}

	/**
	 * Checks that the row starts the expected editor and starts it from that intent. It types the
	 * new value and saves, then hands the editor's own result code back to info. Returns the
	 * editor's prefilled text.
	 */
	private static String edit(Activity info, int row, Class<? extends Activity> type, String value) throws Exception {
		info.findViewById(row).performClick();
		IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(type.getName(), request.intent.getComponent().getClassName());
		Activity editor = start(type, request.intent);
		String before = text(editor, R.id.edit);
		type(editor, R.id.edit, value);
		editor.findViewById(R.id.save).performClick();
		waitFor(editor::isFinishing);
		shadowOf(info).receiveResult(request.intent, shadowOf(editor).getResultCode(), null);
		return before;
	}

	@Test
	public void profileEditsNicknameAndRealNameOnce() throws Exception {
		MainActivity main = my(OTHER);
		InfoActivity info = open(main, R.id.info_layout, InfoActivity.class);
		assertEquals("13800000002|小红||非会员|100002|小明|2024-02-01 10:00:00|", fields(info));
		assertEquals(View.VISIBLE, info.findViewById(R.id.true_name_arrow).getVisibility());
		assertEquals("小红", edit(info, R.id.nick_layout, EditNicknamActivity.class, "红红"));
		edit(info, R.id.truename_layout, EditTruenamActivity.class, "张红");
		waitFor(() -> fields(info).equals("13800000002|红红|张红|非会员|100002|小明|2024-02-01 10:00:00|"));
		// Once a real name is set, its arrow hides and the row starts nothing more, so it can be
		// set only once.
		assertEquals(View.INVISIBLE, info.findViewById(R.id.true_name_arrow).getVisibility());
		shadowOf(info).clearNextStartedActivities();
		info.findViewById(R.id.truename_layout).performClick();
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	/**
	 * Uses my() without logging in, so the caller must log in first.
	 */
	private static EditPasswordActivity password(String old, String pass, String again) throws Exception {
		MainActivity main = my();
		InfoActivity info = open(main, R.id.info_layout, InfoActivity.class);
		EditPasswordActivity edit = open(info, R.id.password_layout, EditPasswordActivity.class);
		save(edit, old, pass, again);
		return edit;
	}

	private static void save(Activity edit, String old, String pass, String again) {
		type(edit, R.id.oldPass, old);
		type(edit, R.id.newPass, pass);
		type(edit, R.id.rePass, again);
		edit.findViewById(R.id.save).performClick();
	}

	@Test
	public void passwordChangeStoresTheNewToken() throws Exception {
		login(DEMO, "123456");
		String old = SharePreferenceUtil.getAuthToken();
		EditPasswordActivity edit = password("123456", "654321", "654321");
		waitFor(edit::isFinishing);
		assertEquals("修改成功", lastToast());
		// A password change gives a new auth token, and the old login password stops working.
		assertNotEquals(old, SharePreferenceUtil.getAuthToken());
		MainActivity main = my();
		assertEquals("昵称:小明", text(main, R.id.nickname));
		click(main, R.id.loginout_layout, true);
		login(DEMO, "654321");
	}

	@Test
	public void passwordChecksComeInOrderAndTheServerChecksTheOldOne() throws Exception {
		login(DEMO, "123456");
		String token = SharePreferenceUtil.getAuthToken();
		EditPasswordActivity edit = password("", "654321", "654321");
		// Each case is old, new, repeat and the expected toast. The first case is both too short
		// and mismatched yet gets the mismatch message, so that check comes before length. The
		// wrong old password is caught only by the server.
		String[][] cases = { { "123456", "12345", "1234", "两次密码输入不一致" }, { "123456", "12345", "12345", "位数太少，请输入6位以上新密码" },
				{ "654321", "654321", "654321", "原密码错误" } };
		waitFor(() -> "请输入密码".equals(lastToast()));
		for (String[] c : cases) {
			save(edit, c[0], c[1], c[2]);
			waitFor(() -> c[3].equals(lastToast()));
		}
		assertFalse(edit.isFinishing());
		assertEquals(token, SharePreferenceUtil.getAuthToken());
	}

	/**
	 * Item 0 of the head dialog starts the camera and item 1 the album, as the asserts below show.
	 */
	private static IntentForResult pick(Activity info, int item) {
		info.findViewById(R.id.head_layout).performClick();
		shadowOf(lastDialog()).clickOnItem(item);
		return shadowOf(info).getNextStartedActivityForResult();
	}

	private static File output(IntentForResult request) throws Exception {
		// The file goes to the path named in EXTRA_OUTPUT. A new 320 by 320 BufferedImage is all
		// black, so the JPEG's content is fixed.
		File file = new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(320, 320, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/** The system's media store, asked by Android to scan the camera's output file: keeps the file's uri. */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void avatarFromCameraOrAlbumIsCroppedAndUploaded() throws Exception {
		// Registers Media under MediaStore.AUTHORITY, so calls to the media store reach it.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		MainActivity main = my(DEMO);
		InfoActivity info = open(main, R.id.info_layout, InfoActivity.class);
		IntentForResult album = pick(info, 1);
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// An album pick goes straight to cropping, with the picked uri as the crop data.
		assertEquals(picked, shadowOf(info).getNextStartedActivityForResult().intent.getData());
		IntentForResult camera = pick(info, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File shot = output(camera);
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// A camera shot is cropped from the file it was written to.
		assertEquals(Uri.fromFile(shot), crop.intent.getData());
		File cropped = output(crop);
		// Each test gets new external storage, while InfoActivity's static crop path keeps the first test's.
		ShadowEnvironment.setExternalStorageDirectory(cropped.getParentFile().toPath());
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
		waitFor(() -> "头像上传成功".equals(lastToast()));
		// The head shown after a fresh visit to the tab was decoded from exactly the cropped
		// file's bytes.
		assertArrayEquals(Files.readAllBytes(cropped.toPath()), shadowOf(head(my())).getCreatedFromBytes());
	}

	@Test
	public void customerServiceAndAbout() throws Exception {
		MainActivity main = my(DEMO);
		CustomerActivity customer = open(main, R.id.customer_layout, CustomerActivity.class);
		ViewGroup rows = customer.findViewById(R.id.wechat_layout);
		waitFor(() -> rows.getChildCount() > 0);
		assertEquals("400-800-8888", text(customer, R.id.phone));
		assertEquals("微信号\nhmct_kefu01\n微信号\nhmct_kefu02\n", texts(rows));
		// The phone row opens the dialer with the shown number and places no call.
		customer.findViewById(R.id.phone_layout).performClick();
		Intent dial = shadowOf(customer).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-800-8888", dial.getDataString());
		rows.getChildAt(1).performClick();
		// Idling the main looper lets the copy toast appear before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已复制到剪贴板", lastToast());
		assertEquals("hmct_kefu02", ((ClipboardManager) customer.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		AboutActivity about = open(main, R.id.about_layout, AboutActivity.class);
		assertTrue(texts(about.getWindow().getDecorView()).endsWith("hmct商城\n版本号:1.0\n"));
	}
}
