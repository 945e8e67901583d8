/*
 * Main reward task screen. An AutoListView pages through tasks ten at a time, and a right-side
 * SlidingMenu shows the user's totals and links to joined tasks, ranking and rules. loadMenu fills
 * the menu's text views, while loadPage and onTasksLoaded append rows to the items list shared
 * with RewardAdapter. showRuleDialog opens a bottom dialog whose text comes from the rule
 * endpoint. The mode carried by LeifengPageCallback tells onTasksLoaded whether a refresh (0) or a
 * load-more (1) started the request.
 */
package com.rentelix.home.getreward;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.rentelix.home.R;
import com.rentelix.home.adapter.GoodsInfo;
import com.rentelix.home.adapter.RewardAdapter;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.ScreenUtils;
import com.rentelix.home.defineview.AutoListView;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeifengActivity extends BaseActivity implements AutoListView.OnLoadListener, AutoListView.OnRefreshListener
{
	private final String taskUrl = "https://appserv.example/index.php?g=api&c=event&m=task";
	private final String menuUrl = "https://appserv.example/index.php?g=api&c=event&m=menu";
	private final String ruleUrl = "https://appserv.example/index.php?g=api&c=event&m=rule";
	private com.android.volley.RequestQueue requestQueue;
	private String emptyText = "";
	
	private AutoListView listView;
	private RewardAdapter adapter;
	Context context;
	private final int pageSize = 10;
	//当前页，从1开始
	private int pageIndex = 1;
	
	/**
	 * The adapter holds this same list, so it is only cleared or extended in place, each time
	 * followed by notifyDataSetChanged.
	 */
	ArrayList items;
	
	SlidingMenu slidingMenu;
	
	private LinearLayout joinLayout;
	private LinearLayout rankLayout;
	private LinearLayout ruleLayout;

	private TextView ruleText;
	private TextView taskCreditText;
	private TextView taskCoinText;
	private TextView coinText;
	private TextView creditText;
	private TextView readText;
	
	private String taskCredit;
	private String taskCoin;
	private String readTotal;
	private String creditTotal;
	private String coinTotal;

	Dialog ruleDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leifeng_view);
		context = this;
		
		// initTopBar builds the sliding menu, which assigns the text views that onMenuLoaded
		// writes to, so it must run before loadMenu.
		initTopBar();

		pageIndex = 1;
		//初始化集合
		items = new ArrayList();
		//初始化ListView
		initListView();
		
		//创建Http请求队列
		this.requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		//加载菜单
		loadMenu();
		
		adapter = new RewardAdapter(context,items);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		// The first load uses mode 0, the same path a pull-to-refresh takes.
		loadPage(0);
	}
	
	@Override
	protected void onDestroy()
	{
		requestQueue.stop();
		super.onDestroy();
	}
	
	private void initTopBar()
	{
		ImageView topLeft = (ImageView) findViewById(R.id.top_left_icon);
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(R.string.leifeng);
		topLeft.setVisibility(View.VISIBLE);
		topLeft.setOnClickListener(new LeifengCloseClickListener(this));
		
		LinearLayout right = (LinearLayout) findViewById(R.id.top_right_icon);
		right.setVisibility(View.VISIBLE);
		initSlidingMenu();
		right.setOnClickListener(new LeifengRefreshClickListener(this));
	};
	
	private void loadMenu()
	{
		CommonUtils.getRequest(context, new LeifengListDataCallback(this), requestQueue, menuUrl, null);
	}
	
	protected void onMenuLoaded(String json,int resultCode)
	{
		if (resultCode == 1)
		{
			try
			{
				JSONObject obj = new JSONObject(json);
				// All five values are read before any view is set, so a missing key leaves the
				// whole menu unchanged.
				taskCredit = obj.getString("task_credit_total");
				taskCoin = obj.getString("task_coin_total");
				readTotal = obj.getString("read_total");
				creditTotal = obj.getString("credit_total");
				coinTotal = obj.getString("coin_total");
				
				taskCreditText.setText(taskCredit);
				taskCoinText.setText(taskCoin);
				coinText.setText("已获结邻币:"+coinTotal);
				creditText.setText("已获积分:"+creditTotal);
				readText.setText("今日浏览:"+readTotal);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	private void initSlidingMenu()
	{
		slidingMenu = new SlidingMenu(this);
		// The menu slides in from the right. Its layout is inflated by setMenu, so the
		// findViewById calls on slidingMenu must come after it.
		slidingMenu.setMode(SlidingMenu.RIGHT);
		slidingMenu.setTouchModeAbove(1);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		
		slidingMenu.attachToActivity(LeifengActivity.this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.pic);
		
		taskCreditText = (TextView) slidingMenu.findViewById(R.id.tv_credit_total);
		taskCoinText = (TextView) slidingMenu.findViewById(R.id.tv_coin_total);
		coinText = (TextView) slidingMenu.findViewById(R.id.tv_get_coin);
		creditText = (TextView) slidingMenu.findViewById(R.id.tv_get_credit);
		readText = (TextView) slidingMenu.findViewById(R.id.tv_read_total);
		
		joinLayout = (LinearLayout) slidingMenu.findViewById(R.id.ll_join);
		rankLayout = (LinearLayout) slidingMenu.findViewById(R.id.ll_rank);
		ruleLayout = (LinearLayout) slidingMenu.findViewById(R.id.ll_rule);
		
		
		joinLayout.setOnClickListener(new LeifengJoinListClickListener(this));
		rankLayout.setOnClickListener(new LeifengRankClickListener(this));
		ruleLayout.setOnClickListener(new LeifengRetryClickListener(this));
	}
	
	//加载页面
	private void loadPage(int mode)
	{
		String params = "&p=%s&n=%s";
		// For example, page 3 yields taskUrl followed by "&p=3&n=10".
		String url = taskUrl + String.format(params, pageIndex, pageSize);
		CommonUtils.getRequest(context, new LeifengPageCallback(this,mode), requestQueue, url, null);
	}
	
	protected void onTasksLoaded(String json,int mode, int resultCode)
	{
		GoodsInfo goodsInfo = null;
		ArrayList list = new ArrayList();
		int total = 0;
		
		if (resultCode == 1)
		{
			try
			{
				JSONObject holeRoot = new JSONObject(json);
				// total is compared with pageIndex below, so it works as the number of pages. If
				// parsing fails here it stays 0.
				total = holeRoot.getInt("total");
				JSONArray dataJson = holeRoot.getJSONArray("items");
				
				for (int i = 0; i < dataJson.length(); i++)
				{
					goodsInfo = new GoodsInfo();
					JSONObject obj = dataJson.optJSONObject(i);
					
					int id = obj.getInt("id");
					String taskTitle = obj.getString("task_title");
					String taskBrief = obj.getString("task_brief");
					String timeEnd = obj.getString("time_end");
					String partinNum = obj.getString("partin_num");
					String avatar = obj.getString("avatar");
					String state = obj.getString("state");
					String rewardTotal = obj.getString("reward_total");
					String rewardLeft = obj.getString("reward_left");
					String rewardName = obj.getString("reward_name");
					
					//格式化时间
					String date = CommonUtils.formatFullDateTime(timeEnd);
					
					goodsInfo.setCount(id);
					goodsInfo.setGoodsId(state);
					goodsInfo.setImage(null);
					goodsInfo.setTips(avatar);
					goodsInfo.setName(taskTitle);
					goodsInfo.setPrice(taskBrief);
					goodsInfo.setSpec("总"+rewardName+":"+rewardTotal);
					goodsInfo.setOldPrice("剩余"+rewardName+":"+rewardLeft);
					goodsInfo.setPicUrl(date);
					goodsInfo.setNumber(partinNum+"人已参与");
					
					//将信息添加进列表
					list.add(goodsInfo);
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// Mode 0 ends the refresh state with loadData, and mode 1 ends the load-more state with
		// finishLoad.
		if (listView != null && mode==0)
		{
			listView.loadData();
		}
		else if (listView != null && mode==1)
		{
			listView.finishLoad();
		}
		
		//如果没有获取到数据
		if (list.size() == 0 && pageIndex==1)
		{
			listView.setNoData(2);
		}
		//如果没有数据加载
		else if(list.size() == 0 && pageIndex!=1)
		{
			listView.setNoData(0);
		}
		//最后一页
		else if (list.size() != 0 && pageIndex==total)
		{
			//数据刷新结束
			listView.setNoData(0);

			items.addAll(list);
			adapter.notifyDataSetChanged();
		}
		else
		{
			//有数据等待加载
			listView.setNoData(1);
			items.addAll(list);
			adapter.notifyDataSetChanged();
			pageIndex++;
		}
	}

	/**
	 * 初始化ListView
	 */
	private void initListView()
	{
		listView = (AutoListView) findViewById(R.id.lv_reward);
		listView.setOnItemClickListener(new LeifengItemClickListener(this));
	}
	
	@SuppressLint("NewApi")
	public void showRuleDialog()
	{
		//初始化对话框
		ruleDialog = new Dialog(this,R.style.CustomDialogStyle);
		// The dialog is shown before its window attributes are read and widened to the full screen
		// width.
		ruleDialog.show();
		WindowManager.LayoutParams params = ruleDialog.getWindow().getAttributes();
		
		//设置窗口宽度为屏幕宽度
		params.width = ScreenUtils.getInstance().getScreenWidth();
		ruleDialog.getWindow().setAttributes(params);
		
		Window window = ruleDialog.getWindow();
		//窗口显示在底部
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle); // 添加动画   
		// The content is set on the window after show, so the close button and ruleText can only
		// be looked up after this line.
		window.setContentView(R.layout.dialog_rule);
		LinearLayout layout = (LinearLayout) ruleDialog.findViewById(R.id.ll_rule_close);
		layout.setOnClickListener(new LeifengPopupDismissClickListener(this));
		ruleText = (TextView) ruleDialog.findViewById(R.id.tv_rule_txt);
		//loadRule
		loadRule();
	}
	
	//loadRule
	private void loadRule()
	{
		CommonUtils.getRequest(context, new LeifengDataCallback(this), requestQueue, ruleUrl, null);
	}
	
	protected void onRuleLoaded(String json,int resultCode)
	{
		try
		{
			// The raw response body is displayed as is, and only when
			// CommonUtils.isMeaningfulString accepts it.
			if (resultCode == 1 && CommonUtils.isMeaningfulString(json))
			{
				ruleText.setText(json);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onLoad()
	{
		//加载下一页
		loadPage(1);
	}

	@Override
	public void onRefresh()
	{
		// Resetting to page 1 and emptying the list first makes the refreshed first page replace
		// the old rows instead of adding to them.
		pageIndex = 1;
		//加载第一页
		items.clear();
		adapter.notifyDataSetChanged();
		loadPage(0);
	}
}
