/*
 * Drives the 消息 tab of the main screen and checks each result twice: in the list rows and in what
 * the shop server's v1 endpoints return. Each test calls openMessages first, because it fills the
 * main and list fields that every helper reads. Tests then tap rows, enter manage mode or switch
 * to notices. The private api helper reads the server directly with the stored auth token, so
 * deletions and read flags are confirmed outside the app.
 */
package com.sytanex.hmct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytanex.hmct.activity.MainActivity;
import com.sytanex.hmct.activity.NoticeDetailActivity;
import com.sytanex.hmct.util.Constants;
import com.sytanex.hmct.util.SharePreferenceUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;

public class MessageTest extends ShopTest {

	private MainActivity main;
	private ListView list;

	/** Opens the 消息 tab and waits for the three seeded messages. */
	private void openMessages() throws Exception {
		// The list view exists only once the tab's content is shown, so list(main) waits until it
		// can be found.
		main = startMain();
		main.findViewById(R.id.main_message).performClick();
		waitFor(() -> main.findViewById(R.id.message_list) != null);
		list = list(main);
		// Five adapter rows in all. Row 0 is the notice header, where the badge and notice button
		// are found. After everything is deleted two rows remain, so three of the five are
		// messages.
		waitFor(() -> list.getAdapter().getCount() == 5);
	}

	/**
	 * Joins the text of every row from index 1 on, so the notice header is skipped. Callers only
	 * use contains, so row order does not matter.
	 */
	private String rows() {
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			sb.append(texts(row(list, i)));
		}
		return sb.toString();
	}

	/**
	 * Works only in manage mode with at least one row checked. It taps delete, accepts the
	 * confirmation dialog, then waits for the success toast.
	 */
	private void confirmDelete() throws Exception {
		main.findViewById(R.id.ok).performClick();
		lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除成功".equals(lastToast()));
	}

	/**
	 * Runs a blocking GET on the test thread and returns the raw body. The try-with-resources
	 * block closes the response once the body has been read.
	 */
	private static String api(String path) throws Exception {
		Request request = new Request.Builder().url(Constants.GRAPH_URI + "v1/" + path)
				.header("app_auth_token", SharePreferenceUtil.getAuthToken()).build();
		try (Response response = new OkHttpClient().newCall(request).execute()) {
			return response.body().string();
		}
	}

	@Test
	public void listShowsMessagesAndTapCopiesTrackingNumber() throws Exception {
		openMessages();
		assertTrue(rows().contains("您的订单3006已发货，快递单号: SF1234567890（点击复制）"));
		assertTrue(rows().contains("欢迎加入，祝您购物愉快！"));
		// Row 1 is the shipping message, and the app copies only the tracking number from it, not
		// the whole text.
		tapRow(list, 1);
		waitFor(() -> "已复制到剪贴板".equals(lastToast()));
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("SF1234567890", clipboard.getText().toString());
	}

	@Test
	public void manageSelectDeleteRemovesFromServerAndList() throws Exception {
		openMessages();
		// rightLayout switches the list into manage mode, which shows a check box on each row.
		main.findViewById(R.id.rightLayout).performClick();
		row(list, 2).findViewById(R.id.check_image).performClick();
		confirmDelete();
		waitFor(() -> !rows().contains("您的提现申请已处理"));
		assertTrue(rows().contains("欢迎加入"));
		String left = api("message");
		// Row 2 maps to message 4002 on the server, and its two neighbours must stay.
		assertFalse(left.contains("4002"));
		assertTrue(left.contains("4001") && left.contains("4003"));
	}

	@Test
	public void selectAllFollowsTheRowsAndDeletesEverything() throws Exception {
		openMessages();
		main.findViewById(R.id.rightLayout).performClick();
		// The bottom bar has its own check_image, so the search is limited to R.id.bottom to get
		// the select-all box rather than a row's.
		View all = main.findViewById(R.id.bottom).findViewById(R.id.check_image);
		main.findViewById(R.id.check_layout).performClick();
		assertTrue(all.isSelected() && row(list, 1).findViewById(R.id.check_image).isSelected());
		// Unchecking one row must clear select-all, and checking it again must restore it.
		row(list, 1).findViewById(R.id.check_image).performClick();
		assertFalse(all.isSelected());
		row(list, 1).findViewById(R.id.check_image).performClick();
		assertTrue(all.isSelected());
		confirmDelete();
		waitFor(() -> list.getAdapter().getCount() == 2);
		// With every message deleted, the server answers with an empty list.
		assertEquals("{\"list\":[]}", api("message"));
	}

	@Test
	public void readingANoticeDropsTheBadgeAndTellsTheServer() throws Exception {
		openMessages();
		final TextView badge = (TextView) row(list, 0).findViewById(R.id.unread_count);
		waitFor(() -> "2".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
		// notice_btn swaps the rows for notices, so rows() now finds a notice title.
		row(list, 0).findViewById(R.id.notice_btn).performClick();
		assertTrue(rows().contains("新品上市：蜂蜜柚子茶"));
		tapRow(list, 2);
		assertEquals("1", badge.getText().toString());
		assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.unread).getVisibility());
		NoticeDetailActivity detail = next(main, NoticeDetailActivity.class);
		assertEquals("精选蜂蜜与新鲜柚子，冲泡即饮，会员复购价54.5元。",
				((TextView) detail.findViewById(R.id.text)).getText().toString());
		final ImageView image = (ImageView) detail.findViewById(R.id.image);
		waitFor(() -> image.getDrawable() != null);
		// The pattern needs id 5002 and read true inside the same JSON object, since no closing
		// brace may come between them. waitFor repeats the query until that holds.
		waitFor(() -> api("notice/list").matches(".*\"id\":\"5002\"[^}]*\"read\":true.*"));
	}
}
