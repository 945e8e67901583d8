/*
 * Tests ordering hot goods straight from the cart through the older checkout page: pick a delivery
 * time, pay part with coins, then choose the alipay option. Afterwards the cart database is empty,
 * and the order list shows the order still awaiting payment.
 */
package com.rentelix.home.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.rentelix.home.R;
import com.rentelix.home.db.CartDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * 热销商品直接下单（旧结算页）：选配送时间、用结邻币抵扣、支付宝付款（替身答未支付）；订单进了我的订单，购物车已清空。
 */
public class OldCheckoutTest extends OrderTestBase {

	@Test
	public void orderHotGoods() throws Exception {
		Activity sub = open(hotGoodsInCart(), R.id.bottom_submit);
		shows(sub, "可口可乐", "红富士苹果");
		click(sub, R.id.btn_sub_order);
		// Submitting without a delivery time is refused before any dialog.
		assertEquals("请选择配送时间", toast());

		click(sub, R.id.ordersub_send_time);
		Dialog times = ShadowDialog.getLatestDialog();
		click(times.findViewById(R.id.btn_yes));
		// Confirming without moving the wheel keeps the first slot, which starts the next day.
		assertEquals(true, text(sub, R.id.ordersub_send_time).startsWith("(明天"));
		type(sub, R.id.ordersub_et_coin, "200");
		// The total is recomputed only after the coin entry is processed, so the test settles
		// before reading it.
		settle();
		assertEquals("共需支付:￥35.60", text(sub, R.id.ordersub_pay_price_two));
		((RadioButton) sub.findViewById(R.id.rb_alipay)).setChecked(true);

		click(sub, R.id.btn_sub_order);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.common_btn_cancel));
		// Cancel on the dialog still places the order, and the page finishes in the background.
		waitUntil(sub::isFinishing);
		assertEquals(0, new CartDatabase(sub).getAllGoods().size());
		View row = row((ListView) startNext().findViewById(R.id.lv_order), "￥35.60");
		// The row keeps its pay button, so the order is still unpaid.
		assertEquals(View.VISIBLE, row.findViewById(R.id.order_pay_btn).getVisibility());
	}
}
