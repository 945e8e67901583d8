/*
 * Tests cart checkout for an instant group and a scheduled group: delivery times, a coupon, a
 * message, then payment. checkout() builds the cart through hotGoodsInCart and opens the submit
 * page; pickTime sets one group's time through its wheel dialog. payWithAlipay switches the
 * network off, and networkOn switches it back on after every test.
 */
package com.rentelix.home.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.rentelix.home.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 购物车结算（即时与预约两组商品）：配送时间、抵价券、留言，然后支付。 */
public class CheckoutTest extends OrderTestBase {

	@After
	public void networkOn() {
		// It runs even when an assertion fails, so a failed payWithAlipay cannot leave the next
		// test offline.
		network(true);
	}

	/** 从首页进热卖商品，把可乐4罐（即时配送）和苹果2份（预约配送）加进购物车，从购物车去结算。 */
	private static Activity checkout() throws Exception {
		Activity cart = open(hotGoodsInCart(), R.id.ll_bottom_view);
		return open(cart, R.id.bottom_submit);
	}

	/** 打开一组的配送时间，日期滚轮往后拖 days 天，确定。 */
	private static void pickTime(Activity sub, int row, int days) throws Exception {
		click(sub, row);
		Dialog d = ShadowDialog.getLatestDialog();
		for (int i = 0; i < days; i++) {
			// Each -40 drag is taken as one step of the date wheel, so days steps move that far
			// past today.
			drag(d.findViewById(R.id.wheel_date), -40);
		}
		click(d.findViewById(R.id.btn_yes));
	}

	@Test
	public void confirmAnOrder() throws Exception {
		Activity sub = checkout();
		// 41.60 is the total before any coupon; applyACoupon takes 5 off it.
		shows(sub, "1张可用抵价券", "共需支付:￥41.60");
		click(sub, R.id.btn_sub_order);
		// Cancel on this dialog still goes on with the submission, as payWithAlipay shows; here it
		// stops at the missing delivery time.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.common_btn_cancel));
		assertEquals("请选择配送时间", toast());

		pickTime(sub, R.id.ll_send_time1, 1);
		pickTime(sub, R.id.ll_send_time2, 0);
		String fast = text(sub, R.id.tv_send_time1);
		// 拖到第二个日期（不是今天），时间段回到那天的第一段
		assertTrue(fast, !fast.startsWith("(今天") && fast.endsWith(")09:00-11:00"));
		type(sub, R.id.ordersub_et_message, "放门口");
		Activity pay = open(sub, R.id.btn_sub_order);
		assertEquals("41.60", text(pay, R.id.tv_pay_order_price));

		// 微信支付：没有装微信，回到本页时按未支付处理
		click(pay, R.id.btn_pay_order);
		assertEquals("提交订单成功", toast());
		comeBack(pay);
		// With no payment app installed, coming back counts as unpaid, and a dialog stays open on
		// the pay page.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		Activity orders = open(homeScreen, R.id.ll_menu_order);
		ListView list = orders.findViewById(R.id.lv_order);
		Activity detail = open(row(list, "￥41.60"));
		// The 6 items are the 4 cans of cola and 2 apples added to the cart.
		shows(detail, "6件商品，41.60元", "我的留言：放门口",
				"可口可乐", "红富士苹果", "服务费：4.00元");
		assertTrue(text(detail, R.id.odetail_send_time), text(detail, R.id.odetail_send_time).contains("09:00-11:00"));
	}

	@Test
	public void applyACoupon() throws Exception {
		Activity sub = checkout();
		Activity coupons = open(sub, R.id.ordersub_ll_gotocoupon);
		click(row((ListView) coupons.findViewById(R.id.lv_coupon), "满20减5元"));
		click(coupons, R.id.btn_coupon_use_view);
		giveResult(sub, coupons);
		assertEquals("已抵 ￥5", text(sub, R.id.ordersub_tv_usecoupon_status));
		// 41.60 minus the 5 coupon gives 36.60.
		assertEquals("共需支付:￥36.60", text(sub, R.id.ordersub_pay_price_two));
	}

	@Test
	public void payWithAlipay() throws Exception {
		Activity sub = checkout();
		pickTime(sub, R.id.ll_send_time1, 0);
		pickTime(sub, R.id.ll_send_time2, 0);
		click(sub, R.id.btn_sub_order);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.common_btn_cancel));
		Activity pay = startNext();
		click(pay, R.id.ll_alipay);

		network(false);
		click(pay, R.id.btn_pay_order);
		// With the network off, the pay click fails with a network toast before any payment
		// starts.
		assertEquals("网络连接失败，请检查网络后重试", toast());
		network(true);

		click(pay, R.id.btn_pay_order);
		// Before a result status is set, payment ends in failure; confirming the dialog that
		// follows cancels the order.
		waitUntil(() -> "支付失败".equals(toast()));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.common_btn_confirm));
		assertEquals("取消订单成功", toast());

		// Status "9000" lets the next payment succeed: the pay page finishes, and the order detail
		// it started shows the paid option bar.
		PayTask.setResultStatus("9000");
		click(pay, R.id.btn_pay_order);
		waitUntil(pay::isFinishing);
		settle();
		Activity detail = startNext();
		shows(detail, "6件商品，41.60元", "付款方式：支付宝");
		assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.option_ll_have_pay).getVisibility());
	}
}
