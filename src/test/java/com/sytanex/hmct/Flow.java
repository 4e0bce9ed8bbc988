package com.sytanex.hmct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sytanex.hmct.activity.ConfimOrderActivity;
import com.sytanex.hmct.dto.DOrder;
import com.sytanex.hmct.util.Net;

import java.lang.reflect.Field;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import shop.ShopServer;

/** Steps shared by the shopping tests: the stand-in's records, list rows, taps and dialogs. */
public abstract class Flow extends ShopTest {

	@Before
	public void login() throws Exception {
		loginDemo();
	}

	protected JsonArray db(String name) throws Exception {
		Field f = ShopServer.class.getDeclaredField(name);
		f.setAccessible(true);
		return (JsonArray) f.get(server);
	}

	protected JsonObject find(JsonArray a, String id) {
		for (JsonElement e : a)
			if (e.getAsJsonObject().get("id").getAsString().equals(id))
				return e.getAsJsonObject();
		return null;
	}

	/** The demo member's record on the stand-in. */
	protected JsonObject demo() throws Exception {
		return find(db("users"), "1001");
	}

	protected JsonObject order(String id) throws Exception {
		return find(demo().getAsJsonArray("orders"), id);
	}

	/** The order's screen, opened as an order row opens it. */
	protected ConfimOrderActivity detail(String id, boolean pay) throws Exception {
		return start(ConfimOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), ConfimOrderActivity.class)
				.putExtra("order", dto(order(id), DOrder.class)).putExtra("pay", pay));
	}

	protected static <T> T dto(JsonElement e, Class<T> type) {
		return Net.gson.fromJson(e, type);
	}

	protected static void tap(View v, int id) {
		v.findViewById(id).performClick();
	}

	protected static void tap(Activity a, int id) {
		tap(a.getWindow().getDecorView(), id);
	}

	protected static void confirm() {
		lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	protected static void choose(int item) {
		shadowOf(lastDialog()).clickOnItem(item);
	}

	protected static void waitToast(String text) throws Exception {
		waitFor(() -> text.equals(lastToast()));
	}

	/** Hands the result a finished screen set back to the screen that asked for it. */
	protected static void answer(Activity from, Activity to) {
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	/** Asserts that the view shows each of the texts. */
	protected static void has(View v, String... parts) {
		String all = texts(v);
		for (String part : parts)
			assertTrue(part + " not in " + all, all.contains(part));
	}

	protected static void assertShown(boolean shown, View v) {
		assertEquals(shown, v.getVisibility() == View.VISIBLE);
	}
}
