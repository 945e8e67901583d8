/*
 * Shows one group-buy group fetched by id. onCreate reads fromPage and groupId from the intent,
 * builds the views, then sends a Volley GET with GroupOpenResponseListener as its callback. The
 * group, address and goods fields are shared state that the click listeners and the methods here
 * read. The pair of fromPage and groupStatus drives both the label and icon in updateActionButton
 * and the target of onGroupAction, so the two methods must agree. Detail HTML, sharing and tips
 * open in full-width dialogs, and a finish_group broadcast closes the screen.
 */
package com.rentelix.home.group_buy;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rentelix.home.R;
import com.rentelix.home.adapter.GroupJoinUserAdapter;
import com.rentelix.home.adapter.GroupJoinUserDetailAdapter;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.NoScrollListView;
import com.rentelix.home.base.ScreenUtils;
import com.rentelix.home.defineview.HorizontalListView;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.defineview.ProgressWheel;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupOpenActivity extends BaseActivity{

	Context context;
	FrameLayout rootLayout;
	private com.android.volley.RequestQueue requestQueue;
	private NoScrollListView avatarList;
	private NoScrollListView avatarDetailList;
	HorizontalListView horizontalList;
	TextView welcomeText,countdown1,countdown2,countdown3,countdown4,
						countdown5,countdown6,goodsNameView,userCountView,goodsPrice,
						goodsDesc,newPrice,oldPrice,savePrice;
	ImageView goodsImage;
	private ImageView statusImage;
	LinearLayout countLayout;
	private LinearLayout actionLayout;
	ProgressWheel progressWheel;
	private Button actionButton;
	/**
	 * Base endpoint; loadGroupDetail appends the tid query parameter, so id 42 gives
	 * .../tuan/show?tid=42.
	 */
	private final String groupUrl = "https://appserv.example/api/tuan/show";
	/**
	 * Starts empty, so a launch without extras still formats a URL. If extras exist but lack the
	 * key, getString returns null and String.format writes the text null into the URL.
	 */
	private String groupId = "";
	private String fromPage;
	String groupTitle, groupRemark, shareTitle,addrId, addrName, 
	addrTel, addrProvince, addrCity, addrCounty, addrVillage, addrDetail, goodsName, tuanPrice,expressType, expressDatetime,goodsPic;
	/**
	 * Number of avatar slots fillAvatars pads the member list up to; at 0 no placeholders are
	 * added.
	 */
	int minNum = 0;
	String goodsId, goodsIdStr = "";
	String isLocal ,baseHash ;
	int shoppingCredit;
	public ArrayList userList = new ArrayList();
	public ArrayList pendingUsers = new ArrayList();
	String htmlDetail;
	private LinearLayout webContainer;
	private WebView webView;
	/**
	 * Read together with fromPage. Only 0, 1 and 2 match a branch; any other value leaves the
	 * button as laid out and makes a click do nothing.
	 */
	int groupStatus = 0;
	private ReceiveBroadCast finishReceiver;
	IWXAPI wxApi;
	int loadState = 0;
	boolean firstLoad = true;
	com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	String groupCode;
	
	Handler handler = new GroupOpenHandler(this);
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.group_open_ok);
		context = this;
		// Created before loadGroupDetail, which needs it, and stopped in onDestroy.
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null)
		{
			fromPage = bundle.getString("fromPage");
			groupId = bundle.getString("groupId");
		}
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.drawable.loading_image_icon)
		.showImageOnFail(R.drawable.loading_image_icon)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// Views must be bound before the request goes out, so the response callback has views to
		// fill.
		initTopBar();
		initViews();
		loadGroupDetail(groupId);
		 // The WeChat API object is created and registered here, before any share dialog can be
		 // opened.
		 wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
	      wxApi.registerApp("YOUR_WECHAT_APP_ID");
	      finishReceiver = new ReceiveBroadCast();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("finish_group");
			// Paired with unregisterReceiver in onDestroy; a finish_group broadcast ends this
			// activity through ReceiveBroadCast.
			CommonUtils.registerAppReceiver(this, finishReceiver, intentFilter);
	}
	
	private void initViews()
	{
		rootLayout = (FrameLayout)findViewById(R.id.fl_group_open);
		
		((LinearLayout)findViewById(R.id.ll_group_detail_tips)).setOnClickListener(new DetailTipsClickListener(this));
		progressWheel = (ProgressWheel)findViewById(R.id.progress_group_num);
		horizontalList = (HorizontalListView)findViewById(R.id.lv_group_goods_pic);
		
		ViewGroup.LayoutParams picLp = horizontalList.getLayoutParams();
		// Height is a third of the screen width minus 40 dp. For example, 1080 px at density 3
		// gives (1080 - 120) / 3 = 320 px.
		picLp.height = (ScreenUtils.getInstance().getScreenWidth()-CommonUtils.dpToPx(context, 40.0F))/3;
		horizontalList.setLayoutParams(picLp);
		
		countdown1 = (TextView)findViewById(R.id.tv_countdown_1);
		countdown2 = (TextView)findViewById(R.id.tv_countdown_2);
		countdown3 = (TextView)findViewById(R.id.tv_countdown_3);
		countdown4 = (TextView)findViewById(R.id.tv_countdown_4);
		countdown5 = (TextView)findViewById(R.id.tv_countdown_5);
		countdown6 = (TextView)findViewById(R.id.tv_countdown_6);
		welcomeText = (TextView)findViewById(R.id.tv_group_open_welcomstr);
		goodsImage = (ImageView)findViewById(R.id.iv_goods_iamge);
		goodsNameView = (TextView)findViewById(R.id.tv_goods_name);
		userCountView = (TextView)findViewById(R.id.tv_group_num);
		goodsPrice = (TextView)findViewById(R.id.tv_goods_price);
		goodsDesc = (TextView)findViewById(R.id.tv_goods_desc);
		newPrice = (TextView)findViewById(R.id.tv_goods_new_price);
		oldPrice = (TextView)findViewById(R.id.tv_goods_old_price);
		savePrice = (TextView)findViewById(R.id.tv_goods_save_price);
		countLayout = (LinearLayout)findViewById(R.id.linear_group_open_count);
		avatarList = (NoScrollListView)findViewById(R.id.lv_avater_user);
		avatarDetailList = (NoScrollListView)findViewById(R.id.lv_avater_user_detail);
		actionLayout = (LinearLayout)findViewById(R.id.ll_do);
		actionButton  = (Button)findViewById(R.id.btn_do);
		actionButton.setOnClickListener(new GroupOpenPrimaryClickListener(this));
		statusImage = (ImageView)findViewById(R.id.iv_group_status_image);
		
		((LinearLayout)findViewById(R.id.ll_goods_all)).setOnClickListener(new GroupOpenSecondaryClickListener(this));
	}
	
	/**
	 * Opens a full-width dialog that renders htmlDetail; does nothing when
	 * CommonUtils.isMeaningfulString rejects the HTML.
	 */
	public void showWebDetail()
	{
		if(CommonUtils.isMeaningfulString(htmlDetail))
		{
			final Dialog dialog = new Dialog(context,R.style.CustomDialogStyle);
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
			layoutParams.width = ScreenUtils.getInstance().getScreenWidth();
			dialog.getWindow().setAttributes(layoutParams);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setContentView(R.layout.dlg_goodsdetail_webview);
			window.setWindowAnimations(R.style.DialogWindowAnim); 
			// Only the latest WebView is held in fields. The previous one is detached and
			// destroyed before a new one replaces it; otherwise each reopening would leave an
			// undestroyed WebView behind.
			if(webContainer!=null && webView!=null)
			{
				webContainer.removeAllViews();
				webView.destroy();
			}
			webContainer = (LinearLayout)window.findViewById(R.id.ll_webview);
			ImageView closeBtn =(ImageView)window.findViewById(R.id.iv_close);
			 webView = new WebView(context);
			 webView.setVerticalScrollBarEnabled(false);
			webContainer.addView(webView);
			WebSettings ws = webView.getSettings();  
			ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			String html = htmlDetail;
			// Loads the stored HTML string directly with a null base URL instead of fetching a
			// page.
			webView.loadDataWithBaseURL(null,html,"text/html", "utf-8", null);
			
			closeBtn.setOnClickListener(new DialogDismissClickListener(this,dialog));
		}
	}
	
	@Override
	protected void onDestroy() {
		// Runs only if showWebDetail has created a WebView. The WebView database files are deleted
		// in that case alone.
		if(webContainer!=null && webView!=null)
		{
			webContainer.removeAllViews();
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
			webView  = null;
			webContainer = null;
			context.deleteDatabase("webview.db");
			context.deleteDatabase("webviewCache.db");
		}
		unregisterReceiver(finishReceiver);
		requestQueue.stop();
		super.onDestroy();
	}
	
	/**
	 * Picks the click target from role and status. fromPage 1 shares at status 1 or 2 and reopens
	 * goods selection at 0. fromPage 2 goes to GroupBuyActivity at 1 and to goods selection at 0
	 * or 2.
	 */
	public void onGroupAction()
	{
		Intent intent = new Intent();
		if(fromPage.equals("1") && (groupStatus == 1||groupStatus == 2))  //开团中/开团成功
		{
			showShareDialog();
		}
		else if(fromPage.equals("1") && groupStatus == 0)    //开团失败
		{
			intent.setClass(context, GroupSelGoodsActivity.class);
			intent.putExtra("id", goodsIdStr);
			startActivity(intent);
		}else if(fromPage.equals("2") && groupStatus == 1)   //参团中
		{
			// Forwards every address, goods and base field, so they must be filled before the
			// click. Unset ones travel as null extras.
			intent.setClass(context, GroupBuyActivity.class);
			intent.putExtra("group_id", groupId);
			intent.putExtra("addr_id", addrId);
			intent.putExtra("addr_name", addrName);
			intent.putExtra("addr_tel", addrTel);
			intent.putExtra("addr_province", addrProvince);
			intent.putExtra("addr_city", addrCity);
			intent.putExtra("addr_county", addrCounty);
			intent.putExtra("addr_village_name", addrVillage);
			intent.putExtra("addr_detail", addrDetail);
			intent.putExtra("g_id", goodsId);
			intent.putExtra("g_goods_name", goodsName);
			intent.putExtra("g_goods_pic", goodsPic);
			intent.putExtra("g_tuan_price", tuanPrice);
			intent.putExtra("base_hash", baseHash);
			intent.putExtra("base_isLocal", isLocal);
			intent.putExtra("base_shopping_credit", shoppingCredit);
			intent.putExtra("tuan_express_type",expressType);
			intent.putExtra("tuan_express_datetime",expressDatetime);
			startActivity(intent);
		}else if(fromPage.equals("2") && (groupStatus == 0||groupStatus == 2))        //参团失败/参团成功
		{
			intent.setClass(context, GroupSelGoodsActivity.class);
			intent.putExtra("id", goodsIdStr);
			startActivity(intent);
		}
	}
	
	/**
	 * Covers exactly the pairs onGroupAction handles; change both together.
	 */
	public void updateActionButton()
	{
		if(fromPage.equals("1") && groupStatus == 1)
		{
			actionButton.setText("邀请好友参团");
			statusImage.setImageResource(R.drawable.group_buying_icon);
		}
		else if(fromPage.equals("1") && groupStatus == 2)
		{
			actionButton.setText("邀请好友参团");
			statusImage.setImageResource(R.drawable.group_success_icon);
		}else if(fromPage.equals("1") && groupStatus == 0)
		{
			actionButton.setText("我还想重新开团");
			statusImage.setImageResource(R.drawable.group_fail_icon);
		}else if(fromPage.equals("2") && groupStatus == 1)
		{
			actionButton.setText("火速参团");
			statusImage.setImageResource(R.drawable.group_buying_icon);
		}else if(fromPage.equals("2") && groupStatus == 2)
		{
			actionButton.setText("我也想开团试试");
			statusImage.setImageResource(R.drawable.group_success_icon);
		}else if(fromPage.equals("2") && groupStatus == 0)
		{
			actionButton.setText("我也想开团试试");
			statusImage.setImageResource(R.drawable.group_fail_icon);
		}
	}
	
	/**
	 * Full-width dialog with two share buttons. Each listener receives the activity, not the
	 * dialog.
	 */
	public void showShareDialog()
	{
		final Dialog dialog = new Dialog(context,R.style.CustomDialogStyle);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = ScreenUtils.getInstance().getScreenWidth();
		dialog.getWindow().setAttributes(layoutParams);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.share_group_dlg);
		window.setWindowAnimations(R.style.DialogWindowAnim); 
		LinearLayout shareTwoBtn= (LinearLayout)window.findViewById(R.id.ll_share_wx_py);
		LinearLayout shareOneBtn= (LinearLayout)window.findViewById(R.id.ll_share_wx_pyq);
		shareTwoBtn.setOnClickListener(new ShareSceneTwoClickListener(this));
		shareOneBtn.setOnClickListener(new ShareSceneOneClickListener(this));
	}
	
	/**
	 * WxShareThread runs the share on a new thread, off the UI thread; scene is passed through
	 * unchanged.
	 */
	final void startShareThread(String title,String description,String imageUrl,String url,int scene)
	{
		WxShareThread thread = new WxShareThread(this,url,title,description,imageUrl,scene);
		thread.start();
	}
	
	/**
	 * Content-only tips dialog. Nothing here wires a close button, so it closes by an outside
	 * touch or by back.
	 */
	public void showTipsDialog()
	{
		final Dialog dialog = new Dialog(context,R.style.CustomDialogStyle);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = ScreenUtils.getInstance().getScreenWidth();
		dialog.getWindow().setAttributes(layoutParams);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dlg_group_detail_tips);
		window.setWindowAnimations(R.style.DialogWindowAnim); 
	}
	
	/**
	 * Ignores the intent's contents and finishes the enclosing activity whenever a registered
	 * action arrives.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver
    {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
    	
    }
	
	/**
	 * Builds two lists from the members. The detail list gets only the real members; the grid gets
	 * rows of five slots padded with placeholders up to minNum.
	 */
	void fillAvatars(ArrayList list)
	{
		GroupJoinUserDetailAdapter detailAdapter = new GroupJoinUserDetailAdapter(context, list);
		avatarDetailList.setAdapter(detailAdapter);
		ArrayList emptyList = new ArrayList(); 
		emptyList.addAll(list);
		if(list.size()<minNum)
		{
			// list.size() stays fixed while emptyList grows, so exactly minNum minus the member
			// count placeholders are added; 3 members and minNum 7 give 4.
			for(int j=0;j<minNum-list.size();j++)
			{
				HashMap emptyMap = new HashMap();
				emptyMap.put("empty", "1");
				emptyList.add(emptyMap);
			}
		}
		ArrayList newList = new ArrayList();
		if(emptyList.size()>0)
		{
			// five avatar slots per row: type 1 = user, 2 = empty slot, 0 = padding
			int group = (int)Math.ceil(emptyList.size()/5.0);
			for(int i=0;i<group;i++)
			{
				HashMap map = new HashMap();
				for(int j=0;j<5;j++)
				{
					if(emptyList.size() > (i*5+j))
					{
						HashMap subMap = (HashMap)emptyList.get(i*5+j);
						// Placeholders carry empty = 1. Any other entry is taken as a member, and
						// its avatar is stored under picN for column N.
						if(CommonUtils.getMapString(subMap, "empty").equals("1"))
						{
							map.put("type"+j, "2");
						}else
						{
							String avatar = CommonUtils.getMapString(subMap, "avatar");
							map.put("type"+j, "1");
							map.put("pic"+j, avatar);
						}
					}else
					{
						map.put("type"+j, "0");
					}
				}
				
				newList.add(map);
			}
		}
		
		GroupJoinUserAdapter adapter = new GroupJoinUserAdapter(context, newList);
		avatarList.setAdapter(adapter);
	}
	
	private void loadGroupDetail(String id)
	{
		// The loading dialog appears before the GET is queued.
		LoadingDialog.show(context, getResources().getString(R.string.home_txt_loading));
		String url = String.format(groupUrl+"?tid=%s", id);
		CommonUtils.getRequest(context, new GroupOpenResponseListener(this) , requestQueue, url, null);
	}
	
	/**
	 * Shows the back icon and sets the screen title.
	 */
	private void initTopBar() {
		ImageView leftMenuBtn = (ImageView) findViewById(R.id.top_left_icon);
		leftMenuBtn.setVisibility(View.VISIBLE);
		leftMenuBtn.setOnClickListener(new BackClickListener(this));
		TextView textView = (TextView) findViewById(R.id.top_title);
		textView.setText(R.string.home_group);
	}
}
