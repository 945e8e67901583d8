/*
 * Builds a right-side sliding menu attached to the activity, routes its rows to this click
 * handler, and fills the user header and menu background from preferences and network images.
 * createMenu must run first: it creates slidingMenu and calls initViews, which assigns prefs,
 * requestQueue, headImage and handler that loadBackground, loadUserInfo, onClick and the listener
 * classes rely on. Image results return through the Head and Background listener classes, which
 * write into headImage and slidingMenu. Customer-service chat runs requestChatToken,
 * TokenResponseListener, connectRongIM, RongConnectCallback, and finally ChatStartTask posted on
 * handler.
 */
package com.rentelix.home.defineview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.rentelix.home.R;
import com.rentelix.home.base.AppConstants;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.group_buy.GroupOrderListActivity;
import com.rentelix.home.homepage.CtPlayActivity;
import com.rentelix.home.homepage.WebHomepageActivity;
import com.rentelix.home.main.LoginActivity;
import com.rentelix.home.mypage.CoinItemActivity;
import com.rentelix.home.mypage.CouponActivity;
import com.rentelix.home.mypage.InviteCodeActivity;
import com.rentelix.home.mypage.SettingActivity;
import com.rentelix.home.mypage.UpdateUserActivity;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.xgj.OrderXGJActivity;

import io.rong.imkit.RongIM;

import java.io.File;

import org.json.JSONObject;

/**
 * 侧滑菜单生成Controller
 */
@SuppressLint("NewApi")
public class HomeMenuController implements View.OnClickListener {
    /**
     * Created in initViews on the thread that builds the menu; RongConnectCallback posts
     * ChatStartTask through it so the chat opens on that thread.
     */
    Handler handler;
    /**
     * Package-visible because the background listeners set its background after the image request
     * completes.
     */
    SlidingMenu slidingMenu;
    final Activity activity;
    private LinearLayout moneyLayout;
    private LinearLayout callPhoneLayout;
    private LinearLayout updateLayout;
    private LinearLayout onlineCallLayout;
    private LinearLayout signLayout;
    private LinearLayout orderLayout;
    private LinearLayout groupLayout;
    private LinearLayout settingLayout;
    private LinearLayout caituLayout;
    private LinearLayout ticketLayout;
    private LinearLayout personLayout;
    private LinearLayout alterLayout;
    private LinearLayout luckyMoneyLayout;
    private DisplayMetrics displayMetrics;
    private TextView nameText;
    private Button loginButton;
    private com.android.volley.RequestQueue requestQueue;
    /**
     * Package-visible so HeadLoadListener and HeadErrorListener can set the avatar or placeholder.
     */
    ImageView headImage;
    private TextView addressText;
    private SharedPreferences loginPrefs;
    private String signDay;
    /**
     * Start empty and are refilled by loadUserInfo; both are passed to UpdateUserActivity when the
     * profile row is tapped.
     */
    private String avatarUrl = "";
    private String nickname = "";
    private String spaceTitle;
    /**
     * Base query string; requestChatToken appends the uid parameter to it.
     */
    private String tokenUrl = "https://api.example/index.php?g=api&c=user&m=getrongyuntoken";
    private SharedPreferences prefs;
    private String eventCredit = "";

    /**
     * The queue and preferences passed here are replaced in initViews with a new queue and the
     * login preferences file, so they only matter until createMenu runs.
     */
    public HomeMenuController(Activity activity, com.android.volley.RequestQueue requestQueue,
                              SharedPreferences prefs) {
        this.activity = activity;
        this.requestQueue = requestQueue;
        this.loginPrefs = prefs;
    }

    public SlidingMenu createMenu() {
        this.displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay()
                .getMetrics(this.displayMetrics);
        // Integer division happens before the multiply, so a 1080 px screen gives 216 * 4 = 864
        // px, and any remainder under 5 px is dropped.
        int menuWidth = this.displayMetrics.widthPixels / 5 * 4;

        this.slidingMenu = new SlidingMenu(this.activity);
        // RIGHT mode makes the menu the secondary one, which is why the layout is set with
        // setSecondaryMenu below.
        this.slidingMenu.setMode(SlidingMenu.RIGHT);
        // Margin touch mode lets a drag open the menu only when it starts within the 20-unit
        // threshold of the edge, leaving the rest of the content free for its own gestures.
        this.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        this.slidingMenu.setTouchmodeMarginThreshold(20);
        this.slidingMenu
                .setBehindOffsetRes(R.dimen.slidingmenu_offset);
        this.slidingMenu.setFadeDegree(0.25f);
        this.slidingMenu.attachToActivity(this.activity, SlidingMenu.SLIDING_CONTENT);
        this.slidingMenu.setBehindWidth(menuWidth);
        this.slidingMenu.setSecondaryMenu(R.layout.sideslipmenu);
        this.slidingMenu.setBackgroundResource(R.drawable.backgroundhomepager);
        this.slidingMenu.setFadeEnabled(true);
        // 菜单视图随滑动缩放
        this.slidingMenu.setBehindCanvasTransformer(new BehindMenuTransformer(
                HomeMenuController.this));

        // 内容视图随滑动缩放
        this.slidingMenu.setAboveCanvasTransformer(new AboveMenuTransformer(
                HomeMenuController.this));
        // initViews looks up ids inside the menu layout, so it has to run after setSecondaryMenu
        // has inflated it.
        this.initViews();
        return this.slidingMenu;
    }

    /**
     * Requests the background image from the "background" URL in prefs; prefs is only assigned in
     * initViews, so this must run after it.
     */
    private void loadBackground() {
        String background = this.prefs.getString("background", null);
        // Max width and height of 0 ask Volley not to downscale, and RGB_565 halves memory per
        // pixel compared with ARGB_8888 at the cost of alpha.
        com.android.volley.toolbox.ImageRequest imageRequest = new com.android.volley.toolbox.ImageRequest(background,
                new BackgroundLoadListener(HomeMenuController.this), 0, 0,
                Bitmap.Config.RGB_565, new BackgroundErrorListener(
                HomeMenuController.this));
        this.requestQueue.add(imageRequest);
    }

    @SuppressLint("NewApi")
    private void initViews() {
        // Replaces the constructor's preferences with the login file that loadUserInfo and
        // requestChatToken read user fields from.
        this.loginPrefs = this.activity.getSharedPreferences(
                "51jhome_login", Context.MODE_PRIVATE);
        this.requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this.activity);
        this.prefs = this.activity.getSharedPreferences("51jhome",
                Context.MODE_PRIVATE);
        // Every lookup goes through slidingMenu, so these ids must exist in the sideslipmenu
        // layout or the listener calls below throw on null.
        this.headImage = (ImageView) this.slidingMenu
                .findViewById(R.id.iv_menu_head);
        this.caituLayout = (LinearLayout) this.slidingMenu
                .findViewById(R.id.ll_menu_caitu);
        this.nameText = (TextView) this.slidingMenu
                .findViewById(R.id.tv_menu_name);
        this.loginButton = (Button) this.slidingMenu
                .findViewById(R.id.btn_menu_login);
        this.personLayout = (LinearLayout) this.slidingMenu.findViewById(R.id.ll_menu_peason);
        this.alterLayout = (LinearLayout) this.slidingMenu.findViewById(R.id.ll_menu_alter);
        this.addressText = (TextView) this.slidingMenu
                .findViewById(R.id.tv_menu_address);
        this.groupLayout = (LinearLayout) this.slidingMenu
                .findViewById(R.id.ll_menu_group);
        this.updateLayout = (LinearLayout) this.slidingMenu
                .findViewById(R.id.ll_menu_update);
        this.signLayout = (LinearLayout) this.slidingMenu
                .findViewById(R.id.ll_menu_sign);
        this.moneyLayout = (LinearLayout) this.slidingMenu
                .findViewById(R.id.ll_menu_money);
        this.orderLayout = (LinearLayout) this.slidingMenu
                .findViewById(R.id.ll_menu_order);
        this.ticketLayout = (LinearLayout) this.slidingMenu
                .findViewById(R.id.ll_menu_ticket);
        this.luckyMoneyLayout = (LinearLayout) this.slidingMenu.findViewById(R.id.ll_menu_lucky_money);
        this.handler = new Handler();
        this.onlineCallLayout = (LinearLayout) this.slidingMenu
                .findViewById(R.id.ll_menu_online_call);
        this.callPhoneLayout = (LinearLayout) this.slidingMenu
                .findViewById(R.id.tv_menu_callphone);
        this.settingLayout = (LinearLayout) this.slidingMenu
                .findViewById(R.id.tv_menu_setting);
        // Only the rows registered here reach onClick; the name, address, head image and person
        // and alter layouts are not clickable through this controller.
        this.settingLayout.setOnClickListener(this);
        this.callPhoneLayout.setOnClickListener(this);
        this.updateLayout.setOnClickListener(this);
        this.signLayout.setOnClickListener(this);
        this.moneyLayout.setOnClickListener(this);
        this.orderLayout.setOnClickListener(this);
        this.ticketLayout.setOnClickListener(this);
        this.luckyMoneyLayout.setOnClickListener(this);
        this.onlineCallLayout.setOnClickListener(this);
        this.groupLayout.setOnClickListener(this);
        this.caituLayout.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        // Login state decides which header is shown: user info and the alter row when logged in,
        // otherwise only the login button and a placeholder avatar.
        if (MyApp.getInstance().isLoggedIn()) {
            this.personLayout.setVisibility(View.VISIBLE);
            this.loginButton.setVisibility(View.GONE);
            this.alterLayout.setVisibility(View.VISIBLE);
            this.loadUserInfo();
        } else {
            this.alterLayout.setVisibility(View.GONE);
            this.personLayout.setVisibility(View.GONE);
            this.loginButton.setVisibility(View.VISIBLE);
            // For logged-out users the placeholder is set as the view background, not as its
            // image.
            this.headImage.setBackgroundResource(R.drawable.not_logged_in);
        }
        // The background is requested in both login states.
        this.loadBackground();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on view id. Most rows send logged-out users to LoginActivity instead of their
        // target; the settings, phone and login-button cases skip that check.
        switch (v.getId()) {
            case R.id.ll_menu_update:
                if (MyApp.getInstance().isLoggedIn()) {
                    com.umeng.analytics.MobclickAgent.onEvent(this.activity, "wd_xgnc");
                    intent = new Intent(this.activity,
                            UpdateUserActivity.class);
                    intent.putExtra("avatar", this.avatarUrl);
                    intent.putExtra("name", this.nickname);
                    // The profile editor is started for a result, so its outcome is delivered to
                    // the host activity's onActivityResult under request code 2.
                    this.activity.startActivityForResult(intent, 2);
                } else {
                    intent = new Intent(this.activity,
                            LoginActivity.class);
                    this.activity.startActivity(intent);
                }
                break;
            case R.id.btn_menu_login:
                intent = new Intent(this.activity,
                        LoginActivity.class);
                this.activity.startActivity(intent);
                break;
            case R.id.ll_menu_sign:
                if (!MyApp.getInstance().isLoggedIn()) {
                    intent = new Intent(this.activity,
                            LoginActivity.class);
                    this.activity.startActivity(intent);
                    break;
                }
                // The sign-in URL is read from prefs on every click; if it is absent the click
                // does nothing.
                this.signDay = this.prefs.getString("signday", null);
                if (this.signDay != null) {
                    intent = new Intent(this.activity,
                            WebHomepageActivity.class);
                    intent.putExtra("url", this.signDay);
                    intent.putExtra("title", "每日签到");
                    this.activity.startActivity(intent);
                }
                break;
            case R.id.ll_menu_caitu:
                if (!MyApp.getInstance().isLoggedIn()) {
                    intent = new Intent(this.activity,
                            LoginActivity.class);
                    this.activity.startActivity(intent);
                    break;
                }
                com.umeng.analytics.MobclickAgent.onEvent(this.activity, "hyk_wact");
                // Defaults to an empty string, and the game screen only opens when
                // CommonUtils.isMeaningfulString accepts the stored URL.
                String guessUrl = this.prefs.getString("guess_url", "");
                if (CommonUtils.isMeaningfulString(guessUrl)) {
                    intent = new Intent(this.activity, CtPlayActivity.class);
                    intent.putExtra("url", guessUrl);
                    intent.putExtra("title", "疯狂猜图");
                    this.activity.startActivity(intent);
                }
                break;
            case R.id.ll_menu_order:
                if (!MyApp.getInstance().isLoggedIn()) {
                    intent = new Intent(this.activity,
                            LoginActivity.class);
                    this.activity.startActivity(intent);
                } else {
                    com.umeng.analytics.MobclickAgent.onEvent(this.activity, "wd_wddd");
                    intent = new Intent(this.activity,
                            OrderXGJActivity.class);
                    this.activity.startActivity(intent);
                }
                break;
            case R.id.ll_menu_group:
                if (!MyApp.getInstance().isLoggedIn()) {
                    intent = new Intent(this.activity,
                            LoginActivity.class);
                    this.activity.startActivity(intent);
                    break;
                }
                Intent intent2 = new Intent(this.activity, GroupOrderListActivity.class);
                this.activity.startActivity(intent2);
                break;
            case R.id.ll_menu_ticket:
                if (!MyApp.getInstance().isLoggedIn()) {
                    intent = new Intent(this.activity,
                            LoginActivity.class);
                    this.activity.startActivity(intent);
                } else {
                    com.umeng.analytics.MobclickAgent.onEvent(this.activity, "wd_wdyhq");
                    intent = new Intent(this.activity, CouponActivity.class);
                    this.activity.startActivity(intent);
                }
                break;
            case R.id.ll_menu_lucky_money:
                if (!MyApp.getInstance().isLoggedIn()) {
                    intent = new Intent(this.activity, LoginActivity.class);
                    this.activity.startActivity(intent);
                } else {
                    intent = new Intent(this.activity, InviteCodeActivity.class);
                    this.activity.startActivity(intent);
                }
                break;
            case R.id.ll_menu_money:
                if (!MyApp.getInstance().isLoggedIn()) {
                    intent = new Intent(this.activity,
                            LoginActivity.class);
                    this.activity.startActivity(intent);
                } else {
                    com.umeng.analytics.MobclickAgent.onEvent(this.activity, "wd_jlb");
                    intent = new Intent(this.activity,
                            CoinItemActivity.class);
                    this.activity.startActivity(intent);
                }
                break;
            case R.id.ll_menu_online_call:
                if (!MyApp.getInstance().isLoggedIn()) {
                    intent = new Intent(this.activity,
                            LoginActivity.class);
                    this.activity.startActivity(intent);
                    break;
                }
                // Starts the token request that leads to the chat screen.
                this.requestChatToken();
                break;
            case R.id.tv_menu_setting:
                // 设置按钮
                com.umeng.analytics.MobclickAgent.onEvent(this.activity, "wd_sz_topright");
                intent = new Intent(this.activity,
                        SettingActivity.class);
                intent.putExtra("eventCredit", this.eventCredit);
                this.activity.startActivity(intent);
                break;
            case R.id.tv_menu_callphone:
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is involved.
                intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:4000000000"));
                this.activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the header from the login preferences and loads the avatar; it uses views found in
     * initViews, so it cannot run before createMenu.
     */
    public void loadUserInfo() {
        this.avatarUrl = this.loginPrefs.getString("avatar", null);
        this.nickname = this.loginPrefs.getString("nickname", null);
        this.spaceTitle = this.loginPrefs.getString("space_title", null);
        // Both a missing and an empty nickname fall back to a fixed placeholder label, which is
        // then also passed to UpdateUserActivity.
        if (this.nickname == null || this.nickname.equals("")) {
            this.nickname = "暂无昵称";
        }
        this.nameText.setText(this.nickname);
        this.addressText.setText(this.spaceTitle);

        // 先读缓存中的文件。
        try {
            // A cached avatar file takes precedence: when it exists the network is not contacted,
            // even if avatarUrl has changed.
            File file = new File(AppConstants.headImagePath);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(AppConstants.headImagePath);
                this.headImage.setImageBitmap(bitmap);
            } else {
                if (CommonUtils.isMeaningfulString(this.avatarUrl)) {
                    // 加上时间戳，防止缓存头像。
                    String url = this.avatarUrl + "?v="
                            + System.currentTimeMillis();
                    // The result arrives later on HeadLoadListener or HeadErrorListener, which
                    // write into headImage.
                    com.android.volley.toolbox.ImageRequest imageRequest = new com.android.volley.toolbox.ImageRequest(url,
                            new HeadLoadListener(HomeMenuController.this), 0, 0,
                            Bitmap.Config.RGB_565,
                            new HeadErrorListener(HomeMenuController.this));
                    this.requestQueue.add(imageRequest);
                } else {
                    // No usable URL and no cached file leaves the placeholder avatar.
                    this.headImage.setImageResource(R.drawable.not_logged_in);
                }
            }

        } catch (Exception e) {
            // Any failure while reading the cache or building the request falls back to the
            // placeholder rather than propagating.
            this.headImage.setImageResource(R.drawable.not_logged_in);
        }
    }

    /**
     * Shows a loading dialog and requests a chat token for the stored user id;
     * TokenResponseListener dismisses the dialog when the request completes.
     */
    private void requestChatToken() {
        LoadingDialog.show(this.activity, "正在连接客服");
        String uId = this.loginPrefs.getString("user_id", null);
        String url = this.tokenUrl + "&uid=" + uId;
        CommonUtils.getRequest(this.activity, new TokenResponseListener(
                        HomeMenuController.this), this.requestQueue, url,
                null);
    }

    /**
     * Expects a JSON object with a "token" field; a missing field or unparsable text throws inside
     * the try and ends in the connection-failed toast.
     */
    final void connectRongIM(String result) {
        try {
            JSONObject object = new JSONObject(result);
            String token = object.getString("token");
            // Only a token accepted by isMeaningfulString proceeds to init and connect; otherwise
            // a token-failure toast is shown.
            if (CommonUtils.isMeaningfulString(token)) {
                // RongIM is initialised on every connect attempt, just before connect is called
                // with the new token.
                RongIM.init(this.activity, "YOUR_RONGCLOUD_APP_KEY",
                        R.drawable.ic_launcher);
                RongIM.connect(token, new RongConnectCallback(
                        HomeMenuController.this));
            } else {
                MyApp.showToast("Token请求失败");
            }
        } catch (Exception e) {
            MyApp.showToast("连接失败，请稍后再试");
            e.printStackTrace();
        }
    }
}
