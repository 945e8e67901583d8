/*
 * Shows one forum thread with its paged replies, and lets the user like or unlike it, reply
 * through a text box with an emoji panel, delete or report the thread, delete their own replies,
 * and share it. initData either fetches the thread from the server when an "id" extra is present,
 * or fills the list header straight from intent extras through showDetail; replies arrive page by
 * page into commentItems, which backs the ReplyAdapter2 under a CustomListView with a header view.
 * Tapping a reply stores its author and id in the reply* fields, which sendReply later reads to
 * send a nested reply. pageNo is shared between loadComments, parseComments and onRefresh. On
 * back, the like state and counts are returned to the caller as the activity result.
 */
package com.rentelix.home.forum;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rentelix.home.R;
import com.rentelix.home.adapter.ItemClickListener;
import com.rentelix.home.adapter.ItemClickListener2;
import com.rentelix.home.adapter.ReplyAdapter2;
import com.rentelix.home.base.AppConstants;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.base.ScreenUtils;
import com.rentelix.home.defineview.ConfirmDialog;
import com.rentelix.home.defineview.CustomListView;
import com.rentelix.home.defineview.DialogClickCallback;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.main.LoginActivity;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.SignUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 论坛详情
 */
public class ForumDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, ItemClickListener, ItemClickListener2, CustomListView.OnRefreshListener, CustomListView.OnLoadListener, DialogClickCallback {

	/**
	 * Endpoint bases. loadDetail overwrites detailUrl with its query parameters appended; the
	 * others are used as given.
	 */
	private String detailUrl = "https://api.forum.example/index.php?g=api&c=forum&m=tdetail";
	private String commentsUrl = "https://api.forum.example/index.php?g=api&c=forum&m=comments";
	private String replyUrl = "https://api.forum.example/index.php?g=api&c=forum&m=reply";
	private String delPraiseUrl = "https://api.forum.example/index.php?g=api&c=forum&m=delpraise";
	private String praiseUrl = "https://api.forum.example/index.php?g=api&c=forum&m=praise";
	private String delThreadUrl = "https://api.forum.example/index.php?g=api&c=forum&m=delthread";
	private String reportUrl = "https://api.forum.example/index.php?g=api&c=forum&m=report";
	private String delPostUrl = "https://api.forum.example/index.php?g=api&c=forum&m=delpost";

	LinearLayout allView;
	LinearLayout commentView;
	private LinearLayout imageContainer;
	private TextView timeView;
	private TextView nameView;
	private TextView lbsView;
	private TextView contentView;
	ImageView headImage;
	private ArrayList<View> pageViews;
	private LinearLayout dotContainer;
	private ImageView sexIcon;
	private ImageView tipsIcon;

	/**
	 * List position supplied by the caller in the extras branch of initData and sent back
	 * unchanged in the back-key result so the caller can find its row; otherwise it stays 0.
	 */
	int pos;
	private String timeText;
	private String threadAvatar;
	private String threadName;
	private String threadSex;
	private String threadLbs;
	private String threadContent;
	ArrayList<String> imageList;
	EditText inputEdit;
	ScrollView scrollView;

	InputMethodManager inputMethodManager;
	CustomListView listView;
	ReplyAdapter2 adapter;
	ArrayList<HashMap<String, Object>> commentItems = new ArrayList<HashMap<String, Object>>();

	TextView loveTotalView;
	TextView replyTotalView;
	private ImageView commentIcon;
	private ImageView praiseIcon;

	/**
	 * Sent as orderBy in both the detail and the comment URLs.
	 */
	private final String defaultFlag = "0";
	/**
	 * A value of "1" makes showDetail open the reply box at once as a top-level reply.
	 */
	private String replyFlag = "0";

	/**
	 * Next comment page to request. It starts at 1, is advanced only by parseComments while more
	 * pages remain, and is reset to 1 by onRefresh.
	 */
	private int pageNo = 1;
	/**
	 * Reply target. Empty strings mean a reply to the thread itself. onItemClick fills these from
	 * the tapped comment, and showDetail clears them when replyFlag is "1". sendReply adds fuid
	 * and parent_id only when both uid and parent id are non-empty.
	 */
	String replyUid = "";
	String replyParentId = "";
	String replyContent = "";
	String replyUsername = "";

	/**
	 * Logged-in user's profile, read once by loadUserPrefs. userId is compared with authorId and
	 * with each comment's fuid to decide who may delete.
	 */
	String userId = "";
	String userAvatar = "";
	String userNickname = "";
	String userSex = "";
	String userSpaceTitle = "";

	String threadId = "";
	String authorId = "";
	/**
	 * Like and reply counts plus the "1"/"0" liked flag, kept here so the back key can return them
	 * to the caller.
	 */
	int loveCounts = 0;
	int replyCounts = 0;
	String isPraised = "";
	ArrayList<Object> extraList = new ArrayList<Object>();
	LinearLayout replaceView;
	private TextView replaceText;
	Dialog dialog;
	Context context;
	RelativeLayout faceLayout;
	private SharedPreferences loginPrefs;

	/**
	 * Emoji pages from FaceManager. Each page becomes one GridView in pageViews, which also holds
	 * a blank view at each end.
	 */
	private List<List<FaceItem>> pages;
	ViewPager facePager;
	ArrayList<ImageView> dots;
	/**
	 * Index into gridAdapters, which starts at 0 for the first grid. That grid sits at pager
	 * position currentPage + 1 because of the leading blank page, and onItemClick reads the
	 * adapter at this index.
	 */
	int currentPage = 0;
	private List<FaceGridAdapter> gridAdapters;
	ShareHandler shareHandler;
	private Dialog shareDialog;
	IWXAPI wxApi;
	com.tencent.tauth.Tencent tencentAuth;

	String shareTitle;
	String shareUrl;
	String shareImage;

	private String postTime;
	private com.android.volley.RequestQueue requestQueue;

	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	/**
	 * Reply index saved when the delete confirmation opens, and read by onDialogClick once the
	 * user confirms.
	 */
	private int pendingDeletePos;

	/**
	 * When set, it is told about each emoji chosen in onItemClick before that emoji is inserted.
	 */
	private SendForumLayout.OnCorpusSelectedListener faceListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_detail_view);
		context = this;
		// The queue must exist before initData and loadComments, because both issue requests
		// through it.
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.loading_image_icon).showImageOnFail(R.drawable.loading_image_icon).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Profile fields are read before the views are built, so later checks such as the author
		// comparison in showReportDialog see them.
		loadUserPrefs();
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		initTopBar();
		initReplaceView();
		// initViews must run before initData, because showDetail writes into the header views and
		// bottom icons that initViews binds.
		initViews();
		initData();
		// Asks for the first page of replies right away, using the threadId that initData set from
		// either "id" or "fid_S".
		loadComments(threadId, defaultFlag);
		// The WeChat API object is created and registered here, before ShareHandler can send any
		// request through it.
		wxApi = WXAPIFactory.createWXAPI(ForumDetailActivity.this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		tencentAuth = com.tencent.tauth.Tencent.createInstance(AppConstants.appId, getApplicationContext());
		// Created on the main thread, so every message it receives is handled on the main thread.
		shareHandler = new ShareHandler();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes each activity result to the Tencent SDK instance so its share flow can complete.
		tencentAuth.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Volley dispatchers so no queued request is sent after the activity is gone.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	private void initReplaceView() {
		// Placeholder view with the no-data image; its text line is made visible.
		replaceView = (LinearLayout) findViewById(R.id.ll_replace_view);
		ImageView imageView = (ImageView) findViewById(R.id.iv_replace_image);
		replaceText = (TextView) findViewById(R.id.tv_replace_txt);
		replaceText.setVisibility(View.VISIBLE);
		imageView.setImageResource(R.drawable.no_data_icon);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass sees every key first; only the back key is then handled here, and the
		// method returns false for it and true for all other keys.
		super.onKeyDown(keyCode, event);
		boolean isContinue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the emoji panel is open, back closes the reply box and the panel instead of
			// leaving the activity.
			if (faceLayout.getVisibility() == View.VISIBLE) {
				scrollView.setVisibility(View.GONE);
				hideFacePanel(inputEdit);
			} else {
				// The result keys reuse the "_S" names of the input extras, so the caller can
				// update its row in place at pos.
				Intent intent = new Intent();
				intent.putExtra("fid_S", threadId);
				intent.putExtra("isPraise_S", isPraised);
				intent.putExtra("loveCounts_S", loveCounts);
				intent.putExtra("replyCounts_S", replyCounts);
				intent.putExtra("pos", pos);
				setResult(RESULT_OK, intent);
				finish();
			}
			isContinue = false;
		}
		return isContinue;

	}

	private void initData() {
		// Two entry modes. A non-empty "id" means only the thread id is known and the detail must
		// be fetched. Otherwise the caller supplied every field in extras and the header is drawn
		// at once.
		Bundle bundle = getIntent().getExtras();
		threadId = bundle.getString("id");
		if (threadId != null && !threadId.equals("")) {
			replyFlag = bundle.getString("reply_S");
			loadDetail(threadId);
		} else {
			allView.setVisibility(View.VISIBLE);
			imageList = bundle.getStringArrayList("imageList_S");
			threadAvatar = bundle.getString("avater_S");
			timeText = bundle.getString("time_S");
			postTime = bundle.getString("posttime_S");
			threadName = bundle.getString("name_S");
			threadSex = bundle.getString("sex_S");
			threadLbs = bundle.getString("lbs_S");
			threadContent = bundle.getString("content_S");
			isPraised = bundle.getString("isPraise_S");
			// The caller must pass both counts as numeric strings; Integer.parseInt throws on null
			// or non-numeric text.
			loveCounts = Integer.parseInt(bundle.getString("loveCounts_S"));
			replyCounts = Integer.parseInt(bundle.getString("replyCounts_S"));
			replyFlag = bundle.getString("reply_S");
			// In this branch the thread id comes from "fid_S", and loadComments in onCreate relies
			// on it.
			threadId = bundle.getString("fid_S");
			authorId = bundle.getString("uid_S");
			pos = bundle.getInt("pos");
			shareImage = bundle.getString("shareImage_S");
			shareTitle = bundle.getString("shareTitle_S");
			shareUrl = bundle.getString("shareUrl_S");
			showDetail(imageList, isPraised, loveCounts, replyCounts, threadAvatar, threadName, threadSex, threadLbs, threadContent, timeText);
		}

	}

	/**
	 * Each call starts a new ShareThread for the given share type.
	 */
	void startPositionTask(int type) {
		ShareThread downloadPositionThread = new ShareThread(ForumDetailActivity.this, type);
		downloadPositionThread.start();
	}

	/**
	 * These views live in the inflated list header, not in the activity layout, so they are looked
	 * up on headerView.
	 */
	private void bindHeaderViews(View headerView) {
		timeView = (TextView) headerView.findViewById(R.id.forumdetail_tv_time);
		sexIcon = (ImageView) headerView.findViewById(R.id.forumdetail_iv_sex);
		headImage = (ImageView) headerView.findViewById(R.id.forumdetail_iv_headimage);
		commentView = (LinearLayout) headerView.findViewById(R.id.forumdetail_ll_comment_view);
		tipsIcon = (ImageView) headerView.findViewById(R.id.forumdetail_iv_tips);
		tipsIcon.setOnClickListener(new ForumFetchClickListener(this));
		nameView = (TextView) headerView.findViewById(R.id.forumdetail_tv_name);
		lbsView = (TextView) headerView.findViewById(R.id.forumdetail_tv_lbs);
		contentView = (TextView) headerView.findViewById(R.id.forumdetail_tv_content);
		replyTotalView = (TextView) headerView.findViewById(R.id.forumdetail_tv_reply_total);
		loveTotalView = (TextView) headerView.findViewById(R.id.forumdetail_tv_love_total);
		imageContainer = (LinearLayout) headerView.findViewById(R.id.linear_imageview);
	}

	final void loadUserPrefs() {
		// Any missing key reads as an empty string.
		loginPrefs = getSharedPreferences("51jhome_login", MODE_PRIVATE);
		userId = loginPrefs.getString("user_id", "");
		userAvatar = loginPrefs.getString("avatar", "");
		userNickname = loginPrefs.getString("nickname", "");
		userSex = loginPrefs.getString("sex", "");
		userSpaceTitle = loginPrefs.getString("space_title", "");
	}

	final void showReportDialog() {
		// Bottom sheet. The window attributes are changed after show(): the width is set to the
		// screen width and gravity to bottom, with a slide animation style.
		dialog = new Dialog(context, R.style.CustomDialogStyle);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		int width = ScreenUtils.getInstance().getScreenWidth();
		lp.width = width;
		dialog.getWindow().setAttributes(lp);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		window.setContentView(R.layout.forumlist_bottom_dialog);
		Button closeButton = (Button) window.findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new PopupDismissListener(ForumDetailActivity.this));
		Button reportButton = (Button) window.findViewById(R.id.btn_report);
		// The button reads "删除帖子" (delete post) only when a non-empty authorId equals the current
		// user's id, and "举报" (report) otherwise. One listener is attached in both cases.
		if (CommonUtils.isMeaningfulString(authorId) && authorId.equals(userId)) {
			reportButton.setText("删除帖子");
		} else {
			reportButton.setText("举报");
		}
		reportButton.setOnClickListener(new FollowClickListener(this));

	}

	final void showShareDialog() {
		// Same bottom-sheet setup as showReportDialog. The dialog is kept in a field because
		// ShareHandler dismisses it once the share request is ready.
		shareDialog = new Dialog(context, R.style.CustomDialogStyle);
		shareDialog.show();
		shareDialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
		int width = ScreenUtils.getInstance().getScreenWidth();
		lp.width = width;
		shareDialog.getWindow().setAttributes(lp);
		Window window = shareDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		window.setContentView(R.layout.share_bottom_dialog);
		LinearLayout shareWxPy = (LinearLayout) window.findViewById(R.id.ll_share_wx_py);
		shareWxPy.setOnClickListener(new WeChatShareClickListener(ForumDetailActivity.this));
		LinearLayout shareWxPyq = (LinearLayout) window.findViewById(R.id.ll_share_wx_pyq);
		shareWxPyq.setOnClickListener(new WeChatMomentsShareClickListener(ForumDetailActivity.this));
		LinearLayout shareQq = (LinearLayout) window.findViewById(R.id.ll_share_qq);
		shareQq.setOnClickListener(new QqShareClickListener(ForumDetailActivity.this));

	}

	private void initTopBar() {
		ImageView topLeft = (ImageView) findViewById(R.id.top_left_icon);
		topLeft.setVisibility(View.VISIBLE);
		// The top-left back icon gets its own listener rather than going through onKeyDown.
		topLeft.setOnClickListener(new BackResultClickListener(this));
		ImageView topRight = (ImageView) findViewById(R.id.top_right_icon);
		topRight.setVisibility(View.GONE);
		TextView textView = (TextView) findViewById(R.id.top_title);
		textView.setText(R.string.forum);
	}

	void setPraiseIcon(String isPraised) {
		// "1" shows the blue icon and "0" the grey one; any other value leaves the icon as it was.
		// The argument must not be null.
		if (isPraised.equals("1")) {
			praiseIcon.setImageResource(R.drawable.like_blue_sel);
		} else if (isPraised.equals("0")) {
			praiseIcon.setImageResource(R.drawable.like_grey_com);
		}
	}

	void setCommentIcon(int replyCounts) {
		// Blue once there is at least one reply; white at zero or below.
		if (replyCounts > 0) {
			commentIcon.setImageResource(R.drawable.comment_blue_icon);
		} else {
			commentIcon.setImageResource(R.drawable.comment_white_icon);
		}
	}

	private void initViews() {
		allView = (LinearLayout) findViewById(R.id.ll_allview);
		commentIcon = (ImageView) findViewById(R.id.iv_comment);
		praiseIcon = (ImageView) findViewById(R.id.iv_is_praise);
		scrollView = (ScrollView) findViewById(R.id.sv_send_content);
		inputEdit = (EditText) findViewById(R.id.et_send_content);
		// Touch and focus on the input box have their own listeners; sending is available from
		// both the button and a key listener.
		inputEdit.setOnTouchListener(new TouchDismissListener(this));
		inputEdit.setOnFocusChangeListener(new InputFocusListener(this));
		Button sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(new ReplySendClickListener(ForumDetailActivity.this));
		inputEdit.setOnKeyListener(new ReplyKeyListener(ForumDetailActivity.this));

		LinearLayout praise = (LinearLayout) findViewById(R.id.ll_bottom_praise);
		praise.setOnClickListener(new PraiseClickListener(this));
		LinearLayout transmit = (LinearLayout) findViewById(R.id.ll_bottom_transmit);
		transmit.setOnClickListener(new ForumActionClickListener(this));
		LinearLayout comment = (LinearLayout) findViewById(R.id.ll_bottom_comment);
		comment.setOnClickListener(new ReplyBoxOpenListener(this));
		LinearLayout contentView = (LinearLayout) findViewById(R.id.ll_content);
		contentView.setOnClickListener(new HideReplyBoxListener(this));
		listView = (CustomListView) findViewById(R.id.mListview);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with the list as parent but not attached, so the list's layout params apply. It
		// is then added as a header, which shifts every reply's list position by one.
		View headerView = inflater.inflate(R.layout.header_forum_detail, listView, false);
		headerView.setOnClickListener(new CloseReplyBoxListener(this));
		bindHeaderViews(headerView);
		listView.addHeaderView(headerView);
		// The adapter shares commentItems, so every change to that list is followed by
		// notifyDataSetChanged. The activity is passed as both item listeners, which routes taps
		// to onItemClick and onItemClick2.
		adapter = new ReplyAdapter2(context, commentItems, this, this);
		listView.setAdapter(adapter);
		initFacePanel();
	}

	private void initFacePanel() {
		facePager = (ViewPager) findViewById(R.id.vp_contains);
		dotContainer = (LinearLayout) findViewById(R.id.iv_image);
		pages = FaceManager.getInstance().pages;
		// Faces are loaded into the FaceManager singleton only when it has no pages yet; later
		// screens reuse them.
		if (pages == null || pages.size() == 0) {
			FaceManager.getInstance().load(MyApp.getInstance().getFaceList(), context);
			pages = FaceManager.getInstance().pages;
		}
		faceLayout = (RelativeLayout) findViewById(R.id.ll_facechoose);
		ImageView switchEmoji = (ImageView) findViewById(R.id.iv_send_face);
		switchEmoji.setOnClickListener(new ToggleReplyPanelListener(this));
		// The order matters: the dots and the pager are both built from the pageViews list that
		// initFaceGrids fills.
		initFaceGrids();
		initPageDots();
		initFacePager();
	}

	final void showDetail(ArrayList<String> images, String isPraise, int loveCounts, int replyCounts, String avatar, String nickname, String sex,
			String lbs, String plainContent, String time) {
		// One ImageView per image URL is added to the header container; each click listener gets
		// its index i so the preview can open at that image.
		ImageView[] imageViews = new ImageView[images.size()];
		for (int i = 0; i < images.size(); i++) {
			ImageView imageView = new ImageView(ForumDetailActivity.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.setPadding(0, 5, 0, 5);
			ImageLoader.getInstance().displayImage(images.get(i), imageView, imageOptions);
			imageViews[i] = imageView;
			imageContainer.addView(imageView);
			imageView.setOnClickListener(new ImagePreviewClickListener(this, i));
		}
		setPraiseIcon(isPraise);
		setCommentIcon(replyCounts);
		if (avatar != null && !avatar.equals("")) {
			// The avatar is fetched through Volley; a max width and height of 0 ask for the image
			// at full size, decoded as RGB_565.
			com.android.volley.toolbox.ImageRequest bitmapRequest = new com.android.volley.toolbox.ImageRequest(avatar, new BitmapResponseListener(this), 0, 0, Bitmap.Config.RGB_565, new ImageErrorListener(this));
			requestQueue.add(bitmapRequest);
		}
		if (nickname != null && !nickname.equals("")) {
			nameView.setText(nickname);
		}
		if (time != null && !time.equals("")) {
			timeView.setText(time);
		}
		// "1" shows the boy icon and "2" the girl icon; any other non-empty value hides the icon,
		// and null or empty leaves it as the layout set it.
		if (sex != null && !sex.equals("")) {
			if (sex.equals("1")) {
				sexIcon.setVisibility(View.VISIBLE);
				sexIcon.setImageResource(R.drawable.boy_icon);
			} else if (sex.equals("2")) {
				sexIcon.setVisibility(View.VISIBLE);
				sexIcon.setImageResource(R.drawable.girl_icon);
			} else {
				sexIcon.setVisibility(View.GONE);
			}
		}
		if (lbs != null && !lbs.equals("")) {
			lbsView.setText(lbs);
		}
		if (plainContent != null && !plainContent.equals("")) {
			contentView.setText(plainContent);
		}
		loveTotalView.setText("赞 " + loveCounts);
		replyTotalView.setText("评论 " + replyCounts);
		// The comment section header is hidden while there are no replies.
		if (replyCounts <= 0) {
			commentView.setVisibility(View.GONE);
		} else {
			commentView.setVisibility(View.VISIBLE);
		}
		// Opening straight into reply mode clears any earlier target, so the text goes to the
		// thread itself, and then raises the keyboard.
		if (replyFlag != null && replyFlag.equals("1")) {
			replyUid = "";
			replyParentId = "";
			replyContent = "";
			replyUsername = "";
			scrollView.setVisibility(View.VISIBLE);
			showKeyboard(inputEdit);
			inputEdit.setHint("");
		}
	}

	private void loadDetail(String fid) {
		// Builds the request from fid, page 1 and defaultFlag; for fid "42" the appended query is
		// "&fid=42&p=1&orderBy=0".
		detailUrl = String.format(detailUrl + "&fid=%s&p=%s&orderBy=%s", fid, 1, defaultFlag);
		CommonUtils.getRequest(context, new DetailResponseListener(this), requestQueue, detailUrl, null);
	}

	private void loadComments(String fid, String flag) {
		// The page comes from pageNo; for fid "42" on page 3 the appended query is
		// "&fid=42&p=3&orderBy=0".
		String requestUrl = String.format(commentsUrl + "&fid=%s&p=%s&orderBy=%s", fid, pageNo, defaultFlag);
		CommonUtils.getRequest(context, new ReplyListResponseListener(this), requestQueue, requestUrl, null);
	}

	protected void parseComments(String json) {
		// Parses one page of replies, then updates the list footer state and pageNo. Any JSON
		// error stops the loop but keeps the items parsed so far. A missing key on one item
		// therefore drops it and every later item, and a missing "pages" leaves pages at 0.
		ArrayList<HashMap<String, Object>> addedItems = new ArrayList<HashMap<String, Object>>();
		int pages = 0;
		try {

			JSONObject jsonObject = new JSONObject(json);
			pages = jsonObject.getInt("pages");
			JSONArray jsonArray = jsonObject.getJSONArray("items");
			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap<String, Object> commentItem = new HashMap<String, Object>();
				JSONObject tempJson = jsonArray.optJSONObject(i);
				String username = tempJson.getString("username");
				String infotime = tempJson.getString("infotime");
				String avatar = tempJson.getString("avatar");
				String recontent = tempJson.getString("recontent");
				String villageName = tempJson.getString("villageName");
				String sex = tempJson.getString("sex");
				String fusername = tempJson.getString("fusername");
				String fromcontent = tempJson.getString("fromcontent");
				String parentId = tempJson.getString("pid");
				String fuid = tempJson.getString("uid");
				// Emoji codes are turned into spans once here and stored next to the raw strings
				// under separate keys.
				SpannableString recontentString = FaceManager.getInstance().parseExpressions(context, recontent);
				SpannableString fromcontentString = FaceManager.getInstance().parseExpressions(context, fromcontent);
				commentItem.put("username", username);
				commentItem.put("infotime", infotime);
				commentItem.put("avatar", avatar);
				commentItem.put("recontent", recontent);
				commentItem.put("fusername", fusername);
				commentItem.put("parentId", parentId);
				commentItem.put("fuid", fuid);
				commentItem.put("villageName", villageName);
				commentItem.put("sex", sex);
				commentItem.put("fromcontent", fromcontent);
				commentItem.put("recontentSpannableString", recontentString);
				commentItem.put("fromcontentSpannableString", fromcontentString);
				addedItems.add(commentItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The pull-to-refresh and load-more states are reset on every response, including one that
		// failed to parse.
		if (listView != null) {
			listView.finishRefresh();
			listView.resetLoadMoreState();
		}
		// Worked case, with pages = 3. An empty first page gives footer state 0. Pages 1 and 2
		// with items give state 1 and advance pageNo. Page 3 with items gives state 2 and leaves
		// pageNo at 3. An empty later page also gives state 2.
		if (addedItems.size() == 0 && pageNo == 1) {
			listView.setNoData(0);
			adapter.notifyDataSetChanged();
		} else if (addedItems.size() == 0 && pageNo != 1) {
			listView.setNoData(2);
			adapter.notifyDataSetChanged();
		} else if (addedItems.size() != 0 && pageNo == pages) {
			listView.setNoData(2);
			commentItems.addAll(addedItems);
			adapter.notifyDataSetChanged();
		} else {
			listView.setNoData(1);
			commentItems.addAll(addedItems);
			adapter.notifyDataSetChanged();
			pageNo += 1;
		}
	}

	@Override
	public void onLoadMore() {
		// Requests pageNo, which parseComments has already moved past the last page it appended.
		loadComments(threadId, defaultFlag);
	}

	@Override
	public void onRefresh() {
		// The list is cleared before the request, so the page 1 response replaces the old replies
		// instead of being appended to them.
		pageNo = 1;
		commentItems.clear();
		adapter.notifyDataSetChanged();
		loadComments(threadId, defaultFlag);
	}

	final void praise() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("fid", threadId);
		// The signature is computed before api_sign is added, so it covers only fid; the other
		// requests follow the same order.
		paramsMap.put("api_sign", SignUtils.sign(paramsMap));
		CommonUtils.postRequest(context, new PraiseResponseListener(this), requestQueue, praiseUrl, paramsMap, null);
	}

	final void cancelPraise() {

		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("fid", threadId);
		paramsMap.put("api_sign", SignUtils.sign(paramsMap));
		CommonUtils.postRequest(context, new UnpraiseResponseListener(this), requestQueue, delPraiseUrl, paramsMap, null);
	}

	void sendReply(String content) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("fid", threadId);
		paramsMap.put("recontent", content);
		// Without a complete target the reply goes to the thread; with one, fuid and parent_id
		// make it a reply to that comment.
		if (replyUid != null && replyParentId != null && !replyUid.equals("") && !replyParentId.equals("")) {
			paramsMap.put("fuid", replyUid);
			paramsMap.put("parent_id", replyParentId);
		}
		paramsMap.put("api_sign", SignUtils.sign(paramsMap));
		CommonUtils.postRequest(context, new ReplySubmitResponseListener(this, content), requestQueue, replyUrl, paramsMap, null);
	}

	// 删除帖子
	final void deleteThread(String fid) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("fid", fid);
		paramsMap.put("api_sign", SignUtils.sign(paramsMap));
		CommonUtils.postRequest(context, new DeletePostResponseListener(this), requestQueue, delThreadUrl, paramsMap, null);
	}

	// 举报帖子
	final void reportThread(String fid) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("fid", fid);
		paramsMap.put("api_sign", SignUtils.sign(paramsMap));
		CommonUtils.postRequest(context, new ReportResponseListener(this), requestQueue, reportUrl, paramsMap, null);
	}

	private void deleteComment(int pos) {
		// Needs the comment's parentId and a non-empty thread id; otherwise only an error toast is
		// shown. The "pid" sent is the comment's own "pid" from the server, and the callback gets
		// pos to find the row again.
		if (((HashMap<String, Object>) commentItems.get(pos)).get("parentId") != null
				&& CommonUtils.isMeaningfulString(threadId)) {
			String parentId = ((HashMap<String, Object>) commentItems.get(pos)).get("parentId").toString()
					.trim();
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("pid", parentId);
			paramsMap.put("fid", threadId);
			paramsMap.put("api_sign", SignUtils.sign(paramsMap));
			CommonUtils.postRequest(context,
					new DeleteReplyCallback(ForumDetailActivity.this, pos), requestQueue,
					delPostUrl, paramsMap, null);
		} else {
			Toast.makeText(context, R.string.home_data_error, Toast.LENGTH_SHORT).show();
		}
	}

	void showKeyboard(EditText et) {
		// The box is made focusable first, because focus requests fail on a view that is not
		// focusable; SHOW_FORCED then raises the keyboard.
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		et.requestFocusFromTouch();
		inputMethodManager.showSoftInput(et, InputMethodManager.SHOW_FORCED);
	}

	void hideKeyboard(EditText et) {
		inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}

	private void hideFacePanel(EditText et) {
		// Hides the keyboard and the emoji panel together, so neither stays open alone.
		inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
		faceLayout.setVisibility(View.GONE);
	}

	// //////////////////////////////////////////表情//////////////////////////////////////////////
	private void initFaceGrids() {
		// Example: with 3 emoji pages, pageViews becomes blank, grid 0, grid 1, grid 2, blank, for
		// 5 pager pages. The blank pages sit at the ends of the pager.
		pageViews = new ArrayList<View>();
		View nullView1 = new View(context);
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);
		gridAdapters = new ArrayList<FaceGridAdapter>();
		for (int i = 0; i < pages.size(); ++i) {
			GridView view = new GridView(context);
			FaceGridAdapter adapter = new FaceGridAdapter(context, pages.get(i));
			view.setAdapter(adapter);
			gridAdapters.add(adapter);
			view.setOnItemClickListener(this);
			// Seven faces per row, with a transparent selector and background so the grid blends
			// into the panel.
			view.setNumColumns(7);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageViews.add(view);
		}
		View nullView2 = new View(context);
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView2);
	}

	private void initPageDots() {
		// One dot per pager page. The dots for the two blank ends are hidden and dot 1, the first
		// grid, starts highlighted; with 5 pages, dots 0 and 4 are hidden.
		dots = new ArrayList<ImageView>();
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView iv = new ImageView(context);
			iv.setBackgroundResource(R.drawable.d1);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 10;
			params.rightMargin = 10;
			params.width = 8;
			params.height = 8;
			dotContainer.addView(iv, params);
			if (i == 0 || i == pageViews.size() - 1) {
				iv.setVisibility(View.GONE);
			}
			if (i == 1) {
				iv.setBackgroundResource(R.drawable.d2);
			}
			dots.add(iv);
		}
	}

	private void initFacePager() {
		facePager.setAdapter(new FacePagerAdapter(pageViews));
		facePager.setCurrentItem(1);
		currentPage = 0;
		facePager.setOnPageChangeListener(new ImagePageChangeListener(this));
	}

	public void highlightPageDot(int index) {
		// index is a pager position. Dot 0 is skipped because it belongs to the hidden leading
		// blank page.
		for (int i = 1; i < dots.size(); i++) {
			if (index == i) {
				dots.get(i).setBackgroundResource(R.drawable.d2);
			} else {
				dots.get(i).setBackgroundResource(R.drawable.d1);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is looked up in the adapter for currentPage, not the grid the event came from,
		// so currentPage must match the visible grid.
		FaceItem item = (FaceItem) gridAdapters.get(currentPage).getItem(position);
		if (item.getResId() == R.drawable.face_del_icon) {
			// Delete key. When the character before the cursor is "]", the whole bracketed code is
			// removed as one unit. Example: "hi[smile]" with the cursor at 9 finds "[" at 2 and
			// deletes 2 to 9, leaving "hi". Otherwise one character is deleted, and nothing is
			// deleted at position 0.
			int selectionStart = inputEdit.getSelectionStart();
			String body = inputEdit.getText().toString();
			if (selectionStart > 0) {
				String tempStr = body.substring(selectionStart - 1, selectionStart);
				if ("]".equals(tempStr)) {
					int start = body.lastIndexOf("[", selectionStart - 1);
					if (start >= 0) {
						inputEdit.getText().delete(start, selectionStart);
						return;
					}
				}
				inputEdit.getText().delete(selectionStart - 1, selectionStart);
			}
		}
		// Any item with non-empty text is added as an image span at the end of the text, not at
		// the cursor.
		if (!TextUtils.isEmpty(item.getText())) {
			if (faceListener != null) {
				faceListener.onCorpusSelected(item);
			}
			SpannableString spannableString = FaceManager.getInstance().createImageSpan(context, item.getResId(), item.getText());
			inputEdit.append(spannableString);
		}
	}

	@Override
	public void onItemClick2(View parent, View view, int index, int id) {
		// Second adapter callback: if the user is not logged in it opens login. It offers deletion
		// only when the tapped reply's fuid equals the current user's id, and saves the index for
		// onDialogClick.
		switch (id) {
		case R.id.ll_item_view:
			if (!MyApp.getInstance().isLoggedIn()) {
				AppConstants.screenHeight = 1;
				startActivity(new Intent(context, LoginActivity.class));
			} else {
				String fuid = ((HashMap<String, Object>) commentItems.get(index)).get("fuid").toString();
				if (CommonUtils.isMeaningfulString(userId) && CommonUtils.isMeaningfulString(fuid) && fuid.equals(userId)) {
					pendingDeletePos = index;
					ConfirmDialog.getInstance().showConfirm(context, "确定删除该回复吗？", ForumDetailActivity.this);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(View parent, View view, int index, int id) {
		// Toggles the reply box. Opening it targets the tapped comment and scrolls to it at index
		// + 1, because the list header takes position 0. Closing it also hides the keyboard and
		// the emoji panel.
		switch (id) {
		case R.id.ll_item_view:
			if (!MyApp.getInstance().isLoggedIn()) {
				AppConstants.screenHeight = 1;
				startActivity(new Intent(context, LoginActivity.class));
			} else {
				if (scrollView.getVisibility() == View.GONE) {
					scrollView.setVisibility(View.VISIBLE);
					showKeyboard(inputEdit);
					replyUid = ((HashMap<String, Object>) commentItems.get(index)).get("fuid").toString();
					replyParentId = ((HashMap<String, Object>) commentItems.get(index)).get("parentId").toString();
					replyContent = ((HashMap<String, Object>) commentItems.get(index)).get("recontent").toString();
					replyUsername = ((HashMap<String, Object>) commentItems.get(index)).get("username").toString();
					inputEdit.setHint("回复" + replyUsername);
					listView.setSelection(index + 1);
				} else if (scrollView.getVisibility() == View.VISIBLE) {
					scrollView.setVisibility(View.GONE);
					hideFacePanel(inputEdit);
				}

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDialogClick(int which) {
		// 0 cancels the confirmation and 1 confirms it, deleting the reply saved in
		// pendingDeletePos.
		switch (which) {
		case 0:
			ConfirmDialog.getInstance().dismiss();
			break;
		case 1:
			ConfirmDialog.getInstance().dismiss();
			deleteComment(pendingDeletePos);
			break;
		default:
			break;
		}
	}

	/**
	 * Listener for the Tencent share flow; each callback is empty.
	 */
	class ShareUiListener implements com.tencent.tauth.IUiListener {

		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object result) {
		}

		@Override
		public void onError(com.tencent.tauth.UiError error) {
		}

	}

	/**
	 * Handles the share type in msg.what: 1 sends to a WeChat chat, 2 to WeChat Moments, and 3
	 * only closes the share dialog. For 1 and 2, msg.obj must be the WXMediaMessage to send. The
	 * current time in milliseconds serves as the request's transaction id.
	 */
	class ShareHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 微信聊天
				shareDialog.dismiss();
				LoadingDialog.dismiss(context);
				WXMediaMessage wxMediaMessage = (WXMediaMessage) msg.obj;
				SendMessageToWX.Req wxRequest = new SendMessageToWX.Req();
				wxRequest.transaction = String.valueOf(System.currentTimeMillis());
				wxRequest.message = wxMediaMessage;
				wxRequest.scene = SendMessageToWX.Req.WXSceneSession;
				wxApi.sendReq(wxRequest);
				break;
			case 2:// 朋友圈
				shareDialog.dismiss();
				LoadingDialog.dismiss(context);
				WXMediaMessage pyqMediaMessage = (WXMediaMessage) msg.obj;
				SendMessageToWX.Req pyqRequest = new SendMessageToWX.Req();
				pyqRequest.transaction = String.valueOf(System.currentTimeMillis());
				pyqRequest.message = pyqMediaMessage;
				pyqRequest.scene = SendMessageToWX.Req.WXSceneTimeline;
				wxApi.sendReq(pyqRequest);
				break;
			case 3:
				shareDialog.dismiss();
				break;
			}
		}
	}

}
