/*
 * Tests the order detail page. It pays an unpaid order with the payment result set to success,
 * then cancels that same order; after each step the list and the backend record are checked. Last,
 * it opens a finished order's red packet and tries to share it, which fails with no chat app
 * installed.
 */
package com.rentelix.home.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.rentelix.home.Backend;
import com.rentelix.home.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 订单详情；付款（支付宝替身答已付款），列表里显示已付款；再取消这笔订单，列表里显示已取消；把红包分享到微信（没有微信）。 */
public class OrderDetailTest extends OrderTestBase {

	@Test
	public void detailCancelAndShare() throws Exception {
		Activity orders = open(home(), R.id.ll_menu_order);
		ListView list = orders.findViewById(R.id.lv_order);

		Activity detail = open(row(list, "20160301120000003"));
		shows(detail, "2件商品，15.00元");
		// An unpaid order shows the pay option bar.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.option_ll_pay).getVisibility());
		PayTask.setResultStatus("9000");
		click(detail, R.id.btn_order_pay);
		waitUntil(detail::isFinishing);
		assertEquals("支付成功", toast());
		giveResult(orders, detail);
		assertEquals("已付款", text(row(list, "20160301120000003"), R.id.order_status));
		// The backend record for this order must now have status "1".
		assertTrue(Backend.state("orders").contains("\"order_sn\":\"20160301120000003\",\"uid\":\"1\",\"status\":\"1\""));

		detail = open(row(list, "20160301120000003"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.option_ll_have_pay).getVisibility());
		// A paid order can still be cancelled from its detail page, and the page then finishes.
		click(detail, R.id.btn_cancel_two);
		assertEquals("取消订单成功", toast());
		assertTrue(detail.isFinishing());
		giveResult(orders, detail);
		assertEquals("已取消", text(row(list, "20160301120000003"), R.id.order_status));

		Activity finished = open(row(list, "20160301120000001"));
		click(finished, R.id.iv_red_packet);
		// The red packet dialog's start button opens a second dialog for sharing.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_start_sendmoney));
		Dialog share = ShadowDialog.getLatestDialog();
		click(share.findViewById(R.id.ll_share_wx_py));
		assertEquals("您还没有安装微信", toast());
	}
}
