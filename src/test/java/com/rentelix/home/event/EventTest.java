/*
 * Tests the reward event screens against stub data. A push opens a task through the splash screen,
 * an unknown task id shows a placeholder, and the rewards home asks for login before opening the
 * Leifeng list. Other tests cover the task menu and rule dialog, the joined-task list and the two
 * ranking views. leifeng() starts LeifengActivity directly for three of the tests.
 */
package com.rentelix.home.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelix.home.AppTestBase;
import com.rentelix.home.R;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.getreward.JoinActivity;
import com.rentelix.home.getreward.JoinListActivity;
import com.rentelix.home.getreward.LeifengActivity;
import com.rentelix.home.getreward.RankActivity;
import com.rentelix.home.getreward.RewardHomeActivity;
import com.rentelix.home.main.LoginActivity;
import com.rentelix.home.main.SplashActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 活动：参加任务并分享、活动首页、学雷锋任务、我参加的活动、排行榜。 */
public class EventTest extends AppTestBase {

	private static Activity leifeng() throws Exception {
		return start(new Intent(app(), LeifengActivity.class));
	}

	@Test
	public void joinTaskAndShareFromPush() throws Exception {
		// A push with mod event and id=1 goes through the splash screen; startNext then starts the
		// screen that splash asked for.
		start(new Intent(app(), SplashActivity.class)
				.putExtra("xg_push_custom_content", "{\"mod\":\"event\",\"para\":\"id=1\"}"));
		Activity a = startNext();
		assertTrue(String.valueOf(a), a instanceof JoinActivity);
		List<String> t = texts(a);
		assertTrue(t.toString(), t.contains("晒出你家的年夜饭") && t.contains("12人已参加")
				&& t.contains("总20积分:100") && t.contains("剩余20积分:88"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.reward_one_icon).getVisibility());
		click(a, R.id.btn_join);
		// Joining leads to sharing through WeChat, which is not installed here, so the result is a
		// toast.
		assertEquals("您还没有安装微信", toast());
	}

	@Test
	public void unknownTaskShowsPlaceholder() throws Exception {
		// The stub has no task 99, so the screen shows its placeholder view instead of a task.
		Activity a = start(new Intent(app(), JoinActivity.class).putExtra("id", "99"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_replace_view).getVisibility());
		assertTrue(texts(a).contains("暂时没有活动"));
	}

	@Test
	public void rewardsHomeOpensLeifengAfterLogin() throws Exception {
		Activity a = start(new Intent(app(), RewardHomeActivity.class));
		List<String> t = texts(a);
		assertTrue(t.toString(), t.contains("参与人数:12") && t.contains("有2个任务"));
		ListView list = (ListView) a.findViewById(R.id.lv_activity);
		// While logged out, clicking position 2 opens login. After signIn, the same click on the
		// same list opens Leifeng, so the login check happens at click time.
		list.performItemClick(null, 2, 2);
		Activity login = startNext();
		assertTrue(String.valueOf(login), login instanceof LoginActivity);
		signIn(login, "13800000002", "654321");
		assertTrue(MyApp.getInstance().isLoggedIn());
		list.performItemClick(null, 2, 2);
		assertTrue(startNext() instanceof LeifengActivity);
	}

	@Test
	public void leifengTasksMenuAndRule() throws Exception {
		logIn("13800000002", "654321");
		Activity a = leifeng();
		List<String> t = texts(a);
		assertTrue(t.toString(), t.contains("晒出你家的年夜饭") && t.contains("帮邻居代取快递"));
		// The top-right icon opens a menu showing the user's earned points and today's views.
		click(a, R.id.top_right_icon);
		t = texts(a);
		assertTrue(t.toString(), t.contains("已获积分:20") && t.contains("今日浏览:0"));
		click(a, R.id.ll_rule);
		// getLatestDialog returns the most recently shown dialog, which here is the rule dialog.
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_rule_txt)).getText().toString().contains("每个任务每人只能参加一次"));
		// 点第一个任务进详情
		((ListView) a.findViewById(R.id.lv_reward)).performItemClick(null, 1, 1);
		// nextIntent lets the test inspect the target without starting it; the first task row
		// carries id 1.
		Intent next = nextIntent();
		assertEquals("1", next.getStringExtra("id"));
	}

	@Test
	public void myJoinedTasks() throws Exception {
		logIn("13800000002", "654321");
		click(leifeng(), R.id.ll_join);
		Activity a = startNext();
		assertTrue(a instanceof JoinListActivity);
		List<String> t = texts(a);
		// The joined list shows only the tasks this user took part in.
		assertTrue(t.toString(), t.contains("晒出你家的年夜饭") && !t.contains("帮邻居代取快递"));
	}

	@Test
	public void rankings() throws Exception {
		click(leifeng(), R.id.ll_rank);
		Activity a = startNext();
		assertTrue(a instanceof RankActivity);
		// The default ranking lists 小明 but not 王阿姨. The total tab then lists 王阿姨 with 20, matching
		// the points shown in the Leifeng menu.
		assertTrue(texts(a).toString(), texts(a).contains("小明") && !texts(a).contains("王阿姨"));
		click(a, R.id.tv_total_rank);
		assertTrue(texts(a).toString(), texts(a).contains("王阿姨") && texts(a).contains("20"));
	}
}
