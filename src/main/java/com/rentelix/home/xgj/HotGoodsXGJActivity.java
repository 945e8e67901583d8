/*
 * Shows a paged grid of hot goods from several shops, with pull-down to reload, pull-up for the
 * next page, and a bottom bar with the cart count and total. onCreate builds the views, then
 * requests page 1 and reads the cart. parseGoods turns the "item" JSON into maps, appends them to
 * goodsItems, which GoodsAdapter2 shares, and advances pageNo. loadCart runs
 * HotGoodsXGJLoadRunnable on a new thread, and HotGoodsHandler message 1 calls updateBottomBar on
 * the main thread. Results from the detail screen update goodsNum on every row with the returned
 * goods id.
 */
package com.rentelix.home.xgj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.adapter.GoodsAdapter2;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.db.CartDatabase;
import com.rentelix.home.db.GoodsItem;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.defineview.PullToRefreshView;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotGoodsXGJActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private com.android.volley.RequestQueue requestQueue;
    Context context;
    private PullToRefreshView refreshView;
    private GoodsAdapter2 goodsAdapter;
    CartDatabase cart;
    HotGoodsHandler handler;

    Button goodsCountButton;
    private TextView totalPriceView;
    private Button submitButton;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_goods_view);

        context = this;
        prefs = getSharedPreferences("51jhome", Context.MODE_PRIVATE);
        // Defaults to "" when the preference is absent; parseGoods gives this value to every
        // limited item.
        limitFeeSum = prefs.getString("limit_fee_sum", "");

        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
        cart = new CartDatabase(this);
        handler = new HotGoodsHandler();

        // The widgets are built before the first page request loadGoods() and the cart load
        // loadCart(), which both need the adapter and the bottom bar.
        initTopBar();
        initEmptyView();
        initViews();
        loadGoods();
        loadCart();
    }

    private LinearLayout emptyView;

    private void initEmptyView() {
        emptyView = (LinearLayout) findViewById(R.id.ll_replace_view);
        ImageView emptyImage = (ImageView) findViewById(R.id.iv_replace_image);
        TextView emptyText = (TextView) findViewById(R.id.tv_replace_txt);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(R.string.home_no_goods);
        emptyImage.setImageResource(R.drawable.no_data_icon);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When set, the next resume reloads from page 1 and reads the cart again.
        if (needRefresh) {
            needRefresh = false;
            // pageNo and the list are reset before loadGoods(), because parseGoods(String) appends.
            pageNo = 1;
            goodsItems.clear();
            loadGoods();
            loadCart();
        }
    }

    /**
     * Totals the quantity and price of cartItems. If cartItems is still null, size() throws, the
     * outer catch leaves both totals at 0, and the bar is hidden.
     */
    private void updateBottomBar() {
        double tempPrice = 0;
        int tempNum = 0;
        try {
            for (int i = 0; i < cartItems.size(); i++) {
                GoodsItem item = (GoodsItem) cartItems.get(i);
                int num = item.goodsNum;
                String price = item.goodsPrice.trim();
                // The quantity is added before the price is parsed, so an item with a bad price
                // still counts toward the number shown.
                tempNum += num;
                // For example, 2 items at "3.5" and 1 at "10" give a count of 3 and "￥17.0". A bad
                // price leaves only that item's price out of the total.
                try {
                    tempPrice += (Double.parseDouble(price) * num);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }
        if (tempNum > 0) {
            bottomView.setVisibility(View.VISIBLE);
            goodsCountButton.setText(new StringBuilder().append(tempNum).toString());
            String tempPrice_Formated = CommonUtils.formatDecimal(tempPrice, "0.0");
            totalPriceView.setText("￥" + tempPrice_Formated);
        } else {
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the cart on a worker thread. HotGoodsHandler message 1 then runs updateBottomBar() on the
     * UI thread.
     */
    private void loadCart() {
        new Thread(new HotGoodsXGJLoadRunnable(this)).start();
    }


    private void initTopBar() {
        ImageView backIcon = (ImageView) findViewById(R.id.top_left_icon);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(new HotGoodsXGJBackClickListener(this));
        ImageView rightIcon = (ImageView) findViewById(R.id.top_right_icon);
        rightIcon.setVisibility(View.GONE);
        TextView titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText(R.string.hot_goods);
    }

    /**
     * Both pull-to-refresh and pull-to-load-more are enabled; the header reloads from page 1 and
     * the footer requests pageNo.
     */
    private void initViews() {
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setEnablePullLoadMoreDataStatus(true);
        refreshView.setEnablePullTorefresh(true);
        GridView goodsGridView = (GridView) findViewById(R.id.gv_goods);
        // The adapter wraps goodsItems itself, so appending to it and calling notifyDataSetChanged
        // updates the grid.
        goodsAdapter = new GoodsAdapter2(context, goodsItems);
        goodsGridView.setAdapter(goodsAdapter);
        goodsGridView.setOnItemClickListener(new HotGoodsXGJItemClickListener(this));

        bottomView = (LinearLayout) findViewById(R.id.ll_bottom_view);
        bottomView.setOnClickListener(new HotGoodsXGJCartClickListener(this));
        goodsCountButton = (Button) findViewById(R.id.bottom_goods_num);
        totalPriceView = (TextView) findViewById(R.id.bottom_total_price);
        submitButton = (Button) findViewById(R.id.bottom_submit);
        submitButton.setOnClickListener(new HotGoodsXGJOrderClickListener(this));
    }

    /**
     * Read by updateBottomBar; a null value hides the bottom bar.
     */
    List cartItems = null;
    private final String url = "https://appserv.market.example/index.php?g=api&c=steward&m=goods_hot_data";
    /**
     * The next page to request; parseGoods advances it only after a non-empty page.
     */
    private int pageNo = 1;

    ArrayList goodsItems = new ArrayList();


    private LinearLayout bottomView;

    private String limitFeeSum = "";

    boolean needRefresh = false;
    /*******************************
     * 商品详情页面返回的数据购物车数量变化
     *******************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 0 that carry data are handled.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String goodsId = extras.getString("goodsId").trim();
                String goodsNum = extras.getString("goodsNum").trim();

                // Every row with the returned goods id is updated, so duplicates of the same goods
                // across pages stay in step.
                for (int i = 0; i < goodsItems.size(); i++) {
                    HashMap map = (HashMap) goodsItems.get(i);
                    String id = (String) map.get("goodsId");
                    if (goodsId.equals(id)) {
                        map.put("goodsNum", goodsNum);
                    }
                }
                goodsAdapter.notifyDataSetChanged();
                loadCart();
            }
        }
    }

    /**
     * Page 1 shows the loading dialog; later pages do not. For example, pageNo 3 requests the
     * hot-goods URL with "&p=3" appended.
     */
    protected void loadGoods() {
        if (pageNo == 1) {
            LoadingDialog.show(context, getResources().getString(R.string.home_txt_loading));
        }

        String url2 = String.format(url + "&p=%s", pageNo);
        CommonUtils.getRequest(context, new HotGoodsXGJVolleyCallback(this), requestQueue, url2, null);
    }

    /**
     * A single try block covers the whole loop, so an item that lacks a required key ends the
     * loop; the items built before it are still appended.
     */
    protected void parseGoods(String response) {
        JSONArray jsonArray = null;
        ArrayList item = new ArrayList();
        try {
            JSONObject obj = new JSONObject(response);
            jsonArray = obj.getJSONArray("item");

            for (int i = 0; i < jsonArray.length(); i++) {
                HashMap map = new HashMap();
                JSONObject dataObj = jsonArray.optJSONObject(i);
                String limit = dataObj.getString("is_limited").trim(); // 是否限购[1限购/0不限购]
                String limitCounts = dataObj.getString("limit_counts").trim();
                // A limited item takes the shared limit instead of its own. For example,
                // is_limited "1" and limitFeeSum "2" give "2"; is_limited "0" with limit_counts
                // "5" gives "5".
                String limitCounts2 = limit.equals("1") ? limitFeeSum : limitCounts; // 限购数量

                String goodsStorageCounts = dataObj.getString("storage_counts"); // 库存
                JSONArray goodsTipsJsonArray = dataObj.getJSONArray("goods_tips");//标签

                String goodsName = dataObj.getString("goods_name");
                String goodsPic = dataObj.getString("goods_pic");
                String goodsPrice = dataObj.getString("price");
                String goodsSpec = dataObj.getString("goods_spec");
                String goodsId = dataObj.getString("gid");

                int temp = cart.getGoodsCount(goodsId);
                String shopId = dataObj.getString("shop_id");
                String classifyId = dataObj.getString("cate_id");
                String shopName = dataObj.getString("shop_name");

                // A missing original_price, an empty value, "null" or a value that is not above
                // zero leaves oldPrice as "". For example, "0" becomes "" and "12.5" is kept. A
                // value that is not a number throws and ends the loop.
                String oldPrice = "";
                try {
                    oldPrice = dataObj.getString("original_price").trim();
                } catch (Exception e) {
                }
                if (oldPrice == null || oldPrice.equals("") || oldPrice.equals("null")) {
                    oldPrice = "";
                } else if (!(Double.parseDouble(oldPrice) > 0)) {
                    oldPrice = "";
                }

                map.put("oldPrice", oldPrice); // 原价
                map.put("goodsName", goodsName);
                map.put("goodsPic", goodsPic);
                map.put("goodsPrice", goodsPrice);
                map.put("goodsSpec", goodsSpec);
                map.put("storageCounts", goodsStorageCounts); // 库存
                map.put("limitCounts", limitCounts2); // 限购

                map.put("classifyId", classifyId);
                map.put("goodsId", goodsId);
                map.put("goodsNum", new StringBuilder().append(temp).toString()); // 购买数量
                map.put("shopId", shopId);
                map.put("shopName", shopName);
                map.put("goodsTips", goodsTipsJsonArray.toString());

                item.add(map);
            }
        } catch (Exception e) {
            Log.e("TAG", e.getMessage());
        }

        // An empty later page only shows a toast and leaves pageNo as it was, so the next pull
        // asks for the same page again. An empty first page shows the placeholder.
        if (item.size() == 0) {
            if (pageNo != 1) {
                Toast.makeText(context, R.string.no_data, Toast.LENGTH_SHORT).show();
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            goodsItems.addAll(item);
            goodsAdapter.notifyDataSetChanged();
            pageNo++;
        }
        // Both refresh indicators are closed after every response, whichever pull started it.
        if (refreshView != null) {
            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadGoods();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The list is cleared before the request because parseGoods appends.
        pageNo = 1;
        goodsItems.clear();
        loadGoods();
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Handles only message 1, which redraws the bottom bar.
     */
    class HotGoodsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateBottomBar();
                    break;
            }
        }
    }

}
