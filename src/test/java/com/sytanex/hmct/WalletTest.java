/*
 * Tests the wallet screen and the screens opened from it: withdrawal, the withdrawal list and its
 * details, and income by month and day. The bag and cash helpers open the wallet for a member and
 * start the withdrawal screen from the intent the wallet sends. cash hands that intent back so
 * that a test can return the withdrawal's result the way the system would. That returned result
 * makes the wallet reload its four amounts, which the first test checks.
 */
package com.sytanex.hmct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sytanex.hmct.activity.BagActivity;
import com.sytanex.hmct.activity.CashActivity;
import com.sytanex.hmct.activity.CashDetailActivity;
import com.sytanex.hmct.activity.CashListActivity;
import com.sytanex.hmct.activity.MainActivity;
import com.sytanex.hmct.activity.ShouyiActivity;
import com.sytanex.hmct.activity.ShouyiDetailActivity;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class WalletTest extends MemberTest {
	private static final String RULE = "提现金额需>=100元，每笔收取2元手续费，真实姓名必须与银行卡姓名保持一致，否则不能提现成功，填写后将不能修改。";

	private static BagActivity bag(String member) throws Exception {
		MainActivity main = my(member);
		return open(main, R.id.money_layout, BagActivity.class);
	}

	private static String money(Activity bag) {
		return text(bag, R.id.yumoney) + "|" + text(bag, R.id.allmoney) + "|" + text(bag, R.id.temmoney) + "|" + text(bag, R.id.cashmoney);
	}

	/**
	 * The one-element array returns the started-for-result request alongside the activity. The
	 * waitFor holds until the rule text has loaded.
	 */
	private static CashActivity cash(Activity bag, IntentForResult[] request) throws Exception {
		bag.findViewById(R.id.tixian).performClick();
		request[0] = shadowOf(bag).getNextStartedActivityForResult();
		CashActivity cash = start(CashActivity.class, request[0].intent);
		waitFor(() -> text(cash, R.id.text).length() > 0);
		return cash;
	}

	@Test
	public void withdrawalClosesAndTheWalletReloads() throws Exception {
		BagActivity bag = bag(DEMO);
		assertEquals("980.5元|1580.5元|120元|860.5元", money(bag));
		IntentForResult[] request = new IntentForResult[1];
		CashActivity cash = cash(bag, request);
		assertEquals(RULE, text(cash, R.id.text));
		// The demo member already has a real name, so the name field is locked and filled.
		assertFalse(cash.findViewById(R.id.true_name).isEnabled());
		assertEquals("李明|6222020200007654321", text(cash, R.id.true_name) + "|" + text(cash, R.id.card_no));
		click(cash, R.id.all_layout, false);
		// The all-amount button fills in the fourth wallet figure, 860.5, not the balance.
		assertEquals("860.5", text(cash, R.id.edit_money));
		type(cash, R.id.edit_money, "200");
		click(cash, R.id.tixian, true);
		waitFor(cash::isFinishing);
		assertEquals("提现成功", lastToast());
		// Hands the withdrawal's result code back to the wallet as the system does after finish.
		// This makes the wallet reload, after which the balance and the available amount have both
		// dropped by 200.
		shadowOf(bag).receiveResult(request[0].intent, shadowOf(cash).getResultCode(), null);
		waitFor(() -> money(bag).equals("780.5元|1580.5元|120元|660.5元"));
		assertTrue(texts(rows(open(bag, R.id.cash_list_layout, CashListActivity.class), 4).getChildAt(0)).startsWith("200元\n"));
	}

	@Test
	public void withdrawalChecksNameCardAndAmountThenTheServerLimitAndBalance() throws Exception {
		CashActivity cash = cash(bag(OTHER), new IntentForResult[1]);
		// This member has no real name yet, so a prompt follows the rule and the name field can be
		// edited.
		assertTrue(text(cash, R.id.text).startsWith(RULE + "\n请填写真实姓名"));
		assertTrue(cash.findViewById(R.id.true_name).isEnabled());
		click(cash, R.id.all_layout, false);
		assertEquals("150", text(cash, R.id.edit_money));
		// Each case leaves the earlier fields valid, so only one check fails. The cases run in
		// order: name, card, empty amount, malformed amount, under 100, and 150.5 against the 150
		// that can be withdrawn.
		String[][] cases = { { "", "", "150", "请输入真实姓名" }, { "张红", "", "", "请输入银行卡号" }, { "张红", "6222", "", "请输入提现金额" },
				{ "张红", "6222", "1.2.3", "提现金额输入有误" }, { "张红", "6222", "99.5", "提现金额需>=100元" }, { "张红", "6222", "150.5", "可提现余额不足" } };
		for (String[] c : cases) {
			type(cash, R.id.true_name, c[0]);
			type(cash, R.id.card_no, c[1]);
			type(cash, R.id.edit_money, c[2]);
			click(cash, R.id.tixian, true);
			// The test waits for the toast rather than reading it at once, because a check may
			// answer only after a network call.
			waitFor(() -> c[3].equals(lastToast()));
		}
		assertFalse(cash.isFinishing());
	}

	@Test
	public void withdrawalListOpensEachDetailByState() throws Exception {
		BagActivity bag = bag(DEMO);
		CashListActivity cashList = open(bag, R.id.cash_list_layout, CashListActivity.class);
		ListView list = rows(cashList, 3);
		String[] states = { "未处理", "已拒绝", "已处理" };
		String[] details = { "未处理\n120\n2024-06-04 08:30:00\n", "已拒绝\n150\n2024-05-25 09:00:00\n银行卡号与姓名不符\n",
				"已处理\n300\n2024-05-02 10:00:00\n2024-05-03 15:00:00\n" };
		for (int i = 0; i < 3; i++) {
			assertTrue(texts(list.getChildAt(i)).endsWith(states[i] + "\n"));
			tapRow(list, i);
			CashDetailActivity detail = next(cashList, CashDetailActivity.class);
			// Strips the labels so that only the values remain. The rejected entry adds its
			// reason, and the processed entry adds its handling time.
			assertEquals(details[i], texts(detail.findViewById(R.id.type).getRootView()).replaceAll("提现详情\n|提现状态\n|提现金额\n|申请时间\n|处理时间\n|拒绝原因\n", ""));
		}
	}

	@Test
	public void incomeShowsMonthsThenDaysThenADaysRewards() throws Exception {
		BagActivity bag = bag(DEMO);
		ShouyiActivity shouyi = open(bag, R.id.shouyi_layout, ShouyiActivity.class);
		LocalDate today = LocalDate.now();
		Map<String, Double> months = new TreeMap<>(Comparator.reverseOrder());
		// Each pair is the number of days before today and the amount. For example, 1, 2 and 5
		// days ago add 42.5, 20 and 8 to their months, giving 70.5 when all three fall in the
		// current month.
		double[][] rewards = { { 1, 42.5 }, { 2, 20 }, { 5, 8 }, { 35, 50 }, { 40, 100 } };
		for (double[] r : rewards) {
			// The reverse-ordered TreeMap lists the newest month first, as the screen does. The
			// number of month rows depends on today's date.
			months.merge(String.format("%tY年%<tm月", today.minusDays((long) r[0])), r[1], Double::sum);
		}
		ListView list = rows(shouyi, months.size());
		StringBuilder expected = new StringBuilder();
		// With the pattern "0.##", a sum of 150.0 is written as 150 and 70.5 as 70.5.
		months.forEach((m, sum) -> expected.append(m).append('\n').append(new DecimalFormat("0.##").format(sum)).append("元\n"));
		assertEquals(expected.toString(), texts(list));
		list.getChildAt(0).findViewById(R.id.month_layout).performClick();
		waitFor(() -> ((ViewGroup) list.getChildAt(0).findViewById(R.id.day_layout)).getChildCount() > 0);
		ViewGroup days = list.getChildAt(0).findViewById(R.id.day_layout);
		// The newest month's first day is yesterday, since that is the latest reward, and its 42.5
		// splits into the two rewards the detail screen lists.
		assertEquals(String.format("%tm月%<td日\n42.5元\n", today.minusDays(1)), texts(days.getChildAt(0)));
		days.getChildAt(0).performClick();
		ShouyiDetailActivity detail = next(shouyi, ShouyiDetailActivity.class);
		assertEquals(String.format("直推奖励\n%s 10:20:00\n30元\n团队奖励\n%<s 21:05:00\n12.5元\n", today.minusDays(1)), texts(rows(detail, 2)));
	}
}
