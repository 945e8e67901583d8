/*
 * Tests rating a finished order. It is refused with no stars, and refused again for a low rating
 * with neither a problem chosen nor a description. After saving, the order list shows the order as
 * rated, and its detail shows the stars and the chosen problem.
 */
package com.rentelix.home.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;

import com.rentelix.home.R;

import org.junit.Test;

/** 评价已完成的订单：没评星、低星没说明时不提交；评价保存后列表显示已评价，详情里有这条评价。 */
public class OrderCommentTest extends OrderTestBase {

	@Test
	public void rateAnOrder() throws Exception {
		Activity orders = open(home(), R.id.ll_menu_order);
		ListView list = orders.findViewById(R.id.lv_order);
		Activity comment = open(row(list, "20160301120000001").findViewById(R.id.order_comment_btn));
		shows(comment, "小管家在订单发起后60分钟送达");

		click(comment, R.id.com_btn_sub_comment);
		assertEquals("请对我们的服务评星", toast());
		// Three stars is low enough that a problem or description is required.
		click(comment, R.id.com_iv_star3);
		click(comment, R.id.com_btn_sub_comment);
		assertEquals("请选择一项问题描述或填写描述", toast());
		GridView problems = comment.findViewById(R.id.gv_problem);
		// The first problem item is the one the detail later shows as the feedback text.
		problems.performItemClick(null, 0, 0);
		click(comment, R.id.com_btn_sub_comment);
		assertEquals("感谢您对本次服务评价", toast());
		// After a successful submit, the button reads closed, so the rating cannot be sent twice.
		assertEquals("已关闭", text(comment, R.id.com_btn_sub_comment));

		// The back key finishes the page with its result, which giveResult then delivers to the
		// order list.
		comment.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		giveResult(orders, comment);
		assertEquals("已评价", text(row(list, "20160301120000001"), R.id.order_status));
		Activity detail = open(row(list, "20160301120000001"));
		shows(detail, "评价星级：3星", "评价反馈：送货太慢");
	}
}
