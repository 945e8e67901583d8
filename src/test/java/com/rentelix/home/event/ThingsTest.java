/*
 * Tests the nearby-posts screens. The feed is checked for newest-first order and likes, and the
 * detail screen for like, favourite, comment, reply and re-sorting. The tag search page is checked
 * for its tag layout and clear button. feed() starts ThingsActivity and waits until the adapter
 * holds three items, so every test reads a loaded list.
 */
package com.rentelix.home.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelix.home.AppTestBase;
import com.rentelix.home.R;
import com.rentelix.home.things.SearchThingsActivity;
import com.rentelix.home.things.ThingsActivity;
import com.rentelix.home.things.ThingsDetailActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 身边事：列表（新的在前、点赞）、详情（赞、收藏、评论、回复）、标签搜索。 */
public class ThingsTest extends AppTestBase {

	private static Activity feed() throws Exception {
		Activity a = start(new Intent(app(), ThingsActivity.class));
		ListView list = (ListView) a.findViewById(R.id.things_listview);
		waitUntil(() -> list.getAdapter().getCount() == 3);
		return a;
	}

	@Test
	public void feedNewestFirstAndLike() throws Exception {
		logIn("13800000002", "654321");
		Activity a = feed();
		ListView list = (ListView) a.findViewById(R.id.things_listview);
		List<String> t = texts(a);
		// Newest first: the lost-cat post must come before the stroller post.
		assertTrue(t.toString(), t.indexOf("谁家的猫跑丢了") < t.indexOf("闲置婴儿车"));
		// 第二条（闲置婴儿车）已有 1 个赞，点赞后为 2
		View row = list.getChildAt(1);
		click(row.findViewById(R.id.things_like));
		// The count is read from the list's current child after the click, not from the row saved
		// before it.
		assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.things_total_like)).getText().toString());
	}

	@Test
	public void detailLikeFavouriteCommentReply() throws Exception {
		logIn("13800000002", "654321");
		Activity a = feed();
		((ListView) a.findViewById(R.id.things_listview)).performItemClick(null, 1, 1);
		Activity d = startNext();
		assertTrue(d instanceof ThingsDetailActivity);
		assertTrue(texts(d).contains("共1条回复"));
		assertTrue(texts(d).contains("小明:还在吗？想要"));

		click(d, R.id.ll_like);
		assertEquals("点赞成功", toast());
		assertEquals("2", ((TextView) d.findViewById(R.id.tv_like_total)).getText().toString());
		click(d, R.id.ll_collect);
		assertEquals("收藏成功", toast());
		// A second tap on favourite undoes the first one.
		click(d, R.id.ll_collect);
		assertEquals("取消收藏成功", toast());

		// 评论：空的一次被拒，再写一条
		click(d, R.id.ll_comment);
		Dialog box = ShadowDialog.getLatestDialog();
		// An empty send only shows a toast and leaves the dialog open, so the same box is reused
		// for the real comment.
		click(box.findViewById(R.id.btn_send));
		assertEquals("请输入回复内容", toast());
		((EditText) box.findViewById(R.id.et_sendmessage)).setText("下午来拿");
		click(box.findViewById(R.id.btn_send));
		assertEquals("回复成功", toast());
		click(box.findViewById(R.id.btn_cancel_reply));

		// 回复小明的那条评论
		ListView list = (ListView) d.findViewById(R.id.mListview);
		// Child 1 of the comment list is 小明's comment, and its reply button opens a new dialog
		// that targets that comment.
		list.getChildAt(1).findViewById(R.id.reply_ll_reply).performClick();
		box = ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.et_sendmessage)).setText("还在的");
		click(box.findViewById(R.id.btn_send));
		// Each send is followed by dismiss, and each new comment opens a fresh dialog fetched
		// again with getLatestDialog.
		box.dismiss();
		// 之后再写的评论不再挂在小明名下
		click(d, R.id.ll_comment);
		box = ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.et_sendmessage)).setText("好的");
		click(box.findViewById(R.id.btn_send));
		box.dismiss();

		// 改成正序重新加载：两条新评论都在
		click(d, R.id.ll_sort);
		List<String> t = texts(d);
		assertTrue(t.toString(), t.contains("共4条回复") && t.contains("正序排列") && t.contains("王阿姨:好的"));
		assertTrue(t.toString(), t.indexOf("小明:还在吗？想要") < t.indexOf("王阿姨:下午来拿"));
		assertTrue(t.toString(), t.contains("王阿姨回复小明:还在的"));
	}

	@Test
	public void tagSearch() throws Exception {
		Activity a = feed();
		click(a, R.id.things_et_search);
		Activity s = startNext();
		assertTrue(s instanceof SearchThingsActivity);
		List<String> t = texts(s);
		assertTrue(t.toString(), t.contains("闲置") && t.contains("求助"));
		// 一行排得下几个标签：布局高到最后一行标签的底边再加下边距
		ViewGroup tags = s.findViewById(R.id.horizantalFallWaterLayout);
		// A height spec of 0 is UNSPECIFIED, so the tag layout picks its own height for a width of
		// exactly 480.
		tags.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
		tags.layout(0, 0, 480, tags.getMeasuredHeight());
		View last = tags.getChildAt(tags.getChildCount() - 1);
		// Passes only when the measured height equals the bottom of the last tag plus the bottom
		// padding, meaning the height stops at the last row.
		assertEquals(last.getBottom() + tags.getPaddingBottom(), tags.getMeasuredHeight());
		View clear = s.findViewById(R.id.ivDeleteText);
		assertEquals(View.GONE, clear.getVisibility());
		((EditText) s.findViewById(R.id.etSearch)).setText("猫");
		// The clear icon appears once the search text is not empty and hides again after clearing.
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", ((EditText) s.findViewById(R.id.etSearch)).getText().toString());
		assertEquals(View.GONE, clear.getVisibility());
		click(s, R.id.btnCancel);
		assertTrue(s.isFinishing());
	}
}
