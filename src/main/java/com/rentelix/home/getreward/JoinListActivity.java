/*
 * Pages through the reward tasks the user has joined, ten per request, under a pull-to-refresh
 * view. A header pull resets to page 1 and empties the list, and a footer pull requests the page
 * after the last one that returned rows. onPageLoaded parses each JSON array into GoodsInfo rows
 * for RewardAdapter, which shares the items list. The placeholder appears only when the first page
 * comes back empty.
 */
package com.rentelix.home.getreward;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.adapter.GoodsInfo;
import com.rentelix.home.adapter.RewardAdapter;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.defineview.PullToRefreshView;
import com.rentelix.home.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class JoinListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener
{
	private final String userListUrl = "https://appserv.example/index.php?g=api&c=event&m=user";
	private com.android.volley.RequestQueue requestQueue;
	private String emptyText = "";
	
	private ListView listView;
	private RewardAdapter adapter;
	private Context context;
	private PullToRefreshView refreshView;
	private LinearLayout replaceLayout;
	
	private final int pageSize = 10;
	//当前页，从1开始
	private int pageIndex = 1;
	/**
	 * The same list instance is handed to RewardAdapter, so it is changed in place and followed by
	 * notifyDataSetChanged rather than being reassigned.
	 */
	private ArrayList items;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.join_list_view);
		
		initTopBar();
		showNoData();
		
		pageIndex = 1;

		// This must exist before initRefresh, because the adapter is built around this list.
		items = new ArrayList();
		//初始化ListView
		initRefresh();

		//创建Http请求队列
		this.requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		//加载页面
		loadPage();
	}
	
	@Override
	protected void onDestroy()
	{
		requestQueue.stop();
		super.onDestroy();
	}
	
	private void showNoData()
	{
		replaceLayout = (LinearLayout) findViewById(R.id.ll_replace_view);
		ImageView imageView = (ImageView) findViewById(R.id.iv_replace_image);
		TextView textView = (TextView) findViewById(R.id.tv_replace_txt);
		textView.setVisibility(View.VISIBLE);
		textView.setText(R.string.home_no_activity_join);
		imageView.setImageResource(R.drawable.no_data_icon);
	}
	
	private void initTopBar()
	{
		ImageView topLeft = (ImageView) findViewById(R.id.top_left_icon);
		topLeft.setVisibility(View.VISIBLE);
		topLeft.setOnClickListener(new JoinListCloseClickListener(this));
		
		ImageView topRight = (ImageView) findViewById(R.id.top_right_icon);
		topRight.setVisibility(View.GONE);
		
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(R.string.join_list);
	};
	
	//加载页面
	private void loadPage()
	{
		String params = "&p=%s&n=%s";
		// For example, page 2 yields userListUrl followed by "&p=2&n=10".
		String url = userListUrl + String.format(params, pageIndex, pageSize);
		CommonUtils.getRequest(context, new JoinListDataCallback(this), requestQueue, url, null);
	}
	
	protected void onPageLoaded(String json, int resultCode)
	{
		GoodsInfo goodsInfo = null;
		ArrayList list = new ArrayList();

		if (resultCode == 1)
		{
			try
			{
				JSONObject obj = null;
				// The response body is expected to be a bare JSON array of task objects.
				JSONArray dataJson = new JSONArray(json);

				for (int i = 0; i < dataJson.length(); i++)
				{
					goodsInfo = new GoodsInfo();
					obj = dataJson.optJSONObject(i);
					
					// A row missing any of these keys throws and ends the loop, but rows parsed
					// before it stay in list and are still shown.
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
					
					// time_end is read as epoch milliseconds and formatted in the device's default
					// time zone. A non-numeric value throws into the catch.
					String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(timeEnd)));
					
					// Task data is stored through GoodsInfo setters whose names don't match it
					// (state as goods id, avatar as tips, end time as pic url), so anything
					// reading these rows must use the same mapping.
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

		if (list.size() == 0)
		{
			//如果不是第一页，则显示已没有更多，否则显示没有数据
			if (pageIndex != 1)
			{
				// An empty later page only shows a toast. pageIndex is unchanged, so the next
				// footer pull asks for the same page again.
				Toast.makeText(context, R.string.no_data, Toast.LENGTH_SHORT).show();
			}
			else
			{
				replaceLayout.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			replaceLayout.setVisibility(View.GONE);
			//如果有数据，则直接添加到集合
			items.addAll(list);
			//通知刷新
			adapter.notifyDataSetChanged();
			//页数加1
			pageIndex++;
		}
		//停止刷新动画
		if (refreshView != null)
		{
			// Both completion calls are made because this method doesn't know whether a header or
			// a footer pull started the load.
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
		}
	}

	/**
	 * 初始化ListView
	 */
	private void initRefresh()
	{
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setEnablePullLoadMoreDataStatus(true);
		refreshView.setEnablePullTorefresh(true);

		listView = (ListView) findViewById(R.id.lv_join_reward);
		adapter = new RewardAdapter(context, items);
		listView.setAdapter(adapter);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		//加载下一页
		loadPage();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		// Clearing and notifying before the request removes the old rows at once instead of when
		// page 1 arrives.
		pageIndex = 1;
		//加载第一页
		items.clear();
		adapter.notifyDataSetChanged();
		loadPage();
	}
}
