/*
 * Shows the About screen as a list of title and link entries. The entries come from a JSON array
 * stored under "setting_info" in the app's shared preferences. onCreate sets the layout,
 * configures the top bar with a close icon and title, and then fills the list. Item taps are
 * handled by AboutItemClickListener, and the close icon by AboutCloseListener.
 */
package com.rentelix.home.mypage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelix.home.R;
import com.rentelix.home.adapter.SettingAdapter;
import com.rentelix.home.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {
	AboutActivity activity;
	/**
	 * Holds one map per entry, with "title" and "url" keys. It is also the data list given to
	 * SettingAdapter.
	 */
	ArrayList settingItems = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_view);
		this.activity = this;
		initTopBar();
		loadSettings();
	}

	private void loadSettings() {
		int i = 0;
		final ListView listView = (ListView) findViewById(R.id.lv_setting);
		listView.setOnItemClickListener(new AboutItemClickListener(this));
		SharedPreferences settingPrefs = getSharedPreferences("51jhome", Context.MODE_PRIVATE);
		// When nothing is stored, the empty default is not a valid JSON array. The parse then
		// throws, and the list is left without an adapter.
		String settingInfo = settingPrefs.getString("setting_info", "");
		try {
			JSONArray jsonData = new JSONArray(settingInfo);
			for (i = 0; i < jsonData.length(); i++) {
				HashMap catItem = new HashMap();
				JSONObject jsonItem = jsonData.optJSONObject(i);
				// getString throws if an entry lacks title or url. That ends the loop early, and
				// the adapter is never set, even for entries already read.
				String title = jsonItem.getString("title");
				String url = jsonItem.getString("url");
				catItem.put("title", title);
				catItem.put("url", url);
				this.settingItems.add(catItem);
			}
			// The adapter is created only after every entry was parsed, so the list shows either
			// all entries or none.
			SettingAdapter adapter = new SettingAdapter(this.activity,
					this.settingItems);
			listView.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initTopBar() {
		ImageView closeICON = (ImageView) findViewById(R.id.top_left_icon);
		closeICON.setVisibility(View.VISIBLE);
		closeICON.setOnClickListener(new AboutCloseListener(this));
		ImageView seachICON = (ImageView) findViewById(R.id.top_right_icon);
		seachICON.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.about);
	}
}
