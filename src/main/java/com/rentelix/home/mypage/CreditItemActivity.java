/*
 * Shows the user's event-credit history as a paged list under a total credit value passed in by
 * the launching screen. onCreate reads that total, binds the title bar, placeholder and list, then
 * requests the first page of score records of type event. parseEvents appends each page to the
 * items list shared with the adapter and advances page only when records arrive. Each footer pull
 * calls loadEvents for the current page. The shop and buy panels each get a click listener built
 * with this activity.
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
import com.rentelix.home.adapter.CreditReportAdapter;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.defineview.PullToRefreshView;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreditItemActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	PullToRefreshView refreshView;
	private LinearLayout emptyLayout;
	Context context;
	private com.android.volley.RequestQueue requestQueue;
	private ListView listView;
	private CreditReportAdapter adapter;
	/**
	 * Total shown in the header, taken from the launch intent's credit extra.
	 */
	String credit = "";
	private LinearLayout contentLayout;
	private TextView totalCreditText;
	/**
	 * One map per record, keyed event, infotime, act and credit, shared with the adapter.
	 */
	private ArrayList items = new ArrayList();
	private String scoreUrl = "https://appserv.example/index.php?g=api&c=user&m=score";
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_item_view);
		context = this;
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		// Requires the launching intent to carry extras; otherwise getExtras returns null and this
		// line throws.
		credit = getIntent().getExtras().getString("credit");
		initTitleBar();
		showEmptyView();
		initListView();
		// Views are bound before loading because parseEvents writes to contentLayout, emptyLayout
		// and the adapter.
		loadEvents();
	}

	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}

	/**
	 * Sets only the placeholder's message and icon; parseEvents decides when it is visible.
	 */
	private void showEmptyView() {
		emptyLayout = (LinearLayout) findViewById(R.id.ll_replace_view);
		ImageView replaceImage = (ImageView) findViewById(R.id.iv_replace_image);
		TextView showText = (TextView) findViewById(R.id.tv_replace_txt);
		showText.setVisibility(View.VISIBLE);
		showText.setText(R.string.home_no_credit_list);
		replaceImage.setImageResource(R.drawable.no_data_icon);

	}
	private void initListView() {
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setEnablePullLoadMoreDataStatus(true);
		// Footer load-more is on and header refresh is off, matching the empty onHeaderRefresh.
		refreshView.setEnablePullTorefresh(false);
		LinearLayout shopLayout = (LinearLayout) findViewById(R.id.ll_shop);
		LinearLayout buyLayout = (LinearLayout) findViewById(R.id.ll_buy);
		shopLayout.setOnClickListener(new CreditItemShopListener(this));
		buyLayout.setOnClickListener(new CreditItemBuyListener(this));

	    totalCreditText = (TextView)findViewById(R.id.tv_total_credit);
	    totalCreditText.setText(credit);
		listView = (ListView)findViewById(R.id.lv_credit_report);
	    adapter = new CreditReportAdapter(context, items);
	    listView.setAdapter(adapter);
		contentLayout = (LinearLayout)findViewById(R.id.ll_credit_content);
	}

	private void initTitleBar() {
		ImageView topLeft = (ImageView) findViewById(R.id.top_left_icon);
		topLeft.setVisibility(View.VISIBLE);

	    topLeft.setOnClickListener(new CreditItemCloseListener(this));

		ImageView topRight = (ImageView) findViewById(R.id.top_right_icon);
		topRight.setVisibility(View.GONE);

		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(R.string.credit_item);
	}


	private void loadEvents(){
	   // The loading dialog is shown for page 1 only.
	   if (page == 1) {
				LoadingDialog.show(context, getResources().getString(R.string.home_txt_loading));
			}
	   // For page 3 this is the score URL plus &p=3&type=event.
	   String url = String.format(scoreUrl+"&p=%s&type=%s",page,"event");
	   CommonUtils.getRequest(context, new CreditItemResponseListener(this), requestQueue,url, null);

	}
	/**
	 * A missing field or non-object element ends the loop in the catch, but records built before
	 * it stay in list and are still shown.
	 */
	protected void parseEvents(String replyData){
		contentLayout.setVisibility(View.VISIBLE);
		ArrayList list = new ArrayList();
		try {
			JSONObject json = new JSONObject(replyData);
			JSONArray jsonEvents = json.getJSONArray("item");
			for (int i = 0; i < jsonEvents.length(); i++) {
				HashMap map = new HashMap();
				JSONObject jsonObj = jsonEvents.optJSONObject(i);
				String event = jsonObj.getString("content").trim();
				String date = jsonObj.getString("infotime").trim();
				String act = jsonObj.getString("act").trim();
                String credit = jsonObj.getString("credit").trim();
				map.put("event", event);
				map.put("infotime", date);
				map.put("act", act);
				map.put("credit", credit);
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		   // No records on page 1 shows the placeholder, while none on a later page toasts that
		   // there is no more data. page is unchanged in both cases, so the next pull requests the
		   // same page.
		   if (list.size() == 0) {
			   if(page != 1){
				   Toast.makeText(context,R.string.no_data,Toast.LENGTH_SHORT).show();
			   }else{
				   emptyLayout.setVisibility(View.VISIBLE);
			   }
			} else {
			  emptyLayout.setVisibility(View.GONE);
			  items.addAll(list);
			  adapter.notifyDataSetChanged();
			  page++;
			}

		  // Both header and footer completions are signalled because the handler does not track
		  // which gesture started the load.
		  if(refreshView != null){
			 refreshView.onHeaderRefreshComplete();
			 refreshView.onFooterRefreshComplete();
		  }
	}
	 @Override
	 public void onHeaderRefresh(PullToRefreshView view) {

     }
	 @Override
	 public void onFooterRefresh(PullToRefreshView view) {
		     loadEvents();
	 }


}
