/*
 * Shows the forum as a paged, pull-to-refresh list, with an optional image banner on top, and
 * handles likes, replies, reports and deletes on its posts. onCreate builds the views, requests
 * page one, and listens for connectivity changes. Each list response goes through a callback into
 * parseForumList, which fills forumItems and advances page. Item taps turn into signed POST
 * requests whose callbacks call back into the success methods here, which edit forumItems by index
 * and refresh the adapter. Results from the detail screen and from a new post are merged into the
 * same list in onActivityResult.
 */
package com.rentelix.home.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.adapter.ForumAdapter;
import com.rentelix.home.adapter.ItemClickListener;
import com.rentelix.home.adapter.ReplyData;
import com.rentelix.home.base.AppConstants;
import com.rentelix.home.base.BaseTabActivity;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.base.ScreenUtils;
import com.rentelix.home.defineview.CustomListView;
import com.rentelix.home.defineview.ImageCycleView;
import com.rentelix.home.main.LoginActivity;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.SignUtils;
import com.rentelix.loveplusplus.image.ImagePagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own list-item, load-more and refresh listener, so ForumAdapter and
 * CustomListView call straight back into onItemClick, onLoadMore and onRefresh.
 */
public class ForumMainActivity extends BaseTabActivity implements
		ItemClickListener, CustomListView.OnLoadListener,
		CustomListView.OnRefreshListener {
	CustomListView listView;// 社区展示用的listview
	private AlertDialog loadingDialog;// 加载时弹出的dialog
	private SharedPreferences prefs;// 保存的用户信息
	Dialog bottomDialog;// 弹出举报，删除的dialog
	private ForumAdapter forumAdapter;// 社区展示用的adapter
	private ImageView scrollTopButton;// 点击回到顶部的按钮
	/**
	 * Set to this activity in onCreate before any request is built, because loadPage and the
	 * dialogs need it.
	 */
	Context context;
	String currentUserId = "";// 当前用户id
	/**
	 * Created in onCreate and stopped in onDestroy; every request in this class goes through this
	 * queue.
	 */
	private com.android.volley.RequestQueue requestQueue;
	LinearLayout internetErrorView;// 网络错误时显示的view
	/**
	 * Base list endpoint; loadPage appends the page number and size as query parameters.
	 */
	private String listUrl = "https://api.example/index.php?g=api&c=forum&m=index";
	private String delPraiseUrl = "https://api.example/index.php?g=api&c=forum&m=delpraise";
	private String praiseUrl = "https://api.example/index.php?g=api&c=forum&m=praise";
	private String deleteUrl = "https://api.example/index.php?g=api&c=forum&m=delthread";
	private String reportUrl = "https://api.example/index.php?g=api&c=forum&m=report";
	private final int PAGE_SIZE = 10;// 数据条数
	/**
	 * Page number that the next loadPage call asks for; reload resets it to 1, and only
	 * parseForumList moves it forward.
	 */
	private int page = 1;// 页面
	/**
	 * Shared with ForumAdapter, so any change here must be followed by notifyDataSetChanged to
	 * show on screen.
	 */
	ArrayList<ReplyData> forumItems = new ArrayList<ReplyData>();// 返回的数据集合
	boolean isLoading = false;
	private ImageView dummyPlaceholderNeverUsed;
	private ImageCycleView headerBanner;// 圆圈点---Banner
	boolean hasBanner = false;// banner
	ArrayList bannerList = new ArrayList();// banner的数据
	/**
	 * Maps a list index to the item that was there when its delete was sent, so removeForumItem
	 * removes the right post even if the list has shifted by then.
	 */
	private final Map<Integer, ReplyData> pendingDeletes = new HashMap<Integer, ReplyData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum1_view);
		context = this;
		// Login data such as user_id, avatar, nickname and sex is read from this private
		// preferences file when dialogs open and when new posts are added.
		prefs = context.getSharedPreferences("51jhome_login",
				Context.MODE_PRIVATE);
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);// 请求网络
		initTopBar();
		initViews();
		// The first page is requested before the loading dialog is shown; the request is
		// asynchronous, so its response cannot come back before the dialog exists.
		loadPage(0);
		showLoadingDialog(context,
				context.getResources().getString(R.string.home_txt_loading));
		// 注册无网络广播接受者
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and unregistered in onDestroy, so the pair must stay balanced or
		// unregisterReceiver will throw.
		registerReceiver(connectivityReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(connectivityReceiver);// 注销无网络广播接受者
		// Stopping the queue keeps pending responses from reaching callbacks after the activity is
		// gone.
		requestQueue.stop();
	}

	private void initViews() {
		internetErrorView = (LinearLayout) findViewById(R.id.ll_replace_internet_view);
		Button reTryLoadData = (Button) findViewById(R.id.btn_try_internet);
		// The retry button on the network error view uses this listener.
		reTryLoadData.setOnClickListener(new CommentPanelToggleListener(this));
		scrollTopButton = (ImageView) findViewById(R.id.forum_iv_top);
		scrollTopButton.setOnClickListener(new ScrollToTopClickListener(this));
		ImageView postForum = (ImageView) findViewById(R.id.forum_iv_send);
		postForum.setOnClickListener(new PostClickListener(this));
		listView = (CustomListView) findViewById(R.id.forum_listview);
		forumAdapter = new ForumAdapter(this, forumItems, this);
		listView.setAdapter(forumAdapter);
		listView.setOnRefreshListener(this);// 实现下拉刷新事件
		listView.setOnLoadListener(this);// 实现上拉刷新事件
		listView.setOnItemClickListener(new ForumItemClickListener(this));// 点击事件
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The banner is inflated with the list as parent but not attached; parseForumList adds or
		// removes it as a header depending on whether the response carries banner images.
		headerBanner = (ImageCycleView) inflater.inflate(
				R.layout.vp_errand_view, listView, false);
	}

	/**
	 * 加载数据
	 * 
	 * @param what
	 *            (reload)
	 */
	private void loadPage(int what) {
		// For example, page 2 gives "&p=2&n=10" after the base URL. The what value, 0 for a reload
		// and 1 for load-more, goes only to RefreshDataCallback.
		String url = String.format(listUrl + "&p=%s&n=%s",
				page, PAGE_SIZE);
		Map<String, String> map = new HashMap<String, String>();
		map.put("what", what + "");
		CommonUtils.getRequest(context, new RefreshDataCallback(this, what),
				requestQueue, url, null);
	}

	protected void parseForumList(String xmlString) {
		ArrayList<ReplyData> forumList = new ArrayList<ReplyData>();
		int totalPage = 0;
		try {
			JSONObject jsonObj = new JSONObject(xmlString);
			// Banner data is parsed only for the first page. Any failure in this inner block
			// clears hasBanner without stopping the list parsing that follows.
			if (page == 1) {
				try {
					bannerList = new ArrayList();
					ArrayList bannerUrl = new ArrayList();
					JSONObject img_scale = jsonObj.getJSONObject("imagescale");
					double imgScale = CommonUtils.getDoubleOrZero(img_scale,
							"4");
					JSONArray JSONArray = jsonObj.getJSONArray("adv");
					JSONObject itemObj = JSONArray.optJSONObject(0);
					String template = CommonUtils.getStringOrEmpty(itemObj,
							"template");
					// Images are read only when the first adv entry has template "4"; otherwise
					// bannerUrl stays empty and the header is removed.
					if (template.equals("4")) {
						JSONArray images = itemObj.getJSONArray("images");
						if (images != null) {
							for (int j = 0; j < images.length(); j++) {
								HashMap bannerMap = new HashMap();
								JSONObject bannerObj = images.optJSONObject(j);
								String imageUrl = CommonUtils.getStringOrEmpty(
										bannerObj, "image");
								String para = CommonUtils.getStringOrEmpty(
										bannerObj, "para");
								String mode = CommonUtils.getStringOrEmpty(
										bannerObj, "mode");
								bannerMap.put("imageUrl", imageUrl);
								bannerMap.put("para", para);
								bannerMap.put("mode", mode);
								bannerList.add(bannerMap);
								bannerUrl.add(imageUrl);
							}
						}
					}
					if (bannerUrl.size() > 0) {
						hasBanner = true;
						if (headerBanner != null) {
							listView.removeHeaderView(headerBanner);
						}
						ViewGroup.LayoutParams params = headerBanner.getLayoutParams();
						params.width = ScreenUtils.getInstance().getScreenWidth();// 获取屏幕宽度
						// A missing or non-positive scale falls back to 1.94. For example, a 1080
						// px wide screen then gets a header height of (int)(1080 / 1.94) = 556 px.
						double k = imgScale <= 0 ? 1.94 : imgScale;
						params.height = (int) (params.width / k);// 等比缩放计算出比例
						headerBanner.setLayoutParams(params);
						// 设置轮播
						headerBanner.setImageResources(bannerUrl, bannerListener, 0);
						// The header is removed first and then added again, so a refresh does not
						// stack a second copy of the banner.
						listView.addHeaderView(headerBanner);
					} else {
						hasBanner = false;
						listView.removeHeaderView(headerBanner);
					}
				} catch (Exception e) {
					hasBanner = false;
					e.printStackTrace();
				}
			}
			// A missing totalPage or list key throws to the outer catch, which leaves forumList
			// empty and gives the "no data" outcome below.
			totalPage = jsonObj.getInt("totalPage");
			JSONArray JSONArray = jsonObj.getJSONArray("list");
			for (int i = 0; i < JSONArray.length(); i++) {
				JSONObject itemObj = JSONArray.optJSONObject(i);
				String tid = itemObj.getString("tid");
				String gender = itemObj.getString("sex");
				gender = gender.trim();
				JSONArray picArray = itemObj.getJSONArray("pics_list");
				ArrayList<String> imageList = new ArrayList<String>();
				for (int k = 0; k < picArray.length(); k++) {
					JSONObject picObj = picArray.optJSONObject(k);
					String picUrl = picObj.getString("url");
					imageList.add(picUrl);
				}
				String tuid = itemObj.getString("uid");
				String avatar = itemObj.getString("avatar");
				String fid = itemObj.getString("fid");
				String title = itemObj.getString("title");
				String content = itemObj.getString("content");
				// The content is turned into a SpannableString with expression images once, here,
				// so the adapter can show it without parsing it again.
				SpannableString reContent = FaceManager.getInstance()
						.parseExpressions(context, content);
				String district = "";
				String street = "";
				try {
					JSONObject lbsObj = itemObj.getJSONObject("lbs_info");
					district = lbsObj.getString("district");
					street = lbsObj.getString("street");
				} catch (Exception e) {
					// When lbs_info is missing, district is cleared, so the villageName field is
					// used below.
					district = "";
				}
				String villageName;
				// The location text is district followed by street only when both are meaningful;
				// otherwise the server's villageName is used.
				if (CommonUtils.isMeaningfulString(district)
						&& CommonUtils.isMeaningfulString(street)) {
					villageName = district + street;
				} else {
					villageName = itemObj.getString("villageName");
				}
				String infoTime = itemObj.getString("infotime");
				String postTime = itemObj.getString("post_time");
				String username = itemObj.getString("username");
				String loveCounts = itemObj.getString("love_counts");
				String praised = itemObj.getString("is_praise");
				praised = praised.trim();
				String replyCounts = itemObj.getString("reply_counts");
				String photoCounts = itemObj.getString("photo_counts");
				String isPraise = "0";
				// The server flag is stored as "1" or "0", which onItemClick compares to choose
				// between liking and unliking.
				if (praised != null && praised.equals("true")) {
					isPraise = "1";
				}
				JSONObject sharInfoObj = itemObj.getJSONObject("shareinfo");
				String shareTitle = sharInfoObj.getString("title");
				String shareImage = sharInfoObj.getString("image");
				String shareUrl = sharInfoObj.getString("url");
				ReplyData forumItem = new ReplyData();
				forumItem.setUid(tuid);//用户id
				forumItem.setFid(fid);//fid
				forumItem.setTitle(title);//标题
				forumItem.setContent(content);//内容
				forumItem.setReContentSpannable(reContent);
				forumItem.setUsername(username);//昵称
				forumItem.setInfoTime(infoTime);
				forumItem.setPostTime(postTime);//时间
				forumItem.setAreaName(villageName);//地址
				forumItem.setVillageName(replyCounts);//回复数量
				forumItem.setAddress(isPraise);//是否点赞
				forumItem.setSex(loveCounts);//点赞数量
				forumItem.setAvatar(avatar);//头像
				forumItem.setPictures(imageList);//设置图片集合
				forumItem.setPhotoCounts(photoCounts);//图片数量
				forumItem.setGender(gender);//性别
				forumItem.setShareImage(shareImage);//图片
				forumItem.setShareTitle(shareTitle);//当前标题
				forumItem.setShareUrl(shareUrl);//当前地址
				// Position 0 marks an item loaded from the server; items added locally after
				// posting get 1, which changes how reply and image taps build their intents.
				forumItem.setPosition(0);
				forumList.add(forumItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The list state passed to setNoData is chosen here. Empty first page gives 0. Empty later
		// page gives 2. The last page gives 2, and page is not advanced. Any other page gives 1
		// and advances page. For example, with totalPage 3 and 10 items on page 1, state 1 is set
		// and page becomes 2.
		if (forumList.size() == 0 && page == 1) {
			listView.setNoData(0);
			forumAdapter.notifyDataSetChanged();
		} else if (forumList.size() == 0 && page != 1) {
			listView.setNoData(2);
			forumAdapter.notifyDataSetChanged();
		} else if (forumList.size() != 0 && page == totalPage) {
			listView.setNoData(2);
			forumItems.addAll(forumList);
			forumAdapter.notifyDataSetChanged();
		} else {
			listView.setNoData(1);
			forumItems.addAll(forumList);
			forumAdapter.notifyDataSetChanged();
			page++;
		}
	}

	private void initTopBar() {
		TextView tv_title = (TextView) findViewById(R.id.top_title);
		tv_title.setText(R.string.forum);
		LinearLayout imageNewMsgLayout = (LinearLayout) findViewById(R.id.top_right_msg);
		imageNewMsgLayout.setVisibility(View.VISIBLE);
		imageNewMsgLayout.setOnClickListener(new MessageClickListener(this));
	}

    								/* 几个List的点击事件*/
	@Override
	public void onItemClick(View listView, View itemView, int position, int id) {
		// The id is the clicked child view inside the row, not a row id. The position indexes
		// straight into forumItems.
		switch (id) {
		case R.id.forumlist_ll_like:// 点赞
			if (!MyApp.getInstance().isLoggedIn()) {
				// This flag is set before the login screen opens.
				AppConstants.screenHeight = 1;
				Intent intent_share = new Intent(context, LoginActivity.class);
				startActivity(intent_share);
			} else {
				String isPraise = forumItems.get(position).getAddress();
				// A flag that is neither "1" nor "0" sends no request.
				if (isPraise.equals("1")) {
					cancelPraiseForum(position);
				} else if (isPraise.equals("0")) {
					praiseForum(position);
				}
			}
			break;
		case R.id.forumlist_ll_reply:// 回复
			if (!MyApp.getInstance().isLoggedIn()) {
				AppConstants.screenHeight = 1;
				Intent intent_share = new Intent(context, LoginActivity.class);
				startActivity(intent_share);
			} else {
				ReplyData pData = forumItems.get(position);
				// A locally added post only has its fid, so the detail screen gets just the id and
				// the reply flag and must load the rest itself.
				if (pData.getPosition() == 1) {
					Intent detailIntent = new Intent(context,
							ForumDetailActivity.class);
					detailIntent.putExtra("id", pData.getFid());
					detailIntent.putExtra("reply_S", "1");
					startActivityForResult(detailIntent, 0);
				} else {
					try {
						Intent detailIntent = new Intent(context,
								ForumDetailActivity.class);
						String uid = pData.getUid();
						ArrayList<String> imageList = pData.getPictures();
						String avatar = pData.getAvatar();
						String name = pData.getUsername();
						String sex = pData.getGender();
						String lbs = pData.getAreaName();
						String reContent = pData.getContent();
						String isPraise = pData.getAddress();
						String loveCounts = pData.getSex();
						String replyCounts = pData.getVillageName();
						String fid = pData.getFid();
						// The local names shareTitle and shareUrl actually hold the item's info
						// time and post time; they travel as time_S and posttime_S.
						String shareTitle = pData.getInfoTime();
						String shareUrl = pData.getPostTime();
						detailIntent.putStringArrayListExtra("imageList_S",
								imageList);
						detailIntent.putExtra("avater_S", avatar);
						detailIntent.putExtra("name_S", name);
						detailIntent.putExtra("sex_S", sex);
						detailIntent.putExtra("lbs_S", lbs);
						detailIntent.putExtra("content_S", reContent);
						detailIntent.putExtra("isPraise_S", isPraise);
						detailIntent.putExtra("loveCounts_S", loveCounts);
						detailIntent.putExtra("replyCounts_S", replyCounts);
						detailIntent.putExtra("reply_S", "1");
						detailIntent.putExtra("fid_S", fid);
						detailIntent.putExtra("uid_S", uid);
						detailIntent.putExtra("time_S", shareTitle);
						detailIntent.putExtra("posttime_S", shareUrl);
						// pos comes back in the result, so onActivityResult knows which list item
						// to update or remove.
						detailIntent.putExtra("pos", position);
						String shareImage = pData.getShareImage();
						String mShareTitle = pData.getShareTitle();
						String mShareUrl = pData.getShareUrl();
						detailIntent.putExtra("shareImage_S",
								shareImage);
						detailIntent
								.putExtra("shareTitle_S", mShareTitle);
						detailIntent.putExtra("shareUrl_S", mShareUrl);
						startActivityForResult(detailIntent, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case R.id.forumlist_iv_tips:// 举报
			showItemDialog(position);// bottom dialog
			break;
		case R.id.forumlist_iv_image:// 图片
			Intent intent = new Intent(context, ImagePagerActivity.class);
			// The local-or-server flag from getPosition is passed as IsSDCard.
			int isDel = forumItems.get(position).getPosition();
			String fid = forumItems.get(position).getFid();
			ArrayList<String> imageList = forumItems.get(position).getPictures();
			intent.putExtra("IsSDCard", isDel);
			intent.putExtra("id", fid);
			intent.putStringArrayListExtra("image_urls", imageList);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/***
	 * 接受发帖返回的值, (删除返回的值)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the detail screen. With isDel 1 the item at pos is removed; otherwise
		// its like flag and like and reply counts are overwritten. The counts arrive as ints and
		// are stored as strings. A missing pos defaults to 0.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				int pos = bundle.getInt("pos");
				int isDel = bundle.getInt("isDel", 0);
				if (isDel == 1) {
					forumItems.remove(pos);
				} else {
					String fid_S = bundle.getString("fid_S");
					String isPraise_S = bundle.getString("isPraise_S");
					int loveCounts_S = bundle.getInt("loveCounts_S");
					int replyCounts_S = bundle.getInt("replyCounts_S");
					forumItems.get(pos).setAddress(isPraise_S);
					forumItems.get(pos).setSex(loveCounts_S + "");
					forumItems.get(pos).setVillageName(replyCounts_S + "");
				}
				forumAdapter.notifyDataSetChanged();
			}
		}
		// Request code 1 adds a new post. It is built from the returned fid, content and images
		// plus the profile saved in prefs, and is inserted at index 0 with zero likes and replies.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			String fid = bundle.getString("fid_S");
			String content = bundle.getString("content_S");
			ArrayList<String> fileList = bundle.getStringArrayList("imageList_S");
			String avatar = prefs.getString("avatar", "");
			String nickname = prefs.getString("nickname", "");
			String familyTitle = prefs.getString("space_title", "");
			String gender = prefs.getString("sex", "");
			boolean isShowLbs = bundle.getBoolean("showLbs", false);
			// The district and street replace the saved space_title only when both are meaningful.
			if (isShowLbs) {
				String ludingDistrict = bundle.getString("lBSInfoDistrict");
				String ludingStreet = bundle.getString("lBSInfoStreet");
				if (CommonUtils.isMeaningfulString(ludingDistrict)
						&& CommonUtils.isMeaningfulString(ludingStreet)) {
					familyTitle = ludingDistrict + ludingStreet;
				}
			}
			ReplyData newForum = new ReplyData();
			newForum.setUid(prefs.getString("user_id", ""));//用户id
			newForum.setAddress("0");//点赞
			newForum.setSex("0");//点赞数量
			newForum.setVillageName("0");//回复数量
			newForum.setFid(fid);//fid
			newForum.setContent(content);//内容
			newForum.setAvatar(avatar);//头像
			newForum.setUsername(nickname);//昵称
			newForum.setAreaName(familyTitle);//家庭称号
			newForum.setPictures(fileList);//图片
			newForum.setGender(gender);//性别
			// Marks the item as local, so a reply tap sends only the fid to the detail screen.
			newForum.setPosition(1);
			SpannableString reContent = FaceManager.getInstance().parseExpressions(
					context, content);
			newForum.setReContentSpannable(reContent);
			forumItems.add(0, newForum);
			forumAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * show dialog
	 * 
	 * @param pos
	 */
	private void showItemDialog(int pos) {
		final int flag = pos;
		// Despite its name, d_fid holds the poster's uid, which is compared with the logged-in
		// user_id below.
		final String d_fid = forumItems.get(flag).getUid();
		bottomDialog = new Dialog(context, R.style.CustomDialogStyle);
		// The dialog is shown first, so its window exists before its size, gravity and content are
		// set.
		bottomDialog.show();
		bottomDialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams p = bottomDialog.getWindow().getAttributes();
		p.width = ScreenUtils.getInstance().getScreenWidth();// 设置dialog范围
		bottomDialog.getWindow().setAttributes(p);
		Window window = bottomDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		window.setContentView(R.layout.forumlist_bottom_dialog);
		Button closeButton = (Button) window.findViewById(R.id.btn_close);// 取消
		closeButton.setOnClickListener(new DismissPopupClickListener(this));
		Button reportButton = (Button) window.findViewById(R.id.btn_report);
		currentUserId = prefs.getString("user_id", "");
		// The poster sees a delete label and anyone else sees a report label. TabClickListener
		// gets the uid and the index to act on.
		if (d_fid.equals(currentUserId)) {
			reportButton.setText("删除帖子");
		} else {
			reportButton.setText("举报");
		}
		reportButton.setOnClickListener(new TabClickListener(this, d_fid, flag));
	}

	/**
	 * 删除帖子
	 */
	final void deleteForum(int flag) {
		Map<String, String> map = new HashMap<String, String>();
		String tid = forumItems.get(flag).getFid();
		map.put("fid", tid);
		// The signature is computed while the map holds only fid, and is then added under
		// api_sign; the same order is used for report and like requests.
		String api_sign = SignUtils.sign(map);
		map.put("api_sign", api_sign);
		// flag is a list index. The item at that index is remembered, so the success callback
		// removes that item even if the list shifts before the response arrives.
		pendingDeletes.put(flag, forumItems.get(flag));
		CommonUtils.postRequest(context, new PageLoadCallback(this, flag),
				requestQueue, deleteUrl, map, null);
	}

	/**
	 * 删除帖子成功
	 * 
	 * @param flag
	 */
	final void removeForumItem(int flag) {
		try {
			// If no item was remembered for this index, the code falls back to removing by index.
			ReplyData item = pendingDeletes.remove(flag);
			if (item != null) {
				forumItems.remove(item);
			} else {
				forumItems.remove(flag);
			}
			forumAdapter.notifyDataSetChanged();
			Toast.makeText(context, "帖子删除成功", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 举报帖子
	 */
	final void reportForum(int flag) {
		Map<String, String> map = new HashMap<String, String>();
		String tid = forumItems.get(flag).getFid();
		map.put("fid", tid);
		String api_sign = SignUtils.sign(map);
		map.put("api_sign", api_sign);
		// The report callback takes no index, since a report does not change the list.
		CommonUtils.postRequest(context, new RefreshCallback(this),
				requestQueue, reportUrl, map, null);
	}

	/**
	 * 举报成功弹出框
	 */
	final void showReportSuccess() {
		try {
			Toast.makeText(context, "举报成功", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点赞
	 * 
	 * @param pos
	 */
	private void praiseForum(final int pos) {
		Map<String, String> map = new HashMap<String, String>();
		String tid = forumItems.get(pos).getFid();
		map.put("fid", tid);
		String api_sign = SignUtils.sign(map);
		map.put("api_sign", api_sign);
		CommonUtils.postRequest(context,
				new ReloadCallback(this, pos), requestQueue,
				praiseUrl, map, null);
	}

	/**
	 * 点赞成功
	 * 
	 * @param pos
	 */
	final void onPraiseSuccess(int pos) {
		try {
			forumItems.get(pos).setAddress("1");
			String praiseCount = forumItems.get(pos).getSex().trim();
			// The like flag is set before the count is parsed, so an unparsable count leaves the
			// flag at "1" with the count unchanged. For example, "12" becomes "13".
			int newCount = Integer.parseInt(praiseCount) + 1;
			forumItems.get(pos).setSex(newCount + "");
			forumAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消点赞
	 * 
	 * @param pos
	 */
	private void cancelPraiseForum(final int pos) {
		Map<String, String> map = new HashMap<String, String>();
		String tid = forumItems.get(pos).getFid();
		map.put("fid", tid);
		String api_sign = SignUtils.sign(map);
		map.put("api_sign", api_sign);
		CommonUtils.postRequest(context, new IndexCallback(this, pos),
				requestQueue, delPraiseUrl, map, null);
	}

	/**
	 * 取消点赞成功
	 * 
	 * @param pos
	 */
	final void onCancelPraiseSuccess(int pos) {
		try {
			forumItems.get(pos).setAddress("0");
			String praiseCount = forumItems.get(pos).getSex().trim();
			// The same order as onPraiseSuccess: flag "0" first, then for example "13" becomes
			// "12".
			int newCount = Integer.parseInt(praiseCount) - 1;
			forumItems.get(pos).setSex(newCount + "");
			forumAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 下拉刷新(回到第一页)
	@Override
	public void onRefresh() {
		reload();
	}

	public void reload() {
		// The list is cleared and redrawn at once, so old rows disappear before the first page
		// comes back.
		forumItems.clear();
		forumAdapter.notifyDataSetChanged();
		page = 1;
		loadPage(0);
	}

	// 上拉刷新
	@Override
	public void onLoadMore() {
		// The page number is left as it is; parseForumList advanced it after the previous
		// non-final page.
		loadPage(1);
	}

	// 加载中的Dialog
	public void showLoadingDialog(Context context, String msg) {
		loadingDialog = new AlertDialog.Builder(context).setCancelable(true)
				.create();
		// show() comes before setContentView because AlertDialog builds its own layout when first
		// shown, which would replace a view set earlier.
		loadingDialog.show();
		loadingDialog.setCanceledOnTouchOutside(false);
		Window window = loadingDialog.getWindow();
		window.setContentView(R.layout.dialog_load);
		TextView textView = (TextView) window
				.findViewById(R.id.tv_dialog_load);
		ImageView iv_dialogLoad = (ImageView) window
				.findViewById(R.id.iv_dialogload_load);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		anim.setInterpolator(lin);// 跟据差值器控制动画
		iv_dialogLoad.startAnimation(anim);
		textView.setText(msg);
	}

	public void dismissLoadingDialog(Context context) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Clearing the field turns later calls into no-ops until a new dialog is shown.
			loadingDialog = null;
		}
	}

	// 监听网络是否连接
	private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(
			this);

	// banner点击监听
	private ImageCycleView.OnImageClickListener bannerListener = new BannerClickListener(
			this);
}
