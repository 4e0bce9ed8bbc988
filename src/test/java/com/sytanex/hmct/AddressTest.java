/*
 * Drives the address list and the address editor through the demo member's account, checking both
 * the screens and the server's stored address records. Each test opens the list and waits for its
 * rows. It then taps through to editors and reads the stored addresses back to see what a save or
 * delete changed.
 */
package com.sytanex.hmct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import com.sytanex.hmct.activity.AddressListActivity;
import com.sytanex.hmct.activity.EditAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AddressTest extends Flow {

	/**
	 * Opens the list with the nopick extra and waits for three rows: the member's two addresses
	 * plus a last row that opens an empty editor.
	 */
	private ActivityController<AddressListActivity> addresses() throws Exception {
		ActivityController<AddressListActivity> c = Robolectric.buildActivity(AddressListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtra("nopick", true)).setup();
		waitFor(() -> list(c.get()).getAdapter().getCount() == 3);
		return c;
	}

	/**
	 * Concatenates province, city and the use flag of each stored address, so the order and
	 * default mark of every record compare as one string.
	 */
	private String places() throws Exception {
		String s = "";
		for (var a : demo().getAsJsonArray("addresses"))
			s += a.getAsJsonObject().get("province").getAsString() + a.getAsJsonObject().get("city").getAsString() + a.getAsJsonObject().get("use") + " ";
		return s;
	}

	@Test
	public void listAddsWithChecksInOrderAndDeletes() throws Exception {
		ActivityController<AddressListActivity> controller = addresses();
		AddressListActivity l = controller.get();
		ListView rows = list(l);
		has(row(rows, 0), "李明", "13800000001", "广东省 深圳市 南山区科技园路1号 518000");
		assertShown(true, row(rows, 0).findViewById(R.id.use));
		assertShown(false, row(rows, 1).findViewById(R.id.use));
		// In this mode tapping an address row leaves the list open.
		tapRow(rows, 0);
		assertFalse(l.isFinishing());
		tapRow(rows, 2);
		EditAddressActivity e = next(l, EditAddressActivity.class);
		waitFor(() -> !lastDialog().isShowing());
		assertFalse(e.findViewById(R.id.check_layout).isShown());
		Runnable[] fill = { () -> type(e, R.id.edit_name, "王五"), () -> type(e, R.id.edit_phone, "13600000006"), () -> {
			tap(e, R.id.edit_province);
			choose(2);
		}, () -> {
			tap(e, R.id.edit_city);
			choose(1);
		}, () -> type(e, R.id.edit_zip, "315000"), () -> type(e, R.id.edit_address, "海曙区中山路9号") };
		String[] refusals = { "收货人不能为空", "电话号码不能为空", "请选择所在省份", "请选择所在城市", "邮编不能为空", "详细地址不能为空" };
		// Each save is refused with the message for the first empty field, in form order, and only
		// then is that field filled; the seventh save succeeds.
		for (int i = 0; i < fill.length; i++) {
			tap(e, R.id.rightLayout);
			waitToast(refusals[i]);
			fill[i].run();
		}
		tap(e, R.id.rightLayout);
		waitToast("保存成功");
		assertEquals("广东省深圳市true 北京市北京市false 浙江省宁波市false ", places());
		// Pausing and resuming reloads the list, which then holds the new address plus the add
		// row.
		controller.pause().resume();
		waitFor(() -> rows.getAdapter().getCount() == 4);
		// The new address was appended third, so row 2's edit button opens it for deletion.
		tap(row(rows, 2), R.id.edit);
		EditAddressActivity added = next(l, EditAddressActivity.class);
		tap(added, R.id.delete);
		waitToast("删除成功");
		assertEquals("广东省深圳市true 北京市北京市false ", places());
		// Offline the province list never loads, and tapping its field does nothing.
		shadowOf((ConnectivityManager) l.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tapRow(rows, rows.getAdapter().getCount() - 1);
		EditAddressActivity offline = next(l, EditAddressActivity.class);
		tap(offline, R.id.edit_province);
		// Run queued main-thread work so any dialog about to open would already show.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(lastDialog().isShowing());
	}

	@Test
	public void editingMatchesPlaceBackAndSetsDefault() throws Exception {
		AddressListActivity l = addresses().get();
		tap(row(list(l), 0), R.id.edit);
		EditAddressActivity home = next(l, EditAddressActivity.class);
		waitFor(() -> text(home, R.id.edit_city).equals("深圳市"));
		assertEquals("广东省", text(home, R.id.edit_province));
		assertTrue(home.findViewById(R.id.check_layout).isShown());
		tap(home, R.id.check_layout);
		assertTrue(home.findViewById(R.id.check_image).isSelected());
		tap(row(list(l), 1), R.id.edit);
		EditAddressActivity other = next(l, EditAddressActivity.class);
		waitFor(() -> text(other, R.id.edit_city).equals("北京市"));
		has(other.findViewById(android.R.id.content), "编辑收货地址", "李华", "13700000003", "朝阳区建国路88号", "100000");
		tap(other, R.id.check_layout);
		// Picking another province empties the city, and saving is refused until a city is chosen.
		// The save then makes this address the default and clears the flag on the first one, whose
		// toggle was never saved.
		tap(other, R.id.edit_province);
		choose(3);
		assertEquals("", text(other, R.id.edit_city));
		tap(other, R.id.rightLayout);
		waitToast("请选择所在城市");
		tap(other, R.id.edit_city);
		choose(1);
		tap(other, R.id.rightLayout);
		waitToast("保存成功");
		assertEquals("广东省深圳市false 四川省绵阳市true ", places());
	}
}
