/*
 * Tests the delivery address list, opened from the home menu through the profile page. A long
 * press followed by confirm deletes a row, and tapping a row makes it the default; the default row
 * cannot be deleted. The add form refuses to submit without a recipient or with a bad phone
 * number.
 */
package com.rentelix.home.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.rentelix.home.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 收货地址（首页菜单 → 修改资料 → 收货地址）：设默认、删除（默认地址不能删），新增地址（没填收件人时不提交）。 */
public class AddressTest extends OrderTestBase {

	private static void longPress(ListView list, String text) throws Exception {
		View row = row(list, text);
		int pos = list.getPositionForView(row);
		// The long-click listener is called directly with the row's position as both position and
		// id, and the confirm dialog is then accepted.
		list.getOnItemLongClickListener().onItemLongClick(list, row, pos, pos);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.common_btn_confirm));
	}

	@Test
	public void manageAddresses() throws Exception {
		Activity profile = open(home(), R.id.ll_menu_update);
		ListView list = open(profile, R.id.ll_update_address).findViewById(R.id.lv_address);
		longPress(list, "翠苑一区");
		// The first long press hits the current default, so it is refused and the list keeps both
		// rows.
		assertEquals("默认地址不能删除，请切换默认地址", toast());

		View office = row(list, "黄龙商务中心");
		// Tapping the office row makes it the default, which is what allows the first row to be
		// deleted afterwards.
		list.performItemClick(office, list.getPositionForView(office), 0);
		settle();
		assertEquals(View.VISIBLE, row(list, "黄龙商务中心").findViewById(R.id.iv_sel_address).getVisibility());
		longPress(list, "翠苑一区");
		assertEquals(1, list.getAdapter().getCount());

		ListView again = open(profile, R.id.ll_update_address).findViewById(R.id.lv_address);
		// row() presumably fails when the text is missing, so reopening the list shows the
		// deletion was not only made in the adapter.
		row(again, "黄龙商务中心");
		assertEquals(1, again.getAdapter().getCount());
	}

	@Test
	public void addAnAddress() throws Exception {
		Activity profile = open(home(), R.id.ll_menu_update);
		Activity a = open(profile, R.id.ll_update_address);
		Activity add = open(a, R.id.btn_add_addr);
		// A new address starts with the community name filled in.
		assertEquals("翠苑一区", text(add, R.id.tv_address));
		click(add, R.id.top_right_txt);
		assertEquals("请填写收件人", toast());

		type(add, R.id.et_name, "老王");
		type(add, R.id.et_detail_address, "5幢101室");
		// 手机号多打了一个字母：后台不收，页面留着让人改
		type(add, R.id.et_phone, "1380000000a");
		click(add, R.id.top_right_txt);
		assertEquals("请填写11位手机号", toast());
		assertFalse(add.isFinishing());
		type(add, R.id.et_phone, "13800000001");
		click(add, R.id.top_right_txt);
		assertTrue(add.isFinishing());
		giveResult(a, add);
		// After the result comes back, the list shows the full address: province, city, district
		// and community followed by the typed detail.
		shows(a, "浙江省杭州市西湖区翠苑一区5幢101室");
	}
}
