/*
 * Handles the home category list reply. On success it replaces the activity's categories with maps
 * of cid, title and type. When at least one category arrives, it rebuilds the tabs and then the
 * pages for the given service and village.
 */
package com.rentelix.home.main_fragment;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.VolleyEventListener;

/**
 * 首页分类（index/navcate）回调：每个分类一个标签、一页
 */
class CategoryListParser implements VolleyEventListener {

	final HomePagerFragmentAcitivty activity;
	private final String serviceId;
	private final String joinVid;

	CategoryListParser(HomePagerFragmentAcitivty activity, String serviceId, String joinVid) {
		this.activity = activity;
		this.serviceId = serviceId;
		this.joinVid = joinVid;
	}

	@Override
	public void volleyEvent(String url, String action, int requestType,
			int result, String message, String data, HashMap params) {
		// The loading dialog is dismissed before the result check, so it closes on failure too.
		LoadingDialog.dismiss(activity.context);
		if (result != 1) {
			return;
		}
		try {
			JSONArray array = new JSONArray(data);
			// Categories are cleared only after a successful reply and a parsed array, so a failed
			// request keeps the old list.
			activity.categories.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				HashMap map = new HashMap();
				map.put("cid", CommonUtils.getStringOrEmpty(object, "cid"));
				map.put("title", CommonUtils.getStringOrEmpty(object, "title"));
				map.put("type", CommonUtils.getStringOrEmpty(object, "type"));
				activity.categories.add(map);
			}
			// An empty array leaves categories empty but does not rebuild the tabs or pages.
			// buildTabs must run before setupPages.
			if (activity.categories.size() > 0) {
				activity.buildTabs();
				activity.setupPages(serviceId, joinVid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
