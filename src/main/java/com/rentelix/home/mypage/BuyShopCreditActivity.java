/*
 * Paged list of the user's redeemed exchange items. Pages are fetched by number through a GET
 * request and appended to one growing list. onCreate sets up the top bar, the empty-state view and
 * the list, then requests page 1. Later pages come only from the footer pull, because
 * pull-to-refresh at the top is disabled. Each reply is parsed in onCreditsLoaded. That method
 * maps status codes to display names, adds the items, advances the page counter and ends both
 * refresh indicators.
 */
package com.rentelix.home.mypage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.adapter.BuyShopCreditAdapter;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.defineview.PullToRefreshView;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyShopCreditActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private Context context;
	PullToRefreshView refreshView;
	private ListView creditList;
	private LinearLayout emptyView;
	private BuyShopCreditAdapter adapter;
	/**
	 * The next page to request. It advances only when a reply added items, so an empty or failed
	 * reply makes the next pull ask for the same page again.
	 */
	private int page = 1;
	/**
	 * Items from all loaded pages. The adapter holds this same list, so notifyDataSetChanged shows
	 * what was added.
	 */
	private ArrayList credits = new ArrayList();
	private String creditUrl = "https://api.example/index.php?g=api&c=exchange&m=my";
	private com.android.volley.RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_shop_credit_view);
		this.context = this;
		this.requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this.context);
		initTopBar();
		initEmptyView();
		initList();
		loadCredits();
	}

	private void initEmptyView() {
		this.emptyView = ((LinearLayout) findViewById(R.id.ll_replace_view));
		ImageView replaceImage = (ImageView) findViewById(R.id.iv_replace_image);
		TextView replaceTxt = (TextView) findViewById(R.id.tv_replace_txt);
		replaceTxt.setVisibility(View.VISIBLE);
		replaceTxt.setText(R.string.home_no_creditgoods);
		replaceImage.setImageResource(R.drawable.no_data_icon);
	}

	private void loadCredits() {
		// For page 2, the request goes to creditUrl with "&p=2" appended.
		String loadUrl = String.format(this.creditUrl + "&p=%s",
				new Object[]{Integer.valueOf(this.page)});
		CommonUtils.getRequest(this.context,
				new BuyShopCreditResponseListener(this), this.requestQueue,
				loadUrl, null);
	}

	protected void onCreditsLoaded(String response) {
		ArrayList tempCredits = new ArrayList();
		try {
			JSONObject jsonData = new JSONObject(response);
			// Builds a map from each status code to its display name, with both values trimmed.
			JSONArray typeItems = jsonData.getJSONArray("useStatus");
			HashMap categories = new HashMap();
			for (int i = 0; i < typeItems.length(); i++) {
				JSONObject itemObj = typeItems.optJSONObject(i);
				String itemID = itemObj.getString("status");
				String itemName = itemObj.getString("name");
				categories.put(itemID.trim(), itemName.trim());
			}
			JSONArray dataItems = jsonData.getJSONArray("item");
			for (int i = 0; i < dataItems.length(); i++) {
				HashMap catItem = new HashMap();
				JSONObject dataItem = dataItems.optJSONObject(i);
				String id = dataItem.getString("id");
				String title = dataItem.getString("title");
				// The item's status is trimmed too, so it matches the trimmed keys. A code missing
				// from useStatus puts null under "status".
				String status = dataItem.getString("status").trim();
				String code = dataItem.getString("code");
				String infotime = dataItem.getString("infotime");
				String endtime = dataItem.getString("out_time");
				String img_url = dataItem.getString("img_url");
				String num = dataItem.getString("counts");
				catItem.put("id", id);
				catItem.put("name", title);
				catItem.put("pic", img_url);
				catItem.put("code", code);
				catItem.put("time", infotime);
				catItem.put("endtime", endtime);
				catItem.put("status", categories.get(status));
				catItem.put("num", num);
				tempCredits.add(catItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty first page shows the empty-state view. An empty later page only shows a toast
		// and keeps the list as it is.
		if (tempCredits.size() == 0) {
			if (this.page != 1)
				Toast.makeText(this.context, R.string.no_data, Toast.LENGTH_SHORT)
						.show();
			else
				this.emptyView.setVisibility(View.VISIBLE);
		} else {
			this.emptyView.setVisibility(View.GONE);
			this.credits.addAll(tempCredits);
			this.adapter.notifyDataSetChanged();
			this.page += 1;
		}
		// Both completions are called because the list does not track which pull started the load.
		if (this.refreshView != null) {
			this.refreshView.onHeaderRefreshComplete();
			this.refreshView.onFooterRefreshComplete();
		}
	}

	private void initList() {
		this.refreshView = ((PullToRefreshView) findViewById(R.id.refresh_view));
		this.refreshView.setOnFooterRefreshListener(this);
		this.refreshView.setEnablePullLoadMoreDataStatus(true);
		// Only loading more at the bottom is enabled, which is why onHeaderRefresh does nothing.
		this.refreshView.setEnablePullTorefresh(false);
		this.creditList = ((ListView) findViewById(R.id.lv_buy_shopcredit));
		this.adapter = new BuyShopCreditAdapter(this.context, this.credits);
		this.creditList.setAdapter(this.adapter);
	}

	private void initTopBar() {
		ImageView closeICON = (ImageView) findViewById(R.id.top_left_icon);
		closeICON.setVisibility(View.VISIBLE);
		closeICON.setOnClickListener(new BuyShopCreditCloseListener(this));
		ImageView seachICON = (ImageView) findViewById(R.id.top_right_icon);
		seachICON.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.buy_shop_credit);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests the page the counter points to, which is the next unseen page after a
		// successful load.
		loadCredits();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers before the activity is destroyed.
		if (this.requestQueue != null) {
			this.requestQueue.stop();
		}
		super.onDestroy();
	}
}
