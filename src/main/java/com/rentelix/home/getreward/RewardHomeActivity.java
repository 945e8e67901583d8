/*
 * Shows a paged list of reward events. onCreate builds the views, shows a loading dialog, requests
 * the first page and registers ConnectivityReceiver. Each request goes through requestPage; its
 * RewardDataCallback hides the dialog and calls handleResponse, which parses items into maps in
 * rewardList and advances page. Refresh and retry clear the list and restart at page 1, while
 * load-more requests whatever page is currently stored.
 */
package com.rentelix.home.getreward;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rentelix.home.R;
import com.rentelix.home.adapter.WelfareAdapter;
import com.rentelix.home.base.BaseTabActivity;
import com.rentelix.home.defineview.AutoListView;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardHomeActivity extends BaseTabActivity implements AutoListView.OnLoadListener, AutoListView.OnRefreshListener {

	/**
	 * Set to this in onCreate; the helper listeners and callbacks use it as their Context, so it
	 * is null before onCreate runs.
	 */
	Context context;
	private AutoListView listView;
	private WelfareAdapter adapter;
	private AlertDialog loadingDialog;
	private String eventUrl = "https://api.example/index.php?g=api&c=event&m=index";
	/**
	 * Adapter backing list holding one HashMap per event with title, event_banner, event_link,
	 * time_start, time_end, status and attend; RewardItemClickListener reads row n from entry n -
	 * 1.
	 */
	ArrayList rewardList = new ArrayList();
	/**
	 * Next page to fetch, starting at 1. handleResponse increments it only after a non-empty page
	 * that is not the last one, and refresh resets it.
	 */
	private int page = 1;
	/**
	 * Placeholder shown when offline; ConnectivityReceiver and RewardRetryClickListener toggle its
	 * visibility.
	 */
	LinearLayout noInternetView;
	/**
	 * Becomes true when any page response arrives, success or not; after that a disconnect no
	 * longer shows the no-internet view.
	 */
	boolean firstLoadDone = false;
	/**
	 * Created with the activity so onCreate can register it after the first request is queued.
	 */
	private BroadcastReceiver networkReceiver = new ConnectivityReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_home);
		
		context = this;
		
		initTopBar();
		
		initViews();
		
		showLoading(context, getResources().getString(R.string.home_txt_loading));
		
		// Mode 0 marks a fresh load, so handleResponse calls listView.loadData when the reply
		// arrives.
		requestPage(0);
		
		// Check connectivity
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, filter);
	}
	
	// 显示loading
	public void showLoading(Context context, String text) {
		// Each call builds a new dialog and overwrites loadingDialog, so hideLoading only
		// dismisses the most recent one.
		loadingDialog = new AlertDialog.Builder(context).setCancelable(true).create();
		loadingDialog.show();
		loadingDialog.setCanceledOnTouchOutside(false);

		// The custom layout is set on the window after show(), because the dialog installs its own
		// content when it is first shown.
		Window window = loadingDialog.getWindow();
		window.setContentView(R.layout.dialog_load);
		TextView tvLoad = (TextView) window.findViewById(R.id.tv_dialog_load);
		ImageView ivLoad = (ImageView) window.findViewById(R.id.iv_dialogload_load);
		Animation animationTip;
		animationTip = AnimationUtils.loadAnimation(context, R.anim.tip);
		animationTip.setInterpolator(new LinearInterpolator());
		ivLoad.startAnimation(animationTip);
		tvLoad.setText(text);
	}
	
	// 隐藏loading
	public void hideLoading(Context context) {
		// Clearing the field makes a second call do nothing instead of dismissing a stale dialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	public void requestPage(int pageMode) {
		// The URL uses the page field, not pageMode; for example, page 3 appends "&p=3". pageMode
		// only travels to the callback.
		String pageUrl = String.format(eventUrl + "&p=%s", page);
		RequestQueue requestQueue = Volley.newRequestQueue(context);
		CommonUtils.getRequest(context, new RewardDataCallback(this, pageMode), requestQueue, pageUrl, null);
	}
	
	private void initTopBar() {
		ImageView back = (ImageView) findViewById(R.id.top_left_icon);
		back.setVisibility(View.GONE);
		
		ImageView more = (ImageView) findViewById(R.id.top_right_icon);
		more.setVisibility(View.GONE);
		
		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.reward_home);
	}
	
	private void initViews() {
		noInternetView = (LinearLayout) findViewById(R.id.ll_replace_internet_view);
		Button btnTryInternet = (Button) findViewById(R.id.btn_try_internet);
		btnTryInternet.setOnClickListener(new RewardRetryClickListener(this));
		
		listView = (AutoListView) findViewById(R.id.lv_activity);
		listView.setOnItemClickListener(new RewardItemClickListener(this));
		adapter = new WelfareAdapter(context, rewardList);
		listView.setAdapter(adapter);
		// The activity itself handles pull-to-refresh through onRefresh and load-more through
		// onLoad.
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
	}
	
	/**
	 * Parses one page reply and updates the list footer. totalCount holds the request's error
	 * code: only 1 is treated as success, and anything else leaves the page empty. The JSON
	 * "total" is compared with page as the number of the last page.
	 */
	protected void handleResponse(String response, int pageMode, int totalCount) {
		
		ArrayList welfare = new ArrayList();
		
		int total = 0;
		// Request succeeded
		if (totalCount == 1) {
			try {
				JSONObject json = new JSONObject(response);
				
				total = json.getInt("total");
				JSONArray items = json.getJSONArray("items");
				
				// The six string fields are required. A missing one throws, the outer catch ends
				// parsing, and only items read before it are kept.
				for (int i = 0; i < items.length(); i++) {
					HashMap hm = new HashMap();
					JSONObject item = items.optJSONObject(i);
					String banner = item.getString("event_banner");
					String link = item.getString("event_link");
					String start = item.getString("time_start");
					String end = item.getString("time_end");
					String status = item.getString("status");
					String attend = item.getString("attend");
					// The fixed default title is used when the item has no "title" key, so a
					// missing title does not drop the item.
					String itemTitle = "嗨一刻";
					try {
						itemTitle = item.getString("title");
					} catch (Exception e) {
						
					}
					
					hm.put("title", itemTitle);
					hm.put("event_banner", banner);
					hm.put("event_link", link);
					hm.put("time_start", start);
					hm.put("time_end", end);
					hm.put("status", status);
					hm.put("attend", attend);
	
					welfare.add(hm);
				}
			} catch (Exception e) {
				// Malformed JSON leaves whatever was parsed so far, possibly an empty page, and
				// the footer logic below still runs.
				e.printStackTrace();
			}
		}
		
		// Mode 0 (first load or refresh) calls loadData, mode 1 (load more) calls finishLoad, and
		// any other mode calls neither.
		if (listView != null && pageMode == 0) {
			listView.loadData();
		} else if (listView != null && pageMode == 1){
			listView.finishLoad();
		}
		
		// Footer state depends on page and item count. An empty first page gives setNoData(2) and
		// an empty later page gives 0. A non-empty page equal to total is appended with 0 and page
		// is left unchanged. Any other non-empty page is appended with 1 and page advances; for
		// example, page 2 of total 5 moves page to 3.
		if (welfare.size() == 0 && page == 1) {
			listView.setNoData(2);
		} else if (welfare.size() == 0 && page != 1){
			listView.setNoData(0);
		} else if (welfare.size() != 0 && page == total) {
			listView.setNoData(0);
			rewardList.addAll(welfare);
			adapter.notifyDataSetChanged();
		} else {
			listView.setNoData(1);
			rewardList.addAll(welfare);
			adapter.notifyDataSetChanged();
			page++;
		}
	}
	
	@Override
	public void onLoad() {
		// Load-more requests the page value left by the last handleResponse, tagged as mode 1.
		requestPage(1);
	}

	@Override
	public void onRefresh() {
		refresh();
	}
	
	/**
	 * Clears the shown rows first so the first page is not appended to old data. Pull-to-refresh,
	 * ConnectivityReceiver and RewardRetryClickListener all call this.
	 */
	public void refresh() {
		rewardList.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		requestPage(0);
	}

}
