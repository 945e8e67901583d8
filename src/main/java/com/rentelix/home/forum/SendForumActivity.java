/*
 * Composes and submits a forum post made of text, inline emoticons, picked or captured images and
 * an optional coarse location. onCreate sets up the location manager, a Volley queue and the
 * emoticon pages, loading the pages from MyApp's face list when FaceManager has none yet. It then
 * builds the popup, content views, emoticon grids, dots and pager in that order: initDots reads
 * faceViews, and initFacePager needs both. Selected photos live in ForumImageStore.PhotoSelection;
 * refreshImageData copies them into imageData for the grid adapter, and onDestroy clears them.
 * uploadImage posts one image, and submitPost sends the text with the ids of uploaded pictures.
 * The location is passed from onLocationChanged to requestLbs, and the server's reply is applied
 * in parseLbsInfo.
 */
package com.rentelix.home.forum;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.forumimage.ForumImageStore;
import com.rentelix.home.forumimage.forumSelImageActivity;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.SignUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick switches between the emoticon and image panels, onItemClick handles taps in every
 * emoticon grid, and the location callbacks feed the coarse-location lookup.
 */
public class SendForumActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,com.tencent.d.a.TencentLocationListener {
	ViewPager facePager;
	InputMethodManager inputManager;
	TextView locationText;
	/**
	 * Index into faceAdapters, which is one less than the pager position because the pager starts
	 * with a blank page.
	 */
	int currentPage = 0;
	PopupWindow popup = null;
	
	private List faceGroups;
	private ArrayList faceViews;
	private List faceAdapters;
	private SendForumLayout.OnCorpusSelectedListener itemClickListener;
	ArrayList dots;
	private LinearLayout dotLayout;
	
	RelativeLayout faceLayout;	
	LinearLayout imageLayout;
	private ImageView imageButtonIcon;
	private ImageView faceButtonIcon;
	EditText contentEdit;
	ImageView locationIcon;
	private TextView pictureCountText;
	private String photoPath;
	
	private com.android.volley.RequestQueue imageLoader;
	private String postUrl = "https://app.example/index.php?g=api&c=forum&m=post";
	private String uploadUrl = "https://app.example/index.php?g=api&c=upload&m=save";
	Context context;
	LinearLayout popupLayout;
	/**
	 * Holds UploadedImage entries; submitPost sends only the ids of those reporting isUploaded.
	 */
	ArrayList picItems = new ArrayList();
	View rootView;
	private SharedPreferences prefs;
	//图片控件
	private GridView imageGrid;
	private ImageGridAdapter imageAdapter;
	
	private com.tencent.d.a.TencentLocationManager locationManager;
	private boolean locating = false;
	private double latitude ;
	private double longitude;
	String district;
	String street;
	private String province;
	private String city;
	private String lbsUrl = "https://app.example/index.php?g=api&c=lbs&m=index";
	/**
	 * Decides whether submitPost adds the LBSInfo fields; when it is false the stored coordinates
	 * and names are not sent.
	 */
	boolean hasLocation = false;
	
	
	/**
	 * Each entry is a map: flag "1" with a "url" file path for a selected photo, or one trailing
	 * flag "0" entry that draws the add-picture tile.
	 */
	private ArrayList imageData = new ArrayList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		locationManager = com.tencent.d.a.TencentLocationManager.getInstance(this);
		locationManager.setCoordinateType(1);
		rootView = getLayoutInflater().inflate(R.layout.send_forum_main_view,null);
		this.setContentView(R.layout.send_forum_main_view);
		prefs = this.getSharedPreferences("51jhome_login", MODE_PRIVATE);
		context = this;
		imageLoader = com.android.volley.toolbox.Volley.newRequestQueue(context);
		inputManager=(InputMethodManager) getApplicationContext()  
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		faceGroups = FaceManager.getInstance().pages;
		// Falls back to loading the emoticon pages on first use, so later screens reuse
		// FaceManager's pages.
		if(faceGroups == null || faceGroups.size() == 0){
			FaceManager.getInstance().load(MyApp.getInstance().getFaceList(),context);
			faceGroups = FaceManager.getInstance().pages;
		}
		// Popup and views must exist before the emoticon pager is built, because initDots and
		// initFacePager use dotLayout and facePager, which initViews finds.
		bindTopButtons();
		initPopup();
		initViews();
		initFaceViews();
		initDots();
		initFacePager();
	}
	
	/**
	 * Runs SendImageEncodeTask on a new plain thread, passing the key and content through
	 * unchanged, so that work happens off the UI thread.
	 */
	final void startTask(String key,String content){
		new Thread(new SendImageEncodeTask(this,key,content)).start();
	}
	
	private void bindTopButtons() {
		ImageView clearImage = (ImageView) findViewById(R.id.top_left_icon);
		clearImage.setOnClickListener(new ClearAndFinishListener(this));
		Button sendButton = (Button) findViewById(R.id.top_right_icon);
		sendButton.setOnClickListener(new SubmitClickListener(this));

	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the shared selection makes the next compose screen start with no pictures.
		ForumImageStore.PhotoSelection.clear();
		stopLocating();
		imageLoader.stop();
	}
	/**
	 * Sends the image value as "pic" with source_id "1"; the callback receives the index, handler0
	 * and the same params map, so it can tell which image the reply belongs to.
	 */
	protected void uploadImage(String fp,int index,String handler0,String key){
		HashMap params = new HashMap();
		params.put("pic", fp);
		params.put("source_id", "1");
		CommonUtils.postRequest(context, 
				new ImageUploadCallback(this,index,handler0,params), imageLoader, 
				this.uploadUrl, params, null);
	}
	protected void submitPost(String content){
		HashMap params = new HashMap();
		params.put("content", content);
		if(hasLocation){
			params.put("LBSInfoLatitude", String.valueOf(latitude));
			params.put("LBSInfoLongitude", String.valueOf(longitude));
			params.put("LBSInfoProvince", province);
			params.put("LBSInfoCity", city);
			params.put("LBSInfoDistrict", district);
			params.put("LBSInfoStreet", street);
		}
		// Ids are trimmed before parsing; for items " 7" and "9" (uploaded) plus one not yet
		// uploaded, pics_list is "[7,9]". A non-numeric id makes Integer.parseInt throw
		// NumberFormatException.
		if(picItems.size() != 0){
			JSONArray picArray = new JSONArray();
			for(int i=0;i<picItems.size();i++){
				String key = ((UploadedImage)picItems.get(i)).getId();
				if(((UploadedImage)picItems.get(i)).isUploaded()){
					picArray.put(Integer.parseInt(key.trim()));
				}
			}
			// With pictures present but none uploaded this sends "[]"; with picItems empty the key
			// is left out entirely.
			params.put("pics_list", picArray.toString());
		}
		CommonUtils.postRequest(context, new PostResultCallback(this,content), imageLoader, 
				this.postUrl, params, null);
	}
	private void initPopup()
	{
		//为弹出窗口实例化布局
		popup = new PopupWindow(context);
		View view = this.getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		popupLayout = (LinearLayout)view.findViewById(R.id.ll_popup);
		//控制弹出窗口的宽高
		popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A PopupWindow reacts to outside touches only when it has a background, so this drawable
		// is needed for setOutsideTouchable to dismiss it.
		Bitmap backBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.white_drawable_back);
		BitmapDrawable backDrawable = new BitmapDrawable(context.getResources(), backBmp);
		popup.setBackgroundDrawable(backDrawable);

		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setContentView(view);
		
		//绑定点击弹出窗口中按钮的事件
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		// Tapping the area around the buttons dismisses the popup through PopupDismissListener2.
		parent.setOnClickListener(new PopupDismissListener2(this));
		bt1.setOnClickListener(new PopupAlbumListener(this));
		bt2.setOnClickListener(new PopupCameraListener(this));
		bt3.setOnClickListener(new PopupCancelListener(this));
	}
	private void initViews() {
		TextView wordCountText = (TextView) findViewById(R.id.tv_surplus_word);
		locationIcon = (ImageView) findViewById(R.id.iv_send_forum_location);
		pictureCountText = (TextView) findViewById(R.id.tv_picture_number);
		locationText = (TextView) findViewById(R.id.tv_fuzzylocation);
		locationText.setText("模糊定位");
		locationText.setOnClickListener(new LocationToggleListener(this));
		contentEdit = (EditText) findViewById(R.id.et_send_content);
		contentEdit.addTextChangedListener(new ContentLengthWatcher(this, wordCountText));
		contentEdit.setOnTouchListener(new ContentTouchListener(this));
		contentEdit.setOnFocusChangeListener(new ContentFocusListener(this));
		this.facePager = (ViewPager) findViewById(R.id.vp_contains);
		this.dotLayout = (LinearLayout) findViewById(R.id.iv_image);
		this.faceLayout = (RelativeLayout) findViewById(R.id.ll_facechoose);
		this.imageLayout = (LinearLayout) findViewById(R.id.ll_imagechoose);
		LinearLayout faceBtn = (LinearLayout) findViewById(R.id.ll_face_btn);
		LinearLayout imageBtn = (LinearLayout) findViewById(R.id.ll_image_btn);
		faceBtn.setOnClickListener(this);
		imageBtn.setOnClickListener(this);
		this.faceButtonIcon = (ImageView) findViewById(R.id.iv_face);
		this.imageButtonIcon = (ImageView) findViewById(R.id.iv_selimage);
		imageGrid = (GridView) findViewById(R.id.send_gridview);
		// imageData must be filled before the adapter is attached, because getCount reads its size
		// directly.
		this.refreshImageData();
		imageAdapter = new ImageGridAdapter(this);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(new ImageGridClickListener(this));
		
	}
	/**
	 * Builds pager pages as a blank view, one GridView per emoticon group, then another blank
	 * view, so N groups give N + 2 pages.
	 */
	private void initFaceViews(){
		faceViews = new ArrayList();
		View view0 = new View(context);
		view0.setBackgroundColor(Color.TRANSPARENT);
		this.faceViews.add(view0);
		this.faceAdapters = new ArrayList();
		for(int i=0;i<this.faceGroups.size();i++){
			GridView gridView = new GridView(context);
			FaceGridAdapter adapter = new FaceGridAdapter(context,(List) this.faceGroups.get(i));
			gridView.setAdapter(adapter);
			this.faceAdapters.add(adapter);
			
			// All grids share this listener, and onItemClick picks the adapter through currentPage
			// rather than the clicked grid.
			gridView.setOnItemClickListener(this);
			gridView.setNumColumns(7);
			gridView.setBackgroundColor(Color.TRANSPARENT);
			gridView.setHorizontalSpacing(1);
			gridView.setVerticalSpacing(1);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setCacheColorHint(0);
			gridView.setPadding(5, 0, 5, 0);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
			gridView.setGravity(Gravity.CENTER);
			this.faceViews.add(gridView);
		}
		View view = new View(context);
		view.setBackgroundColor(Color.TRANSPARENT);
		this.faceViews.add(view);
	}
	/**
	 * Creates one dot per pager page; the dots for the two blank pages are hidden with GONE, so
	 * the visible dots match the emoticon groups, and dot 1 starts highlighted.
	 */
	private void initDots(){
		this.dots = new ArrayList();
		for(int i=0;i<this.faceViews.size();i++){
			ImageView imageView = new ImageView(this.context);
			imageView.setBackgroundResource(R.drawable.d1);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			// Fixes each dot at 8 x 8 px, overriding the WRAP_CONTENT size given above.
			layoutParams.width = 8;
			layoutParams.height = 8;
			this.dotLayout.addView(imageView, layoutParams);
			if(i == 0 || i == this.faceViews.size()-1){
				imageView.setVisibility(View.GONE);
			}
			if(i == 1){
				imageView.setBackgroundResource((R.drawable.d2));
			}
			this.dots.add(imageView);
		}
	}

	/**
	 * The loop starts at 1 to skip the blank first page; position is a pager position, so position
	 * 2 highlights the second group's dot. The last dot is also reset but stays hidden.
	 */
	public void selectDot(int position){
		for(int i =1;i<this.dots.size();i++){
			if(position == i){
				((ImageView)this.dots.get(i)).setBackgroundResource(R.drawable.d2);
			}
			else
			{
				((ImageView)this.dots.get(i)).setBackgroundResource(R.drawable.d1);		
			}
		}
	}
	
	private void initFacePager(){
		this.facePager.setAdapter(new FacePagerAdapter(this.faceViews));
		// Opens on page 1, the first real group, whose adapter index is 0.
		this.facePager.setCurrentItem(1);
		this.currentPage = 0;
		this.facePager.setOnPageChangeListener(new SendForumPageListener(this));
	}
	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// The adapter is picked by currentPage, so currentPage must track the visible group for
		// the tapped item to resolve correctly.
		FaceItem face = (FaceItem) ((FaceGridAdapter) this.faceAdapters.get(this.currentPage)).getItem(i);
		// The delete icon removes text at the cursor. For "hi[smile]" with the cursor at 9, the
		// character before it is "]"; lastIndexOf("[", 8) gives 2, so delete(2, 9) leaves "hi".
		// With the cursor at 0 nothing is removed.
		if (face.getResId() == R.drawable.face_del_icon) {
			int selection = this.contentEdit.getSelectionStart();
			String text = this.contentEdit.getText().toString();
			if (selection > 0) {
				// When the character before the cursor is "]", the whole tag from the "[" before it
				// is removed.
				String text2 = text.substring(selection - 1, selection);			
				if ("]".equals(text2)) {
					int start = text.lastIndexOf("[", selection - 1);
					int end = selection;
					if (start >= 0) {
						this.contentEdit.getText().delete(start, end);
						return;
					}
				}
				this.contentEdit.getText().delete(selection - 1, selection);
			}
		}

		// Emoticons with text are appended as an image span built from their resource id and text,
		// so the stored content keeps the text while the edit shows the picture.
		if (!TextUtils.isEmpty(face.getText())) {
			
			if (this.itemClickListener != null){
				this.itemClickListener.onCorpusSelected(face);
			}
			SpannableString spannableString = FaceManager.getInstance().createImageSpan(context, face.getResId(),face.getText());
			this.contentEdit.append(spannableString);
		}
	}

	@Override
	public void onClick(View view) {
		// The two panels are mutually exclusive, and the soft keyboard is hidden so the chosen
		// panel is not covered.
		switch (view.getId()) {
		case R.id.ll_face_btn:
			this.faceButtonIcon.setImageResource(R.drawable.reply_face_sel_icon);
			this.imageButtonIcon.setImageResource(R.drawable.reply_image_icon);
			this.faceLayout.setVisibility(View.VISIBLE);
			this.imageLayout.setVisibility(View.GONE);
			inputManager.hideSoftInputFromWindow(this.contentEdit.getWindowToken(),0);
			break;

		case R.id.ll_image_btn:
			this.faceButtonIcon.setImageResource(R.drawable.reply_face_icon);
			this.imageButtonIcon.setImageResource(R.drawable.reply_image_sel_icon);
			this.faceLayout.setVisibility(View.GONE);
			this.imageLayout.setVisibility(View.VISIBLE);
			inputManager.hideSoftInputFromWindow(this.contentEdit.getWindowToken(),0);
			break;

		default:
			break;
		}

	}
	
    /**
     * Names the capture file after the current time in milliseconds, with no extension, under a
     * folder in external storage; photoPath is kept so that result code 1 can add it later.
     */
    public void openCamera() {
        // 照片命名
        String fileName = String.valueOf(System.currentTimeMillis());
        photoPath = Environment.getExternalStorageDirectory() + "/51jhome/" + fileName;
        // 开启照相机
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        startActivityForResult(intent, 1);
    }
    /**
     * Request code 2; its result is handled without checking resultCode.
     */
    public void openGallery(){
    	Intent intent = new Intent(this,forumSelImageActivity.class);
    	startActivityForResult(intent, 2);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    	switch (requestCode) {
		case 1:
			// -1 is Activity.RESULT_OK, so a cancelled capture adds no path.
			if (resultCode == -1) {
				ForumImageStore.PhotoSelection.add(this.photoPath);
				this.refreshImageData();
				// A new adapter is attached instead of notifying the old one, and the count badge
				// is hidden when the selection is empty.
				imageAdapter = new ImageGridAdapter(context);
				imageGrid.setAdapter(imageAdapter);
				if(ForumImageStore.PhotoSelection.size()>0){
				    this.pictureCountText.setVisibility(View.VISIBLE);
				    this.pictureCountText.setText(ForumImageStore.PhotoSelection.size()+"");
				}else{
					this.pictureCountText.setVisibility(View.GONE);
				}
			}
			break;
		case 2:
				// Refreshes regardless of resultCode, showing whatever PhotoSelection now holds.
				this.refreshImageData();
				imageAdapter = new ImageGridAdapter(context);
				imageGrid.setAdapter(imageAdapter);
					if(ForumImageStore.PhotoSelection.size()>0){
					   this.pictureCountText.setVisibility(View.VISIBLE);
					   this.pictureCountText.setText(ForumImageStore.PhotoSelection.size()+"");
					}else{
						this.pictureCountText.setVisibility(View.GONE);
					}
			break;
		case 3:
			this.refreshImageData();
			// Here the existing adapter is notified, which works because getCount and getView read
			// imageData directly.
			imageAdapter.notifyDataSetChanged();
			if(ForumImageStore.PhotoSelection.size()>0){
			   this.pictureCountText.setVisibility(View.VISIBLE);
			   this.pictureCountText.setText(ForumImageStore.PhotoSelection.size()+"");
			}else{
				this.pictureCountText.setVisibility(View.GONE);
			}
			break;
		}
    }

    /**
     * Rebuilds imageData from the shared selection. With 2 photos and maxCount above 2 it holds
     * three entries: two flag "1" entries and one flag "0" add tile. Once the selection reaches
     * maxCount, the add tile is dropped.
     */
    public void refreshImageData(){
    	imageData.clear();
    	for(int j=0;j<ForumImageStore.PhotoSelection.size();j++){
    		HashMap map = new HashMap();
    		map.put("url", ForumImageStore.PhotoSelection.get(j));
    		map.put("flag", "1");
    		imageData.add(map);
    	}
    	if(ForumImageStore.PhotoSelection.size()<ForumImageStore.maxCount){
	    	HashMap map = new HashMap();
	    	map.put("flag", "0");
			imageData.add(map);
    	}
    }
    @Override
	public void onLocationChanged(com.tencent.d.a.TencentLocation l, int state, String s) {
		// Only state 0 is acted on. The locating flag lets just the first such fix call
		// requestLbs, and updates are removed after any state-0 callback.
		if(state == 0){
			if(locating == false){
				locating = true;
				this.latitude = l.getLatitude();
				this.longitude = l.getLongitude();
                requestLbs();
			}
			// stopLocating also resets locating to false, so a later startLocating can trigger one
			// more lookup.
			this.stopLocating();
		}
	}	
    protected void requestLbs(){
		HashMap params = new HashMap();
		params.put("latitude", this.latitude+"");
		params.put("longitude", this.longitude+"");
		// The signature is computed over latitude and longitude before api_sign is added, so it
		// does not cover itself.
		String sign = SignUtils.sign(params);
		params.put("api_sign", sign);
		CommonUtils.postRequest(context, new ForumPostCallback(this), imageLoader, 
				this.lbsUrl, params, null);

	}
	@SuppressLint("ResourceAsColor")
	public void parseLbsInfo(String responseJson){
		try {
			JSONObject responseObject = new JSONObject(responseJson);
			this.district = responseObject.getJSONObject("LBSInfo").getString("district");
			this.street = responseObject.getJSONObject("LBSInfo").getString("street");
			this.province = responseObject.getJSONObject("LBSInfo").getString("province");
			this.city = responseObject.getJSONObject("LBSInfo").getString("city");
			this.longitude = responseObject.getJSONObject("LBSInfo").getDouble("longitude");
			this.latitude = responseObject.getJSONObject("LBSInfo").getDouble("latitude");
			locationIcon.setImageResource(R.drawable.bbs_gpsbluex);
			locationText.setText(district+" "+street);
			locationText.setTextColor(Color.parseColor("#3f84D0"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onStatusUpdate(String name, int state, String desc) {
		
	}
	private void stopLocating(){
		locationManager.removeUpdates(this);
		locating = false;
	}
	final void startLocating(){
		com.tencent.d.a.TencentLocationRequest option = com.tencent.d.a.TencentLocationRequest.create();
		// Asks for an update every 5000 ms, although onLocationChanged stops updates after the
		// first state-0 fix.
		option.setInterval(5000L);
		locationManager.requestLocationUpdates(option, this);
	}

	 @SuppressLint("HandlerLeak")
	 public class ImageGridAdapter extends BaseAdapter {

	        private int selectedIndex = -1;
	        private LayoutInflater inflater;
	        private com.nostra13.universalimageloader.core.DisplayImageOptions options;
	        public ImageGridAdapter(Context cont) {
	            inflater = LayoutInflater.from(cont);
	            options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
	    		.cacheInMemory(true).cacheOnDisk(true)
	    		.showImageOnLoading(R.drawable.default_back)
	    		.showImageOnFail(R.drawable.default_back)
	    		.bitmapConfig(Bitmap.Config.RGB_565).build();
	        }
	        @Override
	        public int getCount() {
	            return imageData.size();
	        }

	        @Override
	        public Object getItem(int position) {
	            // Always returns null, so click handling has to rely on the position.
	            return null;
	        }

	        @Override
	        public long getItemId(int position) {
	            return position;
	        }

	        @Override
	        public View getView(final int position, View convertView, ViewGroup parent) {
	            ViewHolder holder = null;
	            if (convertView == null) {
	                convertView = inflater.inflate(R.layout.item_published_grida,
	                        parent, false);
	                holder = new ViewHolder();
	                holder.image = (ImageView) convertView
	                        .findViewById(R.id.item_grida_image);
	                convertView.setTag(holder);
	            } else {
	                holder = (ViewHolder) convertView.getTag();
	            }
	            HashMap map = (HashMap) imageData.get(position);
	            String flag = (String)map.get("flag");
				if(flag !=null && flag.equals("1")){
		            String url = (String)map.get("url");
	            	ImageLoader.getInstance().displayImage("file://"+url, holder.image, this.options);
				}else if(flag != null  && flag.equals("0")){
					// A flag "0" entry becomes the add-picture tile.
					holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
				}
	            return convertView;
	        }

	        public class ViewHolder {
	            public ImageView image;
	        }

	    }




}
