/*
 * Tests the performance screen and the team list against the data the shop server returns. yeji
 * flattens the performance screen into one line, and names flattens the team list into one line
 * headed by the chosen sort and level. These helpers check the demo member's own figures, a team
 * member's figures opened from a row, and each sort or level choice. The sort and level choices
 * are made through the dialogs behind the two layouts.
 */
package com.sytanex.hmct;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytanex.hmct.activity.MainActivity;
import com.sytanex.hmct.activity.TuanduiActivity;
import com.sytanex.hmct.activity.YejiActivity;

import java.util.Arrays;

import org.junit.Test;

public class TeamTest extends MemberTest {

	private static String yeji(Activity a) {
		// Joins the title, the three amounts and the member count with bars, in the order the
		// assertions spell them.
		StringBuilder sb = new StringBuilder(text(a, R.id.main_title_text) + "|" + text(a, R.id.paymoney) + "|" + text(a, R.id.allmoney) + "|"
				+ text(a, R.id.allcount));
		int[] ids = { R.id.nolevelname, R.id.nolevelcount, R.id.level0name, R.id.level0count, R.id.level1name, R.id.level1count, R.id.level2name,
				R.id.level2count, R.id.level3name, R.id.level3count, R.id.level4name, R.id.level4count, R.id.level5name, R.id.level5count,
				R.id.level6name, R.id.level6count };
		// The ids come in name and count pairs, one pair for each of the eight levels, so the loop
		// steps by two.
		for (int i = 0; i < ids.length; i += 2) {
			sb.append('|').append(text(a, ids[i])).append(' ').append(text(a, ids[i + 1]));
		}
		return sb.toString();
	}

	@Test
	public void myPerformanceShowsLevelsFromTheServer() throws Exception {
		MainActivity main = my(DEMO);
		YejiActivity yeji = open(main, R.id.yeji_layout, YejiActivity.class);
		waitFor(() -> text(yeji, R.id.allcount).length() > 0);
		assertEquals("我的业绩|2360元|7559元|6人|非会员人数 2人|普通会员人数 2人|银卡会员人数 1人|金卡会员人数 0人|铂金会员人数 1人|钻石会员人数 0人|皇冠会员人数 0人|董事人数 0人",
				yeji(yeji));
		assertEquals(View.GONE, yeji.findViewById(R.id.not_my_layout).getVisibility());
	}

	private static ListView team(TuanduiActivity a) throws Exception {
		ListView list = list(a);
		// The list is read only once its single footer has been added, which marks that the
		// server's rows have arrived.
		waitFor(() -> list.getFooterViewsCount() == 1);
		return list;
	}

	private static String names(TuanduiActivity a) throws Exception {
		ListView list = team(a);
		// The adapter's count includes the footer, so one is subtracted. This holds only while the
		// list has no header.
		String[] names = new String[list.getAdapter().getCount() - 1];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((TextView) row(list, i).findViewById(R.id.nickname)).getText().toString();
		}
		// Gives, for example, "团队人数/全部:阿强,…", that is, the sort label, a slash, the level label, a
		// colon, then the nicknames in row order.
		return text(a, R.id.order) + "/" + text(a, R.id.level) + ":" + String.join(",", names);
	}

	@Test
	public void teamRowsOpenAMembersPerformance() throws Exception {
		MainActivity main = my(DEMO);
		TuanduiActivity tuandui = open(main, R.id.tuandui_layout, TuanduiActivity.class);
		assertEquals("团队人数/全部:阿强,丽丽,小红,老周,小芳,大伟", names(tuandui));
		ListView list = team(tuandui);
		assertEquals("阿强\n普通会员 (100003)\n13800000003\n注册时间:2023-06-18\n消费额:680元\n销售额:399元\n", texts(list.getChildAt(0)));
		tapRow(list, 0);
		// Tapping a row opens the performance screen for that member, titled 他的业绩, with his own
		// figures and his number, phone, nickname and sign-up time.
		YejiActivity his = next(tuandui, YejiActivity.class);
		assertEquals("他的业绩|680元|399元|2人|非会员人数 1人|普通会员人数 1人|银卡会员人数 0人|金卡会员人数 0人|铂金会员人数 0人|钻石会员人数 0人|皇冠会员人数 0人|董事人数 0人",
				yeji(his));
		assertEquals("100003|13800000003|阿强|2023-06-18 12:00:00", text(his, R.id.number) + "|" + text(his, R.id.username) + "|"
				+ text(his, R.id.nickname) + "|" + text(his, R.id.createTime));
	}

	private static void pick(TuanduiActivity a, int layout, int index) throws Exception {
		click(a, layout, false);
		shadowOf(lastDialog()).clickOnItem(index);
	}

	@Test
	public void sortAndLevelFiltersAreSentAsTheServerReadsThem() throws Exception {
		MainActivity main = my(DEMO);
		TuanduiActivity tuandui = open(main, R.id.tuandui_layout, TuanduiActivity.class);
		// Opens the level dialog again until its second item has text, because the level names
		// arrive from the server after the screen opens.
		waitFor(() -> {
			click(tuandui, R.id.level_layout, false);
			return shadowOf(lastDialog()).getItems()[1].length() > 0;
		});
		assertEquals("[全部, 非会员, 普通会员, 银卡会员, 金卡会员, 铂金会员, 钻石会员, 皇冠会员, 董事]", Arrays.toString(shadowOf(lastDialog()).getItems()));
		// The choices carry over from one case to the next. The platinum filter stays when the
		// order turns to 消费额, and that order stays when the level goes back to 全部.
		Object[][] cases = { { R.id.level_layout, 2, "团队人数/普通会员:阿强,老周" }, { R.id.level_layout, 1, "团队人数/非会员:小红,小芳" },
				{ R.id.level_layout, 5, "团队人数/铂金会员:大伟" }, { R.id.order_layout, 1, "消费额/铂金会员:大伟" }, { R.id.level_layout, 0, "消费额/全部:大伟,丽丽,阿强,老周,小红,小芳" },
				{ R.id.order_layout, 2, "销售额/全部:丽丽,阿强,小红,老周,小芳,大伟" }, { R.id.order_layout, 3, "注册时间/全部:小芳,小红,老周,大伟,丽丽,阿强" },
				{ R.id.order_layout, 4, "等级/全部:大伟,丽丽,阿强,老周,小红,小芳" } };
		for (Object[] c : cases) {
			pick(tuandui, (Integer) c[0], (Integer) c[1]);
			assertEquals(c[2], names(tuandui));
		}
	}
}
