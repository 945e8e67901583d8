/*
 * Hosts a web page in an in-app WebView, appends the stored session values to its URL, and
 * registers a JavaScript bridge named "jhome" that the page uses to ask for native actions: camera
 * or gallery image upload, location, network type, app version, QR scanning, WeChat sharing,
 * payments and jumps into other app screens. Results go back to the page as
 * javascript:jhomeJs.<name>Back(json) calls on the static contentWebView, which onResume points at
 * the resuming instance's view. Camera, gallery, crop and scanner results arrive in
 * onActivityResult and continue the same flows. Share and pay flags set before leaving the app are
 * consumed in onResume to report the outcome.
 */
package com.rentelix.home.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tencent.d.a.TencentLocation;
import com.tencent.d.a.TencentLocationListener;
import com.tencent.d.a.TencentLocationManager;
import com.tencent.d.a.TencentLocationRequest;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rentelix.home.R;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.defineview.AppUpdateChecker;
import com.rentelix.home.forum.ForumDetailActivity;
import com.rentelix.home.getreward.JoinActivity;
import com.rentelix.home.main.LoginActivity;
import com.rentelix.home.main.MainActivity;
import com.rentelix.home.main_fragment.HomePagerFragmentAcitivty;
import com.rentelix.home.mypage.CouponActivity;
import com.rentelix.home.mypage.ExchangeActivity;
import com.rentelix.home.mypage.InviteCodeActivity;
import com.rentelix.home.mypage.SettingActivity;
import com.rentelix.home.mypage.ShopCreditActivity;
import com.rentelix.home.mypage.UpdateUserActivity;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.LoginState;
import com.rentelix.home.util.PayResultState;
import com.rentelix.home.xgj.AddressXGJActivity;
import com.rentelix.home.xgj.GoodsDetailActivity;
import com.rentelix.home.xgj.GoodsSimpleXGJActivity;
import com.rentelix.home.xgj.GoodsXGJActivity;
import com.rentelix.home.xgj.HotGoodsXGJActivity;
import com.rentelix.home.xgj.MyCarXGJActivity;
import com.rentelix.home.xgj.OrderDetailXGJActivity;
import com.rentelix.home.xgj.OrderXGJActivity;
import com.rentelix.home.xgj.ShopXGJActivity;
import com.rentelix.home.z.qr_codescan.MipcaActivityCapture;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself with the location manager in startLocation. The toolbar and title
 * buttons use separate listener objects that are given this activity.
 */
public class WebHomepageActivity extends BaseActivity implements View.OnClickListener, TencentLocationListener {
	Context context;
	/**
	 * Static, so it is shared by every instance and by the static helpers loadJs and
	 * subShareOrPayRes. It is the target of every callback to the page. onResume repoints it to
	 * the resuming instance's webView. onDestroy nulls it only while it still refers to this
	 * instance's view.
	 */
	static WebView contentWebView; // 前台那一页的WebView
	private WebView webView; // 本页的WebView
	private IWXAPI	api;
	private LinearLayout llback, llforward, llrefreshh, llshare;
	ImageView ivforward, ivback, ivrefreshb;
	LinearLayout llbottom;
	LinearLayout llReplaceView, llRefresh;
	private LinearLayout llWebview;
	ImageView ivRefresh;
	TextView tvTitle;
	private String url = "";
	String title = "";
	private String closefrom = ""; // 为"1"时，jumpTo跳转之后关闭当前页面
	/**
	 * Set in share just before the WeChat share call; onResume resets it and reports the result
	 * from LoginState.errCode.
	 */
	private boolean fromWxShare = false; // 是由微信分享回来的
	/**
	 * Set only for the WeChat branch of pay; onResume resets it and reports PayResultState.errCode
	 * and backMsg to the page.
	 */
	private boolean fromWxPay = false; // 是由微信支付回来的
	private boolean fromSmsShare = false; // 是由短信分享回来的
	boolean advert = false;
	
	/**
	 * Created once when the class loads and shared by all instances.
	 */
	public static Handler mHandler = new PayResultHandler();

	private TencentLocationManager mLocationManager;
	private double latitudeGps, longitudeGps;
	private String addressGps;
	private int locNum = 0; // 定位回调的次数，超过2次就停止定位并通知js

	private final String subImageUrl = "https://appserv.shop.example/index.php?g=api&c=upload&m=save"; // 提交图片的服务器地址
	/**
	 * Camera output, saveImageForCut and the crop cleanup all use this one file under external
	 * storage. Each new capture overwrites the previous one.
	 */
	public String imgDir = "51jhome";
	public String imgFileName = "webview_img.jpg";
	/**
	 * Request codes that onActivityResult uses to tell the camera, gallery, crop and scanner
	 * results apart.
	 */
	private final int PICTURE = 1;
	private final int CAMERA = 2;
	private final int IMAGEEDIT = 3;
	private final int SCANCODE = 4;
	int imageOrPhoto; // 图片来源，取值为PICTURE或CAMERA
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_view);
		context = this;
		mQueue = Volley.newRequestQueue(context);
		// The same api object is later handed to LoginState.shareWebPage and
		// PayResultState.payByWeixin. Registering here comes first so those calls can reach the
		// WeChat client.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

		// 将该app注册到微信
		api.registerApp("YOUR_WX_APP_ID");

		String getSchema = getIntent().getScheme();
		// A jhome-scheme launch takes the page address from the intent data, not from extras. In
		// that case closefrom and title keep their empty defaults.
		if(getSchema != null && getSchema.trim().equals("jhome")) {
			// 通过jhome scheme打开时，地址取自数据中webview之后的部分
			String schemaUrl = getIntent().getDataString();
			if(schemaUrl != null && schemaUrl.contains("webview")) {
				
				url = schemaUrl.split("webview")[1].substring(1);
			}
		}
		else {
			// Without extras, url stays "". initViews then creates no WebView, and webView remains
			// null, which onResume and onDestroy both check.
			Bundle extras = getIntent().getExtras();
			if(extras != null) {
				url = extras.getString("url");
				closefrom = extras.getString("closefrom");
				title = extras.getString("title");
			}
		}
		
		// When true, leaving with Back (and no page history) opens HomePagerFragmentAcitivty
		// before this activity finishes.
		advert = getIntent().getBooleanExtra("advert", false);
		
		mLocationManager = TencentLocationManager.getInstance(this);
		// Clears any earlier registration of this listener. Location is only requested later, when
		// the page calls getGps.
		mLocationManager.removeUpdates(this);
		mLocationManager.setCoordinateType(1);
		// The views are bound before initViews, which may skip creating the WebView entirely when
		// url is not usable.
		initReplace();
		initTitle();
		initViews();
	}
	
	/**
	 * Binds the bottom toolbar's back, forward, refresh and share buttons to listener objects that
	 * receive this activity. It also fills in the image and text of the placeholder view used when
	 * there is no page.
	 */
	private void initReplace() {
		llback = (LinearLayout) findViewById(R.id.linear_backwebview);
		ivrefreshb = (ImageView) findViewById(R.id.iv_refresh_bottom);
		llbottom = (LinearLayout) findViewById(R.id.ll_webview_tools);
		llforward = (LinearLayout) findViewById(R.id.linear_forward);
		llrefreshh = (LinearLayout) findViewById(R.id.linear_refresh);
		llshare = (LinearLayout) findViewById(R.id.linear_share);
		ivforward = (ImageView) findViewById(R.id.iv_forwardwebview);
		ivback = (ImageView) findViewById(R.id.iv_backwebview);
		llReplaceView = (LinearLayout) findViewById(R.id.ll_replace_view);
		ImageView replaceIv = (ImageView) findViewById(R.id.iv_replace_image);
		TextView replaceTv = (TextView) findViewById(R.id.tv_replace_txt);
		replaceTv.setVisibility(View.VISIBLE);
		replaceTv.setText(R.string.home_no_webview);
		replaceIv.setImageResource(R.drawable.no_data_icon);
		
		llback.setOnClickListener(new WebGoBackClickListener(this));
		llforward.setOnClickListener(new WebGoForwardClickListener(this));
		llrefreshh.setOnClickListener(new WebReloadClickListener(this)); 
		llshare.setOnClickListener(new ShowShareBoxClickListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the page history. Only when there is none does the activity
		// finish, after opening the home screen if it was launched as an advert. Either way, a
		// non-history Back still falls through to super.onKeyDown.
		if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)
				&& (contentWebView != null) && contentWebView.canGoBack()) {
			contentWebView.goBack(); 
			return true;
		}
		else if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			if(advert) {
				Intent intent = new Intent(context, HomePagerFragmentAcitivty.class);
				startActivity(intent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@SuppressWarnings("deprecation")
	private void initViews() {
		// The WebView is built in code and added to ll_webview only when there is a usable
		// address.
		if (CommonUtils.isMeaningfulString(url)) {
			llWebview = (LinearLayout) findViewById(R.id.ll_webview);
			// The static field and the instance field refer to the same view, so onResume can
			// later restore the static one from webView.
			contentWebView = new WebView(context);
			webView = contentWebView;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			contentWebView.setVerticalScrollBarEnabled(false);
			contentWebView.setLayoutParams(params);
			llWebview.addView(contentWebView);
			
			HomeWebViewClient webViewClient = new HomeWebViewClient(this);
			contentWebView.setWebViewClient(webViewClient);
			HomeWebChromeClient webChromeClient = new HomeWebChromeClient(this);
			contentWebView.setWebChromeClient(webChromeClient);
			contentWebView.getSettings().setJavaScriptEnabled(true);
			contentWebView.getSettings().setDomStorageEnabled(true);
			JavascriptBridge js = new JavascriptBridge(this);
			// Page script calls the bridge as jhome.<method>(...), and results come back through
			// functions on the page's jhomeJs object.
			contentWebView.addJavascriptInterface(js, "jhome");
			makeUrl(url);
		}
	}
	
	/**
	 * Both stored values are Base64-encoded and appended as sfm=app, session_key (the salt) and
	 * session_val (the auth). "&" is used when the address already has a query. Example: "p?a=1"
	 * becomes "p?a=1&sfm=app&session_key=…&session_val=…", while "p" becomes "p?sfm=app…". The
	 * page loads in contentWebView, the one currently in front, which is also where gotoMode's
	 * "webview" alias lands.
	 */
	public void makeUrl(String targetUrl) {
		String authStr = MyApp.getInstance().getAuth();
		String saltStr = MyApp.getInstance().getSaltKey();
		
		authStr = Base64.encodeToString(authStr.getBytes(), Base64.DEFAULT);
		saltStr = Base64.encodeToString(saltStr.getBytes(), Base64.DEFAULT);
		if (targetUrl.contains("?")) { // 加上会话key
			targetUrl += ("&sfm=app&session_key=" + saltStr + "&session_val="
					+ authStr);
		} else { // 加上会话key
			targetUrl += ("?sfm=app&session_key=" + saltStr + "&session_val="
					+ authStr);
		}
		contentWebView.loadUrl(targetUrl);
	}
	
	/**
	 * The left icon's listener receives the activity, and the title text comes from the launch
	 * extra.
	 */
	private void initTitle() {
		LinearLayout llLeft = (LinearLayout) findViewById(R.id.top_left_icon);
		llLeft.setVisibility(View.VISIBLE);
		llLeft.setOnClickListener(new AdvertSkipClickListener(this));
		tvTitle = (TextView) findViewById(R.id.top_title);
		tvTitle.setText(title);
		llRefresh = (LinearLayout) findViewById(R.id.ll_refresh);
		llRefresh.setOnClickListener(new WebViewRefreshClickListener(this));
		ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView == null) {
			return;
		}
		contentWebView = webView;
		contentWebView.loadUrl("javascript:jhomeJs.closeLoading()");
		if (fromWxShare) {
			fromWxShare = false;
			subShareOrPayRes(1, LoginState.errCode, "", "");
		} else if (fromWxPay) {
			fromWxPay = false;
			subShareOrPayRes(2, PayResultState.errCode, "微信返回code:"
					+ PayResultState.backMsg, "");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		stopLocation();
	}

	/**
	 * Builds {status, info, data} and passes it to jhomeJs.share_back for type 1 or
	 * jhomeJs.pay_back for type 2. Any other type builds the object and sends nothing. It goes
	 * through loadJs, so bridge-thread callers can use it.
	 */
	static void subShareOrPayRes(int type, int status, String info, String data) {
		JSONObject job = new JSONObject();
		try {
			job.put("status", status);
			job.put("info", info);
			job.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (type == 1) {
			loadJs("javascript:jhomeJs.share_back("
					+ job.toString() + ")");
		} else if (type == 2) {
			loadJs("javascript:jhomeJs.pay_back("
					+ job.toString() + ")");
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			llWebview.removeAllViews();
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
			if (contentWebView == webView) {
				contentWebView = null;
			}
			llWebview = null;
			webView = null;
		}
		mQueue.stop();
		
		super.onDestroy();
	}
	
	@Override
	public void onLocationChanged(TencentLocation location, int arg1, String arg2) {
		locNum++;
		// 回调超过2次仍未拿到结果时，停止定位并返回失败
		if(locNum > 2) {
			stopLocation();
			String result = CommonUtils.toJsonResult(0, "", new JSONObject());
			contentWebView.loadUrl("javascript:jhomeJs.getGpsBack(" + result + ")");
		}
		else if(arg1 == 0) {
			latitudeGps = location.getLatitude();
			longitudeGps = location.getLongitude();
			addressGps = location.getName();
			backGps();
			stopLocation();
		}
	}
	
	/**
	 * Reports status 1 with longitude, latitude and the location's name as address. It calls
	 * loadUrl directly, not through loadJs.
	 */
	public void backGps() {
		JSONObject jobIn = new JSONObject();
		try {
			jobIn.put("longitude", longitudeGps);
			jobIn.put("latitude", latitudeGps);
			jobIn.put("address", addressGps);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String result = CommonUtils.toJsonResult(1, "", jobIn);
		contentWebView.loadUrl("javascript:jhomeJs.getGpsBack(" + result + ")");
	}
	
	/**
	 * Resetting the counter gives each getGps call its own budget of two callbacks. Updates are
	 * requested every 5000 ms until onLocationChanged or onPause stops them.
	 */
	private void startLocation() {
		locNum = 0;
		TencentLocationRequest request = TencentLocationRequest.create();
		request.setInterval(5000L);
		mLocationManager.requestLocationUpdates(request, this);
	}
	
	private void stopLocation() {
		mLocationManager.removeUpdates(this);
	}
	
	@Override
	public void onStatusUpdate(String arg0, int arg1, String arg2) {
		
	}
	
	// 调用系统相机拍照
	private void startPhoto() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				File f = new File(Environment.getExternalStorageDirectory()
						+ "/" + imgDir);
				if (!f.exists()) { // 文件不存在
					f.mkdirs(); // 创建目录
				}
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				Uri photoPath = Uri.fromFile(new File(f, imgFileName));
				intent.putExtra("orientation", 0);
				intent.putExtra("output", photoPath);
				startActivityForResult(intent, CAMERA); // 启动拍照
			} catch (Exception e) {
				Toast.makeText(context, "没有找到储存目录",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		} else {
			Toast.makeText(context, "没有储存卡",
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The bitmap is compressed, Base64-encoded and prefixed as a JPEG data URI. All whitespace is
	 * removed from the whole string before it is posted as the "pic" field. JsImageCallback
	 * receives the server's response.
	 */
	private void subWebImage(Bitmap bitmap) {
		// 将裁剪的图片提交给服务器
		String srcBase64 = "data:image/jpeg;base64," + CommonUtils.bitmapToBase64(CommonUtils.compressBitmap(bitmap));
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("pic", CommonUtils.removeWhitespace(srcBase64));
		CommonUtils.postRequest(context, new JsImageCallback(this), mQueue, subImageUrl, paramsMap, null);
	}
	
	// 保存图片供裁剪使用，并返回文件链接
	public String saveImageForCut(Bitmap bit) {
		String filePath = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				File f = new File(Environment.getExternalStorageDirectory()
						+ "/" + imgDir);
				if (!f.exists()) { // 文件不存在
					f.mkdirs(); // 创建目录
				}
				File mediaFile = new File(f, imgFileName);
				FileOutputStream fileStr = new FileOutputStream(mediaFile);
				bit.compress(Bitmap.CompressFormat.JPEG, 100, fileStr);
				fileStr.flush();
				fileStr.close();
				filePath = "file://" + mediaFile.getPath();
			} catch (Exception e) {
				Toast.makeText(context, "保存图片异常",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		} else {
			Toast.makeText(context, "没有储存卡",
					Toast.LENGTH_LONG).show();
		}
		return filePath;
	}
	
	/**
	 * Requests a square 150×150 crop. Because of "return-data", the cropped bitmap comes back in
	 * the result extras under "data", which the IMAGEEDIT branch reads.
	 */
	public Intent getCropImageIntent(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true);
		return intent;
	}
	
	// 从系统相册里面获取图片
	private void startImage() {
		Intent intentImg = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intentImg, PICTURE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAMERA && resultCode == Activity.RESULT_OK) { // 系统照相机（专用）
			imageOrPhoto = CAMERA;
			try {
				File f = new File(Environment.getExternalStorageDirectory() + "/" + imgDir + "/" + imgFileName);
				// Copies the captured file into the media store. The crop then works from the
				// returned content address instead of the raw file path.
				String url = MediaStore.Images.Media
						.insertImage(this.getContentResolver(), f.getAbsolutePath(), null, null);
				Intent intentCut = getCropImageIntent(Uri.parse(url));
				startActivityForResult(intentCut, IMAGEEDIT); // 发送裁剪信号
			} catch (Exception e) {
				Toast.makeText(context, "系统拍照异常",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else if (requestCode == PICTURE && resultCode == Activity.RESULT_OK
				&& null != data) { // 系统相册（专用）
			imageOrPhoto = PICTURE;
			try {
				Uri uri = null;
				uri = data.getData();
				// Falls back to saving the bitmap from the "data" extra and cropping the saved
				// file.
				if (uri == null) {
					// 有些时候不能通过getData获得Uri，就把返回的图片保存下来再取它的Uri
					Bitmap photo = (Bitmap) data.getExtras().get("data");
					if (photo != null) {
						String strUri = saveImageForCut(photo);
						uri = Uri.parse(strUri); // 将字符串转换为Uri
					}
				}
				Intent intentCut = getCropImageIntent(uri);
				startActivityForResult(intentCut, IMAGEEDIT); // 发送裁剪信号
			} catch (Exception e) {
				Toast.makeText(context, "系统相册异常",
						Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == IMAGEEDIT && resultCode == Activity.RESULT_OK
				&& null != data) {
			try {
				File f = new File(Environment.getExternalStorageDirectory() + "/" + imgDir);
				if (!f.exists()) { // 文件不存在
					f.mkdirs(); // 创建目录
				}
				// The cropped bitmap arrives inside the intent, so the temporary file is no longer
				// needed and is removed before the upload.
				File imgF = new File(f, imgFileName);
				if (imgF.exists()) {
					imgF.delete();// 如果文件存在，就删除
				}
				subWebImage((Bitmap) data.getExtras().get("data"));
			} catch (Exception e) {
				Toast.makeText(context, "系统图片剪辑异常", Toast.LENGTH_SHORT).show();
			}
		}
		else if (requestCode == SCANCODE && resultCode == Activity.RESULT_OK && data != null) {
			// Reports status 1 with scanQR when the scanner returned a "result" string. Otherwise
			// it reports status 0 with an empty object.
			String codeQRResult = data.getExtras().getString("result");
			JSONObject jobIn = new JSONObject();
			String result;
			if(codeQRResult != null) {
				try {
					jobIn.put("scanQR", codeQRResult);
					result = CommonUtils.toJsonResult(1, "", jobIn);
				} catch (JSONException e) {
					result = CommonUtils.toJsonResult(0, "", jobIn);
				}
			}
			else {
				result = CommonUtils.toJsonResult(0, "", jobIn);
			}
			contentWebView.loadUrl("javascript:jhomeJs.scanerBack(" + result + ")");
		}
	}
	
	// 桥接方法跑在 JavaBridge 线程上，WebView 只能在主线程调用
	static void loadJs(final String js) {
		final WebView view = contentWebView;
		view.post(new Runnable() {
			@Override
			public void run() {
				view.loadUrl(js);
			}
		});
	}

	public class JavascriptBridge {  
		final WebHomepageActivity activity = WebHomepageActivity.this;
	    Context mContext;  
	  
	    JavascriptBridge(Context c) {  
	        mContext = c;  
	    }  
  
	    @JavascriptInterface  
	    public void closeWindow() {  
	    	WebHomepageActivity.this.finish();
		}
	    
	    @JavascriptInterface
	    public void backWebview() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if ((contentWebView != null) && contentWebView.canGoBack()) {
						contentWebView.goBack();
					}
					else {
						WebHomepageActivity.this.finish();
					}
				}
			});
		}
	    
	    @JavascriptInterface
	    public void forwardWebview() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if ((contentWebView != null) && contentWebView.canGoForward()) {
						contentWebView.goForward();
					}
				}
			});
		}
	    
	    @JavascriptInterface  
	    public void photo() {
	    	// Starts the camera → crop → upload chain in onActivityResult.
	    	startPhoto();
	    }
	    
	    @JavascriptInterface  
	    public void image() {
	    	// Starts the gallery → crop → upload chain.
	    	startImage();
	    }
	    
	    @JavascriptInterface  
	    public void getGps() {
	        // The result arrives later through jhomeJs.getGpsBack from onLocationChanged.
	        startLocation();
	    }
	    
	    @JavascriptInterface  
	    public void getNetworkType() {
	    	JSONObject jobIn = new JSONObject();
			String result;
			try {
				String networkName = CommonUtils.getNetworkTypeName(mContext);
				jobIn.put("type", networkName);
		    	result = CommonUtils.toJsonResult(1, "", jobIn);
			} catch (Exception e) {
				result = CommonUtils.toJsonResult(0, "", jobIn);
			}
			loadJs("javascript:jhomeJs.getNetworkTypeBack(" + result + ")");
	    }
	    
	    @JavascriptInterface  
	    public void appVersion() {
	    	JSONObject jobIn = new JSONObject();
			String result;
			try {
				String versionName = CommonUtils.getVersionName(mContext);
				int versionCode = CommonUtils.getVersionCode(mContext);
				jobIn.put("versionName", versionName);
				jobIn.put("versionCode", versionCode);
		    	result = CommonUtils.toJsonResult(1, "", jobIn);
			} catch (JSONException e) {
				result = CommonUtils.toJsonResult(0, "", jobIn);
			}
			loadJs("javascript:jhomeJs.appVersionBack(" + result + ")");
		}
	    
	   
	    @JavascriptInterface  
	    public void downloadUpdate() {
	    	AppUpdateChecker.checkUpdate(mContext);
	    }
	    
	    @JavascriptInterface  
	    public void scaner() {
	    	Intent intent = new Intent();
			intent.setClass(mContext, MipcaActivityCapture.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, SCANCODE);
		}
	    
	    @JavascriptInterface
	    public void jumpTo(final String alias, final String para, final String title) {
	    	// 桥接方法跑在 JavaBridge 线程上，WebView 只能在主线程调用
	    	runOnUiThread(new Runnable() {
	    		@Override
	    		public void run() {
	    			// gotoMode can call makeUrl, which loads into the WebView, so it has to run on
	    			// the main thread.
	    			gotoMode(alias, para, title);
	    		}
	    	});
	    }
	    
	    @JavascriptInterface
	    public void webviewUI(String para) {
	    	if(para != null) {
	    		if(para.equals("hideToolbar")) {
	    			runOnUiThread(new HideBottomBarRunnable(this));
	    		}
	    		else if(para.equals("showToolbar")) {
	    			runOnUiThread(new ShowBottomBarRunnable(this));
	    		}
	    		else if(para.equals("hideOptionMenu")) {
	    			runOnUiThread(new HideRefreshRunnable(this));
	    		}
	    		else if(para.equals("showOptionMenu")) {
	    			runOnUiThread(new ShowRefreshRunnable(this));
	    		}
	    	}
	    	else {
	    		Toast.makeText(context, "webviewUI参数为null", Toast.LENGTH_SHORT).show();
	    	}
	    } 
	    
	    @JavascriptInterface
	    public void share(String type, String str) {
	    	if(CommonUtils.isMeaningfulString(type)) {
	    		if(type.equals("weixin_session")) {
	    			try {
						JSONObject jobIn = new JSONObject(str);
						String stitle = CommonUtils.getStringOrEmpty(jobIn, "title");
						String desc = CommonUtils.getStringOrEmpty(jobIn, "desc");
						String imgUrl = CommonUtils.getStringOrEmpty(jobIn, "image");
						String url = CommonUtils.getStringOrEmpty(jobIn, "url");
						
						fromWxShare = true;
						LoginState.shareWebPage(api, 1, url, stitle, desc, imgUrl);
					} catch (Exception e) {
						subShareOrPayRes(1, 2, "分享微信朋友参数有误", str);
						e.printStackTrace();
					}
	    			
	    		}
	    		else if(type.equals("weixin_timeline")) {
	    			try {
	    				JSONObject jobIn = new JSONObject(str);
						String stitle = CommonUtils.getStringOrEmpty(jobIn, "title");
						String desc = CommonUtils.getStringOrEmpty(jobIn, "desc");
						String imgUrl = CommonUtils.getStringOrEmpty(jobIn, "image");
						String url = CommonUtils.getStringOrEmpty(jobIn, "url");
						
						fromWxShare = true;
						LoginState.shareWebPage(api, 2, url, stitle, desc, imgUrl);
					} catch (Exception e) {
						subShareOrPayRes(1, 2, "分享微信朋友圈参数有误", str);
						e.printStackTrace();
					}
	    		}
	    		else if(type.equals("sms")) {
	    			subShareOrPayRes(1, 0, "发短信暂未开发", str);
	    		}
	    		else {
	    			subShareOrPayRes(1, 2, "分享第一个参数有误", type);
	    		}
	    	}
	    	else {
	    		subShareOrPayRes(1, 2, "分享第一个参数为空", type);
	    	}
	    }
	    
	    @JavascriptInterface
	    public void pay(String type, String str) {
	    	if(CommonUtils.isMeaningfulString(type)) {
	    		if(type.equals("alipay")) {
	    			try {
	    				JSONObject jobIn = new JSONObject(str);
	    				int status = CommonUtils.getIntOrZero(jobIn, "status");
	    				if(status == 1) {
	    					String data = jobIn.getString("data");
	    					PayResultState.payByAlipay(contentWebView, data, mContext);
	    				}
	    				else {
	    					subShareOrPayRes(2, 2, "支付宝status参数不等于1", str);
	    				}
	    				
					} catch (Exception e) {
						subShareOrPayRes(2, 2, "支付宝参数有误", str);
						e.printStackTrace();
					}
	    		}
	    		else if(type.equals("wxpay")) {
	    			try {
	    				JSONObject jobIn = new JSONObject(str);
	    				int status = CommonUtils.getIntOrZero(jobIn, "status");
	    				if(status == 1) {
	    					JSONObject jobData = jobIn.getJSONObject("data");
	    					String partnerid = jobData.getString("partnerid");
	    		            String prepayid = jobData.getString("prepayid");
	    		            String packagex = jobData.getString("package");
	    		            String noncestr = jobData.getString("noncestr");
	    		            String timestamp = jobData.getString("timestamp");
	    		            String sign = jobData.getString("sign");
	    		            
	    		            fromWxPay = true;
	    		            PayResultState.payByWeixin(api, partnerid, prepayid, packagex, noncestr, timestamp, sign);
	    				}
	    				else {
	    					subShareOrPayRes(2, 2, "微信支付status参数不等于1", str);
	    				}
	    				
					} catch (Exception e) {
						subShareOrPayRes(2, 2, "微信支付参数有误", str);
						e.printStackTrace();
					}
	    		}
	    		else {
	    			subShareOrPayRes(2, 2, "支付第一个参数有误", type);
	    		}
	    	}
	    	else {
	    		subShareOrPayRes(2, 2, "支付第一个参数为空", type);
	    	}
	    }
	    
	    /**
	     * Maps an alias to a screen, reading para as "key=value". The value is split("=")[1], the
	     * text between the first and second "=", trimmed: "tid=5" gives "5". A para with no value
	     * throws, is caught, and falls back to the alias's default screen. Presence is tested by
	     * substring, not by key name. An unknown alias starts nothing, but the closefrom check at
	     * the end still runs.
	     */
	    private void gotoMode(final String alias, final String para, final String title) {
	    	if(alias.equals("steward_cate")) {
				String type = "";
				boolean hasType = false;
				// steward_cate?tid=值这种格式
				if(CommonUtils.isMeaningfulString(para) && para.contains("tid")) {
					try {
						type = para.split("=")[1].trim();
						if(CommonUtils.isMeaningfulString(type)) {
							hasType = true;
						}
					} catch (Exception e) {
						hasType = false;
					}
				}
				if(hasType) {
					Intent stewardIt = new Intent(mContext, ShopXGJActivity.class);
					stewardIt.putExtra("tid", type);
					stewardIt.putExtra("title", title);
					startActivity(stewardIt);
				}
				else {
					// 没有分类参数时直接使用全部
					Intent stewardIt = new Intent(mContext, ShopXGJActivity.class);
					stewardIt.putExtra("tid", "");
					stewardIt.putExtra("title", "全部");
					startActivity(stewardIt);
				}
			}
			else if(alias.equals("steward_shop")) {
				String shopId = "";
				String type = "";
				String view = "";
				boolean hasValue = false;
				// steward_shop?tid=值&shop_id=值&view=值这种格式
				if(CommonUtils.isMeaningfulString(para) && para.contains("tid") && para.contains("shop_id")) {
					try {
						String []values = para.split("&");
						for (int i = 0; i < values.length; i++) {
							String k = values[i];
							if(k.contains("tid")) {
								type = k.split("=")[1].trim();
							}
							else if(k.contains("shop_id")) {
								shopId = k.split("=")[1].trim();
							}
							else if(k.contains("view")) {
								view = k.split("=")[1].trim();
							}
						}
						
						if(CommonUtils.isMeaningfulString(type) && CommonUtils.isMeaningfulString(shopId)) {
							hasValue = true;
						}
					} catch (Exception e) {
						hasValue = false;
					}
				}
				if(hasValue) {
					if(view.equals("image")) {
						Intent stewardIt = new Intent(mContext, GoodsSimpleXGJActivity.class);
						stewardIt.putExtra("tid", type);
						stewardIt.putExtra("shopId", shopId);
						stewardIt.putExtra("shopName", title);
						startActivity(stewardIt);
					}
					else {
						Intent stewardIt = new Intent(mContext, GoodsXGJActivity.class);
						stewardIt.putExtra("tid", type);
						stewardIt.putExtra("shopId", shopId);
						stewardIt.putExtra("shopName", title);
						startActivity(stewardIt);
					}
				}
				else {
					// 参数不全时直接使用全部
					Intent stewardIt = new Intent(mContext, ShopXGJActivity.class);
					stewardIt.putExtra("tid", "");
					stewardIt.putExtra("title", "全部");
					startActivity(stewardIt);
				}
			}
			else if(alias.equals("steward_good")) {
				String id = "";
				boolean hasId = false;
				// steward_good?id=值这种格式
				if(CommonUtils.isMeaningfulString(para) && para.contains("id")) {
					try {
						id = para.split("=")[1].trim();
						if(CommonUtils.isMeaningfulString(id)) {
							hasId = true;
						}
					} catch (Exception e) {
						hasId = false;
					}
				}
				if(hasId) {
					Intent goodsIt = new Intent(mContext, GoodsDetailActivity.class);
					goodsIt.putExtra("id", id);
					goodsIt.putExtra("title", title);
	            	startActivity(goodsIt);
				}
				else {
					Intent hotscIt = new Intent(mContext, HotGoodsXGJActivity.class);
	            	startActivity(hotscIt);
				}
			}
			else if(alias.equals("forum_thread")) {
				String id = "";
				boolean hasId = false;
				// forum_thread?fid=值这种格式
				if(CommonUtils.isMeaningfulString(para) && para.contains("fid")) {
					try {
						id = para.split("=")[1].trim();
						if(CommonUtils.isMeaningfulString(id)) {
							hasId = true;
						}
					} catch (Exception e) {
						hasId = false;
					}
				}
				if(hasId) {
					Intent intent = new Intent(mContext, ForumDetailActivity.class);
					intent.putExtra("reply_S", "0");
					intent.putExtra("id", id);
					startActivity(intent);
				}
				else {
					// Fallback opens the main screen with forumFlag and then broadcasts
					// "finish_main". The same pattern is used by the "webview" and "event"
					// fallbacks.
					Intent intent = new Intent(mContext, MainActivity.class);
					intent.putExtra("forumFlag", true);
					startActivity(intent);
					Intent intentA = new Intent();
					intentA.setAction("finish_main");
					sendBroadcast(intentA);
				}
			}
			else if(alias.equals("webview")) {
				// Loads the given address in the current page with the session parameters
				// appended, instead of opening a new activity.
				if(CommonUtils.isMeaningfulString(para)) {
					makeUrl(para);
				}
				else {
					Intent intent = new Intent(mContext, MainActivity.class);
					startActivity(intent);
					Intent intentA = new Intent();
					intentA.setAction("finish_main");
					sendBroadcast(intentA);
				}
			}
			else if(alias.equals("hot")) {
				Intent intent = new Intent(mContext, HotGoodsXGJActivity.class);
				startActivity(intent);
			}
			else if(alias.equals("orderdetail")) {
				// When logged out, it opens LoginActivity and does not keep the requested order.
				// The same login gate applies to cart, exchange, coupon, invite, address, userinfo
				// and customer.
				if(MyApp.getInstance().isLoggedIn()) {
					String id = "";
					boolean hasId = false;
					// orderdetail?oid=值这种格式
					if(CommonUtils.isMeaningfulString(para) && para.contains("oid")) {
						try {
							id = para.split("=")[1].trim();
							if(CommonUtils.isMeaningfulString(id)) {
								hasId = true;
							}
						} catch (Exception e) {
							hasId = false;
						}
					}
					if(hasId) {
						Intent intent = new Intent(mContext, OrderDetailXGJActivity.class);
						intent.putExtra("oid", id);
						startActivity(intent);
					}
					else {
						Intent intent = new Intent(mContext, OrderXGJActivity.class);
						startActivity(intent);
					}
				}
				else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
			}
			else if(alias.equals("event")) {
				String id = "";
				boolean hasId = false;
				// event?id=值这种格式
				if(CommonUtils.isMeaningfulString(para) && para.contains("id")) {
					try {
						id = para.split("=")[1].trim();
						if(CommonUtils.isMeaningfulString(id)) {
							hasId = true;
						}
					} catch (Exception e) {
						hasId = false;
					}
				}
				if(hasId) {
					Intent intent = new Intent(mContext, JoinActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);
				}
				else {
					Intent intent = new Intent(mContext, MainActivity.class);
					intent.putExtra("rewardHomeFlag", true);
					startActivity(intent);
					Intent intentA = new Intent();
					intentA.setAction("finish_main");
					sendBroadcast(intentA);
				}
			}
			else if(alias.equals("login")) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			else if(alias.equals("cart")) {
				if(MyApp.getInstance().isLoggedIn()) {
					Intent intent = new Intent(mContext, MyCarXGJActivity.class);
					startActivity(intent);
				}
				else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
			}
			else if(alias.equals("exchange")) {
				if(MyApp.getInstance().isLoggedIn()) {
					String id = "";
					boolean hasId = false;
					// exchange?id=值这种格式
					if(CommonUtils.isMeaningfulString(para) && para.contains("id")) {
						try {
							id = para.split("=")[1].trim();
							if(CommonUtils.isMeaningfulString(id)) {
								hasId = true;
							}
						} catch (Exception e) {
							hasId = false;
						}
					}
					if(hasId) {
						Intent intent = new Intent(mContext, ExchangeActivity.class);
						intent.putExtra("id", id);
						startActivity(intent);
					}
					else {
						Intent intent = new Intent(mContext, ShopCreditActivity.class);
						startActivity(intent);
					}
				}
				else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
			}
			else if(alias.equals("coupon")) {
				if(MyApp.getInstance().isLoggedIn()) {
					Intent intent = new Intent(mContext, CouponActivity.class);
					startActivity(intent);
				}
				else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
			}
			else if(alias.equals("invite")) {
				if(MyApp.getInstance().isLoggedIn()) {
					Intent intent = new Intent(mContext, InviteCodeActivity.class);
					startActivity(intent);
				}
				else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
			}
			else if(alias.equals("address")) {
				if(MyApp.getInstance().isLoggedIn()) {
					Intent intent = new Intent(mContext, AddressXGJActivity.class);
					startActivity(intent);
				}
				else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
			}
			else if(alias.equals("userinfo")) {
				if(MyApp.getInstance().isLoggedIn()) {
					Intent intent = new Intent(mContext, UpdateUserActivity.class);
					startActivity(intent);
				}
				else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
			}
			else if(alias.equals("customer")) {
				if(MyApp.getInstance().isLoggedIn()) {
					Intent intent = new Intent(mContext, SettingActivity.class);
					startActivity(intent);
				}
				else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
			}
			
			// Runs after every alias, including unmatched ones, so closefrom "1" always closes
			// this page after a jumpTo.
			if(CommonUtils.isMeaningfulString(closefrom) && closefrom.trim().equals("1")) {
				WebHomepageActivity.this.finish();
			}
	    }
	}
}
