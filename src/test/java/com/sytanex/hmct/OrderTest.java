/*
 * Exercises the order screens end to end. Each test either builds an order, list or rating screen
 * directly or reaches it through taps. It then checks both the screen text and the server's
 * records, read through db, demo and order. Many tests first change an order's orderType or
 * evaluate field so the screen loads in the state under test. state and reviews flatten a screen
 * or the stored reviews into one string, so a single assertEquals covers a whole case.
 */
package com.sytanex.hmct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sytanex.hmct.activity.AddressListActivity;
import com.sytanex.hmct.activity.BackcashActivity;
import com.sytanex.hmct.activity.CarActivity;
import com.sytanex.hmct.activity.ConfimOrderActivity;
import com.sytanex.hmct.activity.EvaluateActivity;
import com.sytanex.hmct.activity.EvaluateMyActivity;
import com.sytanex.hmct.activity.MainActivity;
import com.sytanex.hmct.activity.OrderListActivity;
import com.sytanex.hmct.activity.PayActivity;
import com.sytanex.hmct.activity.SeeExActivity;
import com.sytanex.hmct.dto.DCommodity;
import com.sytanex.hmct.dto.DOrderData;
import com.sytanex.hmct.dto.DOrderDatas;
import com.sytanex.hmct.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends Flow {
	/**
	 * Order ids in descending order. stateButtonsFollowOrderType compares row i of the "all" list
	 * with the detail screen of IDS[i].
	 */
	private static final String[] IDS = { "3008", "3007", "3006", "3005", "3004", "3003", "3002", "3001" };

	/**
	 * The filter name travels in the "data" extra. The list is treated as loaded once it shows
	 * exactly one footer view.
	 */
	private ActivityController<OrderListActivity> orders(String type) throws Exception {
		ActivityController<OrderListActivity> c = Robolectric.buildActivity(OrderListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("data", type)).setup();
		waitFor(() -> list(c.get()).getFooterViewsCount() == 1);
		return c;
	}

	/** The state text and the shown buttons of an order row or screen. */
	private static String state(View v) {
		// Buttons are appended gbtn first, then obtn, each only when visible. A shipped order
		// therefore reads "待收货/查看物流/确认收货", and one with no visible buttons is just its state text.
		String s = text(v, R.id.type);
		for (int id : new int[] { R.id.gbtn, R.id.obtn })
			if (v.findViewById(id).getVisibility() == View.VISIBLE)
				s += "/" + text(v, id);
		return s;
	}

	private static String state(Activity a) {
		return state(a.getWindow().getDecorView());
	}

	/**
	 * Each argument is an index into the stored goods, with a count of index + 1. confirmation(1,
	 * 0) orders goods[1] twice and goods[0] once, which is 3 items.
	 */
	private ConfimOrderActivity confirmation(int... goods) throws Exception {
		DOrderDatas d = new DOrderDatas();
		for (int g : goods) {
			DOrderData l = new DOrderData();
			l.setCommodity(dto(db("goods").get(g), DCommodity.class));
			l.setCount(g + 1);
			d.getList().add(l);
		}
		return start(ConfimOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), ConfimOrderActivity.class).putExtra("data", d));
	}

	/**
	 * score is 1-based. star(e, id, 3) clicks child 2 of the rating group.
	 */
	private static void star(Activity a, int id, int score) {
		((ViewGroup) a.findViewById(id)).getChildAt(score - 1).performClick();
	}

	private String reviews() throws Exception {
		String s = "";
		for (JsonElement e : db("reviews")) {
			JsonObject r = e.getAsJsonObject();
			// Each review becomes type, then commodity if present, then ":score:content ". score
			// is written by JsonElement.toString, so a number appears without quotes, as in
			// "express:3:快 ".
			s += r.get("type").getAsString() + (r.has("commodity") ? r.get("commodity").getAsString() : "") + ":" + r.get("score")
					+ ":" + r.get("content").getAsString() + " ";
		}
		return s;
	}

	/**
	 * Selects cart row 0 and checks the totals: goods ¥228 plus postage ¥6 is ¥234. Picking
	 * address row 1 raises postage to ¥10, giving ¥238. Submitting stores an unpaid order with the
	 * typed message, and the cart keeps only the item that was not selected.
	 */
	@Test
	public void confirmationPicksAddressAndSubmitsOrder() throws Exception {
		CarActivity car = start(CarActivity.class, new Intent(RuntimeEnvironment.getApplication(), CarActivity.class));
		waitFor(() -> list(car).getAdapter().getCount() == 2);
		tap(row(list(car), 0), R.id.check_image);
		tap(car, R.id.ok);
		ConfimOrderActivity c = next(car, ConfimOrderActivity.class);
		waitFor(() -> text(c, R.id.paymoney).equals("¥234"));
		has(c.findViewById(android.R.id.content), "收货人:李明", "广东省 深圳市 南山区科技园路1号 518000", "人参固元膏",
				"商品数量\n1\n商品金额\n¥228\n运费\n¥6");
		tap(c, R.id.location_layout);
		AddressListActivity a = next(c, AddressListActivity.class);
		waitFor(() -> list(a).getAdapter().getCount() == 3);
		tapRow(list(a), 1);
		answer(c, a);
		assertEquals("收货人:李华", text(c, R.id.name));
		assertEquals("¥10", text(c, R.id.postage));
		assertEquals("¥238", text(c, R.id.paymoney));
		type(c, R.id.message, "周末送");
		tap(c, R.id.obtn);
		waitFor(() -> text(c, R.id.type).equals("等待付款"));
		assertEquals("付款金额:238元", text(next(c, PayActivity.class), R.id.money));
		JsonObject o = demo().getAsJsonArray("orders").get(0).getAsJsonObject();
		assertEquals("北京市 周末送 238.0 unpay", o.get("rprovince").getAsString() + " " + o.get("message").getAsString() + " "
				+ o.get("paycash") + " " + o.get("orderType").getAsString());
		assertEquals("[{\"commodity\":\"3\",\"count\":2}]", demo().getAsJsonArray("cart").toString());
	}

	/**
	 * Builds the same order twice. The second time no order has a payTime and no address has use
	 * set, so different unit prices apply: 2 × 268 + 1 × 198 = 734. With no address in use,
	 * submitting is refused and the order count stays at 8.
	 */
	@Test
	public void pricesPostageAndAddressRules() throws Exception {
		ConfimOrderActivity repeat = confirmation(1, 0);
		waitFor(() -> text(repeat, R.id.paymoney).equals("¥614"));
		has(repeat.findViewById(android.R.id.content), "商品数量\n3\n商品金额\n¥614\n运费\n¥0");
		for (JsonElement o : demo().getAsJsonArray("orders"))
			o.getAsJsonObject().remove("payTime");
		for (JsonElement a : demo().getAsJsonArray("addresses"))
			a.getAsJsonObject().addProperty("use", false);
		ConfimOrderActivity first = confirmation(1, 0);
		waitFor(() -> text(first, R.id.paymoney).equals("¥734"));
		has(first.findViewById(R.id.goods_layout), "268", "198");
		assertEquals("点击选择收货地址", text(first, R.id.detail));
		tap(first, R.id.obtn);
		waitToast("请选择收货地址");
		assertEquals(8, demo().getAsJsonArray("orders").size());
	}

	/**
	 * Order 3008 opens with the pay screen on top, and the Alipay choice is preselected. Paying
	 * ends with 支付失败 and the pay screen finishing, and the order stays unpaid after the second
	 * route too.
	 */
	@Test
	public void payingThroughTheStandInsFails() throws Exception {
		ConfimOrderActivity c = detail("3008", true);
		PayActivity alipay = next(c, PayActivity.class);
		assertEquals("付款金额:614元", text(alipay, R.id.money));
		assertTrue(alipay.findViewById(R.id.check_image_alipay).isSelected());
		tap(alipay, R.id.ok);
		waitToast("支付失败");
		assertTrue(alipay.isFinishing());
		// The toast record is reset so the second waitToast cannot be satisfied by the first
		// failure's toast.
		ShadowToast.reset();
		tap(c, R.id.obtn);
		PayActivity wechat = next(c, PayActivity.class);
		tap(wechat, R.id.wechat_layout);
		assertFalse(wechat.findViewById(R.id.check_image_alipay).isSelected());
		tap(wechat, R.id.ok);
		waitFor(() -> wechat.isFinishing());
		// Robolectric records started intents without launching them, so the pay entry screen is
		// started by hand from the recorded intent.
		start(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		waitToast("支付失败");
		assertEquals("unpay", order("3008").get("orderType").getAsString());
	}

	@Test
	public void orderTabShowsBadgesAndListFilters() throws Exception {
		order("3007").addProperty("orderType", "send");
		order("3003").addProperty("orderType", "send");
		order("3004").addProperty("evaluate", true);
		MainActivity main = startMain();
		tap(main, R.id.main_order);
		// These changes give badges of 3 to send, 1 to unpay and 2 to evaluate, while the pay
		// badge stays hidden.
		waitFor(() -> main.findViewById(R.id.unpay_count) != null && text(main, R.id.send_count).equals("3"));
		assertEquals("1 2", text(main, R.id.unpay_count) + " " + text(main, R.id.evaluate_count));
		assertShown(false, main.findViewById(R.id.pay_count));
		Intent send = null;
		for (String filter : new String[] { "all", "unpay", "pay", "send", "evaluate" }) {
			// Each filter button's id is looked up by its name, so the layout ids must match the
			// filter strings sent in "data".
			tap(main, main.getResources().getIdentifier(filter, "id", main.getPackageName()));
			Intent list = shadowOf(main).getNextStartedActivity();
			assertEquals(filter, list.getStringExtra("data"));
			send = filter.equals("send") ? list : send;
		}
		OrderListActivity l = start(OrderListActivity.class, send);
		ListView rows = list(l);
		// The ListView adapter counts the footer too: 3 sent orders plus the footer make 4, and
		// all 8 orders plus the footer make 9 below.
		waitFor(() -> rows.getAdapter().getCount() == 4);
		assertTrue(l.findViewById(R.id.send).isSelected());
		has(row(rows, 0), "蜂蜜柚子茶", "×1", "共计1件商品", "待收货");
		tap(l, R.id.evaluate);
		waitFor(() -> rows.getAdapter().getCount() == 3);
		assertEquals("待评价/评价", state(row(rows, 1)));
		tap(l, R.id.all);
		waitFor(() -> rows.getAdapter().getCount() == 9);
		has(row(rows, 0), "玛咖压片糖果", "×1", "共计3件商品", "614", "待付款");
	}

	@Test
	public void stateButtonsFollowOrderType() throws Exception {
		ListView rows = list(orders("all").get());
		String shown = "";
		for (int i = 0; i < IDS.length; i++)
			shown += state(row(rows, i)) + " " + state(detail(IDS[i], false)) + "\n";
		assertEquals("待付款/取消订单/付 款 等待付款/取消订单/付款\n待发货 等待卖家发货\n待收货/查看物流/确认收货 卖家已发货/查看物流/确认收货\n"
				+ "待评价/评价 交易完成,等待评价/评价\n交易完成 交易完成\n正在退货 正在退货\n已退款 已退款\n订单关闭 订单关闭\n", shown);
	}

	@Test
	public void orderDetailShowsOrderAndTracking() throws Exception {
		ListView rows = list(orders("all").get());
		// Row 2 is order 3006, which has been shipped.
		tapRow(rows, 2);
		ConfimOrderActivity c = next((Activity) rows.getContext(), ConfimOrderActivity.class);
		has(c.findViewById(android.R.id.content), "卖家已发货", "支付宝支付", "2024-05-28 09:15:00", "顺丰速运", "SF1234567890",
				"2024-05-29 16:00:00", "收货人:李明", "玛咖压片糖果", "×2", "158", "¥316");
		assertShown(false, c.findViewById(R.id.finishTime_layout));
		assertShown(false, c.findViewById(R.id.backmoney_layout));
		assertShown(true, c.findViewById(R.id.back_layout));
		// Tapping the tracking row copies the number, and gbtn opens the express page for that
		// carrier and number.
		tap(c, R.id.sendNo_layout);
		ClipboardManager clip = (ClipboardManager) c.getSystemService(Activity.CLIPBOARD_SERVICE);
		assertEquals("SF1234567890", clip.getText().toString());
		tap(c, R.id.gbtn);
		WebView web = next(c, SeeExActivity.class).findViewById(R.id.web);
		assertEquals("https://shop.example:8080/hmct/express?code=SF&no=SF1234567890", shadowOf(web).getLastLoadedUrl());
		assertEquals("274元", text(detail("3002", false), R.id.backmoney));
	}

	@Test
	public void cancellingUnpaidOrdersClosesThem() throws Exception {
		// Setting 3007 to unpaid gives the unpaid list two orders and the footer.
		order("3007").addProperty("orderType", "unpay");
		ActivityController<OrderListActivity> controller = orders("unpay");
		ListView rows = list(controller.get());
		tap(row(rows, 0), R.id.gbtn);
		confirm();
		waitToast("订单取消成功");
		// After row 0 is cancelled, one order and the footer remain.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("close", order("3008").get("orderType").getAsString());
		tapRow(rows, 0);
		ConfimOrderActivity c = next(controller.get(), ConfimOrderActivity.class);
		tap(c, R.id.gbtn);
		confirm();
		waitFor(() -> state(c).equals("订单关闭"));
		assertEquals("close", order("3007").get("orderType").getAsString());
		// Cancelling from the detail screen does not change the list until pause and resume reload
		// it, leaving only the footer.
		controller.pause().resume();
		waitFor(() -> rows.getFooterViewsCount() == 1 && rows.getAdapter().getCount() == 1);
	}

	@Test
	public void confirmingReceiptFinishesOrder() throws Exception {
		ConfimOrderActivity c = detail("3006", false);
		tap(c, R.id.obtn);
		confirm();
		// Confirming receipt moves the order to finish with evaluate true, and the finish time is
		// shown.
		waitFor(() -> state(c).equals("交易完成,等待评价/评价"));
		assertShown(true, c.findViewById(R.id.finishTime_layout));
		assertEquals("finish true", order("3006").get("orderType").getAsString() + " " + order("3006").get("evaluate"));
	}

	@Test
	public void returningSentOrder() throws Exception {
		ConfimOrderActivity c = detail("3006", false);
		tap(c, R.id.back_btn);
		BackcashActivity b = next(c, BackcashActivity.class);
		// Checks come in a fixed order: the receipt status, then the express company, then the
		// tracking number. Each empty field gets its own toast.
		tap(b, R.id.ok_layout);
		waitToast("退货原因不能为空");
		tap(b, R.id.receive_layout);
		choose(1);
		assertEquals("已收到货", text(b, R.id.receive));
		tap(b, R.id.ok_layout);
		waitToast("请选择快递公司");
		// The company dialog is tapped again until its list holds five entries, because the list
		// may not be loaded on the first tap.
		waitFor(() -> {
			tap(b, R.id.back_code_layout);
			return lastDialog().getListView() != null && lastDialog().getListView().getCount() == 5;
		});
		choose(1);
		assertEquals("圆通速递", text(b, R.id.back_code));
		tap(b, R.id.ok_layout);
		waitToast("快递单号不能为空");
		type(b, R.id.edit_no, "YT0001");
		type(b, R.id.edit_backreason, "尺寸不合适");
		tap(b, R.id.ok_layout);
		waitToast("申请退货成功");
		answer(c, b);
		waitFor(() -> state(c).equals("正在退货"));
		JsonObject o = order("3006");
		// The stored order holds the company's code and name as well as the typed number and
		// reason.
		assertEquals("back YTO 圆通速递 YT0001 尺寸不合适", o.get("orderType").getAsString() + " " + o.get("backCode").getAsString() + " "
				+ o.get("backName").getAsString() + " " + o.get("backNo").getAsString() + " " + o.get("backreason").getAsString());
	}

	@Test
	public void reviewingOrderStoresFourRatings() throws Exception {
		ConfimOrderActivity c = detail("3005", false);
		tap(c, R.id.obtn);
		EvaluateActivity e = next(c, EvaluateActivity.class);
		// The describe score is never clicked, yet it is stored as 5, so an untouched rating
		// counts as 5.
		star(e, R.id.express_score, 3);
		star(e, R.id.customer_score, 4);
		star(e, R.id.packing_score, 1);
		type(e, R.id.express_content, "快");
		type(e, R.id.packing_content, "破损");
		tap(e, R.id.ok_layout);
		confirm();
		waitToast("评价提交成功");
		answer(c, e);
		waitFor(() -> state(c).equals("交易完成"));
		assertEquals("express:3:快 customer:4: describe:5: packing:1:破损 ", reviews());
		// Rating the order clears its evaluate flag.
		assertFalse(order("3005").get("evaluate").getAsBoolean());
	}

	@Test
	public void reviewingBoughtGoodsAndTraining() throws Exception {
		MainActivity main = startMain();
		tap(main, R.id.main_my);
		waitFor(() -> main.findViewById(R.id.eva_layout) != null);
		tap(main, R.id.eva_layout);
		EvaluateMyActivity e = next(main, EvaluateMyActivity.class);
		LinearLayout rows = e.findViewById(R.id.clayout);
		waitFor(() -> rows.getChildCount() == 3);
		has(rows, "蜂蜜柚子茶", "玛咖压片糖果", "人参固元膏");
		star(e, R.id.train_score, 2);
		type(e, R.id.train_content, "讲得好");
		((ViewGroup) rows.getChildAt(1).findViewById(R.id.score)).getChildAt(3).performClick();
		((EditText) rows.getChildAt(1).findViewById(R.id.content)).setText("有效");
		tap(e, R.id.ok_layout);
		confirm();
		waitToast("评价提交成功");
		assertEquals("train:2:讲得好 commodity3:5: commodity1:4:有效 commodity2:5: ", reviews());
	}
}
