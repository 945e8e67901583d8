/*
 * Confirm handler for the location-change dialog, holding the village values captured when the
 * dialog was built. It first closes the dialog. When logged in, it hands the village id to
 * saveBindService. Otherwise it writes the id, title, open flag and service id to villagePrefs,
 * marks the village as joined and reloads.
 */
package com.rentelix.home.main_fragment;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import com.rentelix.home.base.MyApp;

/**
 * 位置改变提示框的“确定”：切换到定位到的小区。已登录时保存入住小区，未登录时记在本地。
 */
class JoinSpaceClickListener implements View.OnClickListener {

	final HomePagerFragmentAcitivty activity;
	private final AlertDialog dialog;
	private final String vid;
	private final String addr;
	private final String isOpen;
	private final String serviceId;

	JoinSpaceClickListener(HomePagerFragmentAcitivty activity, AlertDialog dialog,
			String vid, String addr, String isOpen, String serviceId) {
		this.activity = activity;
		this.dialog = dialog;
		this.vid = vid;
		this.addr = addr;
		this.isOpen = isOpen;
		this.serviceId = serviceId;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (MyApp.getInstance().isLoggedIn()) {
			activity.saveBindService(vid);
		} else {
			SharedPreferences.Editor editor = activity.villagePrefs.edit();
			editor.putBoolean("is_join", true);
			editor.putString("space_title", addr);
			editor.putString("space_vid", vid);
			editor.putString("is_open", isOpen);
			editor.putString("service_id", serviceId);
			// commit is synchronous, so the new values are stored before loadVillage runs on the
			// next line.
			editor.commit();
			activity.loadVillage();
		}
	}
}
