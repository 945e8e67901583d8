/*
 * Robolectric tests for the thread detail screen and the picture viewer, run against the in-memory
 * Backend. Backend.patch seeds data before the forum opens, and Backend.state reads back what the
 * app wrote. Each detail screen is reached from the forum list through openThread, except the
 * deleted-thread case, which is started straight from an intent. The reply test depends on its own
 * step order: the reply it deletes and the comment count it checks both come from its earlier
 * steps.
 */
package com.rentelix.home.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.rentelix.home.Backend;
import com.rentelix.home.R;
import com.rentelix.home.defineview.CustomListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 帖子详情：读帖子和评论、回复帖子或评论与删除回复；ScanImageActivity。 */
public class ForumDetailTest extends ForumTestBase {

	/**
	 * Finds the first visible list row whose text contains the given text. A button of 0 taps the
	 * row itself at its adapter position; any other value clicks the child view with that id.
	 * Either way, the next started ForumDetailActivity is returned.
	 */
	private static ForumDetailActivity openThread(ForumMainActivity a, String text, int button) throws Exception {
		View row = row(a.listView, text);
		if (button == 0) {
			a.listView.performItemClick(row, a.listView.getPositionForView(row), 0);
		} else {
			click(row.findViewById(button));
		}
		return next(ForumDetailActivity.class);
	}

	@Test
	public void readThreadAndComments() throws Exception {
		// Builds twelve top-level comments on thread 1 (parent_id 0); for i = 1 the entry has pid
		// "1" and recontent "评论1".
		StringBuilder b = new StringBuilder("{\"forum_comments\":[");
		for (int i = 1; i <= 12; i++) {
			b.append(i > 1 ? "," : "").append("{\"pid\":\"" + i + "\",\"fid\":\"1\",\"uid\":\"1\",\"recontent\":\"评论"
					+ i + "\",\"parent_id\":\"0\",\"fuid\":\"0\",\"infotime\":\"@now-60\"}");
		}
		// Seeded before openForum, so the detail screen's first request already sees all twelve
		// comments.
		Backend.patch(b + "]}");
		ForumMainActivity a = openForum(null, null);
		ForumDetailActivity d = openThread(a, "桂花", 0);
		assertNotNull(find(d.listView, "好香[玫瑰]"));
		assertNotNull(find(d.listView, "王阿姨"));
		assertNotNull(find(d.listView, "西湖区文二路"));
		assertNotNull(find(d.listView, "赞 1"));
		assertNotNull(find(d.listView, "评论 12"));
		assertEquals(2, ((LinearLayout) d.findViewById(R.id.linear_imageview)).getChildCount());
		// Only 10 of the 12 comments arrive on the first page; the other 2 are fetched by the
		// scroll below.
		assertEquals(10, d.commentItems.size());

		// 滚到底：下一页评论接在后面
		CustomListView lv = d.listView;
		// First visible 0 with a visible count equal to the total count puts the last row on
		// screen, and scroll state 0 is idle, which triggers the next-page load; settle lets its
		// response arrive.
		lv.onScroll(lv, 0, lv.getCount(), lv.getCount());
		lv.onScrollStateChanged(lv, 0);
		settle();
		assertEquals(12, d.commentItems.size());
		// Index 11 holding the twelfth comment shows the second page was appended after the first,
		// in order.
		assertEquals("评论12", d.commentItems.get(11).get("recontent"));

		// 已删的帖子：只有占位
		Intent gone = new Intent(RuntimeEnvironment.getApplication(), ForumDetailActivity.class).putExtra("id", "99");
		// This screen is started straight from the intent, bypassing the list.
		ForumDetailActivity g = (ForumDetailActivity) start(gone);
		assertEquals(View.VISIBLE, g.findViewById(R.id.ll_replace_view).getVisibility());
		assertEquals(View.GONE, g.findViewById(R.id.ll_allview).getVisibility());
	}

	@Test
	public void replyToThreadAndCommentThenDeleteReply() throws Exception {
		ForumMainActivity a = openForum("13800000001", "123456");
		// Entering through the reply button, not the row, opens the detail screen with the input
		// box already showing.
		ForumDetailActivity d = openThread(a, "桂花", R.id.forumlist_ll_reply);
		assertEquals(View.VISIBLE, d.findViewById(R.id.sv_send_content).getVisibility());
		// Sending an empty input is refused with a toast, and the comment count is left alone.
		click(d.findViewById(R.id.btn_send));
		assertEquals("请输入回复内容", toast());

		d.inputEdit.setText("谢谢");
		click(d.findViewById(R.id.btn_send));
		assertEquals("回复成功", toast());
		// Each successful reply raises the counter by one; this one takes it from 1 to 2.
		assertEquals("评论 2", d.replyTotalView.getText().toString());
		row(d.listView, "谢谢");

		// 回复一条评论
		click(row(d.listView, "真的很香").findViewById(R.id.ll_item_view));
		assertEquals("回复小明", d.inputEdit.getHint().toString());
		d.inputEdit.setText("是啊");
		click(d.findViewById(R.id.btn_send));
		// A reply to a comment is stored with that comment's id as parent_id and its author as
		// fuid, both 1 here.
		assertTrue(Backend.state("forum_comments").contains("\"recontent\":\"是啊\",\"parent_id\":\"1\",\"fuid\":\"1\""));
		assertEquals("评论 3", d.replyTotalView.getText().toString());

		// 长按自己的回复删除
		row(d.listView, "谢谢").findViewById(R.id.ll_item_view).performLongClick();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.common_btn_confirm));
		assertEquals("删除回复成功", toast());
		assertNull(find(d.listView, "谢谢"));
		assertEquals("评论 2", d.replyTotalView.getText().toString());
		assertFalse(Backend.state("forum_comments").contains("谢谢"));

		// 回到列表：回复数跟着变
		click(d.findViewById(R.id.top_left_icon));
		// giveResult hands the detail screen's result back to the list, which then stores the new
		// count "2" in the item at index 1, read through getVillageName.
		giveResult(a, d);
		assertEquals("2", a.forumItems.get(1).getVillageName());
	}

	@Test
	public void scanImageShowsTheThreadPictures() throws Exception {
		// IsSDCard 1 with id 1 shows the pictures of thread 1: one indicator dot per picture, and
		// as many pager pages.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ScanImageActivity.class)
				.putExtra("IsSDCard", 1).putExtra("id", "1");
		ScanImageActivity s = (ScanImageActivity) start(i);
		assertEquals(2, ((LinearLayout) s.findViewById(R.id.viewGroup)).getChildCount());
		assertEquals(2, ((android.support.v4.view.ViewPager) s.findViewById(R.id.vp)).getAdapter().getCount());
	}
}
