/*
 * Lets the user choose which residential communities and office buildings to bind to the account,
 * then sends that choice to the server. onCreate reads the launch extras, wires the views, creates
 * a Volley queue and requests the current bindings. handleBindResponse reads a limit for each
 * type, inflates that many hidden slot rows per type and fills them from the returned lists.
 * Entries picked on another screen come back through onActivityResult into addItem, which appends
 * to communities or offices and calls refreshList. saveBind posts both id lists with nickname and
 * phone. Each list must stay index-aligned with its slot container, because refreshList maps entry
 * i to child i.
 */
package com.rentelix.home.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.FormRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelSpaceActivity extends BaseActivity {

	Context context;
	private com.android.volley.RequestQueue requestQueue;
	EditText phoneEdit;
	EditText nameEdit;
	LinearLayout communityJoinLayout;
	LinearLayout officeJoinLayout;
	private Button communityJoinButton;
	private Button officeJoinButton;

	private LinearLayout communityView;
	private LinearLayout officeView;
	private TextView communityLimitText;
	private TextView officeLimitText;
	
	/**
	 * Name of the launching screen, read from the "from" extra; it decides which input fields
	 * initViews locks.
	 */
	private String fromActivity;
	// 小区最大入住数
	private int communityLimit = 0;
	// 写字楼最大入住数
	private int officeLimit = 0;
	/**
	 * Each element is a HashMap with string "id" and "name" entries, in the same order as the slot
	 * rows in communityView; offices uses the same shape for officeView.
	 */
	ArrayList communities = new ArrayList();
	ArrayList offices = new ArrayList();
	
	private final String bindUrl = "https://api.example/index.php?g=api&c=service&m=bind";
	private final String saveBindUrl = "https://api.example/index.php?g=api&c=service&m=save_bind";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selspace_view);
		
		context = SelSpaceActivity.this;
		
		Bundle b = this.getIntent().getExtras();
		
		if (b != null) {
			fromActivity = b.getString("from");
			
			
			// Only the home page passes a display name, while the registration route supplies just
			// the phone, which is read below for either source.
			if (fromActivity.equals("HomePageActivity")) {
				userName = b.getString("name");
			} else if (fromActivity.equals("PhoneRegThreeActivity")) {
				
			}			
				
			phone = b.getString("phone");
			
		}
		
		// initViews must run before loadBind so the layouts and limit texts exist when the
		// response handler fills them.
		initTopBar();
		initViews();
		Button btnGotoMain = (Button)findViewById(R.id.btn_goto_main);
		btnGotoMain.setOnClickListener(new SelSpaceSubmitClick(SelSpaceActivity.this));
		
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		
		// The queue is built before this call because loadBind and saveBind both add their
		// requests to it.
		loadBind();
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue halts its dispatchers, so queued requests are not processed after the
		// activity is destroyed.
		requestQueue.stop();
		super.onDestroy();
	}

	/**
	 * Converts each stored id to an int and sends both lists as JSON array strings; for example,
	 * community ids " 12" and "7" give village="[12,7]". A non-numeric id makes Integer.parseInt
	 * throw out of this method before any request is queued.
	 */
	protected void saveBind(String userName, String phone) {
		
		JSONArray communityJSONArr = new JSONArray();	
		JSONArray officeJSONArr = new JSONArray();
		
		for (int i = 0; i < communities.size(); i ++) {
			communityJSONArr.put(Integer.parseInt(((HashMap)communities.get(i)).get("id").toString().trim()));
		}
		for(int j = 0; j < offices.size(); j++) {			
			officeJSONArr.put(Integer.parseInt(((HashMap)offices.get(j)).get("id").toString().trim()));
		}
		
		// params is a field, so repeated submissions overwrite these four keys rather than adding
		// new ones.
		params.put("village", communityJSONArr.toString());
		params.put("office", officeJSONArr.toString());
		params.put("nickname", userName);
		params.put("phone", phone);

		
		FormRequest stringRequest = new FormRequest(1, saveBindUrl, 
				params, 
				new SelSpaceJoinResponse(SelSpaceActivity.this),
				new SelSpaceErrorListener(SelSpaceActivity.this));
		requestQueue.add(stringRequest);
		
	}
	
	
	/**
	 * Form body shared by every saveBind call.
	 */
	private HashMap params = new HashMap();
	/**
	 * Filled from the launch extras and left as "" only when no extras arrive; Bundle.getString
	 * yields null for a key that is absent.
	 */
	private String  userName ="", phone="";
	
	private void loadBind() {
		
		FormRequest stringRequest = new FormRequest(0, bindUrl, 
				null, 
				new SelSpaceListResponse(SelSpaceActivity.this),
				new SelSpaceErrorLogger(SelSpaceActivity.this) );	
		requestQueue.add(stringRequest);
	}

	/**
	 * Expects JSON with info and status and, when status is 1, a data object holding bind_limit
	 * plus community and office arrays. Any parse failure is printed and swallowed, which can
	 * leave slots built but the lists only partly filled.
	 */
	protected void handleBindResponse(String response) {
		
		try {
			JSONObject resultObj = new JSONObject(response);
			
			String info = resultObj.getString("info");
			int status = resultObj.getInt("status");
			
			if (status == 1) {
				JSONObject dataObj = resultObj.getJSONObject("data");
				
				JSONObject limitObj = dataObj.getJSONObject("bind_limit");
				communityLimit = limitObj.getInt("community");
				officeLimit = limitObj.getInt("office");
				
				// One hidden row is inflated per allowed community; a limit of 3 adds children 0
				// to 2, and refreshList later reveals child i for entry i. Each remove icon
				// captures its own index and row.
				if (communityLimit > 0) {
					communityJoinLayout.setVisibility(View.VISIBLE);
					communityLimitText.setText("每个账号仅限入住"+communityLimit+"个小区，请删除多余小区后入住");
					for (int i = 0; i < communityLimit; i ++) {
						LinearLayout oneview = (LinearLayout)getLayoutInflater().inflate(R.layout.selspace_layout_view, null);
						oneview.setVisibility(View.GONE);
						ImageView removeView = (ImageView)oneview.findViewById(R.id.iv_temp_del_one);
						removeView.setOnClickListener(new SelSpaceRemoveAreaClick(SelSpaceActivity.this, i, oneview));
						communityView.addView(oneview, i);
					}
				}
				// Office buildings use the same slot scheme, with the office remove handler.
				if (officeLimit > 0) {
					officeJoinLayout.setVisibility(View.VISIBLE);
					officeLimitText.setText("每个账号仅限入住"+officeLimit+"个写字楼，请删除多余写字楼后入住");
					for (int i = 0; i < officeLimit; i ++) {
						LinearLayout oneview = (LinearLayout)getLayoutInflater().inflate(R.layout.selspace_layout_view, null);
						oneview.setVisibility(View.GONE);
						ImageView removeView = (ImageView)oneview.findViewById(R.id.iv_temp_del_one);
						removeView.setOnClickListener(new SelSpaceRemoveBuildingClick(SelSpaceActivity.this, i, oneview));
						officeView.addView(oneview, i);
					}
				}
				
				JSONArray communityArr = dataObj.getJSONArray("community");
				JSONArray officeArr = dataObj.getJSONArray("office");
				
				// The server's "vid" and "title" are stored under "id" and "name", the keys that
				// addItem, refreshList and saveBind read.
				for(int i = 0; i < communityArr.length(); i++) {
					HashMap oneCommunity = new HashMap();
					
					JSONObject tmp = communityArr.optJSONObject(i);
					String id = tmp.getString("vid");
					String nm = tmp.getString("title");
					
					oneCommunity.put("id", id);
					oneCommunity.put("name", nm);
					
					communities.add(oneCommunity);
				}
				for(int j = 0; j < officeArr.length(); j++) {
					HashMap oneOffice = new HashMap();
					
					JSONObject tmp = officeArr.optJSONObject(j);
					String id = tmp.getString("vid");
					String nm = tmp.getString("title");
					
					oneOffice.put("id", id);
					oneOffice.put("name", nm);
					
					offices.add(oneOffice);
				}
				
				// Type 0 draws into the community slots and type 1 into the office slots.
				refreshList(communities, 0);
				refreshList(offices, 1);
				
				
				
			} else {
				// A status other than 1 shows the server's info text and builds no slots.
				Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Home-page launches lock both phone and name and prefill the name; registration launches lock
	 * only the phone; any other source leaves both fields editable.
	 */
	private void initViews() {
		phoneEdit = (EditText)findViewById(R.id.et_selspace_phone);
		phoneEdit.setText(phone);
		nameEdit = (EditText)findViewById(R.id.et_selspace_user);
		if (fromActivity.equals("HomePageActivity")) {
			phoneEdit.setFocusable(false);
			phoneEdit.setFocusableInTouchMode(false);
			
			nameEdit.setFocusable(false);
			nameEdit.setFocusableInTouchMode(false);
			
			nameEdit.setText(userName);
		}
		if (fromActivity.equals("PhoneRegThreeActivity")) {
			phoneEdit.setFocusable(false);
			phoneEdit.setFocusableInTouchMode(false);
		}
		
		
		
		communityJoinLayout = (LinearLayout)findViewById(R.id.ll_comm_join);
		communityJoinButton = (Button)findViewById(R.id.btn_comm_join);
		
		officeJoinLayout = (LinearLayout)findViewById(R.id.ll_office_join);
		officeJoinButton = (Button)findViewById(R.id.btn_office_join);
		
		communityJoinButton.setOnClickListener(new SelSpaceAddAreaClick(SelSpaceActivity.this));
		officeJoinButton.setOnClickListener(new SelSpaceAddBuildingClick(SelSpaceActivity.this));
		
		communityView = (LinearLayout)findViewById(R.id.ll_comm_view);
		officeView = (LinearLayout)findViewById(R.id.ll_office_view);
		
		
		communityLimitText = (TextView)findViewById(R.id.tv_limit_comm);
		officeLimitText = (TextView)findViewById(R.id.tv_limit_office);
		
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 adds the returned entry as a community and 1 as an office. resultCode is
		// not checked, and a missing or empty id or name is ignored.
		if (requestCode == 0) {
			if (data != null) {
				String nId = data.getStringExtra("id");
				String nName = data.getStringExtra("name");
				if (nId != null && nName != null) {
					if (!nId.equals("") && !nName.equals("")) {
						addItem(nId, nName, 0);
					}					
				}
			}
		} else if (requestCode == 1) {
			if (data != null) {
				String nId = data.getStringExtra("id");
				String nName = data.getStringExtra("name");
				if (nId != null && nName != null) {
					if (!nId.equals("") && !nName.equals("")) {
						addItem(nId, nName, 1);
					}					
				}
			}
		}

	}
	
	/**
	 * 添加新入住的小区（type 0）或写字楼（type 1）
	 */
	private void addItem(String id, String name, int type) {
		// Duplicates are matched on the trimmed id and only produce a toast; addItem itself does
		// not compare the list size against the limit.
		if (type == 0) {
			// 添加小区
			boolean isAdd = true; 

			for(int i=0; i<communities.size(); i++ ){
				String xid = (String) ((HashMap)communities.get(i)).get("id");
				
				if(xid.trim().equals(id.trim())) {				
					isAdd = false;
					
					Toast.makeText(context, "您已入住该小区",  Toast.LENGTH_SHORT).show();
					
					break;
				}
			}
			if (isAdd) {
				HashMap this_one = new HashMap();
				this_one.put("id", id);
				this_one.put("name", name);
				
				communities.add(this_one);
				
				refreshList(communities, 0);
				
			}
			
		} else if (type == 1) {
			// 添加写字楼
			boolean isAdd = true;
			
			for (int j = 0; j < offices.size(); j++) {
				String xid = (String) ((HashMap)offices.get(j)).get("id");
				
				if(xid.trim().equals(id.trim())) {			
					isAdd = false;
					
					Toast.makeText(context, "您已入住该写字楼",  Toast.LENGTH_SHORT).show();
					
					break;
				}
			}
			
			if (isAdd) {
				HashMap this_one = new HashMap();
				this_one.put("id", id);
				this_one.put("name", name);
				
				offices.add(this_one);
					
				refreshList(offices, 1);
			}

		}
		
	}
	
	/**
	 * Shows one slot per list entry and labels its button; rows beyond the list size are left
	 * untouched, and an empty list leaves the join row as it was. With a limit of 3, two entries
	 * keep the join row visible and three hide it.
	 */
	private void refreshList(ArrayList al, int type) {
		// 0 小区列表 1 写字楼列表
		
		if (type == 0) {
			for (int i = 0; i < al.size(); i ++) {
				String xName = (String) ((HashMap)al.get(i)).get("name");
				
				// Visibility is rewritten on every pass, so only the last index counts. The join
				// row ends hidden only when the list fills every slot the limit allows, here and
				// for offices below.
				if (i == communityLimit - 1) {
					communityJoinLayout.setVisibility(View.GONE);
				} else {
					communityJoinLayout.setVisibility(View.VISIBLE);
				}
				
				// getChildAt returns null once a list has more entries than the slots inflated
				// from its limit, so neither list may grow past its limit.
				View oneView = (View)communityView.getChildAt(i); 
				
				Button xBtn = (Button)oneView.findViewById(R.id.btn_temp_one);

				oneView.setVisibility(View.VISIBLE);
				xBtn.setText(xName);				
			}
		} else if (type == 1) {
			for (int i = 0; i < al.size(); i++) {
				String xName = (String)((HashMap)al.get(i)).get("name");
				
				if (i == officeLimit - 1) {
					officeJoinLayout.setVisibility(View.GONE);
				} else {
					officeJoinLayout.setVisibility(View.VISIBLE);
				}
				
				View oneView = (View)officeView.getChildAt(i);
				Button xBtn = (Button)oneView.findViewById(R.id.btn_temp_one);
				
				oneView.setVisibility(View.VISIBLE);
				xBtn.setText(xName);
			}
		}

	}

	
	/**
	 * Shows the back icon, hides the right-hand icon and sets the screen title.
	 */
	private void initTopBar() {
		ImageView backIcon = (ImageView)findViewById(R.id.top_left_icon);
		backIcon.setVisibility(View.VISIBLE);
		backIcon.setOnClickListener(new SelSpaceBackClick(SelSpaceActivity.this));
		
		ImageView cameraIcon = (ImageView)findViewById(R.id.top_right_icon);
		cameraIcon.setVisibility(View.GONE);
		
		TextView infoText = (TextView)findViewById(R.id.top_title);
		infoText.setText(R.string.sel_space);
	}
	

}
