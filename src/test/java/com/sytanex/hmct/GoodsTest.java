/*
 * Exercises browsing and buying with the demo member's data: the home ads and goods list, a goods
 * detail screen, the picker that adds to the cart or buys now, and the cart screen. Assertions
 * read both the screens and the server's stored cart. The stock tests check that a count above
 * stock is refused with a toast and starts no screen.
 */
package com.sytanex.hmct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;
import com.sytanex.hmct.activity.CarActivity;
import com.sytanex.hmct.activity.ConfimOrderActivity;
import com.sytanex.hmct.activity.GoodDetailActivity;
import com.sytanex.hmct.activity.MainActivity;
import com.sytanex.hmct.dto.DCar;
import com.sytanex.hmct.dto.DCommodity;
import com.sytanex.hmct.dto.DOrderData;
import com.sytanex.hmct.dto.DOrderDatas;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class GoodsTest extends Flow {

	/**
	 * Builds the detail screen from the server's goods record at that index, passed as the data
	 * extra.
	 */
	private GoodDetailActivity detail(int goods) throws Exception {
		DCommodity c = dto(db("goods").get(goods), DCommodity.class);
		return start(GoodDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class).putExtra("data", c));
	}

	/**
	 * The picker starts at 1, so add is tapped count − 1 times before confirming: count 4 means
	 * three adds.
	 */
	private void pick(GoodDetailActivity d, int button, int count) {
		tap(d, button);
		for (int i = 1; i < count; i++)
			tap(d, R.id.add);
		tap(d, R.id.ok);
	}

	private ActivityController<CarActivity> cart() throws Exception {
		ActivityController<CarActivity> c = Robolectric.buildActivity(CarActivity.class).setup();
		// The demo cart holds two lines, so two rows mark a finished load.
		waitFor(() -> list(c.get()).getAdapter().getCount() == 2);
		return c;
	}

	private static String lines(DOrderDatas d) {
		String s = "";
		for (DOrderData l : d.getList())
			s += l.getCommodity().getName() + "×" + l.getCount() + " ";
		return s;
	}

	@Test
	public void homeShowsAdsAndGoodsAndOpensThem() throws Exception {
		MainActivity main = startMain();
		ViewPager pager = main.findViewById(R.id.viewpager);
		RadioGroup dots = main.findViewById(R.id.group);
		ListView goods = list(main);
		waitFor(() -> dots.getChildCount() == 2 && goods.getAdapter().getCount() == 4);
		// The shown ad's dot is disabled, and the automatic advance later moves that mark to the
		// second dot.
		assertFalse(dots.getChildAt(0).isEnabled());
		assertTrue(dots.getChildAt(1).isEnabled());
		has(row(goods, 3), "蜂蜜柚子茶", "500g/罐", "3", "68", "54.5");
		waitFor(() -> !dots.getChildAt(1).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());
		// Paging on keeps only the shown ad and the ones beside it.
		for (int i = 0; i < 4; i++)
			pager.setCurrentItem(pager.getCurrentItem() + 1, false);
		assertEquals(3, pager.getChildCount());
		((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).performClick();
		assertEquals("蜂蜜柚子茶", text(next(main, GoodDetailActivity.class), R.id.name));
		tapRow(goods, 1);
		assertEquals("玛咖压片糖果", text(next(main, GoodDetailActivity.class), R.id.name));
	}

	@Test
	public void detailShowsGoodsAndAddsToCart() throws Exception {
		GoodDetailActivity d = detail(0);
		has(d.findViewById(android.R.id.content), "玛咖压片糖果", "0.5g×60片/瓶", "120", "198", "158");
		LinearLayout images = d.findViewById(R.id.images_layout);
		int width = d.getResources().getDisplayMetrics().widthPixels;
		// Each image takes the full screen width and a height by its aspect ratio. At width 1080
		// the 360×300 image is 900 high and the 360×480 one 1440.
		waitFor(() -> images.getChildAt(1).findViewById(R.id.image).getLayoutParams().height == width * 300 / 360);
		assertEquals(width, images.getChildAt(1).findViewById(R.id.image).getLayoutParams().width);
		assertEquals(width * 480 / 360, images.getChildAt(0).findViewById(R.id.image).getLayoutParams().height);
		tap(d, R.id.rightLayout);
		next(d, CarActivity.class);
		tap(d, R.id.car);
		// The count cannot drop below 1; two adds from there make 3, which the cart stores as a
		// third line.
		tap(d, R.id.jian);
		assertEquals("1", text(d, R.id.num));
		tap(d, R.id.add);
		tap(d, R.id.add);
		tap(d, R.id.ok);
		waitToast("添加购物车成功");
		JsonArray cart = demo().getAsJsonArray("cart");
		assertEquals("{\"commodity\":\"1\",\"count\":3}", cart.get(2).toString());
	}

	@Test
	public void buyNowChecksStock() throws Exception {
		GoodDetailActivity d = detail(2);
		// Four exceeds this item's stock and is refused without starting a screen; three is
		// accepted, and the order screen lists one line of three.
		pick(d, R.id.buy, 4);
		waitToast("数量不足");
		assertNull(shadowOf(d).getNextStartedActivity());
		pick(d, R.id.buy, 3);
		ConfimOrderActivity c = next(d, ConfimOrderActivity.class);
		waitFor(() -> ((LinearLayout) c.findViewById(R.id.goods_layout)).getChildCount() == 1);
		has(c.findViewById(R.id.goods_layout), "蜂蜜柚子茶", "×3");
	}

	@Test
	public void cartSelectsCountsDeletesAndSaves() throws Exception {
		ActivityController<CarActivity> controller = cart();
		CarActivity car = controller.get();
		ListView rows = list(car);
		has(row(rows, 0), "人参固元膏", "300g/瓶", "268", "1");
		// Totals follow the selected lines. Selecting the first line gives 268, a minus at count 1
		// changes nothing, and a plus doubles it to 536. Select-all adds the second line's 136 for
		// 672, and unselecting the first leaves 136.
		tap(row(rows, 0), R.id.check_image);
		assertEquals("268", text(car, R.id.allmoney));
		tap(row(rows, 0), R.id.jian);
		assertEquals("268", text(car, R.id.allmoney));
		tap(row(rows, 0), R.id.add);
		assertEquals("536", text(car, R.id.allmoney));
		tap(car, R.id.check_layout);
		assertEquals("672", text(car, R.id.allmoney));
		tap(row(rows, 0), R.id.check_image);
		assertEquals("136", text(car, R.id.allmoney));
		// Checkout passes the selected lines as data and the unselected ones as car.
		tap(car, R.id.ok);
		Intent order = shadowOf(car).getNextStartedActivity();
		assertEquals("蜂蜜柚子茶×2 ", lines((DOrderDatas) order.getSerializableExtra("data")));
		DCar rest = (DCar) order.getSerializableExtra("car");
		assertEquals("人参固元膏", rest.getList().get(0).getCommodity().getName());
		// The right button turns ok into delete, which removes the selected line; stopping the
		// screen then saves the rest to the server.
		tap(car, R.id.rightLayout);
		assertEquals("删除", text(car, R.id.ok));
		tap(car, R.id.ok);
		assertEquals(1, rows.getAdapter().getCount());
		controller.pause().stop();
		waitFor(() -> demo().getAsJsonArray("cart").toString().equals("[{\"commodity\":\"2\",\"count\":2}]"));
	}

	@Test
	public void cartCheckoutChecksStock() throws Exception {
		CarActivity car = cart().get();
		ListView rows = list(car);
		// One add stays within stock and checkout starts; a second add exceeds it and checkout is
		// refused. getNextStartedActivity consumes each intent, so the final null sees only new
		// starts.
		tap(row(rows, 1), R.id.add);
		tap(row(rows, 1), R.id.check_image);
		tap(car, R.id.ok);
		assertTrue(shadowOf(car).getNextStartedActivity() != null);
		tap(row(rows, 1), R.id.add);
		tap(car, R.id.ok);
		waitToast("数量不足");
		assertNull(shadowOf(car).getNextStartedActivity());
	}
}
