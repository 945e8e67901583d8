/*
 * Shows the user's invite code, promotion earnings and invitee list, and lets the user submit an
 * inviter's code or share via WeChat or QQ. onCreate must run initHeaderView before initTitleBar,
 * because the header finds listView and also holds the title bar's submit text. It then attaches
 * header and adapter and fetches page 1. Each promotion response goes through
 * handleRecordsResponse, which appends to records (the list the adapter shows) and advances page
 * only while more pages remain. Refresh resets records and page, while load-more re-requests the
 * current page. Share content is built on a worker thread, and ShareHandler, created on the main
 * thread, sends WeChat requests for message codes 1 and 2.
 */
package com.rentelix.home.mypage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rentelix.home.R;
import com.rentelix.home.adapter.InviteCodeAdapter;
import com.rentelix.home.adapter.InviteItem;
import com.rentelix.home.base.AppConstants;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.defineview.CustomListView;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteCodeActivity extends BaseActivity implements
		CustomListView.OnLoadListener, CustomListView.OnRefreshListener {
	Context context;
	EditText inviteCodeEdit;
	private String inviteUid;
	private com.android.volley.RequestQueue requestQueue;
	SharedPreferences loginPrefs;
	private String editInfoUrl = "https://appserv.example/index.php?g=api&c=user&m=editinfo";
	private String promotionUrl = "https://appserv.example/index.php?g=api&c=user&m=promotion";
	private LinearLayout inviteCodeLayout;
	private TextView peopleCountText;
	private TextView moneyText;
	TextView inviteHumanText;
	private LinearLayout linearInviteCode;
	com.tencent.tauth.Tencent tencent;
	private LinearLayout copyLayout;
	ImageView retractIcon;
	InviteCodeAdapter adapter;
	private LinearLayout headerView;
	CustomListView listView;
	/**
	 * 1-based number of the next page to request. Only handleRecordsResponse advances it and only
	 * onRefresh resets it to 1.
	 */
	private int page = 1;
	private WebView inviteWebView;
	/**
	 * Rebuilt for every response; records is the same list instance handed to the adapter, so it
	 * must be mutated in place and followed by notifyDataSetChanged.
	 */
	ArrayList pageRecords;
	ArrayList records = new ArrayList();
	ArrayList resultList = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_view);
		context = this;
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		loginPrefs = getSharedPreferences("51jhome_login", Context.MODE_PRIVATE);
		// May be null. initHeaderView uses it to decide whether the code-entry area is shown.
		inviteUid = loginPrefs.getString("inviteuid", null);
		initHeaderView();
		initTitleBar();
		wxApi = WXAPIFactory.createWXAPI(InviteCodeActivity.this,
				"YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");
		Context applicationContext = getApplicationContext();
		tencent = com.tencent.tauth.Tencent.createInstance(AppConstants.appId, applicationContext);
		handler = new ShareHandler();
		// listView was found in initHeaderView, so it is non-null here only because that call came
		// first.
		listView.addHeaderView(headerView);
		adapter = new InviteCodeAdapter(InviteCodeActivity.this, records);
		listView.setAdapter(adapter);
		listView.setOnLoadListener(this);
		listView.setOnRefreshListener(this);
		loadPromotionPage();
	}

	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}

	private void loadPromotionPage() {
		// The page number goes into the query, e.g. page 2 appends "&p=2" to the promotion URL.
		String url = String.format(promotionUrl + "&p=%s", page);
		CommonUtils.getRequest(context, new InviteCodeResponseListener(this),
				requestQueue, url, null);
	}

	/**
	 * Parses one page of promotion data, updates the header totals, and then picks a list state
	 * from page and pages. It sets setNoData to 0 (nothing at all), 1 (more to load) or 2 (end
	 * reached), as the branches below trace.
	 */
	final void handleRecordsResponse(String responseString){
		pageRecords = new ArrayList();
		int pages = 0;
		try {
			JSONObject jo = new JSONObject(responseString);
			// If parsing throws here, pages stays 0 and pageRecords stays empty, so the page-1
			// case below treats the failure as no data. A failure part-way through the item loop
			// keeps the items parsed so far.
			pages = jo.getInt("pages");
			String total = jo.getString("total");
			String sum = jo.getString("sum");

			moneyText.setText(sum + "元");
			JSONArray jsonArray = jo.getJSONArray("item");
			peopleCountText.setText(total + "人");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo1 = jsonArray.optJSONObject(i);
				InviteItem inviteItem = new InviteItem();
				String name = jo1.getString("nickname");
				String price = jo1.getString("status");
				String coupon = jo1.getString("coupon_money");
				inviteItem.setName(name);
				// The item's price comes from coupon_money, and its status comes from the status
				// field held in the local named price.
				inviteItem.setPrice(coupon);
				inviteItem.setStatus(price);
				pageRecords.add(inviteItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// blank leading row ahead of the records
		InviteItem inviteItem = new InviteItem();
		inviteItem.setName("");
		inviteItem.setPrice("");
		inviteItem.setStatus("");
		// Only the first response after start or refresh finds records empty, so the blank row is
		// added once and stays at index 0 while later pages append after it.
		if (records.isEmpty()) {
			records.add(0, inviteItem);
		}
		
		if(listView != null){
			listView.resetLoadMoreState();
			listView.finishRefresh();
		}
		// Example with pages = 3: page 1 with items takes the last branch and page becomes 2. Page
		// 3 with items takes the page == pages branch, so page stays 3. An empty page 1 takes this
		// branch.
		if (pageRecords.size() == 0 && page == 1) {
			linearInviteCode.setVisibility(View.GONE);
			listView.setNoData(0);
			// Clearing also drops the blank leading row, so the adapter ends up with no rows at
			// all.
			records.clear();
			adapter.notifyDataSetChanged();
		} else if (pageRecords.size() == 0 && page != 1) {
			linearInviteCode.setVisibility(View.VISIBLE);
			listView.setNoData(2);
			adapter.notifyDataSetChanged();
		} else if (pageRecords.size() != 0 && page == pages) {
			linearInviteCode.setVisibility(View.VISIBLE);
			listView.setNoData(2);
			records.addAll(pageRecords);
			adapter.notifyDataSetChanged();
		} else {
			linearInviteCode.setVisibility(View.VISIBLE);
			listView.setNoData(1);
			records.addAll(pageRecords);
			adapter.notifyDataSetChanged();
			// Advanced only after a non-final page with items, so the next onLoadMore asks for the
			// following page.
			page++;
		}
	}

	@SuppressLint("NewApi")
	private void initHeaderView() {
		headerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.invite_code_view, null);
		inviteCodeEdit = (EditText) headerView.findViewById(R.id.et_invitecode);
		inviteCodeLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_invite_code);
		linearInviteCode = (LinearLayout) headerView
				.findViewById(R.id.linear_invite_code);
		retractIcon = (ImageView) headerView
				.findViewById(R.id.iv_invite_retract);
		// Looked up in the activity layout rather than the header, since the list is not part of
		// the inflated header.
		listView = (CustomListView) findViewById(R.id.lv_invite);
		copyLayout = (LinearLayout) headerView
				.findViewById(R.id.linear_invite_copy);
		inviteHumanText = (TextView) headerView
				.findViewById(R.id.tv_invite_view_human);
		peopleCountText = (TextView) headerView
				.findViewById(R.id.tv_invite_code_view_peason);
		moneyText = (TextView) headerView.findViewById(R.id.tv_invite_code_text);
		inviteWebView = (WebView) headerView
				.findViewById(R.id.tv_inite_code_view_text);
		String invitwords = loginPrefs.getString("invitwords", null);
		String inviteCode = loginPrefs.getString("invitecode", null);
		inviteHumanText.setText(inviteCode);
		if(CommonUtils.isMeaningfulString(invitwords)){
			inviteWebView.loadDataWithBaseURL(null, invitwords, "text/html", "utf-8", null);
		}
		// The entry area stays visible only when the stored inviteuid trims to exactly "0", e.g. "
		// 0 ". A null or any other value hides it.
		if (inviteUid == null || !inviteUid.trim().equals("0")) {
			inviteCodeLayout.setVisibility(View.GONE);
		}
		LinearLayout wxPyLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_share_wx_py);
		LinearLayout wxPyqLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_share_wx_pyq);
		LinearLayout qqLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_share_qq);
		wxPyLayout.setOnClickListener(new WeChatFriendShareClickListener(this));
		wxPyqLayout.setOnClickListener(new WeChatMomentsShareClickListener(this));
		qqLayout.setOnClickListener(new QqShareClickListener(this));
		linearInviteCode.setOnClickListener(new ToggleListClickListener(this));
		copyLayout.setOnClickListener(new CopyInviteCodeClickListener(this));
	}

	/**
	 * Building the share message runs off the main thread; which selects the share target and is
	 * passed to ShareMessageRunnable.
	 */
	void startShare(int which) {
		Thread shareThread = new Thread(new ShareMessageRunnable(this, which));
		shareThread.start();
	}

	@Override
	public void onLoadMore() {
		loadPromotionPage();
	}

	private void initTitleBar() {
		ImageView closeIcon = (ImageView) findViewById(R.id.top_left_icon);
		closeIcon.setOnClickListener(new InviteCodeCloseClickListener(this));
		// Looked up in headerView, which must already be inflated by initHeaderView.
		TextView submitText = (TextView) headerView.findViewById(R.id.top_right_txt);
		submitText.setOnClickListener(new InviteCodeSubmitListener(this));
		TextView titleText = (TextView) findViewById(R.id.top_title);
		titleText.setText(R.string.update_invite);
	}

	/**
	 * Posts the entered code as invite_uid. The code is also given to the listener, so it is still
	 * available when the response arrives.
	 */
	protected void submitInvite(String inviteCode) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("invite_uid", inviteCode);
		CommonUtils.postRequest(context, new ShareResponseListener(this,
				inviteCode), requestQueue, editInfoUrl, params, null);
	}

	/**
	 * commit writes the new inviteuid synchronously before finishing. Because the stored value is
	 * then no longer "0", the entry area stays hidden on the next visit. The caller receives
	 * RESULT_OK.
	 */
	final void onInviteSuccess(String inviteCode) {
		Toast.makeText(context, "邀请成功", Toast.LENGTH_SHORT).show();
		SharedPreferences.Editor loginEditor = loginPrefs.edit();
		loginEditor.putString("inviteuid", inviteCode);
		loginEditor.commit();
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	IWXAPI wxApi;
	ShareHandler handler;

	/**
	 * Created in onCreate on the main thread, so handleMessage runs there. msg.obj must be a
	 * WXMediaMessage. What 1 targets a chat session and 2 the timeline, and any other code is
	 * ignored.
	 */
	class ShareHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				LoadingDialog.dismiss(context);
				WXMediaMessage wxMediaMessage1 = (WXMediaMessage) msg.obj;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds serves as the request's transaction tag.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = wxMediaMessage1;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				wxApi.sendReq(req);
				break;
			case 2:
				LoadingDialog.dismiss(context);
				WXMediaMessage wxMediaMessage2 = (WXMediaMessage) msg.obj;
				SendMessageToWX.Req req2 = new SendMessageToWX.Req();
				req2.transaction = String.valueOf(System.currentTimeMillis());
				req2.message = wxMediaMessage2;
				req2.scene = SendMessageToWX.Req.WXSceneTimeline;
				wxApi.sendReq(req2);
				break;
			}
		}
	}

	class QqShareUiListener implements com.tencent.tauth.IUiListener {

		@Override
		public void onError(com.tencent.tauth.UiError info) {

		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onComplete(Object result) {
		}

	}

	@Override
	public void onRefresh() {
		// records must be cleared before page 1 is fetched again, because handleRecordsResponse
		// only appends. Otherwise the rows would appear twice.
		records.clear();
		page = 1;
		loadPromotionPage();
	}

}
