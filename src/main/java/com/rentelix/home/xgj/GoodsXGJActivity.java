/*
 * Shows one shop's categories in a left list and the paged goods of the selected category in a
 * right list, with a bottom bar that holds the cart count and total. onCreate reads tid, shopId
 * and shopName from the intent and calls loadShopInfo. parseShopInfo reads the "shop" and "cate"
 * JSON, fills classifyItems, selects the first category and calls loadGoods for page 1. parseGoods
 * appends each page of the "item" JSON to goodsItems, which the adapter shares, and advances
 * pageNo. loadCart starts GoodsXGJLoadRunnable on a new thread, and GoodsHandler message 1 totals
 * cartItems into the bottom bar; quantity changes from the list or the detail screen refresh the
 * totals and the category badge.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.adapter.ClassifyAdapter;
import com.rentelix.home.adapter.GoodsAdapter3;
import com.rentelix.home.adapter.ItemClickListener;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.db.CartDatabase;
import com.rentelix.home.db.GoodsItem;
import com.rentelix.home.defineview.AddMinusListener;
import com.rentelix.home.defineview.CustomListView;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsXGJActivity extends BaseActivity implements ItemClickListener,
        CustomListView.OnLoadListener, AddMinusListener {

    Context context;
    private ListView firstClassListView;

    private LinearLayout bottomView;
    GoodsAdapter3 goodsAdapter;
    ClassifyAdapter classifyAdapter;
    /**
     * One HashMap per category, with keys oneId, oneName and oneNum (the cart count shown as a
     * badge); parseShopInfo appends to it and ClassifyAdapter displays it.
     */
    ArrayList classifyItems = new ArrayList();
    private Button goodsCountButton;
    private TextView totalPriceView;
    private Button submitButton;


    private SharedPreferences prefs;

    /**
     * The query parameters tid, shop_id and p are appended by loadShopInfo; goodsDataUrl is
     * extended the same way by loadGoods.
     */
    private String shopInfoUrl = "https://appserv.market.example/index.php?g=api&c=steward&m=shop_info";

    private String goodsDataUrl = "https://appserv.market.example/index.php?g=api&c=steward&m=goods_data";

    String categoryId = "";//分类ID
    /**
     * Comes from the intent extras and is sent only with the shop-info request; the goods request
     * sends categoryId as its tid parameter instead.
     */
    String tid = "";
    /**
     * Shop id taken from the intent and sent as shop_id in both requests; the separate shopId
     * field holds the id returned by the server.
     */
    String extraShopId = "";

    /**
     * The next page to request, starting at 1; parseGoods increments it only after a non-empty
     * page that is not the last one.
     */
    int pageNo = 1;
    /**
     * The same list object is passed to GoodsAdapter3, so items appended here show up after
     * notifyDataSetChanged; the list is cleared and refilled, never reassigned.
     */
    ArrayList goodsItems = new ArrayList();

    GoodsHandler handler;
    CartDatabase cart = null;
    private String shopId;
    private String shopName;
    private TextView titleView;

    CustomListView twoClassPullListView;
    private ListView twoClassListView;
    private com.android.volley.RequestQueue requestQueue;

    /**
     * Replaced in onCreate by the "limit_fee_sum" preference, which defaults to "" when it is
     * absent; parseGoods uses it as the limit count for every limited item.
     */
    private String limitFeeSum = "0";


    private Bundle extras = null;


    /**
     * When true, the next onResume clears both lists and reloads shop info, goods and the cart.
     */
    boolean needRefresh = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xgj_goods_view);

        context = this;
        prefs = getSharedPreferences("51jhome", Context.MODE_PRIVATE);
        limitFeeSum = prefs.getString("limit_fee_sum", "");

        cart = new CartDatabase(this);
        handler = new GoodsHandler();
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
        // initTopBar() must run before the extras block below, because it assigns titleView.
        // initEmptyView() assigns emptyView, which the shop-info response handler uses. initViews()
        // builds goodsAdapter before any response can arrive.
        initTopBar();
        initEmptyView();
        initViews();


        extras = getIntent().getExtras();
        if (extras != null) {
            tid = extras.getString("tid");
            // These locals only set the title and extraShopId. The shopId and shopName fields are
            // filled from the shop-info response in parseShopInfo(String).
            String shopId = extras.getString("shopId");
            extraShopId = shopId;
            String shopName = extras.getString("shopName");
            titleView.setText(shopName);
            loadShopInfo();
        } else {
            // Without extras no request is sent, so the category and goods lists stay empty.
            Toast.makeText(context, "请求参数不正确", Toast.LENGTH_SHORT).show();
        }
    }


    LinearLayout emptyView;

    int errorCount = 0;

    /**
     * Prepares the "no goods" placeholder; parseShopInfo decides whether it is shown.
     */
    private void initEmptyView() {
        emptyView = (LinearLayout) findViewById(R.id.ll_replace_view);
        ImageView emptyImage = (ImageView) findViewById(R.id.iv_replace_image);
        TextView emptyText = (TextView) findViewById(R.id.tv_replace_txt);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(R.string.home_no_goods);
        emptyImage.setImageResource(R.drawable.no_data_icon);
    }


    /**
     * Copied into each goods map as text while a page is parsed, so a new value reaches only pages
     * parsed after the change.
     */
    int showImage = 1;
    @Override
    public void onResume() {
        super.onResume();

        if (needRefresh) {
            needRefresh = false;
            // The lists are cleared before loadShopInfo() because parseShopInfo(String) appends to
            // classifyItems and parseGoods(String) appends to goodsItems. Without the clear, a reload
            // would duplicate both lists.
            extras = getIntent().getExtras();
            if (extras != null) {
                pageNo = 1;
                classifyItems.clear();
                goodsItems.clear();
                tid = extras.getString("tid");
                String shopId = extras.getString("shopId");
                extraShopId = shopId;
                String shopName = extras.getString("shopName");
                titleView.setText(shopName);
                loadShopInfo();
                loadCart(); // 重新查询购物车
            } else {
                Toast.makeText(context, "请求参数不正确", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cart database and the request queue are both created in onCreate, and both are
        // closed here.
        cart.close();
        requestQueue.stop();
    }


    private void initTopBar() {
        ImageView backIcon = (ImageView) findViewById(R.id.top_left_icon);
        backIcon.setOnClickListener(new GoodsXGJBackClickListener(this));
        titleView = (TextView) findViewById(R.id.top_title);
        LinearLayout rightLayout = (LinearLayout) findViewById(R.id.top_right_ll);
        rightLayout.setOnClickListener(new GoodsXGJShowImageClickListener(this));
    }


    /**
     * The loading dialog appears only for page 1, so load-more requests run without it. For
     * example, categoryId "12", extraShopId "5" and pageNo 2 build a URL that ends in
     * "&tid=12&shop_id=5&p=2".
     */
    final void loadGoods() {
        if (pageNo == 1) {
            LoadingDialog.show(context, getResources().getString(R.string.home_txt_loading));
        }

        String url = String.format(goodsDataUrl + "&tid=%s&shop_id=%s&p=%s", categoryId, extraShopId, pageNo);
        CommonUtils.getRequest(context, new GoodsXGJVolleyCallback(this), requestQueue, url, null);
    }


    /**
     * Builds one page of goods maps in a local list, then chooses the list footer state and
     * whether to append the page and advance pageNo.
     */
    protected void parseGoods(String response) {
        ArrayList item = new ArrayList();
        int pageCount = 0;//总页数
        try {
            JSONObject obj = new JSONObject(response);
            JSONArray jsonArray = obj.getJSONArray("item");
            // Holds the total page count; if the response cannot be read, the page stays empty and
            // pageCount stays 0.
            pageCount = obj.getInt("totals");

            for (int i = 0; i < jsonArray.length(); i++) {
                // Each item is parsed in its own try block, so an item that lacks a required key
                // is skipped and the rest of the page is kept.
                try {
                    HashMap map = new HashMap();
                    JSONObject dataObj = jsonArray.optJSONObject(i);
                    String goodsName = dataObj.getString("goods_name");
                    String goodsId = dataObj.getString("gid");
                    String goodsPrice = dataObj.getString("price");
                    String goodsSpec = dataObj.getString("goods_spec");
                    String goodsPic = dataObj.getString("goods_pic");

                    String goodsSaleCounts = dataObj.getString("sale_counts");
                    String goodsDesc = dataObj.getString("goods_desc");//描述

                    JSONArray goodsTipsJsonArray = dataObj.getJSONArray("goods_tips");//标签
                    String goodsTipsJsonString = goodsTipsJsonArray.toString();



                    // Reads is_limited twice: once with a fallback to an empty string and once
                    // with getString, so an item without is_limited throws at the second read and
                    // is dropped.
                    String sqliteStorageCount = dataObj.getString("storage_counts").trim();
                    String sqlIsLimited = CommonUtils.getStringOrEmpty(dataObj, "is_limited");//当前商品是否限购
                    String sqlLimitCounts = CommonUtils.getStringOrEmpty(dataObj, "limit_counts");//当前商品限购的数量
                    String sqlIsRealtime = CommonUtils.getStringOrEmpty(dataObj, "is_realtime"); //是否及时送达

                    String crmLimit = dataObj.getString("is_limited").trim();
                    String crmDeliveryDesc = dataObj.getString("is_delay").trim();
                    String crmCateId = dataObj.getString("cate_id").trim();

                    String crmIsRealtime = dataObj.getString("is_realtime"); //是否及时送达
                    String crmIsHot = dataObj.getString("is_hot");//是否热销
                    String crmIsNew = dataObj.getString("is_new");
                    String crmIsTJ = dataObj.getString("is_recommend");

                    //设置限购的数量
                    if(crmLimit != null && crmLimit.equals("1")){
                        // A limited item takes the shared limit instead of its own value. For
                        // example, is_limited "1", limit_counts "5" and limitFeeSum "3" give both
                        // sql_limitCounts and limitCounts the value "3".
                        sqlLimitCounts = limitFeeSum;
                    }

                    // The quantity already in the cart is stored on the item, so the list opens
                    // with the current counts.
                    int goodNum = cart.getGoodsCount(goodsId);

                    map.put("sql_isLimited", sqlIsLimited);//当前商品是否限购
                    map.put("sql_limitCounts", sqlLimitCounts);//当前商品限购的数量

                    map.put("limitCounts", sqlLimitCounts);//限购的数量
                    map.put("isLimited", crmLimit);//是否限购

                    map.put("goodsDesc",goodsDesc);//描述
                    map.put("storageCounts",sqliteStorageCount);//库存
                    map.put("saleCounts",goodsSaleCounts);//销售量

                    map.put("goodsNum", new StringBuilder().append(goodNum).toString());//获得当前该商品的数量

                    map.put("goodsId", goodsId);
                    map.put("goodsName", goodsName);
                    map.put("goodsSpec", goodsSpec);
                    map.put("goodsPrice", goodsPrice);
                    map.put("goodsPic", goodsPic);

                    // These fields are set by parseShopInfo(String) before it calls loadGoods(), so the first page
                    // always sees them.
                    map.put("shopId", shopId);
                    map.put("shopName", shopName);
                    map.put("classifyId", crmCateId);
                    map.put("goodsTips", goodsTipsJsonString);
                    map.put("showImage", new StringBuilder().append(showImage).toString());
                    map.put("isDelay", crmDeliveryDesc);//是否延时
                    map.put("isRealtime", sqlIsRealtime);//是否及时送达

                    item.add(map);

                } catch (Exception e) {
                    continue;
                }
            }
        } catch (Exception e) {
            Log.e("TAG", e.getMessage());
        }

        if (twoClassPullListView != null) {
            twoClassPullListView.resetLoadMoreState();
        }
        // With totals 3: a non-empty page 1 sets state 1 and moves pageNo to 2, a non-empty page 3
        // sets state 2 and leaves pageNo at 3, and an empty page 1 sets state 0. If totals was
        // missing, pageCount is 0, so a non-empty page never matches it and pageNo keeps
        // advancing.
        if (item.size() == 0 && pageNo == 1) {
            twoClassPullListView.setNoData(0);
            goodsAdapter.notifyDataSetChanged();
        } else if (item.size() == 0 && pageNo != 1) {
            twoClassPullListView.setNoData(2);
            goodsAdapter.notifyDataSetChanged();
        } else if (item.size() != 0 && pageNo == pageCount) {
            twoClassPullListView.setNoData(2);
            goodsItems.addAll(item);
            goodsAdapter.notifyDataSetChanged();
        } else {
            twoClassPullListView.setNoData(1);
            goodsItems.addAll(item);
            goodsAdapter.notifyDataSetChanged();
            pageNo++;
        }
    }


    /**
     * Requests shop info and its categories. The response goes to parseShopInfo(String).
     */
    private void loadShopInfo() {
        // Sends pageNo as p, so onResume resets it to 1 before calling this.
        String url = String.format(shopInfoUrl + "&tid=%s&shop_id=%s&p=%s", tid, extraShopId, pageNo);
        CommonUtils.getRequest(context, new GoodsXGJErrorVolleyCallback(this), requestQueue, url, null);
    }

    /**
     * Sets shopId and shopName before the category loop, so they are in place before loadGoods
     * runs. A missing "cate" or "shop" key shows the empty view and loads no goods.
     */
    protected void parseShopInfo(String response) {
        JSONArray jsonArray = null;


        try {
            JSONObject obj = new JSONObject(response);
            jsonArray = obj.getJSONArray("cate");

            JSONObject shopObj = obj.getJSONObject("shop");
            shopId = shopObj.getString("shop_id");
            shopName = shopObj.getString("shop_name");

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    HashMap map = new HashMap();
                    JSONObject dataObj = jsonArray.optJSONObject(i);
                    String classifyName = dataObj.getString("name");
                    String classifyId = dataObj.getString("id");
                    map.put("oneId", classifyId);
                    map.put("oneName", classifyName);

                    // The badge count is read from the cart database for each category as it is
                    // parsed.
                    int classifyNum = cart.getClassifyCount(classifyId);

                    map.put("oneNum", new StringBuilder().append(classifyNum).toString());
                    classifyItems.add(map);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
            }
            // A new adapter is built on each parse, but it wraps the same classifyItems list.
            classifyAdapter = new ClassifyAdapter(this, classifyItems);
            firstClassListView.setAdapter(classifyAdapter);
            // Index 0 is highlighted to match the first category, whose goods are loaded just
            // below.
            classifyAdapter.setSelectedIndex(0);
            classifyAdapter.notifyDataSetChanged();
            // 加载第一个分类的商品
            if (classifyItems.size() > 0) {
                String id = (String) ((HashMap) classifyItems.get(0)).get("oneId");
                // Goods load only when the first category id passes
                // CommonUtils.isMeaningfulString; otherwise the empty view stays visible.
                if (CommonUtils.isMeaningfulString(id)) {
                    emptyView.setVisibility(View.GONE);

                    // Resetting pageNo to 1 makes loadGoods request the first page and show the
                    // loading dialog.
                    pageNo = 1;
                    categoryId = (String) ((HashMap) classifyItems.get(0)).get("oneId");
                    loadGoods();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            emptyView.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }


    private void initViews() {
        LinearLayout searchButton = (LinearLayout) findViewById(R.id.ll_search);
        searchButton.setOnClickListener(new GoodsXGJSearchClickListener(this));

        firstClassListView = (ListView) findViewById(R.id.lv_first_class);

        firstClassListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        firstClassListView.setOnItemClickListener(new GoodsXGJCategoryItemClickListener(this));

        // lv_two_class is looked up twice: as CustomListView for load-more callbacks and footer
        // state, and as ListView to hold the adapter.
        twoClassPullListView = (CustomListView) findViewById(R.id.lv_two_class);
        twoClassPullListView.setOnLoadListener(this);
        twoClassListView = (ListView) findViewById(R.id.lv_two_class);
        // The activity is passed as both listeners, so item clicks reach onItemClick and quantity
        // changes reach onGoodsNumChanged.
        goodsAdapter = new GoodsAdapter3(context, goodsItems, cart, this, this);
        twoClassListView.setAdapter(goodsAdapter);

        bottomView = (LinearLayout) findViewById(R.id.ll_bottom_view);
        bottomView.setOnClickListener(new GoodsXGJCartClickListener(this));
        goodsCountButton = (Button) findViewById(R.id.bottom_goods_num);
        totalPriceView = (TextView) findViewById(R.id.bottom_total_price);
        submitButton = (Button) findViewById(R.id.bottom_submit);
        submitButton.setOnClickListener(new GoodsXGJCheckoutClickListener(this));

        // Fills the bottom bar from the cart before any goods have loaded.
        loadCart();
    }


    @Override
    public void onGoodsNumChanged(HashMap map, int num) {
        // A num of -1 is ignored, so neither the totals nor the badge are refreshed.
        if (num != -1) {
            loadCart(); // 重新查询总金额与总数量

            //更新所属分类的数量
            updateClassifyCount(map);
        }
    }


    /**
     * Read by GoodsHandler message 1; while it is null, the message leaves the bottom bar
     * unchanged.
     */
    List cartItems = null;

    private void loadCart() {
        new Thread(new GoodsXGJLoadRunnable(this)).start();
    }


    /**
     * Created in onCreate with no looper argument, so it is bound to the main thread's looper and
     * may touch views.
     */
    class GoodsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (cartItems != null) {
                        double tempPrice = 0;
                        int tempNum = 0;

                        // A price that fails to parse leaves only that item's price out of the total.
                        // For example, 2 items at "3.5" and 1 at "10" give a count of 3 and "￥17.0".
                        for (int i = 0; i < cartItems.size(); i++) {
                            GoodsItem item = (GoodsItem) cartItems.get(i);
                            try {
                                int num = item.goodsNum;
                                String price = item.goodsPrice.trim();
                                tempNum += num;
                                tempPrice += (Double.parseDouble(price) * num);
                            } catch (Exception e) {
                                Log.e("TAG", "cart item price not readable", e);
                            }
                        }
                        // An empty cart hides the whole bottom bar. The "0.0" pattern formats the
                        // total with one decimal place.
                        if (tempNum > 0) {
                            bottomView.setVisibility(View.VISIBLE);
                            goodsCountButton.setText(new StringBuilder().append(tempNum).toString());
                            String tempPrice_Formated = CommonUtils.formatDecimal(tempPrice, "0.0");
                            totalPriceView.setText("￥" + tempPrice_Formated);
                        } else {
                            bottomView.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }


    /**
     * Finds the category whose oneId equals the item's classifyId, reads its count again from the
     * cart, refreshes the badges and stops at the first match; a null map or an id with no match
     * does nothing.
     */
    public void updateClassifyCount(HashMap map) {
        if (map != null) {
            for (int i = 0; i < classifyItems.size(); i++) {
                HashMap hashMap = (HashMap) classifyItems.get(i);
                String oneId = (String) hashMap.get("oneId");
                if (oneId.equals(map.get("classifyId"))) {
                    //更新当前分类的数量（角标）
                    int oneNum = cart.getClassifyCount(oneId);
                    hashMap.put("oneNum", new StringBuilder().append(oneNum).toString());
                    classifyAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }


    @Override
    public void onItemClick(View view, View view2, int position, int id) {
        Intent intent2 = null;
        switch (id) {
            case R.id.fl_item_view:
                HashMap map = (HashMap) goodsItems.get(position);
                intent2 = new Intent(context, GoodsDetailActivity.class);
                intent2.putExtra("id", (String) map.get("goodsId"));
                intent2.putExtra("pos", position);
                startActivityForResult(intent2, 0);
                break;
        }
    }


    /*******************************
     * 商品详情页面返回的数据购物车数量变化
     *******************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // -1 and -100 mark a missing position and an unreadable count; both must be valid
                // before the row changes. For example, pos 4 with goodsNum "3" sets row 4's
                // goodsNum to "3", then refreshes the totals and that row's category badge.
                int position = extras.getInt("pos", -1);
                int goodsNum = -100;
                try {
                    goodsNum = Integer.parseInt(extras.getString("goodsNum"));
                } catch (Exception e) {
                }
                if (position != -1 && goodsNum != -100) {
                    ((HashMap) goodsItems.get(position)).put("goodsNum", new StringBuilder(String.valueOf(goodsNum)).toString());
                    goodsAdapter.notifyDataSetChanged();

                    //重新查询购物车的数量与价格
                    loadCart();

                    //更新所属分类的数量
                    updateClassifyCount((HashMap) goodsItems.get(position));
                }
            }

        }
    }


    // 上拉加载更多
    @Override
    public void onLoadMore() {
        // loadGoods() fetches pageNo, which already points at the next page.
        loadGoods();
    }


}
