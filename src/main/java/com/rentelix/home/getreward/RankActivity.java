/*
 * Shows two ranking lists, one by coin and one by credit, both filled from a single request made
 * in onCreate. onRankLoaded turns the rank_credit and rank_coin arrays into RankInfo rows numbered
 * from 1 in response order. Only after both arrays parse does it give each ListView its own
 * RankAdapter. The two tab TextViews get separate click listeners.
 */
package com.rentelix.home.getreward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelix.home.R;
import com.rentelix.home.adapter.RankAdapter;
import com.rentelix.home.adapter.RankInfo;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankActivity extends BaseActivity
{
	private Context context;
	TextView yesterdayRankButton;
	TextView totalRankButton;
	LinearLayout optionsLayout;
	ListView coinRankList;
	ListView creditRankList;
	private RankAdapter coinAdapter;
	private RankAdapter creditAdapter;
	private String rankUrl = "https://appserv.example/index.php?g=api&c=event&m=rank";
	
	/**
	 * These lists are filled from the one request and never cleared.
	 */
	private ArrayList creditItems = new ArrayList();
	private ArrayList coinItems = new ArrayList();
	private com.android.volley.RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank_view);
		context = this;
		initTopBar();
		initViews();
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		// The request is sent after initViews, so both list views exist when onRankLoaded sets
		// their adapters.
		CommonUtils.getRequest(context, new RankDataCallback(this), requestQueue, rankUrl, null);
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
		topLeft.setVisibility(View.VISIBLE);
		topLeft.setOnClickListener(new RankCloseClickListener(this));
		
		ImageView topRight = (ImageView) findViewById(R.id.top_right_icon);
		topRight.setVisibility(View.GONE);
		
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(R.string.rank);
	};
	
	protected void onRankLoaded(String json,int resultCode)
	{
		try
		{
			if (resultCode == 1)
			{
				JSONObject holeRoot = new JSONObject(json);
				JSONArray creditArray = holeRoot.getJSONArray("rank_credit");
				JSONArray coinArray = holeRoot.getJSONArray("rank_coin");
				for (int i=0; i<creditArray.length(); i++)
				{
					RankInfo info = new RankInfo();
					JSONObject obj = creditArray.optJSONObject(i);
					String totalCredit = obj.getString("reward_credit");
					String name = obj.getString("nickname");
					info.setName(name);
					info.setPoints(totalCredit);
					// Rank comes from array position: the first element gets rank 1, the second
					// rank 2, and so on.
					info.setRank(i+1);
					// Credit rows get type 2 and store their value through setPoints. Coin rows
					// below get type 1 and use setCoinValue instead.
					info.setType(2);
					creditItems.add(info);
				}
				for (int i=0; i<coinArray.length(); i++)
				{
					RankInfo info2 = new RankInfo();
					JSONObject obj2 = coinArray.optJSONObject(i);

					String totalCoin = obj2.getString("reward_coin");
					String name2 = obj2.getString("nickname");
					info2.setName(name2);
					info2.setCoinValue(totalCoin);
					info2.setRank(i+1);
					info2.setType(1);
					coinItems.add(info2);
				}
				// Adapters are attached only after both loops finish, so a bad entry in either
				// array leaves both lists without an adapter.
				coinAdapter = new RankAdapter(context,coinItems);
				coinRankList.setAdapter(coinAdapter);
				
				creditAdapter = new RankAdapter(context,creditItems);
				creditRankList.setAdapter(creditAdapter);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@SuppressLint("ResourceAsColor")
	private void initViews()
	{
		coinRankList = (ListView) findViewById(R.id.coin_rank_listview);
		creditRankList = (ListView) findViewById(R.id.credit_rank_listview);
		
		optionsLayout = (LinearLayout) findViewById(R.id.ll_rank_options);
		totalRankButton = (TextView) findViewById(R.id.tv_total_rank);
		yesterdayRankButton = (TextView) findViewById(R.id.tv_yesterday_rank);
		totalRankButton.setOnClickListener(new RankTabClickListener(this));
		yesterdayRankButton.setOnClickListener(new RankTabLeftClickListener(this));
	}
	
}
