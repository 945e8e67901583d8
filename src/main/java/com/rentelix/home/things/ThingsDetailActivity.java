/*
 * Shows one item's detail and its paged comment list, and sends like, favorite and reply requests
 * for it. onCreate reads the "id" extra and requests the detail; onDetailLoaded builds a list
 * header holding the HTML content and the like, share, collect, comment and sort controls,
 * installs a ReplyAdapter over the comments list, then calls loadComments. Every call goes through
 * one Volley queue, with separate listener classes that call back into package-visible fields and
 * methods here, so those fields are shared state. Comments load page by page: each non-empty page
 * is appended and advances page, while sorting and header refresh reset to page 1.
 */
package com.rentelix.home.things;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rentelix.home.R;
import com.rentelix.home.adapter.ItemClickListener;
import com.rentelix.home.adapter.ReplyAdapter;
import com.rentelix.home.adapter.ReplyInfo;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.FormRequest;
import com.rentelix.home.base.ScreenUtils;
import com.rentelix.home.defineview.PullToRefreshView;
import com.rentelix.home.util.SignUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热点详情页
 *
 */
public class ThingsDetailActivity extends BaseActivity implements ItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Set to this in onCreate; the detail listener classes read it to build their toasts.
     */
    Context context;

    // 网络请求队列
    private RequestQueue requestQueue;

    /**
     * Inflated in onDetailLoaded and added as the ListView header; it holds the web content and
     * all action controls.
     */
    private View headerView;

    private WebView webView;

    private PullToRefreshView refreshView;

    private ListView listView;

    // 热点ID
    private String thingId;

    /**
     * Shows the total from each comment response; it stays null until the header is built, which
     * onCommentsLoaded checks before writing to it.
     */
    private TextView replyCountView;

    // 评论列表统一adapter
    private ReplyAdapter adapter;

    // 点赞数
    int loveCount;

    // 赞标志位
    String praiseState;

    // 收藏标志位
    String favoriteState;

    // 点赞图标
    ImageView likeIcon;

    // 点赞标签
    TextView likeCountView;

    // 收藏图标
    ImageView collectIcon;

    // 回复消息对话框
    Dialog replyDialog;

    /**
     * Detail endpoint; loadDetail appends the fid parameter to it.
     */
    private String detailUrl = "https://api.service.example/index.php?g=api&c=nearby&m=detail";

    // 评论列表
    ArrayList comments = new ArrayList();

    /**
     * Sort flag sent as orderBy in every comment request; SortClickListener flips it between "0"
     * and "1".
     */
    String orderBy = "0";

    // 回复链接
    private String replyUrl = "https://api.service.example/index.php?g=api&c=nearby&m=reply";

    // 取消点赞
    private String cancelPraiseUrl = "https://api.service.example/index.php?g=api&c=nearby&m=delpraise";

    // 点赞
    private String praiseUrl = "https://api.service.example/index.php?g=api&c=nearby&m=praise";

    // 收藏
    private String favoriteUrl = "https://api.service.example/index.php?g=api&c=nearby&m=fav";

    // 取消收藏
    private String cancelFavoriteUrl = "https://api.service.example/index.php?g=api&c=nearby&m=delfav";

    /**
     * Sent as limit; together with page it selects which slice of comments the server returns.
     */
    private final int pageSize = 10;

    /**
     * Starts at 1 and only grows after a page with at least one comment arrives; the sort toggle
     * and header refresh set it back to 1.
     */
    int page = 1;

    private String commentUrl = "https://api.service.example/index.php?g=api&c=nearby&m=comment";

    /**
     * Uid of the comment being answered, set in onItemClick and sent as fuid only while replying
     * is true.
     */
    private String replyUid = "";

    /**
     * Pid of the comment being answered, set in onItemClick and sent as parent_id only while
     * replying is true.
     */
    private String replyPid = "";

    /**
     * True after a row's reply button, false after the header comment button; sendReply uses it to
     * choose a nested or a top-level reply.
     */
    boolean replying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.things_detail_view);
        context = this;
        // 初始化顶部菜单栏
        initTopBar();
        // The queue must exist before loadDetail below adds the first request to it; onDestroy
        // stops it.
        this.requestQueue = Volley.newRequestQueue(this.context);
        Bundle extras = getIntent().getExtras();
        // Without extras thingId stays null, and String.format then writes the text "null" as the
        // fid.
        if (extras != null) {
            thingId = extras.getString("id");
        }
        // The refresh view and ListView are looked up before the detail request, since
        // onDetailLoaded adds the header to listView.
        initRefreshView();
        loadDetail(thingId);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads when the screen closes.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    // 初始化顶部菜单栏
    private void initTopBar() {
        ImageView backView = (ImageView) findViewById(R.id.top_left_icon);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new DetailBackClickListener(this));
        // 在热点详情页右上角不显示icon
        ImageView shareIconView = (ImageView) findViewById(R.id.top_right_icon);
        shareIconView.setVisibility(View.GONE);
        TextView titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText(R.string.things);
    }

    /**
     * Posts a reply for thingId: fid and recontent always, plus fuid and parent_id when answering
     * a comment. The signature is computed over the map before api_sign is put in, so it covers
     * only the other fields. Results go to ReplyResponseListener or SendReplyErrorListener.
     */
    final void sendReply(String content) {
        HashMap params = new HashMap();
        params.put("fid", thingId);
        if (replying) {
            params.put("fuid", replyUid);
            params.put("parent_id", replyPid);
        }
        params.put("recontent", content);
        //取得加密串
        String api_sign = SignUtils.sign(params);
        params.put("api_sign", api_sign);
        FormRequest request = new FormRequest(Request.Method.POST, replyUrl, params, new ReplyResponseListener(this), new SendReplyErrorListener(this));
        requestQueue.add(request);
    }

    /**
     * Only the footer (pull up to load more) listener is registered and enabled; pull-down refresh
     * is switched off.
     */
    private void initRefreshView() {
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setEnablePullLoadMoreDataStatus(true);
        // 下拉刷新功能关闭
        refreshView.setEnablePullTorefresh(false);
        listView = (ListView) findViewById(R.id.mListview);
    }

    /**
     * 逛逛详情加载
     *
     * @param id
     */
    private void loadDetail(String id) {
        // Example: id 42 gives the detail URL with &fid=42 appended; the response goes through
        // DetailResponseListener to onDetailLoaded.
        String url = String.format(detailUrl + "&fid=%s", id);
        FormRequest request = new FormRequest(Request.Method.GET, url, null, new DetailResponseListener(this), new DetailErrorListener(this));
        requestQueue.add(request);
    }

    /**
     * Parses the detail JSON, and only status 1 builds the screen. Any exception, such as a
     * missing key or malformed JSON, is logged and shown as a load-failure toast, and the header
     * and adapter are then never created.
     */
    protected void onDetailLoaded(String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            jsonObj.getString("info");
            int status = jsonObj.getInt("status");
            if (status == 1) {
                JSONObject detailObj = jsonObj.getJSONObject("data");
                detailObj.getString("picurl");
                String content = detailObj.getString("content");
                // 点赞数
                loveCount = detailObj.getInt("love_counts");
                // 是否点赞
                praiseState = detailObj.getString("is_praise");
                // 是否收藏
                favoriteState = detailObj.getString("is_fav");
                // 回复数
                detailObj.getString("reply_counts");

                // The header is inflated with listView as parent but not attached, so the ListView
                // takes it through addHeaderView.
                LayoutInflater headerInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                headerView = headerInflater.inflate(R.layout.things_detail_webview, listView, false);

                webView = (WebView) headerView.findViewById(R.id.mWebview);
                // The content field is rendered as HTML text in UTF-8 with no base URL.
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                likeIcon = (ImageView) headerView.findViewById(R.id.iv_image_like);
                likeCountView = (TextView) headerView.findViewById(R.id.tv_like_total);
                collectIcon = (ImageView) headerView.findViewById(R.id.iv_image_collect);
                replyCountView = (TextView) headerView.findViewById(R.id.tv_total_reply);

                LinearLayout likeLayout = (LinearLayout) headerView.findViewById(R.id.ll_like);
                LinearLayout shareLayout = (LinearLayout) headerView.findViewById(R.id.ll_share);
                LinearLayout collectLayout = (LinearLayout) headerView.findViewById(R.id.ll_collect);
                LinearLayout commentLayout = (LinearLayout) headerView.findViewById(R.id.ll_comment);
                LinearLayout sortLayout = (LinearLayout) headerView.findViewById(R.id.ll_sort);
                TextView sortText = (TextView) headerView.findViewById(R.id.tv_sort);
                // These listeners read praiseState and favoriteState, set just above, to decide
                // which request to send on each tap.
                likeLayout.setOnClickListener(new LikeClickListener(this));
                shareLayout.setOnClickListener(new ShareClickListener(this));
                collectLayout.setOnClickListener(new CollectClickListener(this));
                commentLayout.setOnClickListener(new CommentClickListener(this));
                sortLayout.setOnClickListener(new SortClickListener(this, sortText));

                // Any value other than "1", such as "0", shows the unselected icon.
                if (praiseState.equals("1")) {
                    likeIcon.setImageResource(R.drawable.like_sel_icon);
                } else {
                    likeIcon.setImageResource(R.drawable.like_icon);
                }
                likeCountView.setText(loveCount + "");

                if (favoriteState.equals("1")) {
                    collectIcon.setImageResource(R.drawable.collect_sel_icon);
                } else {
                    collectIcon.setImageResource(R.drawable.collect_icon);
                }

                sortText.setText("倒序排列");

                // The header is added before setAdapter, which older ListView versions require.
                listView.addHeaderView(headerView);

                // The adapter wraps the same comments list that onCommentsLoaded appends to and
                // the sort and refresh paths clear, so notifyDataSetChanged shows those changes;
                // row clicks come back through onItemClick.
                adapter = new ReplyAdapter(context, comments, this);
                listView.setAdapter(adapter);
                // 加载评论
                loadComments();
            }
        } catch (Exception e) {
            Log.e("TAG", e.getMessage());
            Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("NewApi")
    public void showReplyDialog() {
        replyDialog = new Dialog(ThingsDetailActivity.this, R.style.CustomDialogStyle);
        replyDialog.show();
        WindowManager.LayoutParams lp = replyDialog.getWindow().getAttributes();
        lp.width = ScreenUtils.getInstance().getScreenWidth();
        replyDialog.getWindow().setAttributes(lp);
        Window window = replyDialog.getWindow();
        // 设置显示位置
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.mytopstyle);
        window.setContentView(R.layout.dialog_reply);
        EditText message = (EditText) window.findViewById(R.id.et_sendmessage);
        Button cancelButton = (Button) window.findViewById(R.id.btn_cancel_reply);
        cancelButton.setOnClickListener(new ReplyDialogCancelListener(this));
        Button sendButton = (Button) window.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new ReplySendClickListener(this, message));
    }

    /**
     * Posts fid plus a signature computed over it; on success PraiseResponseListener updates
     * praiseState, the icon and the count.
     */
    final void praise() {
        HashMap params = new HashMap();
        params.put("fid", thingId);
        // 取得加密串
        String api_sign = SignUtils.sign(params);
        params.put("api_sign", api_sign);
        FormRequest request = new FormRequest(Request.Method.POST, praiseUrl, params, new PraiseResponseListener(this), new PraiseErrorListener(this));
        requestQueue.add(request);
    }

    /**
     * Same signed fid body as praise, sent to the cancel-praise endpoint with its own listener
     * pair.
     */
    final void cancelPraise() {
        HashMap params = new HashMap();
        params.put("fid", thingId);
        // 取得加密串
        String api_sign = SignUtils.sign(params);
        params.put("api_sign", api_sign);
        FormRequest request = new FormRequest(Request.Method.POST, cancelPraiseUrl, params, new UnlikeResponseListener(this), new UnlikeErrorListener(this));
        requestQueue.add(request);
    }

    /**
     * Favorites use action and action_id instead of fid, and the signature covers both fields.
     */
    final void favorite() {
        HashMap params = new HashMap();
        params.put("action", "nearby");
        params.put("action_id", thingId);
        // 取得加密串
        String api_sign = SignUtils.sign(params);
        params.put("api_sign", api_sign);
        FormRequest request = new FormRequest(Request.Method.POST, favoriteUrl, params, new CollectResponseListener(this), new CollectErrorListener(this));
        requestQueue.add(request);
    }

    /**
     * Same signed body as favorite, sent to the cancel-favorite endpoint.
     */
    final void cancelFavorite() {
        HashMap params = new HashMap();
        params.put("action", "nearby");
        params.put("action_id", thingId);
        // 取得加密串
        String api_sign = SignUtils.sign(params);
        params.put("api_sign", api_sign);
        FormRequest request = new FormRequest(Request.Method.POST, cancelFavoriteUrl, params, new UncollectResponseListener(this), new CancelFavoriteErrorListener(this));
        requestQueue.add(request);
    }

    final void loadComments() {
        // Example: thingId 42, page 2 and orderBy "0" give &fid=42&p=2&limit=10&orderBy=0; callers
        // that restart the list reset page to 1 and clear comments first.
        String url = String.format(commentUrl + "&fid=%s&p=%s&limit=%s&orderBy=%s", thingId, page, pageSize, orderBy);
        FormRequest request = new FormRequest(Request.Method.GET, url, null, new CommentsResponseListener(this), new CommentsErrorListener(this));
        requestQueue.add(request);
    }

    /**
     * Parses one page into a fresh list and only then appends it, so a failure partway through
     * leaves comments untouched. page advances only when at least one item arrives, so an empty or
     * failed page is requested again on the next load.
     */
    protected void onCommentsLoaded(String result) {
        // 新的结果储存容器
        ArrayList results = new ArrayList();
        boolean failed = false;
        try {
            JSONObject jsonObj = new JSONObject(result);
            jsonObj.getString("info");
            JSONObject dataObj = jsonObj.getJSONObject("data");
            String total = dataObj.getString("total");
            // 评论消息总数
            if (replyCountView != null) {
                // The total is shown before status is checked, so it updates even when the items
                // are not read.
                replyCountView.setText("共" + total + "条回复");
            }
            int status = jsonObj.getInt("status");
            if (status == 1) {
                JSONArray switchArray = dataObj.getJSONArray("items");
                for (int i = 0; i < switchArray.length(); i++) {
                    ReplyInfo item = new ReplyInfo();
                    // optJSONObject gives null for a non-object entry, and the getString on it
                    // then throws, failing the whole page.
                    JSONObject obj = switchArray.optJSONObject(i);
                    String userName = obj.getString("username");
                    String timer = obj.getString("infotime");
                    String avatarUrl = obj.getString("avatar");
                    String replyContent = obj.getString("recontent");
                    String replyId = obj.getString("uid");
                    String replyPid = obj.getString("pid");
                    item.setContent(replyContent);
                    item.setUserName(userName);
                    item.setTime(timer);
                    item.setAvatarUrl(avatarUrl);
                    item.setReplyId(replyId);
                    // The pid field is stored through setToUserName, and onItemClick reads it back
                    // with getToUserName as the parent_id.
                    item.setToUserName(replyPid);
                    results.add(item);
                }
            }
        } catch (Exception e) {
            failed = true;
            Log.e("TAG", e.getMessage());
        }
        //检测返回结果是否为空
        if (failed) {
            Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
        } else if (results.size() == 0) {
            Toast.makeText(context, R.string.no_data, Toast.LENGTH_SHORT).show();
        } else {
            this.comments.addAll(results);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            page++;
        }
        // Both refresh indicators are reset on every outcome, including failed and empty pages.
        if (refreshView != null) {
            // 下拉刷新和上拉刷新的状态复原
            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Restarts from page 1 with an empty list, the same way the sort toggle does.
        page = 1;
        comments.clear();
        loadComments();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests the current page, which already points past the last loaded one.
        loadComments();
    }

    @Override
    public void onItemClick(View parentView, View childView, int position, int viewId) {
        // Only the reply button inside a row is handled, and position is used directly as an index
        // into comments.
        switch (viewId) {
            case R.id.reply_ll_reply:
                // Setting replying before the dialog opens makes sendReply include the target uid
                // and pid.
                replying = true;
                replyUid = ((ReplyInfo) comments.get(position)).getReplyId();
                replyPid = ((ReplyInfo) comments.get(position)).getToUserName();
                showReplyDialog();
                break;
        }
    }
}
