/*
 * Lets the user manage one combined list of bound communities and office buildings, named
 * villages, in which each entry is a HashMap of vid, title and stype. The list is shown through
 * SpaceAdapter2, with a footer that holds the join button and the limit note. onCreate wires the
 * top bar and footer, creates a Volley queue and requests the current bindings; handleBindResponse
 * fills villages and only then attaches the footer and adapter. Picks returned through
 * onActivityResult are appended by addVillage, deletions arrive through onItemClick, and
 * submitVillages posts the list as indexed form fields.
 */
package com.rentelix.home.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.adapter.ItemClickListener;
import com.rentelix.home.adapter.SpaceAdapter2;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.FormRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelSpaceNewActivity extends BaseActivity implements ItemClickListener {
	
	Context context;
	private com.android.volley.RequestQueue requestQueue;
	private ListView listView;
	private View footerView;
	private SpaceAdapter2 adapter;
	private Button joinButton;
	private TextView tipsText;
	
	
	// 小区最大入住数
	private int communityLimit = 0;
	// 写字楼最大入住数
	private int officeLimit = 0;
	
	ArrayList villages = new ArrayList();
	
	private final String bindUrl = "https://api.example/index.php?g=api&c=service&m=bind";
	private final String saveBindUrl = "https://api.example/index.php?g=api&c=service&m=save_bind";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selspace_view_new);
		
		context = SelSpaceNewActivity.this;
		
		initTopBar();
		initFooter();
		
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		
		loadBind();
	}
	
	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}
	
	
	/**
	 * Sends each vid as an indexed field; vids "5" and "9" become village[0]=5 and village[1]=9,
	 * and an empty list sends no village field at all.
	 */
	protected void submitVillages() {

		HashMap params = new HashMap();
		for (int i = 0; i < villages.size(); i ++) {		
			String vid = (String) ((HashMap)villages.get(i)).get("vid");
			params.put("village["+i+"]", vid);
		}
		
		FormRequest stringRequest = new FormRequest(1, saveBindUrl, 
				params, 
				new SelSpaceNewJoinResponse(SelSpaceNewActivity.this),
				new SelSpaceNewErrorListener(SelSpaceNewActivity.this));
		requestQueue.add(stringRequest);
	}	
	
	private void loadBind() {
		
		FormRequest stringRequest = new FormRequest(0, bindUrl, 
				null, 
				new SelSpaceNewListResponse(SelSpaceNewActivity.this),
				new SelSpaceNewErrorLogger(SelSpaceNewActivity.this) );	
		requestQueue.add(stringRequest);
	}

	/**
	 * The village array is optional, because the inner catch leaves villageArr null and the list
	 * empty. A missing bind_limit still aborts through the outer catch before the adapter is set.
	 * The limits here only feed the note text.
	 */
	protected void handleBindResponse(String response) {
		
		try {
			JSONObject resultObj = new JSONObject(response);
			
			String info = resultObj.getString("info");
			int status = resultObj.getInt("status");
			
			if (status == 1) {
				JSONObject dataObj = resultObj.getJSONObject("data");
			
				JSONArray villageArr = null;
				try {
					villageArr = dataObj.getJSONArray("village");
				} catch (Exception e) {
					// village 可能不存在，此时保持为 null
				}

			
				if (villageArr != null) {				
					for(int i = 0; i < villageArr.length(); i++) {
						HashMap oneVillage = new HashMap();
						
						JSONObject tmp = villageArr.optJSONObject(i);
						String vid = tmp.getString("vid");
						String title = tmp.getString("title");
						String stype = tmp.getString("stype");
						
						oneVillage.put("vid", vid);
						oneVillage.put("title", title);
						oneVillage.put("stype", stype);
						
						villages.add(oneVillage);
					}	
				} 

					
				JSONObject limitObj = dataObj.getJSONObject("bind_limit");
				communityLimit = limitObj.getInt("community");
				officeLimit = limitObj.getInt("office");
				
				tipsText.setText("备注：每个账号仅限入住"+communityLimit+"个小区，"+officeLimit+"个写字楼，请删除多余小区或写字楼后再入住");
				
				// The footer is added before setAdapter, which older ListView versions require;
				// adapter stays null until this point.
				listView.addFooterView(footerView);
				adapter = new SpaceAdapter2(context, villages, SelSpaceNewActivity.this); 
				listView.setAdapter(adapter);		
				
				
			
			} else {
				Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}	
	
	/**
	 * Must run before the bind response arrives, since that handler writes tipsText and adds
	 * footerView. Inflating with listView as parent, without attaching, gives the footer layout
	 * params suited to the list.
	 */
	private void initFooter() {
		listView = (ListView) findViewById(R.id.lv_selspace);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.sel_space_bottom, listView, false);
		
		joinButton = (Button)footerView.findViewById(R.id.btn_join);
		joinButton.setOnClickListener(new SelSpaceNewAddAreaClick(SelSpaceNewActivity.this));
		
		tipsText = (TextView)footerView.findViewById(R.id.tv_tips);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 is handled. The entry is added only when type, id and name are all
		// non-empty, and the adapter is refreshed even when addVillage rejects a duplicate.
		if (requestCode == 0) {
			if (data != null) {
				
				String nId = data.getStringExtra("id");
				String nName = data.getStringExtra("name");
				String nType = data.getStringExtra("type");
				if (nType != null) {
					if (!nType.equals("")) {
						if (nId != null && nName != null) {
							if (!nId.equals("") && !nName.equals("")) {
								addVillage(nId, nName, nType);
								
								adapter.notifyDataSetChanged();
			
							}					
						}
					}
					
				}
				
			}
		} 

	}
	
	/**
	 * 添加新入住小区（已入住则提示）
	 */
	private void addVillage(String vid, String title, String stype) {
		// Matches on the trimmed vid and does no limit check, so the count can exceed the limits
		// shown in the note.
		boolean isAdd = true; 

		for(int i = 0; i < villages.size(); i++ ){
			String xid = (String) ((HashMap)villages.get(i)).get("vid");
			
			if(xid.trim().equals(vid.trim())) {				
				isAdd = false;
				
				Toast.makeText(context, "您已入住该小区！",  Toast.LENGTH_SHORT).show();
				
				break;
			}
		}
		if (isAdd) {
			HashMap thisVillage = new HashMap();
			thisVillage.put("vid", vid);
			thisVillage.put("title", title);
			thisVillage.put("stype", stype);
			
			villages.add(thisVillage);			
			
		}
	}


	

	
	private void initTopBar() {
		ImageView backIcon = (ImageView)findViewById(R.id.top_left_icon);
		backIcon.setOnClickListener(new SelSpaceNewBackClick(SelSpaceNewActivity.this));
		
		// The right-hand top item serves as a text submit button on this screen.
		TextView submitText = (TextView)findViewById(R.id.top_right_icon);
		submitText.setOnClickListener(new SelSpaceNewSubmitClick(SelSpaceNewActivity.this));
	}

	@Override
	public void onItemClick(View parent, View view, int position, int id) {
		// id is a view id, and only the delete area acts on it. position removes by index, and the
		// last remaining entry cannot be removed, so a non-empty list never becomes empty through
		// this handler.
		switch(id) {
		case R.id.ll_del: 
			if (villages.size() > 1) {
				villages.remove(position);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(context, "请至少入住一个小区或写字楼！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
