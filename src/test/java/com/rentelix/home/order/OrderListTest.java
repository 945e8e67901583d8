/*
 * Tests the order list: the rows show their status and amounts, and the unpaid order is paid twice
 * from its row. Before any result status is set, the payment fails: the pay button stays and the
 * backend status stays "0". After status "9000" is set, the payment succeeds, and both the row and
 * the backend show it as paid.
 */
package com.rentelix.home.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.rentelix.home.Backend;
import com.rentelix.home.R;

import org.junit.Test;

/** 我的订单，付一笔待付款的订单：支付宝替身先答未支付，订单仍待付款；再答已付款，订单成了已付款。 */
public class OrderListTest extends OrderTestBase {

	@Test
	public void myOrdersAndPayingAnUnpaidOne() throws Exception {
		Activity orders = open(home(), R.id.ll_menu_order);
		ListView list = orders.findViewById(R.id.lv_order);
		View unpaid = row(list, "20160301120000003");
		shows(orders, "￥15.00");
		// The rows show their status: one order is already paid, and the finished one offers a
		// rating with a red packet.
		assertEquals("已付款", text(row(list, "20160301120000002"), R.id.order_status));
		assertEquals("评价送红包", text(row(list, "20160301120000001"), R.id.order_comment_btn));

		click(unpaid.findViewById(R.id.order_pay_btn));
		waitUntil(() -> "支付失败".equals(toast()));
		// settle lets the list redraw after the failure before the row is looked up again.
		settle();
		assertEquals(View.VISIBLE, row(list, "20160301120000003").findViewById(R.id.order_pay_btn).getVisibility());
		assertTrue(Backend.state("orders").contains("\"order_sn\":\"20160301120000003\",\"uid\":\"1\",\"status\":\"0\""));

		PayTask.setResultStatus("9000");
		click(row(list, "20160301120000003").findViewById(R.id.order_pay_btn));
		waitUntil(() -> "支付成功".equals(toast()));
		settle();
		// The row is looked up again because the list rebinds its rows after the payment.
		assertEquals("已付款", text(row(list, "20160301120000003"), R.id.order_status));
		assertTrue(Backend.state("orders").contains("\"order_sn\":\"20160301120000003\",\"uid\":\"1\",\"status\":\"1\""));
	}
}
