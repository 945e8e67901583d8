/*
 * Shows two lists of forum messages in one ListView and swaps adapters when the tab changes. Each
 * showTab call marks the tab, sets its adapter and sends a GET for that tab's list.
 * MessageListCallback passes a successful reply back to showMessages, which rebuilds that tab's
 * item maps and refreshes its adapter. Tapping a row on the first tab opens the post named by its
 * fid.
 */
package com.rentelix.home.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelix.home.R;
import com.rentelix.home.adapter.DynamicAdapter;
import com.rentelix.home.adapter.SystemDynamicAdapter;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.forum.ForumDetailActivity;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 论坛消息：我的消息（别人回复、赞了我的帖子，回复了我的评论）和系统消息，两页切换；点我的消息打开那个帖子
 */
public class DynamicActivity extends BaseActivity {

	private String myMsgUrl = "https://api.forum.example/index.php?g=api&c=forum&m=mymsg";
	private String systemMsgUrl = "https://api.forum.example/index.php?g=api&c=forum&m=sysmsg";
	Context context;
	ListView listView;
	private TextView myTab;
	private TextView systemTab;
	int currentTab = 0;// 0我的消息，1系统消息
	ArrayList<HashMap<String, String>> myItems = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> systemItems = new ArrayList<HashMap<String, String>>();
	private DynamicAdapter myAdapter;
	private SystemDynamicAdapter systemAdapter;
	private com.android.volley.RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic);
		context = this;
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		ImageView back = (ImageView) findViewById(R.id.top_left_icon);
		back.setOnClickListener(new BackClickListener(this));
		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText("消息");
		myTab = (TextView) findViewById(R.id.tv_my_msg);
		systemTab = (TextView) findViewById(R.id.tv_system_msg);
		myTab.setOnClickListener(new TabSwitchListener(this, 0));
		systemTab.setOnClickListener(new TabSwitchListener(this, 1));
		listView = (ListView) findViewById(R.id.dynamic_listview);
		listView.setEmptyView(findViewById(R.id.dynamic_empty));
		listView.setOnItemClickListener(new MessageItemClickListener(this));
		// Each adapter is built around the list it displays; showMessages edits those same lists
		// in place and only notifies, so the lists must not be reassigned.
		myAdapter = new DynamicAdapter(context, myItems);
		systemAdapter = new SystemDynamicAdapter(context, systemItems);
		showTab(0);
	}

	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * 切到第 tab 页并重新取这一页的消息
	 */
	final void showTab(int tab) {
		currentTab = tab;
		myTab.setSelected(tab == 0);
		systemTab.setSelected(tab == 1);
		listView.setAdapter(tab == 0 ? myAdapter : systemAdapter);
		// Reloads on every tab switch; the callback carries the tab, so the reply fills the right
		// list even if the user has switched tabs again.
		CommonUtils.getRequest(context, new MessageListCallback(this, tab), requestQueue,
				tab == 0 ? myMsgUrl : systemMsgUrl, null);
	}

	/**
	 * 消息列表到了：data 是消息数组
	 */
	final void showMessages(int tab, String data) {
		ArrayList<HashMap<String, String>> items = tab == 0 ? myItems : systemItems;
		// Cleared before parsing: a reply that is not a JSON array leaves that tab empty, and a
		// failure partway through keeps the rows read so far.
		items.clear();
		try {
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				// First-tab rows keep type, time, content, status and the post id fid; system rows
				// keep only time and title.
				String[] keys = tab == 0 ? new String[] { "ftype", "infotime", "content", "status", "fid" }
						: new String[] { "time", "title" };
				for (String key : keys) {
					map.put(key, CommonUtils.getStringOrEmpty(obj, key));
				}
				items.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (tab == 0) {
			myAdapter.notifyDataSetChanged();
		} else {
			systemAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 打开我的消息第 position 条所说的帖子
	 */
	final void openMessage(int position) {
		// Only first-tab rows carry fid, so taps on system messages do nothing.
		if (currentTab != 0) {
			return;
		}
		String fid = myItems.get(position).get("fid");
		// Opens the post, with reply_S set to "0", only when fid passes
		// CommonUtils.isMeaningfulString.
		if (CommonUtils.isMeaningfulString(fid)) {
			Intent intent = new Intent(context, ForumDetailActivity.class);
			intent.putExtra("id", fid);
			intent.putExtra("reply_S", "0");
			startActivity(intent);
		}
	}
}
