/*
 * Shadows PayTask.payV2 so the Alipay call runs onPay and then reports a fixed success result.
 * Before the app re-reads the order, a test can mark it paid on the server as the pay service's
 * notice would. WeChat outcomes come from starting WXPayEntryActivity with a response type and
 * error code in its extras. Both tests end by waiting for the order screen to show 等待卖家发货.
 */
package com.sytanex.hmct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.sytanex.hmct.activity.ConfimOrderActivity;
import com.sytanex.hmct.activity.PayActivity;
import com.sytanex.hmct.wxapi.WXPayEntryActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Pay results other than the stand-ins' unpaid answer: Alipay paid through a shadow, WeChat through its entry screen. */
@Config(shadows = PayTest.PaidAlipay.class)
public class PayTest extends Flow {

	@Implements(PayTask.class)
	public static class PaidAlipay {
		/**
		 * Set by each test before the pay tap, and run by payV2 before it answers.
		 */
		static Runnable onPay;

		@Implementation
		protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
			onPay.run();
			return Map.of("resultStatus", "9000", "result", "", "memo", "");
		}
	}

	/** What the pay service's notice does on the shop server. */
	private void paid(String way) {
		// order throws a checked exception, while paid also runs inside a Runnable, so failures
		// are wrapped unchecked.
		try {
			JsonObject o = order("3008");
			o.addProperty("orderType", "pay");
			o.addProperty("payType", way);
			o.addProperty("payTime", "2024-06-06 10:00:00");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * errCode -2 leads to the 取消支付 toast, and 0 makes the order screen reload.
	 */
	private static void wechat(int errCode) {
		start(WXPayEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
				.putExtra("wxapi_resp_type", 5).putExtra("wxapi_resp_errcode", errCode));
	}

	@Test
	public void paidAlipaySyncsOrder() throws Exception {
		ConfimOrderActivity c = detail("3008", true);
		PaidAlipay.onPay = () -> paid("alipay");
		tap(next(c, PayActivity.class), R.id.ok);
		waitFor(() -> text(c, R.id.type).equals("等待卖家发货"));
		assertTrue(ShadowToast.showedToast("支付成功,正在同步订单状态"));
		assertEquals("支付宝支付 2024-06-06 10:00:00", text(c, R.id.payType) + " " + text(c, R.id.payTime));
	}

	@Test
	public void wechatResultsReachOrderScreen() throws Exception {
		ConfimOrderActivity c = detail("3008", false);
		wechat(-2);
		waitToast("取消支付");
		// The order is marked paid before the success result arrives, so the reload triggered by
		// wechat(0) finds it paid.
		paid("wechat");
		wechat(0);
		waitFor(() -> text(c, R.id.type).equals("等待卖家发货"));
		assertEquals("微信支付", text(c, R.id.payType));
	}
}
