/*
 * Robolectric tests for switching villages after a location change, and for managing bound
 * villages and addresses. Backend.patch seeds addresses and extra villages before sign-in, and
 * Backend.state checks the stored result. The address screen is reopened after each choice, and
 * giveResult hands its result back so the home title can be checked.
 */
package com.rentelix.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import com.rentelix.home.Backend;
import com.rentelix.home.R;
import com.rentelix.home.service.LocDataService;

/** 小区的切换与管理。 */
public class VillageTest extends HomeTestBase {

	/** 定位到的最近小区不是当前小区时提示切换，确定后首页换成那个小区。 */
	@Test
	public void switchVillageWhenTheLocationChanges() throws Exception {
		Activity home = home();
		// The coordinates exist only for this service run and are cleared in finally, so other
		// tests don't see them.
		System.setProperty("location.latitude", "30.2836");
		System.setProperty("location.longitude", "120.1351");
		try {
			// Creates the service, then starts it with flags 0 and start id 1.
			Robolectric.buildService(LocDataService.class).create().startCommand(0, 1);
			waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		} finally {
			System.clearProperty("location.latitude");
			System.clearProperty("location.longitude");
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您当前位置发生改变,是否切换到(翠苑二区)",
				text(dialog.getWindow().getDecorView(), R.id.common_dialog_tips));
		click(dialog.getWindow().findViewById(R.id.common_btn_confirm));
		assertEquals("翠苑二区", text(home, R.id.tv_top_title));
		// The switch is persisted as space_vid "102" in shared preferences.
		assertEquals("102", home.getSharedPreferences("51jhome_village", 0).getString("space_vid", ""));
		tabsShown(home);
	}

	/** 当前小区的默认地址不能删；删掉多出的地址；点别的小区切换过去再切回来；解绑一个不是当前的小区，当前小区不变。 */
	@Test
	public void manageBoundVillagesAndAddresses() throws Exception {
		// Three addresses: two in village 101, one of them the default, and one in 103.
		Backend.patch("{\"addresses\":[{\"id\":\"1\",\"uid\":\"1\",\"name\":\"小明\",\"tel\":\"13800000001\",\"province\":\"浙江省\",\"city\":\"杭州市\",\"county\":\"西湖区\",\"village_name\":\"翠苑一区\",\"vid\":\"101\",\"detail\":\"3幢2单元101室\",\"is_default\":\"1\"},"
				+ "{\"id\":\"2\",\"uid\":\"1\",\"name\":\"小明\",\"tel\":\"13800000001\",\"province\":\"浙江省\",\"city\":\"杭州市\",\"county\":\"西湖区\",\"village_name\":\"黄龙商务中心\",\"vid\":\"103\",\"detail\":\"A座1201\",\"is_default\":\"0\"},"
				+ "{\"id\":\"4\",\"uid\":\"1\",\"name\":\"小明\",\"tel\":\"13800000001\",\"province\":\"浙江省\",\"city\":\"杭州市\",\"county\":\"西湖区\",\"village_name\":\"翠苑一区\",\"vid\":\"101\",\"detail\":\"5幢1单元302室\",\"is_default\":\"0\"}]}");
		// Adds village 102 to the user by plain text replacement, so it relies on the exact stored
		// form of the villages list.
		Backend.patch("{\"users\":" + Backend.state("users").replace("\"villages\":[\"101\",\"103\"]", "\"villages\":[\"101\",\"103\",\"102\"]") + "}");
		Activity home = login(home());
		Activity choice = open(home, R.id.ll_top_center);
		ListView list = (ListView) choice.findViewById(R.id.lv_space);
		// The default address of the current village cannot be deleted.
		row(list, "浙江省杭州市西湖区翠苑一区3幢2单元101室").findViewById(R.id.ll_delete).performClick();
		toastIs("当前入住小区不能删除");
		click(row(list, "浙江省杭州市西湖区翠苑一区5幢1单元302室").findViewById(R.id.ll_delete));
		toastIs("删除地址成功");
		// Three entries remain after the delete.
		assertEquals(3, list.getAdapter().getCount());
		assertFalse(Backend.state("addresses").contains("5幢1单元302室"));

		View huanglong = row(list, "黄龙商务中心");
		// Choosing another village finishes the choice screen, and its result switches the home
		// title.
		list.performItemClick(huanglong, list.getPositionForView(huanglong), 0);
		settle();
		assertTrue(choice.isFinishing());
		giveResult(home, choice);
		assertEquals("黄龙商务中心", text(home, R.id.tv_top_title));

		choice = open(home, R.id.ll_top_center);
		list = (ListView) choice.findViewById(R.id.lv_space);
		View cuiyuan = row(list, "翠苑一区");
		list.performItemClick(cuiyuan, list.getPositionForView(cuiyuan), 0);
		settle();
		giveResult(home, choice);
		assertEquals("翠苑一区", text(home, R.id.tv_top_title));

		choice = open(home, R.id.ll_top_center);
		ListView again = (ListView) choice.findViewById(R.id.lv_space);
		click(row(again, "翠苑二区").findViewById(R.id.ll_delete));
		toastIs("删除绑定小区成功");
		assertEquals(2, again.getAdapter().getCount());
		// The stored villages must match this exact text and order, with 102 removed and current
		// village 101 unchanged.
		assertTrue(Backend.state("users").contains("\"vid\":\"101\",\"villages\":[\"103\",\"101\"]"));
		assertEquals("翠苑一区", text(home, R.id.tv_top_title));
	}
}
