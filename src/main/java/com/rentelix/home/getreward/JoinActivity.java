/*
 * Shows one reward task. onCreate reads the task id from the intent extras, builds a Volley queue,
 * wires the views and requests the task info. onInfoLoaded then fills the title, dates, reward
 * counts and an HTML body rendered in a WebView built in code. A placeholder layout stays visible
 * until a response parses, and it is shown again on failure. checkUser posts the task id to a
 * check endpoint, and startShareThread runs WeChat sharing on a new thread; both are
 * package-visible.
 */
package com.rentelix.home.getreward;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rentelix.home.R;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.util.CommonUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class JoinActivity extends BaseActivity
{
	private String infoUrl = "https://appserv.example/index.php?g=api&c=event&m=info";
	private String checkUserUrl = "https://appserv.example/index.php?g=api&c=event&m=check_user";
	
	private LinearLayout webViewContainer;
	private LinearLayout replaceLayout;
	Context context;
	String taskId;
	
	private com.android.volley.RequestQueue requestQueue;
 	private WebView webView;
	private TextView rewardName;
	private TextView deadlineText;
	private TextView rewardLeftText;
	private TextView rewardTotalText;
	private TextView rewardNumText;
	private Button joinButton;
	private ImageView rewardOneIcon;
	private ImageView rewardTwoIcon;
	IWXAPI wxApi;
	
	Handler handler = new JoinHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join_view);
		
		context = this;
		Bundle bundle = getIntent().getExtras();
		// getExtras() returns null for an intent started without extras, so this activity requires
		// an "id" extra to be passed.
		taskId = bundle.getString("id");
		
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		
		initTopBar();
		
		// This has to run before loadInfo, because onInfoLoaded toggles replaceLayout, which is
		// only assigned here.
		showNoData();
		
		initViews();
		
		// The views and the WebView must exist before this response can arrive, since onInfoLoaded
		// writes to them directly.
		loadInfo(taskId);
		
		//初始化分享API
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");
	}
	
	private void showNoData()
	{
		replaceLayout = (LinearLayout) findViewById(R.id.ll_replace_view);
		ImageView imageView = (ImageView) findViewById(R.id.iv_replace_image);
		TextView textView = (TextView) findViewById(R.id.tv_replace_txt);
		textView.setVisibility(View.VISIBLE);
		textView.setText(R.string.home_no_activity);
		imageView.setImageResource(R.drawable.no_data_icon);
	}
	
	private void initViews()
	{
		rewardName = (TextView) findViewById(R.id.reward_name);
		rewardOneIcon = (ImageView) findViewById(R.id.reward_one_icon);
		rewardTwoIcon = (ImageView) findViewById(R.id.reward_two_icon);
		deadlineText = (TextView) findViewById(R.id.reward_deadline);
		joinButton = (Button) findViewById(R.id.btn_join);
		rewardNumText = (TextView) findViewById(R.id.reward_num);
		rewardLeftText = (TextView) findViewById(R.id.reward_left);
		rewardTotalText = (TextView) findViewById(R.id.reward_total);
		
		webViewContainer = (LinearLayout) findViewById(R.id.ll_webview);
		// The WebView is created in code and added to the container so that onDestroy can detach
		// it and destroy it explicitly.
		webView = new WebView(context);
		webView.setVerticalScrollBarEnabled(false);
		webViewContainer.addView(webView);
		webView.setWebViewClient(new JoinWebViewClient(this));
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		joinButton.setOnClickListener(new JoinButtonClickListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back first walks the WebView's page history; only when it has no history does the
		// activity handle back normally.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack())
		{
			this.webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy()
	{
		// The WebView is detached and stopped before destroy(), and both fields are nulled so the
		// activity keeps no reference to it. Stopping the Volley queue halts its dispatchers
		// before the activity goes away.
		webViewContainer.removeAllViews();
		webView.stopLoading();
		webView.removeAllViews();
		webView.destroy();
		webView = null;
		webViewContainer = null;
		requestQueue.stop();
		super.onDestroy();
	}
	
	/**
	 * 启动微信分享线程
	 */
	final void startShareThread(final String shareUrl, String shareTitle, String shareContent, String imageUrl)
	{
		// Each call starts a separate thread that carries its own copy of the share arguments.
		new WxShareThread(this, shareUrl, shareTitle, shareContent, imageUrl).start();
	}
	
	private void initTopBar()
	{
		ImageView topLeft = (ImageView) findViewById(R.id.top_left_icon);
		topLeft.setVisibility(View.VISIBLE);
		topLeft.setOnClickListener(new JoinCloseClickListener(this));
		
		ImageView topRight = (ImageView) findViewById(R.id.top_right_icon);
		topRight.setVisibility(View.GONE);
		
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(R.string.join);
	};

	//检查用户
	final void checkUser(String taskId)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("task_id", taskId);
		
		// The task id is sent as the form parameter task_id, and the reply goes to
		// JoinResponseCallback.
		CommonUtils.postRequest(context, new JoinResponseCallback(this), requestQueue, checkUserUrl, params, null);
	}
	
	//加载活动详情
	private void loadInfo(String id)
	{
		// The id is appended as is. For example, id "12" yields infoUrl followed by "&id=12".
		String url = String.format(infoUrl+"&id=%s", id);
		CommonUtils.getRequest(context, new JoinDataCallback(this), requestQueue, url, null);
	}
	
	//显示活动详情
	protected void onInfoLoaded(String json, int resultCode)
	{
		try
		{
			// Only resultCode 1 is treated as success; any other value leaves the placeholder
			// visible.
			if (resultCode == 1)
			{
				replaceLayout.setVisibility(View.GONE);
				
				// Every field is read before any view is set, so a missing key or bad JSON leaves
				// all views unchanged and shows the placeholder again.
				JSONObject obj = new JSONObject(json);
				String title = obj.getString("task_title");
				String content = obj.getString("task_content");
				String number = obj.getString("partin_num");
				String end = obj.getString("time_end");
				String start = obj.getString("time_start");
				//格式化时间
				String timeEnd = CommonUtils.formatFullDateTime(end);
				String timeStart = CommonUtils.formatFullDateTime(start);
				String name = obj.getString("reward_name");
				String left = obj.getString("reward_left");
				String total = obj.getString("reward_total");
				boolean online = obj.getBoolean("online");
				obj.getString("deadline");
				
				rewardName.setText(title);
				deadlineText.setText("悬赏时间:"+timeStart+"至"+timeEnd);
				rewardTotalText.setText("总"+name+":"+total);
				rewardLeftText.setText("剩余"+name+":"+left);
				// The online flag shows or hides both reward icons together.
				if (online)
				{
					rewardOneIcon.setVisibility(View.VISIBLE);
					rewardTwoIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					rewardOneIcon.setVisibility(View.GONE);
					rewardTwoIcon.setVisibility(View.GONE);
				}
				rewardNumText.setText(number+"人已参加");
				// The task content is rendered as UTF-8 HTML with no base URL.
				webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
			}
			else 
			{
				replaceLayout.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			replaceLayout.setVisibility(View.VISIBLE);
		}
	}
}
