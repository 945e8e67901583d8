/*
 * Screen where the user picks a residential community to bind. It gets one location fix and pages
 * through nearby communities around it. It also offers a separate keyword search list, and it
 * posts the chosen id together with the ids the caller passed in. Location updates run between
 * onResume and onPause and stop after the first successful fix. Server replies go to separate
 * listener classes; parseVillageList, parseSearchResult and handleBindResult take the status and
 * payload of those replies. A successful bind writes is_join into preferences, then either returns
 * RESULT_OK or starts the home pager.
 */
package com.rentelix.home.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tencent.d.a.TencentLocation;
import com.tencent.d.a.TencentLocationListener;
import com.tencent.d.a.TencentLocationManager;
import com.tencent.d.a.TencentLocationRequest;
import com.rentelix.home.R;
import com.rentelix.home.adapter.BindAddressAdapter;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.defineview.CustomListView;
import com.rentelix.home.main_fragment.HomePagerFragmentAcitivty;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.SignUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BindInfoActivity  extends BaseActivity implements TencentLocationListener,CustomListView.OnLoadListener, CustomListView.OnRefreshListener{
	SharedPreferences prefs;
	Context context;
	CustomListView listView;
	ListView searchListView;
	String fromPage = "";
	/**
	 * Communities the caller already belongs to, taken from the villageList extra. This becomes
	 * null when the extra is missing, and bindVillage checks for that.
	 */
	private ArrayList villageList = new ArrayList();
	private TextView rightTopText;
	private TextView locationText;
	private TencentLocationManager locationClient;
	private double longitude;
	private double latitude;
	private BindAddressAdapter adapter;
    private BindAddressAdapter searchAdapter;
	private RequestQueue requestQueue;
	private final String  saveBindUrl = "https://api.service.example/index.php?g=api&c=service&m=save_bind";
	/**
	 * Accumulates nearby results across pages; after being given to adapter, it is only added to
	 * or cleared, never reassigned.
	 */
	ArrayList addressList = new ArrayList();
	/**
	 * Results of the latest keyword search; cleared at the start of each parse, so two searches
	 * never mix.
	 */
	ArrayList<HashMap<String, String>> searchResults = new ArrayList<HashMap<String, String>>();
    private String aroundUrl = "https://api.service.example/index.php?g=api&c=lbs&m=around";
	/**
	 * Becomes true on the first successful fix and is never reset. Later fixes neither move the
	 * coordinates nor trigger another request.
	 */
	private boolean located = false ;
	private String searchVillageUrl = "https://api.service.example/index.php?g=api&c=service&m=search_village";
	EditText searchEdit;
	/**
	 * Next page of nearby results to request. It starts at 1, is advanced by parseVillageList only
	 * while more pages remain, and is reset to 1 by onRefresh.
	 */
	private int page = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_info_view);
		context = this;
		requestQueue = Volley.newRequestQueue(context);
		prefs = getSharedPreferences("51jhome_village", Context.MODE_PRIVATE);
		locationClient = TencentLocationManager.getInstance(BindInfoActivity.this);
        // Clears any registration held for this listener before onResume starts fresh updates.
        locationClient.removeUpdates(this);
        locationClient.setCoordinateType(1);
		if(getIntent()!=null){
			villageList = (ArrayList) getIntent().getSerializableExtra("villageList");	
			// fromPage stays empty unless the extras carry it, and getString can yield null here.
			// Later code therefore calls equals on the literal or checks for null.
			Bundle bundle=getIntent().getExtras();
			if(bundle!=null){
				fromPage=bundle.getString("fromPage");
			}
		}
		// initTopBar reads fromPage, so it must run after the extras are read.
		initTopBar();
		initListViews();
	}

    /**
     * 请求周围小区
     */
    protected void requestAroundVillages(){
        HashMap params=new HashMap();
        params.put("ua","android");
        // Before any fix, latitude and longitude still hold their default 0.0.
        params.put("latitude",String.valueOf(latitude));
        params.put("longitude",String.valueOf(longitude));
        params.put("p",String.valueOf(page));
        // The signature covers ua, latitude, longitude and p and is added last, so it does not
        // cover itself. A parameter put after this line would be left unsigned.
        params.put("api_sign", SignUtils.sign(params));
        CommonUtils.postRequest(context, new BindInfoSaveListener(BindInfoActivity.this), requestQueue,aroundUrl,params,null);
    }
	/**
	 * 根据用户输入搜索小区
	 */
	protected void searchVillages(String key){
		HashMap params=new HashMap();
        // Only the title is sent and signed, with no location or page, so search results are not
        // paged.
        params.put("title",key);
		params.put("api_sign", SignUtils.sign(params));
		CommonUtils.postRequest(context,new BindInfoLoadListener(BindInfoActivity.this),requestQueue,searchVillageUrl,params,null);
	}

    /**
     * 解析搜索到的小区列表
     */
    protected void parseSearchResult(String info,int status){
        try {
            // Clearing first means a non-1 status or a parse failure leaves the search list empty
            // rather than showing the previous search.
            searchResults.clear();
            if (status== 1){
                HashMap data;
                // Here info is JSON text whose item array holds the matches. A failure part-way
                // keeps the entries already added.
                JSONArray array=new JSONObject(info).getJSONArray("item");
                for (int i=0;i<array.length();i++){
                    data=new HashMap();
                    JSONObject itemData=array.optJSONObject(i);
                    String id=itemData.getString("vid");
                    String title=itemData.getString("title");
                    String address=itemData.getString("address");
                    String is_open=itemData.getString("is_open");
                    String type=itemData.getString("type");
                    String areaId=itemData.getString("area_id");
                    String serviceId=itemData.getString("service_id");
                    // Keys are renamed to camelCase: vid becomes id, is_open becomes isOpen, and
                    // so on. Search entries carry no lat, lng or distance.
                    data.put("id",id);
                    data.put("title",title);
                    data.put("address",address);
                    data.put("isOpen",is_open);
                    data.put("type",type);
                    data.put("areaId",areaId);
                    data.put("serviceId", serviceId);
                    searchResults.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception, so the list always reflects the current searchResults.
        searchAdapter.notifyDataSetChanged();
    }
	/**
	 * 解析附近小区列表
	 */
	protected void parseVillageList(String info, int status) {
		JSONArray array;
		// Stays 0 when status is not 1, or when parsing fails before total_page is read.
		int totalPage=0;
		// Items are gathered in tmp and appended only by the branches below. A failure mid-array
		// still appends the items read so far.
		ArrayList tmp=new ArrayList();
		if (status== 1){
			try {
				HashMap data;
				JSONObject json=new JSONObject(info);
				totalPage=json.getInt("total_page");
				array=json.getJSONArray("data");
				for (int i=0;i<array.length();i++){
					data=new HashMap();
					JSONObject itemData=array.optJSONObject(i);
					String id=itemData.getString("vid");
					String title=itemData.getString("title");
					String areaId=itemData.getString("area_id");
					String address=itemData.getString("address");
					String lat=itemData.getString("lat");
					String lng=itemData.getString("lng");
					String isOpen=itemData.getString("is_open");
					String serviceId=itemData.getString("service_id");
					String distance=itemData.getString("distance");
					data.put("id",id);
					data.put("title",title);
					data.put("areaId",areaId);
					data.put("address",address);
					data.put("lat",lat);
					data.put("lng",lng);
					data.put("isOpen",isOpen);
					data.put("serviceId",serviceId);
					// Distance gets an m suffix for display, so 350 becomes 350m.
					data.put("distance",distance+"m");
					tmp.add(data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The no-data toast fires only for a later page with a successful status. A failed request
		// on a later page only changes the list's state.
		if (tmp.size()==0 && page!=1 && status== 1) {
            Toast.makeText(context, R.string.no_data, Toast.LENGTH_SHORT).show();
        }
        // Worked case with total_page 3: pages 1 and 2 with items take the final branch and
        // advance page to 2, then 3. Page 3 with items matches page==totalPage, appends, and
        // leaves page at 3. An empty first page takes this branch, including a failed first
        // request.
        if (tmp.size()==0 && page==1) {//没有该小区数据
            listView.setNoData(0);
			adapter.notifyDataSetChanged();
        }else if(tmp.size()==0 && page!=1){//没有更多数据了
            listView.setNoData(2);
			adapter.notifyDataSetChanged();
        }else if(tmp.size()!=0 && page==totalPage){//最后一页数据
            listView.setNoData(2);
			addressList.addAll(tmp);
			adapter.notifyDataSetChanged();
        }else{//有数据的时候
			listView.setNoData(1);
			addressList.addAll(tmp);
			adapter.notifyDataSetChanged();
			page=page+1;
		}
        // Load-more and refresh indicators are reset after every reply, whichever branch ran.
        if (listView!=null){
            listView.resetLoadMoreState();
            listView.finishRefresh();
        }
	}
	
	/**
	 * 初始化ListView
	 */
	private void initListViews(){
		listView=(CustomListView)findViewById(R.id.lv_bind_address);
		locationText = (TextView)findViewById(R.id.tv_location_address);
        // The nearby list and the search list each get their own adapter, over addressList and
        // searchResults respectively.
        adapter=new BindAddressAdapter(context,addressList);
		listView.setAdapter(adapter);
		// This activity is both the load-more and the refresh listener, which lands in onLoadMore
		// and onRefresh below.
		listView.setOnLoadListener(this);
		listView.setOnRefreshListener(this);

        searchEdit=(EditText) findViewById(R.id.et_search_txt);
		searchEdit.addTextChangedListener(new BindInfoSearchWatcher(BindInfoActivity.this));
        searchListView=(ListView)findViewById(R.id.lv_search_bind_address);
        searchAdapter=new BindAddressAdapter(context,searchResults);
        searchListView.setAdapter(searchAdapter);
        // Taps on search results and on nearby results go to separate listeners.
        searchListView.setOnItemClickListener(new BindInfoItemClickListener(BindInfoActivity.this));
		listView.setOnItemClickListener(new BindInfoItemClickListener2(BindInfoActivity.this));
	}
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getApplicationContext()
		.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the search box's window token, so initListViews must have set searchEdit first.
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTopBar() {
		ImageView leftButton = (ImageView) findViewById(R.id.top_left_icon);
		leftButton.setOnClickListener(new BindInfoBackClickListener(BindInfoActivity.this));
		rightTopText = (TextView)findViewById(R.id.top_right_txt);
		rightTopText.setOnClickListener(new BindInfoLoginClickListener(BindInfoActivity.this));
		// The right-hand login text is hidden when arriving from the home page or the add-address
		// page. Calling equals on the literal keeps a null fromPage from throwing.
		if("HomePageActivity".equals(fromPage) ||
				"AddAddressXGJActivity".equals(fromPage)){//从首页入小区或者添加地址页面跳过来
			rightTopText.setVisibility(View.GONE);
		}else{
			rightTopText.setVisibility(View.VISIBLE);
		}

		TextView titleTxt = (TextView) findViewById(R.id.top_title);
		titleTxt.setText(R.string.bind_address);
	}

	@Override
	public void onLocationChanged(TencentLocation location, int error, String reason) {
		// An error code of 0 is a successful fix. Any other code shows a failure label and leaves
		// updates running, so a later fix can still succeed.
		if (error == 0) {
			if(!located){
				located = true;
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				location.getAccuracy();
				String addr = location.getName();
				locationText.setText(addr);
                // A fix switches from the search list back to the nearby list before its first
                // page is requested.
                listView.setVisibility(View.VISIBLE);
                searchListView.setVisibility(View.GONE);
				requestAroundVillages();
			}
			//停止定位
			stopLocating();
		} else {
			locationText.setText("定位失败");
		}
	}
	@Override
	public void onStatusUpdate(String name, int status, String desc) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts updates every 5000 ms each time the screen comes forward. Once located is true,
		// new fixes only stop updates again.
		startLocating();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stopping here keeps location updates from running while the screen is hidden.
		stopLocating();
	}
	private void startLocating(){
		TencentLocationRequest option = TencentLocationRequest.create();
		option.setInterval(5000L);
		locationClient.requestLocationUpdates(option, this);
	}
	private void stopLocating(){
		locationClient.removeUpdates(this);
	}
	
	protected void bindVillage(String villageId) {
		HashMap params = new HashMap();
		// Rebuilds the full membership list: existing ids other than villageId, then villageId
		// last. Existing vids 12 and 34 with villageId 34 send village[0]=12 and village[1]=34, so
		// the chosen id is never sent twice.
		if(villageList!=null && villageList.size()>0){
			ArrayList tmp = new ArrayList();
			for(int i = 0;i<villageList.size();i++){
				HashMap town = (HashMap)villageList.get(i);
				// Each entry must be a map holding a String vid, and the id is trimmed before the
				// comparison.
				String town_id = ((String)town.get("vid")).trim();
				//去掉相同的town
				if(!town_id.equals(villageId)){
					tmp.add(town_id);
				}
			}
			tmp.add(villageId);
			for(int i = 0;i<tmp.size();i++){
				String group = (String)tmp.get(i);
				params.put("village["+i+"]", group);
			}
			
		}else{
			// With no existing list, only the chosen id is sent, as village[0].
			params.put("village["+0+"]",villageId);
		}
		CommonUtils.postRequest(context, new BindInfoVolleyListener(BindInfoActivity.this), 
				requestQueue, saveBindUrl, params, null);
	}

	// Lets the bind request listener hand the server status to this activity
	static void handleBindResult(BindInfoActivity activity, int status) {
		activity.onBindResult(status);
	}
	
	private void onBindResult(int status){
		// Any status other than 1 does nothing here.
		if(status == 1){
			try{
				Toast.makeText(context, "入住成功", Toast.LENGTH_SHORT).show();
				SharedPreferences.Editor editor 
				= prefs.edit();
				// is_join is the flag AdvertActivity reads on the next launch to skip this screen.
				// commit writes it synchronously before any navigation.
				editor.putBoolean("is_join", true);
				editor.commit();
                // When opened from the home page, this reports RESULT_OK (-1) and closes.
                // Otherwise it starts the home pager and sends a broadcast with action finish, and
                // that branch does not call finish itself.
                if (fromPage!=null && fromPage.equals("HomePageActivity")){
                    setResult(-1,new Intent());
                    finish();
                }else{
                    Intent intent = new Intent(context,HomePagerFragmentAcitivty.class);
                    startActivity(intent);
                    Intent intent2  = new Intent();
                    intent2.setAction("finish");
                    sendBroadcast(intent2);
                }
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
		}
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        super.onKeyDown(keyCode, event);
        // Back from the settings screen broadcasts finish_main, closes this screen and consumes
        // the key. Every other case falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && CommonUtils.isMeaningfulString(fromPage)) { 
        	if (fromPage.equals("SettingActivity")) {  
    			Intent intent = new Intent();
				intent.setAction("finish_main");
				sendBroadcast(intent);
    			finish();
    			return true;
    		} 
        } 
        return super.onKeyDown(keyCode, event);
    } 
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Stops location updates and this screen's own request queue.
    	stopLocating();
    	requestQueue.stop();
    }

	@Override
	public void onLoadMore() {
        // Requests the current page, which parseVillageList has already moved past the last page
        // it loaded.
        requestAroundVillages();
	}

	@Override
	public void onRefresh() {
		// Clears the list and returns to page 1 before requesting, so the refreshed first page is
		// not appended to old entries. It reuses the coordinates of the first fix.
		addressList.clear();
		adapter.notifyDataSetChanged();
		page=1;
        requestAroundVillages();
	}
}
