/*
 * Shows one group-buy goods item, fetched by id, and lets the user start a new group from it.
 * onCreate records the screen metrics, binds the views, then requests the detail. fillDetail
 * parses the JSON reply into fields and fills the text, prices, image carousel, HTML description
 * and buy buttons, and it shows a tips dialog when the item's status is 1. openGroupBuy later
 * passes the stored goods, address and account fields on to GroupBuyActivity. A second buy bar at
 * the bottom appears while the main button is scrolled out of view, and a finish_group broadcast
 * closes the screen.
 */
package com.rentelix.home.group_buy;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rentelix.home.R;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.ScreenUtils;
import com.rentelix.home.defineview.ImageCycleView;
import com.rentelix.home.defineview.ObservableScrollListener;
import com.rentelix.home.defineview.ObservableScrollView;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupSelGoodsActivity extends BaseActivity implements
		ObservableScrollListener {
	private WebView webView;
	private LinearLayout webContainer;
	private LinearLayout bottomLayout;
	private Button buyButton, bottomButton;
	private TextView nameView, descView, oldPriceView, newPriceView,
			savePriceView, stockView, tipsView;
	private ImageCycleView imageCycle;
	ObservableScrollView scrollView;
	/**
	 * A scratch rectangle that onScrollChanged reuses when checking whether the main buy button is
	 * visible.
	 */
	private Rect visibleRect;
	private GroupSelGoodsActivity self;

	private RequestQueue requestQueue;

	/**
	 * The base detail endpoint; loadDetail appends the id as a query parameter.
	 */
	private String detailUrl = "https://api.example/api/tuan/detail";
	private String goodsId;
	private String goodsName;
	private String goodsPic;
	private String tuanPrice;
	private String tuanId;
	private String addrId;
	private String addrName;
	private String addrTel;
	private String addrProvince;
	private String addrCity;
	private String addrCounty;
	private String addrVillage;
	private String addrDetail;
	private String userHash, expressType, expressDatetime;
	private int shoppingCredit;
	private String isLocal;

	/**
	 * Registered in onCreate and unregistered in onDestroy; receiving finish_group finishes this
	 * activity.
	 */
	private ReceiveBroadCast receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_sel_goods);
		self = this;

		// The group id comes from the "id" extra; without extras, tuanId stays null and the
		// request below is still sent.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			tuanId = bundle.getString("id");
		}

		// The activity owns this queue and stops it in onDestroy.
		requestQueue = Volley.newRequestQueue(self);

		// Screen metrics must be stored before bindViews, which sizes the image carousel from the
		// screen width.
		initScreenMetrics();
		initTopBar();
		bindViews();
		// The request is sent after bindViews, because fillDetail writes into the views bound
		// there.
		loadDetail(tuanId);

		receiver = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("finish_group");
		CommonUtils.registerAppReceiver(this, receiver, filter);
	}

	private void loadDetail(String tuandId) {
		// The base URL is concatenated with the query and then formatted: id 42 gives
		// …/detail?id=42, and a null id is formatted as the text null.
		String url = String.format(detailUrl + "?id=%s", tuandId);
		CommonUtils.getRequest(self, new GoodsDataResponse(this), requestQueue,
				url, null);
	}

	/**
	 * Parses a detail JSON string into the fields that openGroupBuy sends and into the bound
	 * views, so it must run after bindViews. Any exception stops it partway with a printed trace,
	 * and views set before the failure keep their new values.
	 */
	final void fillDetail(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			isLocal = CommonUtils.getStringOrEmpty(obj, "isLocal");
			shoppingCredit = CommonUtils.getIntOrZero(obj, "shopping_credit");
			userHash = CommonUtils.getStringOrEmpty(obj, "__hash__");

			JSONObject data = CommonUtils.getJsonObjectOrNull(obj, "goods");
			goodsId = CommonUtils.getStringOrEmpty(data, "id");
			goodsName = CommonUtils.getStringOrEmpty(data, "goods_name");
			String tuanContent = CommonUtils.getStringOrEmpty(data,
					"tuan_content");
			tuanPrice = CommonUtils.getStringOrEmpty(data, "tuan_price");
			String originalPrice = CommonUtils.getStringOrEmpty(data,
					"original_price");
			String sale = CommonUtils.getStringOrEmpty(data, "sale");
			String storageCounts = CommonUtils.getStringOrEmpty(data,
					"storage_counts");
			int tuanPeople = CommonUtils.getIntOrZero(data, "tuan_people");
			int status = CommonUtils.getIntOrZero(data, "status");
			goodsPic = CommonUtils.getStringOrEmpty(data, "goods_pic");
			expressType = CommonUtils.getStringOrEmpty(data,
					"tuan_express_type");
			expressDatetime = CommonUtils.getStringOrEmpty(data,
					"tuan_express_datetime");
			String goodsDesc = CommonUtils.getStringOrEmpty(data, "goods_desc");

			JSONObject jsonObject = CommonUtils.getJsonObjectOrNull(obj,
					"address");
			addrId = CommonUtils.getStringOrEmpty(jsonObject, "id");
			addrName = CommonUtils.getStringOrEmpty(jsonObject, "name");
			addrTel = CommonUtils.getStringOrEmpty(jsonObject, "tel");
			addrProvince = CommonUtils
					.getStringOrEmpty(jsonObject, "province");
			addrCity = CommonUtils.getStringOrEmpty(jsonObject, "city");
			addrCounty = CommonUtils.getStringOrEmpty(jsonObject, "county");
			addrVillage = CommonUtils.getStringOrEmpty(jsonObject,
					"village_name");
			addrDetail = CommonUtils.getStringOrEmpty(jsonObject, "detail");
			CommonUtils.getStringOrEmpty(jsonObject, "vid");
			CommonUtils.getStringOrEmpty(jsonObject, "service_id");

			// An empty description hides the web area; otherwise the HTML is loaded as data with
			// no base URL, in a single-column layout.
			if (goodsDesc == null || goodsDesc.equals("")) {
				webContainer.setVisibility(View.GONE);
			} else {
				webContainer.setVisibility(View.VISIBLE);
				webView.getSettings().setLayoutAlgorithm(
						WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				webView.loadDataWithBaseURL(null, goodsDesc, "text/html",
						"utf-8", null);
			}

			nameView.setText(goodsName);
			descView.setText(tuanContent);
			newPriceView.setText("￥" + tuanPrice);

			// A missing original price uses INVISIBLE here, so the old-price and saving views keep
			// their space in the layout.
			if (originalPrice.equals("")) {
				oldPriceView.setVisibility(View.INVISIBLE);
				savePriceView.setVisibility(View.INVISIBLE);
			} else {
				oldPriceView.setText("￥" + originalPrice);
				oldPriceView.getPaint().setAntiAlias(true);// 抗锯齿
				oldPriceView.getPaint().setFlags(
						Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
				savePriceView.setText("省￥" + sale);
			}

			// Stock is shown as "库存: " followed by the raw storage_counts text, for example "库存:
			// 20".
			if (storageCounts.equals("")) {
				stockView.setVisibility(View.INVISIBLE);
			} else {
				stockView.setText("库存: " + storageCounts);
			}

			// The invite count excludes the opener, so a 3-person group asks for 2 more.
			tipsView.setText("消费提示：支付开团并邀请" + (tuanPeople - 1) + "参团，人数不足自动退款，详见下方拼团步骤");

			ArrayList<String> imageUrls = new ArrayList<String>();
			JSONArray imgArray = CommonUtils.getJsonArrayOrNull(data,
					"pics_list");
			// Only entries with a meaningful pic_url are kept; a failing entry is skipped and the
			// rest still load.
			if (imgArray != null) {
				for (int j = 0; j < imgArray.length(); j++) {
					try {
						JSONObject item = imgArray.optJSONObject(j);
						String url = CommonUtils.getStringOrEmpty(item,
								"pic_url");
						if (CommonUtils.isMeaningfulString(url)) {
							imageUrls.add(url);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// The carousel is hidden when no usable image URL remains.
			if (imageUrls.size() > 0) {
				imageCycle.setVisibility(View.VISIBLE);
				imageCycle.setImageResources(imageUrls, new ImageCycleClickListener(self), 0);
			} else {
				imageCycle.setVisibility(View.GONE);
			}

			// Any status other than 1 greys the button and shows "敬请期待". Only status 1 sets the
			// red style, puts the group-size label on both buttons and opens the tips dialog.
			if (status != 1) {
				buyButton.setBackgroundResource(R.drawable.grey_deep_round_back);
				buyButton.setText("敬请期待");
			} else {
				buyButton.setBackgroundResource(R.drawable.red_group_btn);
				buyButton.setText(tuanPeople + "人团  立即开团");
				bottomButton.setText(tuanPeople + "人团  立即开团");

				showGroupTipsDialog(tuanPeople - 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the window's pixel size and density in the ScreenUtils singleton for later layout
	 * sizing.
	 */
	private void initScreenMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		int screenDensity = dm.densityDpi;

		ScreenUtils.getInstance().setScreenHeight(screenHeight);
		ScreenUtils.getInstance().setScreenWidth(screenWidth);
		ScreenUtils.getInstance().setDensityDpi(screenDensity);
	}

	private void bindViews() {
		scrollView = (ObservableScrollView) findViewById(R.id.sv_all);
		LinearLayout tipsLayout = (LinearLayout) findViewById(R.id.ll_group_detail_tips);
		tipsLayout.setOnClickListener(new GoodsRetryClickListener(self));
		nameView = (TextView) findViewById(R.id.tv_group_name);
		descView = (TextView) findViewById(R.id.tv_group_desc);
		oldPriceView = (TextView) findViewById(R.id.tv_group_oldprice);
		newPriceView = (TextView) findViewById(R.id.tv_group_newprice);
		savePriceView = (TextView) findViewById(R.id.tv_group_saveprice);
		stockView = (TextView) findViewById(R.id.tv_group_stock);
		tipsView = (TextView) findViewById(R.id.tv_group_tips);
		buyButton = (Button) findViewById(R.id.btn_group_go);
		buyButton.setOnClickListener(new GoodsRefreshClickListener(self));
		imageCycle = (ImageCycleView) findViewById(R.id.vp_group);
		ViewGroup.LayoutParams params = imageCycle.getLayoutParams();
		params.width = ScreenUtils.getInstance().getScreenWidth();
		// The carousel spans the screen width, with the height set to width / 1.42 truncated; a
		// 1080 px width gives a 760 px height.
		params.height = (int) (params.width / 1.42);
		imageCycle.setLayoutParams(params);
		webContainer = (LinearLayout) findViewById(R.id.ll_webview);
		// The WebView is created in code and added to webContainer, which lets onDestroy detach
		// and destroy it.
		webView = new WebView(self);
		webView.setVerticalScrollBarEnabled(false);
		webContainer.addView(webView);
		// This activity receives the scroll callbacks that toggle the bottom bar.
		scrollView.setScrollViewListener(this);
		visibleRect = new Rect();
		// getLocalVisibleRect overwrites this rectangle on each scroll, so its value here is only
		// a starting fill.
		scrollView.getHitRect(visibleRect);
		bottomButton = (Button) findViewById(R.id.btn_bottom_group_go);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_group);
		bottomButton.setOnClickListener(new GoodsReloadClickListener(self));
	}

	/**
	 * Starts GroupBuyActivity for a new group, with an empty group_id and the goods, address,
	 * hash, isLocal, credit and express values from the last fillDetail. If it is called before
	 * any detail has been parsed, the string extras are null and the credit is 0.
	 */
	public void openGroupBuy() {
		Intent intent = new Intent(self, GroupBuyActivity.class);
		intent.putExtra("addr_id", addrId);
		intent.putExtra("addr_name", addrName);
		intent.putExtra("addr_tel", addrTel);
		intent.putExtra("addr_province", addrProvince);
		intent.putExtra("addr_city", addrCity);
		intent.putExtra("addr_county", addrCounty);
		intent.putExtra("addr_village_name", addrVillage);
		intent.putExtra("addr_detail", addrDetail);
		intent.putExtra("group_id", "");
		intent.putExtra("g_id", goodsId);
		intent.putExtra("g_goods_name", goodsName);
		intent.putExtra("g_goods_pic", goodsPic);
		intent.putExtra("g_tuan_price", tuanPrice);
		intent.putExtra("base_hash", userHash);
		intent.putExtra("base_isLocal", isLocal);
		intent.putExtra("base_shopping_credit", shoppingCredit);
		intent.putExtra("tuan_express_type", expressType);
		intent.putExtra("tuan_express_datetime", expressDatetime);
		startActivity(intent);
	}

	private void initTopBar() {
		ImageView goback = (ImageView) findViewById(R.id.top_left_icon);
		goback.setVisibility(View.VISIBLE);
		goback.setOnClickListener(new GoodsBackListener(self));
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(R.string.home_group);
	}

	/**
	 * Holds the dialog from showGroupTipsDialog so that onDestroy can dismiss it; each call
	 * replaces the reference.
	 */
	Dialog dialog; // 定义成成员变量

	/**
	 * Builds a full-width, centred dialog with the invite text for num people and an OK button.
	 * The window's content has to be set before the findViewById lookups below can find the text
	 * view and button.
	 */
	public void showGroupTipsDialog(int num) {
		dialog = new Dialog(self, R.style.CustomDialogStyle);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = ScreenUtils.getInstance().getScreenWidth();
		dialog.getWindow().setAttributes(lp);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_selgoods_tips);
		window.setWindowAnimations(R.style.DialogWindowAnim);
		TextView groupTipsTv = (TextView) dialog
				.findViewById(R.id.tv_group_tips);
		// For example, num 2 gives a message asking the user to invite 2 people.
		String txt = "消费提示：支付开团并邀请" + num + "人参团，人数不足会自动退款哦，详见底部拼团步骤";
		groupTipsTv.setText(txt);
		Button okButton = (Button) dialog.findViewById(R.id.btn_group_ok);
		okButton.setOnClickListener(new GoodsDialogDismissListener(self));
	}

	/**
	 * Shows the static detail-tips layout in a dialog built the same way, but the dialog is held
	 * only in a local variable rather than in the dialog field.
	 */
	public void showDetailTipsDialog() {
		Dialog dialog = new Dialog(self, R.style.CustomDialogStyle);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = ScreenUtils.getInstance().getScreenWidth();
		dialog.getWindow().setAttributes(lp);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dlg_group_detail_tips);
		window.setWindowAnimations(R.style.DialogWindowAnim);
	}

	@Override
	protected void onDestroy() {
		// The WebView is detached from its container before it is stopped and destroyed, both
		// references are cleared, and then the WebView database files are deleted.
		if (webContainer != null && webView != null) {
			webContainer.removeAllViews();
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
			webContainer = null;
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		}
		// Only the most recent dialog from showGroupTipsDialog is dismissed here.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (requestQueue != null) {
			requestQueue.stop();
		}
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * getLocalVisibleRect returns true while any part of buyButton is on screen, so the bottom bar
	 * shows only once that button is completely scrolled off.
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// Show the bottom bar only while the main button is scrolled out of view
		if (buyButton.getLocalVisibleRect(visibleRect)) {
			bottomLayout.setVisibility(View.GONE);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Finishes the activity on any broadcast it receives; onCreate registers it for finish_group
	 * only.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
}
