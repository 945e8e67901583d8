/*
 * Collects a contact name, phone and detail line for a new address and posts them with the chosen
 * village and region to the server. On start it fills the village and phone from the saved login
 * preferences and requests province and city with a GET, which `parseRegion` stores. The village
 * picker's result (request code 0) replaces the village fields. Confirming the dialog reads the
 * trimmed inputs and calls `submitAddressAndFinish`, which posts only when every region field is
 * filled. Listener objects that hold this activity carry each server response back into it.
 */
package com.rentelix.home.xgj;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.defineview.ConfirmDialog;
import com.rentelix.home.defineview.DialogClickCallback;
import com.rentelix.home.main_fragment.HomePagerFragmentAcitivty;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressXGJActivity extends BaseActivity implements DialogClickCallback
{
	Context context;
	private com.android.volley.RequestQueue requestQueue;
	private TextView addressText;
	EditText nameInput;
	EditText phoneInput;
	EditText detailAddressInput;
	private final String saveBindUrl = "https://appserv.example/index.php?g=api&c=service&m=save_bind";
	private String addDataUrl = "https://appserv.example/index.php?g=api&c=address&m=add_data";
	private String addUrl = "https://appserv.example/index.php?g=api&c=address&m=add";//获取省市信息
	/**
	 * Kept across submissions; each submit puts the same eight keys, so a repeat submit overwrites
	 * the earlier values rather than adding to them.
	 */
	private HashMap params = new HashMap();
	/**
	 * The region fields start as "" so the submit checks treat them as missing until the
	 * preferences, the picker or the region response fills them.
	 */
	private String villageName = "";
	String villageId = "";
	String serviceId;
	private String areaId = "";
	private String province = "";
	private String city = "";
	SharedPreferences loginPrefs;
	
	/**
	 * Comes from the "flag" extra; `Bundle.getString` returns null when the key is absent, and the
	 * field stays "" when there are no extras at all.
	 */
	String flag = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xgj_add_address_view);
		
		context = this;
		loginPrefs = context.getSharedPreferences("51jhome_login",MODE_PRIVATE);
		// The queue must exist before `loadRegionInfo` below, because that request is queued on
		// it.
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			flag = bundle.getString("flag");
		}
		
		initTopBar();
		initViews();
		
		//加载省市信息
		loadRegionInfo();
	}
	
	@Override
	protected void onDestroy()
	{
		if(requestQueue != null)
		{
			requestQueue.stop();
		}
		super.onDestroy();
	}
	
	final void hideKeyboard()
	{
		// `getCurrentFocus` is null when no view has focus, and the window token needed to hide
		// the keyboard comes from that view.
		if(getCurrentFocus() != null)
		{
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	private void loadRegionInfo()
	{
		// A GET with no parameters; its answer comes back through `AddAddressListener`, which
		// holds this activity.
		CommonUtils.getRequest(context, new AddAddressListener(this), requestQueue, addUrl, null);
	}
	
	/**
	 * 解析省市信息
	 * @param result
	 */
	final void parseRegion(String result)
	{
		// Expects a JSON object with string fields "province" and "city"; on any parse error both
		// keep their old values, which are "" on first load, so a later submit shows the
		// parameter-error toast.
		try
		{
			JSONObject object = new JSONObject(result);
			province = object.getString("province");
			city = object.getString("city");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void initViews()
	{
		addressText = (TextView)findViewById(R.id.tv_address);
		detailAddressInput = (EditText)findViewById(R.id.et_detail_address);
		LinearLayout asynclayout = (LinearLayout)findViewById(R.id.ll_search_village);
		asynclayout.setOnClickListener(new AddAddressBindInfoClickListener(this));
		
		nameInput = (EditText)findViewById(R.id.et_name);
		phoneInput = (EditText)findViewById(R.id.et_phone);
		
		SharedPreferences sp = getSharedPreferences("51jhome_login",MODE_PRIVATE);

		villageId = sp.getString("space_vid", "");
		
		// The name, area, service id and phone are read only when a saved village id exists;
		// otherwise every field but `villageId` keeps its default.
		if(CommonUtils.isMeaningfulString(villageId))
		{
			String phone = sp.getString("phone", "");
			villageName = sp.getString("space_title", "");
			areaId = sp.getString("area_id", "");
			serviceId = sp.getString("service_id", "");
			addressText.setText(villageName);
			phoneInput.setText(phone);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
			// Request code 0 is the village picker. A key missing from its extras yields null; for
			// example, no "areaId" sets `areaId` to null, which the submit checks reject.
			case 0 :
			{
				if(data != null)
				{
					Bundle bundle = data.getExtras();
					if(bundle != null)
					{
						villageId = bundle.getString("id");
						villageName = bundle.getString("name");
						areaId = bundle.getString("areaId");
						serviceId = bundle.getString("serviceId");
						
						// The label keeps the previous village text when the picker returns no
						// name.
						if(villageName != null && !villageName.equals(""))
						{
							addressText.setText(villageName);
						}
					}
				}
				break;
			}
		}
	}
	
	final void submitAddress(String name,String phone,String detail)
	{
		// All five region values must be non-null and non-empty; name, phone and detail are sent
		// as they are, even if empty.
		if (province != null && city != null&& villageName != null && villageId != null&& areaId != null && !villageName.equals("")&& !villageId.equals("") && !areaId.equals("")&& !province.equals("")&& !city.equals(""))
		{
			params.put("area_id", areaId);
			params.put("village_name", villageName);
			params.put("vid", villageId);
			
			params.put("tel", phone);
			params.put("name", name);
			params.put("detail", detail);
			params.put("province", province);
			params.put("city", city);
			CommonUtils.postRequest(context, new AddAddressXGJVolleyCallback(this), requestQueue, addDataUrl,params,null);
		} else
		{
			Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 设置返回结果并关闭页面
	 */
	final void finishWithResult()
	{
		Intent intent = new Intent();
		// The result intent carries no extras, so the caller learns only `RESULT_OK`.
		setResult(RESULT_OK,intent);
		finish();
	}

	private void submitAddressAndFinish(String name, String phone, String detail)
	{
		boolean isRegionOK = false;
		// Same rule as in `submitAddress`; for example, a failed region request leaves `province`
		// as "", so this shows the toast and sends nothing.
		if(province != null && city != null && villageName != null && villageId != null && areaId != null && !villageName.equals("") && !villageId.equals("") && !areaId.equals("") && !province.equals("") && !city.equals(""))
		{
			isRegionOK = true;
		}
		
		if(isRegionOK)
		{
			params.put("area_id", areaId);
			params.put("village_name", villageName);
			params.put("vid", villageId);
			params.put("tel", phone);
			params.put("name", name);
			params.put("detail", detail);
			params.put("province", province);
			params.put("city", city);
			
			// This path uses `AddAddressResponseListener`, whereas `submitAddress` posts the same
			// fields with `AddAddressXGJVolleyCallback`.
			CommonUtils.postRequest(context, new AddAddressResponseListener(this), requestQueue, addDataUrl,params,null);
		}
		else
		{
			Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void initTopBar()
	{
		ImageView topLeftIcon = (ImageView)findViewById(R.id.top_left_icon);
		topLeftIcon.setOnClickListener(new AddAddressCloseListener(this));
		
		TextView topRightIcon = (TextView)findViewById(R.id.top_right_txt);
		topRightIcon.setOnClickListener(new AddAddressSubmitListener(this));
		TextView topTitle = (TextView)findViewById(R.id.top_title);
		topTitle.setText(R.string.xgj_add_address);
	}

	@Override
	public void onDialogClick(int index)
	{
		// Index 0 is the dialog's close button and index 1 its confirm button; only confirm reads
		// the inputs and submits.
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
				String name = nameInput.getText().toString().trim();
				String phone = phoneInput.getText().toString().trim();
				String detail = detailAddressInput.getText().toString().trim();
				submitAddressAndFinish(name,phone,detail);
				break;
			}
		}
	}
	
	/**
	 * Sends the saved joined villages as indexed form fields "village[0]", "village[1]" and so on,
	 * with `vid` moved to the end. For example, join_list [{"vid":"5"},{"vid":"7"}] and vid "5"
	 * give village[0]=7 and village[1]=5.
	 */
	protected void bindVillage(String vid)
	{
		//判断用户是否入住过任何村物业
		HashMap temp = new HashMap();
		
		String str = loginPrefs.getString("join_list", "");
		if(!str.equals("") && str.length() > 0)
		{
			JSONArray array = null;
			try
			{
				// If the stored text is not a JSON array, `array` stays null and only `vid` is
				// sent as village[0].
				array = new JSONArray(str);
			} 
			catch(JSONException e1)
			{
				e1.printStackTrace();
			}
			if(array != null && array.length() > 0)
			{
				ArrayList villageArray = new ArrayList();
				for(int i = 0;i < array.length();i++)
				{
					JSONObject json = array.optJSONObject(i);
					String village = "";
					try
					{
						village = json.getString("vid").trim();
					}
					catch(JSONException e)
					{
						e.printStackTrace();
						// An entry without a "vid" key is skipped instead of ending the loop.
						continue;
					}
					// The stored id is trimmed but `vid` is not, so " 5" still matches "5" while
					// "5 " does not.
					if(!village.equals(vid))
					{
						villageArray.add(village);
					}
				}
				//将新入住小区放在数组最后位置
				villageArray.add(vid);
				for(int i = 0;i < villageArray.size();i++)
				{
					String str2 = (String)villageArray.get(i);
					temp.put("village[" + i + "]", str2);
				}
			}
			else
			{
				temp.put("village[0]", vid);
			}
		}
		else
		{
			temp.put("village[0]", vid);
		}
		CommonUtils.postRequest(context, new AddAddressResponseListener2(this), requestQueue, saveBindUrl, temp,null);
	}
	
	final void showSuccessAndGoHome()
	{
		// Sends broadcasts with the actions "finish_main" and then "finish", then opens the home
		// activity; this activity does not finish itself here.
		Toast.makeText(context, "入住成功", Toast.LENGTH_SHORT).show();
		Intent intent2 = new Intent();
		intent2.setAction("finish_main");
		sendBroadcast(intent2);
		Intent intent3 = new Intent();
		intent3.setAction("finish");
		sendBroadcast(intent3);
		Intent intent = new Intent(context, HomePagerFragmentAcitivty.class);
		startActivity(intent);
	}
}
