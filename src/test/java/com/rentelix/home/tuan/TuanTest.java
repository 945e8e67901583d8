package com.rentelix.home.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.rentelix.home.Backend;
import com.rentelix.home.R;
import com.rentelix.home.group_buy.GroupBuyActivity;
import com.rentelix.home.group_buy.GroupNearbyListActivity;
import com.rentelix.home.group_buy.GroupOpenActivity;
import com.rentelix.home.group_buy.GroupOrderDetailActivity;
import com.rentelix.home.group_buy.GroupOrderListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 拼团：附近的团、团购商品、开团/参团并付款、收货地址、我的团、我的团购订单、订单详情。 */
public class TuanTest extends TuanTestBase {

	/** 首页“推荐”的团购块（tuan id=1）进团购商品页。 */
	static Activity goods() throws Exception {
		// Clicks the home tuan block whose para is exactly "id=1".
		homeBlock(logIn("13800000001", "123456"), "id=1");
		Activity a = next();
		// Waits until the goods name has text before handing the screen back.
		waitUntil(() -> text(a, R.id.tv_group_name).length() > 0);
		return a;
	}

	/** 从商品页开团，进下单页。 */
	static Activity openGroupCheckout() throws Exception {
		Activity goods = goods();
		click(goods.findViewById(R.id.btn_group_go));
		return next();
	}

	/** 首页“推荐”里加一块不带团购号的 tuan（附近的团），从它进附近的团。 */
	static Activity nearby() throws Exception {
		JSONArray cates = new JSONArray(Backend.state("home_cates"));
		// The new tuan block has an empty para, so it carries no group-buy id.
		JSONArray blocks = new JSONArray().put(new JSONObject().put("template", "1").put("title", "附近的团").put("color", "#f04848")
				.put("mode", "tuan").put("para", ""));
		JSONArray old = cates.getJSONObject(0).getJSONArray("blocks");
		// The old blocks are appended after the new one, so the new block comes first in the first
		// category.
		for (int i = 0; i < old.length(); i++) {
			blocks.put(old.get(i));
		}
		cates.getJSONObject(0).put("blocks", blocks);
		// Writes the changed categories back before logging in, so the home screen is built with
		// the extra block.
		Backend.patch(new JSONObject().put("home_cates", cates).toString());
		// An empty para matches the tuan block with para "", which is the block just added.
		homeBlock(logIn("13800000001", "123456"), "");
		Activity list = next();
		waitUntil(() -> texts(list).contains("阳澄湖大闸蟹 4只装"));
		return list;
	}

	/** 首页侧边菜单“我的团购”。 */
	static Activity myOrders(String phone, String pwd) throws Exception {
		Activity list = menu(logIn(phone, pwd), R.id.ll_menu_group);
		// The list is ready once a visible detail button exists.
		waitUntil(() -> find(list, R.id.btn_togethergroup_groupdetail, null) != null);
		return list;
	}

	/** 选配送时间：时段滚轮往上拖一格，选第二个时段。 */
	static void pickSecondSlot(Activity buy) throws Exception {
		click(buy.findViewById(R.id.ll_buy_seltime));
		View picker = find(dialog(), R.id.time_picker, null);
		// The wheel at child 1 of the picker is dragged up by one row height to move the selection
		// by one slot.
		drag(((ViewGroup) picker).getChildAt(1), -wheelRow());
		click(find(dialog(), R.id.btn_yes, null));
		assertEquals("(成团后次日)11:00-13:00", text(buy, R.id.tv_send_time));
	}

	@Test
	public void nearbyGroups() throws Exception {
		Activity list = nearby();
		assertTrue(list instanceof GroupNearbyListActivity);
		assertTrue(texts(list).contains("1人"));
		assertTrue(texts(list).contains("5.9折"));
		// Tapping the first visible join button opens the group screen for group 1, and fromPage
		// is 2.
		click(find(list, R.id.btn_nearbygroup_attend, null));
		Intent open = nextIntent();
		assertEquals(GroupOpenActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("groupId"));
		assertEquals("2", open.getStringExtra("fromPage"));
	}

	@Test
	public void groupBuyItem() throws Exception {
		Activity a = goods();
		assertEquals("阳澄湖大闸蟹 4只装", text(a, R.id.tv_group_name));
		assertEquals("库存: 100", text(a, R.id.tv_group_stock));
		// Opening the goods page shows a tips dialog, which is closed with its OK button before
		// the go button is tapped.
		View tips = dialog();
		assertTrue(((TextView) find(tips, R.id.tv_group_tips, null)).getText().toString().contains("邀请2人参团"));
		click(find(tips, R.id.btn_group_ok, null));
		click(a.findViewById(R.id.btn_group_go));
		Intent buy = nextIntent();
		assertEquals(GroupBuyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("1", buy.getStringExtra("g_id"));
		// A new group has an empty group_id, unlike a joined one.
		assertEquals("", buy.getStringExtra("group_id"));
		assertEquals("1", buy.getStringExtra("addr_id"));
		// The user's coin balance of 1000 is passed along, and it caps the coins used in
		// openGroupAndPay.
		assertEquals(1000, buy.getIntExtra("base_shopping_credit", 0));
		assertFalse(buy.getStringExtra("base_hash").isEmpty());
	}

	@Test
	public void openGroupAndPay() throws Exception {
		Activity buy = openGroupCheckout();
		click(buy.findViewById(R.id.btn_group_buy));
		// Submitting without a delivery time is refused with a toast.
		assertEquals("请选择配送时间", toast());
		pickSecondSlot(buy);
		// 结邻币最多用到持有的 1000 个
		((EditText) buy.findViewById(R.id.et_coin)).setText("1500");
		assertEquals("最多只能使用1000结邻币", toast());
		// After the rejected amount, the pay price shown is 89.00.
		assertEquals("89.00", text(buy, R.id.tv_group_pay_price));
		click(buy.findViewById(R.id.ll_alipay));

		// 支付宝未付款：确认后取消订单，团也不再有
		click(buy.findViewById(R.id.btn_group_buy));
		waitUntil(() -> dialog() != null && find(dialog(), R.id.common_btn_confirm, null) != null);
		JSONObject order = row("tuan_orders", "order_id", "4");
		// While payment is pending, order 4 has status 1 with the chosen slot, and the user's
		// coins are at 0.
		assertEquals("1", order.getString("status"));
		assertEquals("11:00-13:00", order.getString("arrive_time"));
		assertEquals("89.00", order.getString("order_amount"));
		assertEquals("0", row("users", "uid", "1").getString("shopping_credit"));
		click(find(dialog(), R.id.common_btn_confirm, null));
		assertEquals("取消团购订单成功", toast());
		// Confirming the cancel sets order 4 to status 4, restores the 1000 coins and removes
		// group 3.
		assertEquals("4", row("tuan_orders", "order_id", "4").getString("status"));
		assertEquals("1000", row("users", "uid", "1").getString("shopping_credit"));
		assertNull(row("tuan_groups", "group_id", "3"));

		// 付了款：进我的团
		PayTask.setResultStatus("9000");
		click(buy.findViewById(R.id.btn_group_buy));
		waitUntil(() -> "支付完成".equals(toast()));
		Intent open = nextIntent();
		assertEquals(GroupOpenActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("fromPage"));
		// The group screen is started from the captured intent so its views can be read.
		Activity group = start(open);
		assertEquals("邀请好友参团", text(group, R.id.btn_do));
		assertEquals("3人团", text(group, R.id.tv_group_num));
		// The newly opened group has only the opener as a member.
		assertEquals(1, row("tuan_groups", "group_id", open.getStringExtra("groupId")).getJSONArray("members").length());
	}

	@Test
	public void joinGroupWithWeChat() throws Exception {
		click(find(nearby(), R.id.btn_nearbygroup_attend, null));
		Activity group = next();
		waitUntil(() -> text(group, R.id.tv_group_open_welcomstr).equals("还差2人成团，快邀请好友参团吧"));
		// The action button is matched by id and by its exact text.
		click(find(group, R.id.btn_do, "火速参团"));
		Activity buy = next();
		pickSecondSlot(buy);
		click(buy.findViewById(R.id.btn_group_buy));
		assertEquals("提交团购订单成功", toast());
		// Submitting the order adds the user to group 1, which now has 2 members.
		assertEquals(2, row("tuan_groups", "group_id", "1").getJSONArray("members").length());
		// 没有微信可付：回到下单页时按未付款处理
		comeBack(buy);
		click(find(dialog(), R.id.common_btn_confirm, null));
		assertEquals("取消团购订单成功", toast());
		// Cancelling the unpaid order removes the member again.
		assertEquals(1, row("tuan_groups", "group_id", "1").getJSONArray("members").length());
	}

	@Test
	public void addAddressWithCityPicker() throws Exception {
		Activity buy = openGroupCheckout();
		click(buy.findViewById(R.id.ll_address));
		Activity addr = next();
		click(addr.findViewById(R.id.tv_group_all));
		click(addr.findViewById(R.id.btn_group_add_all_address));
		// Submitting the empty form is refused with the first missing field.
		assertEquals("请填写收件人", toast());
		((EditText) addr.findViewById(R.id.all_et_name)).setText("张三");
		((EditText) addr.findViewById(R.id.all_et_phone)).setText("13900001111");
		((EditText) addr.findViewById(R.id.all_et_detail_address)).setText("科技园1号");
		click(addr.findViewById(R.id.all_ll_seladdress));
		// 省拖到最后（广东省），市拖到最后（深圳市），区县拖到最后（南山区）
		drag(find(dialog(), R.id.province, null), -10 * wheelRow());
		drag(find(dialog(), R.id.city, null), -10 * wheelRow());
		drag(find(dialog(), R.id.couny, null), -10 * wheelRow());
		click(find(dialog(), R.id.btn_yes, null));
		assertEquals("广东省深圳市南山区", text(addr, R.id.all_tv_address));
		click(addr.findViewById(R.id.btn_group_add_all_address));
		assertTrue(addr.isFinishing());
		// Carries the address screen's result back to the checkout screen before its address views
		// are read.
		giveResult(buy, addr);
		assertEquals("张三", text(buy, R.id.order_address_name));
		assertEquals("广东省深圳市南山区科技园1号", text(buy, R.id.order_address_detail));
		JSONObject added = row("tuan_addresses", "name", "张三");
		assertEquals("1", added.getString("is_default"));

		// 再选回小区接的老地址
		click(buy.findViewById(R.id.ll_address));
		addr = next();
		ListView local = (ListView) addr.findViewById(R.id.lv_xgj_list);
		// Picks the first address in the local list, at position 0.
		local.performItemClick(local.getChildAt(0), 0, 0);
		settle();
		giveResult(buy, addr);
		assertEquals("浙江省杭州市西湖区翠苑一区3幢2单元101室", text(buy, R.id.order_address_detail));
		// Choosing the old address makes it the default again.
		assertEquals("1", row("tuan_addresses", "id", "1").getString("is_default"));
	}

	@Test
	public void followMyGroupAndInvite() throws Exception {
		// Logs in as the second user, who has opened a group, and follows that group from the
		// order list.
		click(find(myOrders("13800000002", "654321"), R.id.btn_togethergroup_opengroup, null));
		Activity group = next();
		assertEquals("3人团", text(group, R.id.tv_group_num));
		assertTrue(texts(group).contains("王阿姨"));
		assertTrue(texts(group).contains("开团"));
		assertTrue(find(group, R.id.linear_group_open_count, null) != null);
		click(find(group, R.id.btn_do, "邀请好友参团"));
		click(find(dialog(), R.id.ll_share_wx_py, null));
		// Sharing to the WeChat moments option shows the not-installed toast.
		assertEquals("您还没有安装微信", toast());
	}

	@Test
	public void myGroupOrders() throws Exception {
		Activity list = myOrders("13800000001", "123456");
		assertTrue(list instanceof GroupOrderListActivity);
		assertTrue(texts(list).contains("赣南脐橙 5斤"));
		assertTrue(texts(list).contains("已发货"));
		click(find(list, R.id.btn_togethergroup_groupdetail, null));
		Intent detail = nextIntent();
		assertEquals(GroupOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The first visible detail button opens order 2.
		assertEquals("2", detail.getStringExtra("orderId"));
	}

	@Test
	public void orderDetailLogisticsConfirm() throws Exception {
		click(find(myOrders("13800000001", "123456"), R.id.btn_togethergroup_groupdetail, null));
		Activity a = next();
		// Waits until the status text reads as shipped before reading the pay price.
		waitUntil(() -> text(a, R.id.tv_order_status_str).equals("已发货"));
		assertEquals("￥29.90", text(a, R.id.tv_pay_price));
		click(a.findViewById(R.id.btn_logistics));
		View trace = dialog();
		// The logistics dialog must contain a view whose text matches this line exactly.
		assertTrue(find(trace, R.id.tv_logistics_info, "浙江杭州 派送中，派件员 13900000000") != null);
		// Closes the trace dialog before the confirm button is tapped.
		ShadowDialog.getLatestDialog().dismiss();
		click(a.findViewById(R.id.btn_confirm_goods));
		assertEquals("确认收货成功", toast());
		assertEquals("已完成", text(a, R.id.tv_order_status_str));
		assertFalse(a.findViewById(R.id.btn_confirm_goods).isShown());
		// Confirming receipt sets order 2 to status 3.
		assertEquals("3", row("tuan_orders", "order_id", "2").getString("status"));
	}
}
