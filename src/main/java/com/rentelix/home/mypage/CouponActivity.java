/*
 * Lists the user's coupons for one status at a time and pages through them with pull-to-refresh
 * and load-more. It also submits ticket codes. loadCoupons builds a GET for a status and the
 * current page. parseCoupons turns the reply into maps, appends them to the coupons list shared
 * with the adapter, sets the list's no-data state, and advances page unless the last page was
 * reached. onRefresh resets page to 1 and clears coupons before reloading, while onLoadMore reuses
 * the page left by the last parse. A result delivered with request code 1 is sent on to
 * submitTicket as a POST.
 */
package com.rentelix.home.mypage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentelix.home.R;
import com.rentelix.home.adapter.CouponAdapter;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.defineview.CustomListView;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponActivity extends BaseActivity implements CustomListView.OnRefreshListener, CustomListView.OnLoadListener {
	Context context;
	private ImageView scanButton;
	CustomListView listView;
	/**
	 * Backing list of the adapter. It must exist before the adapter is built, and onRefresh clears
	 * it in place so the adapter keeps the same reference.
	 */
	ArrayList coupons;

	private CouponAdapter adapter;
	private com.android.volley.RequestQueue requestQueue;
	private TextView tipsText;
	EditText codeEdit;
	private LinearLayout emptyLayout;
	private SharedPreferences prefs;
	private String codeTips;
	private String codeHint;
	private String couponUrl = "https://appserv.example/index.php?g=api&c=user&m=mycoupon";
	private final String ticketUrl = "https://appserv.example/index.php?g=api&c=user&m=getticket";
	/**
	 * Next page to request, starting at 1. status is the coupon category that onCreate, onRefresh
	 * and onLoadMore pass to loadCoupons, and parseCoupons copies it into each row.
	 */
	int page = 1;
	String status = "fresh";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_my_view);
		context = this;
		// The tip text and input hint come from saved preferences and default to empty strings;
		// initViews applies them only if isMeaningfulString accepts them.
		prefs = getSharedPreferences("51jhome_login", Context.MODE_PRIVATE);
		codeTips = prefs.getString("ticketAlert", "");
		codeHint = prefs.getString("ticketPlaceholder", "");
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		initTitleBar();
		initEmptyView();
		coupons = new ArrayList();
		initViews();
		// The adapter is created after initViews because listView is assigned there.
		adapter = new CouponAdapter(context,coupons);
		listView.setAdapter(adapter);
		loadCoupons(status,0);

	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatcher threads before the activity is torn down.
		requestQueue.stop();
		super.onDestroy();
	}

	private void initEmptyView() {
		emptyLayout = (LinearLayout) findViewById(R.id.ll_replace_view);
		ImageView replaceImage = (ImageView) findViewById(R.id.iv_replace_image);
		TextView showText = (TextView) findViewById(R.id.tv_replace_txt);
		showText.setVisibility(View.VISIBLE);
		showText.setText(R.string.home_no_coupon);
		replaceImage.setImageResource(R.drawable.no_data_icon);

	}
	 /**
	  * The status argument, not the field, selects the category. With status fresh and page 1, the
	  * URL ends with &act=fresh&p=1.
	  */
	 final void loadCoupons(String status,int loadtype) {
		 if (page == 1) {
				LoadingDialog.show(context, getResources().getString(R.string.home_txt_loading));
			}
		 String url = String.format(couponUrl + "&act=%s&p=%s",status,page);
		 CommonUtils.getRequest(context,new CouponResponseListener(this),requestQueue,url,null);
	 }

	 protected void parseCoupons(String json) {
		 // The dialog is dismissed on every reply, whether or not loadCoupons showed one for this
		 // page.
		 LoadingDialog.dismiss(context);
		 ArrayList list = new ArrayList();
		 // Stays 0 if the reply cannot be parsed. In that case list is also empty and the empty
		 // branches below run.
		 int totalPage = 0;
		 try {
             JSONObject jsonObj = new JSONObject(json);
		     JSONArray couponArr = jsonObj.getJSONArray("list");
			 totalPage = jsonObj.getInt("pages");
			 for (int i = 0; i < couponArr.length(); i++) {
				 JSONObject item = couponArr.optJSONObject(i);
				 String title = CommonUtils.getStringOrEmpty(
				    item, "title");
				 String money = CommonUtils.getStringOrEmpty(
				    item, "coupon_money");
				 HashMap map = new HashMap();
				 map.put("countLine", "0");
				 // Each attr entry is stored under lines0, lines1 and so on.
				 JSONArray items;
				try {
					items = item.getJSONArray("attr");
					for (int index = 0; index < items.length(); index++) {
					String line = items.get(index).toString();
					map.put("lines" + index, line);

				}
             // countLine is the attr count minus 4, so six lines give 2 and three lines give -1.
             map.put("countLine", items.length() - 4 + "");
	         map.put("title", title);
		     map.put("money", money);
		     map.put("isShowRemark", "0");
             // act records the status field as it stands when the reply is parsed.
             map.put("act",status);
		     // The map is added only inside this try, so a coupon without an attr array is left
		     // out of the list even though the catch resets its countLine.
		     list.add(map);
				} catch (Exception e) {
					map.put("countLine", "0");
					e.printStackTrace();
				}
		      }


		} catch (Exception e2) {
			e2.printStackTrace();
		}

		    // An empty first page shows the placeholder with no-data state 0. An empty later page
		    // hides the placeholder and uses state 2.
		    if (list.size() == 0&&page==1) {
			 emptyLayout.setVisibility(View.VISIBLE);
			 listView.setNoData(0);
			 adapter.notifyDataSetChanged();
		    }else if (list.size() == 0&&page!=1){
			 emptyLayout.setVisibility(View.GONE);
			 listView.setNoData(2);
			 adapter.notifyDataSetChanged();
		    } else {
			 // On the last page, state 2 is set and page is not advanced; otherwise state 1 is set
			 // and page moves on. With pages 3, the replies for pages 1 and 2 raise page to 3, and
			 // the third reply leaves it at 3.
			 if(page==totalPage){
				emptyLayout.setVisibility(View.GONE);
				listView.setNoData(2);
				coupons.addAll(list);
				adapter.notifyDataSetChanged();
			   }else{
				 emptyLayout.setVisibility(View.GONE);
				 listView.setNoData(1);
				 coupons.addAll(list);
				 adapter.notifyDataSetChanged();
				 page++;
			   }
		      }

		   // Ends both the refresh and load-more indicators, since either gesture may have started
		   // this load.
		   if (listView != null) {
		    listView.finishRefresh();
		    listView.resetLoadMoreState();
		   }

      }

	private void initViews() {
		listView = (CustomListView) findViewById(R.id.refresh_view);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_coupon_top);
        TextView freshText = (TextView) findViewById(R.id.tv_coupon_fresh);
		TextView usedText = (TextView) findViewById(R.id.tv_coupon_used);
		scanButton = (ImageView) findViewById(R.id.iv_scan);
		TextView passedText = (TextView) findViewById(R.id.tv_coupon_passed);
		// Each tab listener receives the same header layout and all three tab labels.
		freshText.setOnClickListener(new CouponFreshTabListener(this,linearLayout,freshText,usedText,passedText));
		usedText.setOnClickListener(new CouponUsedTabListener(this,linearLayout,freshText,usedText,passedText));
		passedText.setOnClickListener(new CouponPassedTabListener(this,linearLayout,freshText,usedText,passedText));
        codeEdit = (EditText) findViewById(R.id.et_code_coupon);
		tipsText = (TextView) findViewById(R.id.tv_code_tips);
		if(CommonUtils.isMeaningfulString(codeTips)){
			tipsText.setText(codeTips);
		}
		if(CommonUtils.isMeaningfulString(codeHint)){
			codeEdit.setHint(codeHint);
		}

		Button submitButton = (Button) findViewById(R.id.btn_code_coupon);
		submitButton.setOnClickListener(new CouponSearchListener(this));
		scanButton.setOnClickListener(new CouponScanListener(this));
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK is handled here. Its result extra is submitted as the
		// ticket code.
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					Bundle bundle = data.getExtras();
					String codeStr = bundle.getString("result");
					submitTicket(codeStr);
				}
				break;
			default:
				break;
		}
	}

	private void initTitleBar() {
		ImageView topLeft = (ImageView) findViewById(R.id.top_left_icon);
		topLeft.setVisibility(View.VISIBLE);
		topLeft.setOnClickListener(new CouponCloseListener(this));
	}


	/**
	 * Sends the code by POST in the ticket form field, showing a progress dialog with fixed text.
	 */
	protected void submitTicket(String ticket){
		LoadingDialog.show(context,"正在提交");
		HashMap params = new HashMap();
		params.put("ticket",ticket);
		CommonUtils.postRequest(context,new CouponExchangeResponseListener(this),requestQueue,ticketUrl,params,null);
     }
	@Override
	public void onRefresh() {
		// Resetting page and clearing coupons before the request makes the reply replace the list
		// instead of being appended to old rows.
		page = 1;
		coupons.clear();
		loadCoupons(status,0);
	}

	@Override
	public void onLoadMore() {
		// Requests the page value that parseCoupons last advanced to.
		loadCoupons(status,1);
	}

}
