/*
 * Callback for saving the bound village: result 1 makes the activity call loadVillage, and any
 * other result, message included, is ignored.
 */
package com.rentelix.home.main_fragment;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

/**
 * 保存入住小区（service/save_bind）回调：成功后重新加载首页
 */
class RefreshOnSuccessHandler implements VolleyEventListener {

	final HomePagerFragmentAcitivty activity;

	RefreshOnSuccessHandler(HomePagerFragmentAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void volleyEvent(String url, String action, int requestType,
			int result, String message, String data, HashMap params) {
		if (result == 1) {
			activity.loadVillage();
		}
	}
}
