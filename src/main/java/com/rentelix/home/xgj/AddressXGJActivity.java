/*
 * Lists the user's saved addresses and lets the user delete one or make one the default. The
 * "flag" extra picks the source: "SUBORDER" loads the index endpoint and otherwise the full list
 * loads. A long press asks for confirmation through `ConfirmDialog`; `onDialogClick` deletes the
 * position stored in `selectedPosition` unless that row is the default. Returning from another
 * screen with request code 1 reloads the list. Each row is a map with id, name, phone, address and
 * an "isSel" default marker.
 */
package com.rentelix.home.xgj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.adapter.AddressAdapter;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.defineview.ConfirmDialog;
import com.rentelix.home.defineview.DialogClickCallback;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressXGJActivity extends BaseActivity implements DialogClickCallback
{
	Context context;
	private com.android.volley.RequestQueue requestQueue;
	AddressAdapter adapter;
	ArrayList addressData = new ArrayList();
	private ListView listView;
	private LinearLayout replaceLayout;

	private String getAllUrl = "https://appserv.example/index.php?g=api&c=address&m=get_all";
	private String indexUrl = "https://appserv.example/index.php?g=api&c=address&m=index";
	private String setDefaultUrl = "https://appserv.example/index.php?g=api&c=address&m=set_default";
	private String deleteUrl = "https://appserv.example//index.php?g=api&c=address&m=del";
	String flag = "";
	/**
	 * `onActivityResult` reloads for this code whatever the result code is, so a cancelled add
	 * screen still refreshes the list.
	 */
	private final int refreshRequestCode = 1;
	
	private String requestUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xgj_address);
		
		context = this;
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			flag = bundle.getString("flag");
		}
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		
		// The order matters: `showEmptyView` sets `replaceLayout`, which `parseAddresses` toggles,
		// and the adapter must exist before `loadAddresses` notifies it.
		initTopBar();
		//初始化空视图
		showEmptyView();
		initListView();
		adapter = new AddressAdapter(context, addressData);
		listView.setAdapter(adapter);
		loadAddresses();
	}
	
	@Override
	protected void onDestroy()
	{
		requestQueue.stop();
		super.onDestroy();
	}
	
	private void showEmptyView()
	{
		replaceLayout = (LinearLayout)findViewById(R.id.ll_replace_view);
		ImageView replaceImg = (ImageView)findViewById(R.id.iv_replace_image);
		TextView replaceTxt = (TextView)findViewById(R.id.tv_replace_txt);
		replaceTxt.setVisibility(View.VISIBLE);
		replaceTxt.setText(R.string.home_no_address);
		replaceImg.setImageResource(R.drawable.no_data_icon);
	}
	
	private void initListView()
	{
		listView = (ListView)findViewById(R.id.lv_address);
		Button btn_add_addr = (Button)findViewById(R.id.btn_add_addr);
		btn_add_addr.setOnClickListener(new AddAddressFromListClickListener(this));
		
		listView.setOnItemLongClickListener(new AddressItemLongClickListener(this));
		
		listView.setOnItemClickListener(new AddressItemClickListener(this));
	}
	
	/**
	 * The position is stored because the dialog callback receives only the button index, not the
	 * row.
	 */
	protected void confirmDelete(int index)
	{
		selectedPosition = index;
		ConfirmDialog.getInstance().showConfirm(context, "确认删除该条地址吗？", this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
			case refreshRequestCode:
			{
				loadAddresses();
				break;
			}
		}
	}

	private void initTopBar()
	{
		ImageView topLeftIcon = (ImageView)findViewById(R.id.top_left_icon);
		topLeftIcon.setVisibility(View.VISIBLE);
		topLeftIcon.setOnClickListener(new AddressFinishClickListener(this));
		
		ImageView topRightIcon = (ImageView)findViewById(R.id.top_right_icon);
		topRightIcon.setVisibility(View.GONE);
		
		TextView topTitle = (TextView)findViewById(R.id.top_title);
		topTitle.setText(R.string.xgj_address);
	}

	private void loadAddresses()
	{
		LoadingDialog.show(context, getResources().getString(R.string.home_txt_loading));
		// Clearing first removes stale rows while the new request runs; a refresh starts from an
		// empty list and does not merge.
		addressData.clear();
		adapter.notifyDataSetChanged();
		
		if(flag.equals("SUBORDER"))
		{
			//订单页面进入
			requestUrl = indexUrl;
		}
		else
		{
			//地址管理页面进入
			requestUrl = getAllUrl;
		}
		CommonUtils.getRequest(context, new AddressRequestListener(this), requestQueue, requestUrl, null);
	}

	/**
	 * The response must be a JSON array of objects, each with all eight string fields. If one is
	 * missing, the rows parsed before it stay, the list is redrawn and a format-error toast shows.
	 */
	protected void parseAddresses(String result)
	{
		try
		{
			JSONArray rs = new JSONArray(result);
			for(int i = 0;i < rs.length();i++)
			{
				HashMap temp = new HashMap();
				JSONObject json = rs.optJSONObject(i);
				String id = json.getString("id");
				String name = json.getString("name");
				String tel = json.getString("tel");
				String province = json.getString("province");
				String city = json.getString("city");
				String county = json.getString("county");
				String villageName = json.getString("village_name");
				String detail = json.getString("detail");
				
				temp.put("id", id);
				temp.put("name", name);
				temp.put("phone", tel);
				// The parts are joined without separators; for example, province "P", city "C",
				// county "X", village "V" and detail "12" give "PCXV12".
				String address = province + city + county + villageName + detail;
				temp.put("address", address);
				// The first row from the server is marked as the default ("1"), so the server's
				// order decides which row is the default.
				if(i == 0)
				{
					temp.put("isSel", "1");
				}
				else
				{
					temp.put("isSel", "0");
				}
				addressData.add(temp);
			}
			if(addressData.size() > 0)
			{
				replaceLayout.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}
			else
			{
				replaceLayout.setVisibility(View.VISIBLE);
			}
		} 
		catch(Exception e)
		{
			e.printStackTrace();
			adapter.notifyDataSetChanged();
			replaceLayout.setVisibility(addressData.size() > 0 ? View.GONE : View.VISIBLE);
			Toast.makeText(context, "数据格式出错", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 选择该地址为默认地址
	 * @param position
	 */
	final void setDefaultAddress(int position)
	{
		// `AddressIndexedRequestListener` carries the position, so the response can mark that row.
		LoadingDialog.show(context, getResources().getString(R.string.home_txt_change_default_addr));
		HashMap params = new HashMap();
		HashMap temp = (HashMap)addressData.get(position);
		String id = (String)temp.get("id");
		params.put("id", id);
		CommonUtils.postRequest(context, new AddressIndexedRequestListener(this, position), requestQueue, setDefaultUrl, params,null);
	}
	
	/**
	 * Only result 1 changes anything: every row's marker is cleared and only `position` is set. In
	 * "SUBORDER" mode a success also finishes the screen with `RESULT_OK`.
	 */
	final void onSetDefaultResult(int position,int result)
	{
		if(result == 1)
		{
			for(int count = 0;count < addressData.size();count++)
			{
				HashMap temp2 = (HashMap)addressData.get(count);
				temp2.put("isSel", "0");
			}
			
			HashMap temp3 = (HashMap)addressData.get(position);
			temp3.put("isSel", "1");
			
			adapter.notifyDataSetChanged();
		}
		if(result == 1 && flag.equals("SUBORDER"))
		{
			Intent intent = new Intent();
			setResult(RESULT_OK,intent);
			finish();
		}
	}
	
	private void deleteAddress(int index)
	{
		HashMap params = new HashMap();
		HashMap temp = (HashMap)addressData.get(index);
		String id = (String)temp.get("id");
		params.put("id", id);
		// The row index travels with `AddressItemRemoveListener` so that the response can act on
		// that row.
		CommonUtils.postRequest(context, new AddressItemRemoveListener(this, index), requestQueue, deleteUrl, params,null);
	}
	
	/**
	 * Stays -1 until `confirmDelete` runs; the confirm button reads it.
	 */
	private int selectedPosition = -1;
	
	@Override
	public void onDialogClick(int index)
	{
		switch(index)
		{
			case 0:
			{
				//关闭
				ConfirmDialog.getInstance().dismiss();
				break;
			}
			case 1:
			{
				//确定
				ConfirmDialog.getInstance().dismiss();
				HashMap temp = (HashMap)addressData.get(selectedPosition);
				if(temp != null && temp.get("isSel") != null)
				{
					String isSel = (String)temp.get("isSel");
					//判断是否是默认地址
					if(isSel.trim().equals("1"))
					{
						Toast.makeText(context, "默认地址不能删除，请切换默认地址", Toast.LENGTH_SHORT).show();
					}
					else
					{
						//调用删除接口
						deleteAddress(selectedPosition);
					}
				}
				else
				{
					// A row without an "isSel" marker is not deleted and shows the format-error
					// toast.
					Toast.makeText(context, "数据格式出错", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
}
