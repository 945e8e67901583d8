/*
 * Robolectric tests for the forum list: paging and the banner header, likes, the per-thread tips
 * menu for report and delete, and the forum message screen. Each test opens the forum through
 * openForum, either signed out or signed in as a seeded user. Backend.patch seeds threads, and
 * Backend.state confirms that each action reached the stored data.
 */
package com.rentelix.home.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.rentelix.home.Backend;
import com.rentelix.home.R;
import com.rentelix.home.defineview.ImageCycleView;
import com.rentelix.home.dynamic.DynamicActivity;
import com.rentelix.home.main.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 论坛列表：浏览与加载更多、点赞、删帖与举报、论坛消息。 */
public class ForumListTest extends ForumTestBase {

	/**
	 * Counts only data rows by removing header and footer views from the adapter count; for
	 * example, 13 entries with 2 headers and 1 footer give 10.
	 */
	private static int rows(ListView lv) {
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	@Test
	public void browseThreadsWithBannerAndLoadMore() throws Exception {
		// Twelve threads by user 2 in village 102, with no pictures and time fields that differ
		// per i, so the list has more than one page.
		StringBuilder b = new StringBuilder("{\"threads\":[");
		for (int i = 1; i <= 12; i++) {
			b.append(i > 1 ? "," : "").append("{\"fid\":\"" + i + "\",\"uid\":\"2\",\"content\":\"帖子" + i
					+ "\",\"pics\":[],\"vid\":\"102\",\"infotime\":\"@now-" + i + "\",\"post_time\":\"@now-" + i + "\"}");
		}
		Backend.patch(b + "]}");
		ForumMainActivity a = openForum(null, null);
		com.rentelix.home.defineview.CustomListView lv = a.listView;
		// The first page holds 10 threads, and the banner adds to the two headers.
		assertEquals(10, rows(lv));
		assertTrue("banner", a.hasBanner);
		assertEquals(2, lv.getHeaderViewsCount());
		row(lv, "帖子1");

		// 滚到底：加载第 2 页
		lv.onScroll(lv, 0, lv.getCount(), lv.getCount());
		lv.onScrollStateChanged(lv, 0);
		settle();
		assertEquals(12, rows(lv));
		assertEquals("帖子12", a.forumItems.get(11).getContent());

		// 点轮播图：按它的 mode/para 打开帖子
		click(find(find(lv, ImageCycleView.class), ViewPager.class).getChildAt(0));
		assertEquals("1", next(ForumDetailActivity.class).threadId);
	}

	@Test
	public void likeAndUnlike() throws Exception {
		ForumMainActivity out = openForum(null, null);
		// Signed out, liking redirects to login instead of changing the count.
		click(row(out.listView, "羽毛球").findViewById(R.id.forumlist_ll_like));
		next(LoginActivity.class);

		ForumMainActivity a = openForum("13800000002", "654321");
		View like = row(a.listView, "羽毛球").findViewById(R.id.forumlist_ll_like);
		assertNotNull(find(like, "赞"));
		click(like);
		// After one like, the label shows the count "1" and the stored praises hold uid 2; the
		// second click undoes both.
		assertNotNull(find(row(a.listView, "羽毛球").findViewById(R.id.forumlist_ll_like), "1"));
		assertTrue(Backend.state("threads").contains("\"praises\":[{\"uid\":\"2\""));
		click(row(a.listView, "羽毛球").findViewById(R.id.forumlist_ll_like));
		assertNotNull(find(row(a.listView, "羽毛球").findViewById(R.id.forumlist_ll_like), "赞"));
		assertTrue(Backend.state("threads").contains("\"praises\":[]"));
	}

	@Test
	public void deleteMyThreadAndReportAnother() throws Exception {
		ForumMainActivity a = openForum("13800000001", "123456");
		// User 1 reports another user's thread, so the stored report list records uid "1".
		click(row(a.listView, "桂花").findViewById(R.id.forumlist_iv_tips));
		Dialog d = ShadowDialog.getLatestDialog();
		click(find(d.getWindow().getDecorView(), "举报"));
		assertEquals("举报成功", toast());
		assertTrue(Backend.state("threads").contains("\"reported_by\":[\"1\"]"));

		// On the user's own thread, the tips menu offers deletion, which removes the row and the
		// stored thread.
		click(row(a.listView, "羽毛球").findViewById(R.id.forumlist_iv_tips));
		d = ShadowDialog.getLatestDialog();
		click(find(d.getWindow().getDecorView(), "删除帖子"));
		assertEquals("帖子删除成功", toast());
		assertNull(find(a.listView, "羽毛球"));
		assertFalse(Backend.state("threads").contains("羽毛球"));
	}

	@Test
	public void forumMessages() throws Exception {
		ForumMainActivity a = openForum("13800000002", "654321");
		click(a.findViewById(R.id.top_right_msg));
		DynamicActivity m = next(DynamicActivity.class);
		ListView lv = (ListView) m.findViewById(R.id.dynamic_listview);
		View reply = row(lv, "小明回复了你：真的很香！");
		// The unread reply shows its status marker on the default tab.
		assertEquals(View.VISIBLE, reply.findViewById(R.id.tv_msg_status).getVisibility());
		row(lv, "小明赞了你的帖子");

		click(m.findViewById(R.id.tv_system_msg));
		row(lv, "欢迎来到邻居圈");
		click(m.findViewById(R.id.tv_my_msg));
		// On the my-messages tab the same reply's marker is hidden, and tapping it opens thread 1.
		assertEquals(View.GONE, row(lv, "真的很香").findViewById(R.id.tv_msg_status).getVisibility());
		lv.performItemClick(row(lv, "真的很香"), 0, 0);
		assertEquals("1", next(ForumDetailActivity.class).threadId);
	}
}
