/*
 * Product detail page. It takes the product id from the intent extras and falls back to "47" when
 * there are no extras. It sends a GET through a Volley queue with FormRequest. parseData turns a
 * response into the name, price, sales and shipping texts, loads the goods_body HTML into the
 * WebView, and queues an image request for the product picture. The queue is created in onCreate
 * before the first request and stopped in onDestroy.
 */
package com.rentelix.home.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.rentelix.home.R;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.FormRequest;

import org.json.JSONObject;

/**
 * 特殊商品详情页
 * 
 */
public class GroupBuyActivity extends BaseActivity
{
	Context mContext;

	EditText etNum;

	private RequestQueue mQueue;

	private WebView mWebview;

	/**
	 * Used only when the intent has no extras bundle. With a bundle present, the "id" extra
	 * replaces it even if that value is null.
	 */
	String gruopId = "47";

	private String groupUrl = "https://app.example/index.php?g=api&c=shop&m=info";

	// 商品名
	private TextView groupGoodsname;
	// 商品价格
	private TextView groupGoodsPrice;
	// 商品销量
	private TextView groupGoodsSales;
	// 运费
	private TextView groupSendFee;

	/**
	 * Set from the "quota" field on each successful parse.
	 */
	String usableTimes;
	// 商品图片
	ImageView groupGoodsImage;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_buy_view);

		mContext = this;
		initTitle();
		initViews();

		Bundle data = getIntent().getExtras();
		if (data != null)
		{
			gruopId = data.getString("id");
		}

		// The queue must exist before reqGroupData, since that method adds to it immediately.
		mQueue = Volley.newRequestQueue(mContext);

		reqGroupData();

	}

	private void initViews()
	{
		mWebview = (WebView) findViewById(R.id.mWebview);
		mWebview.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		groupGoodsname = (TextView) findViewById(R.id.group_goods_name);
		groupGoodsPrice = (TextView) findViewById(R.id.group_goods_price);
		groupGoodsSales = (TextView) findViewById(R.id.group_goods_sales);
		groupSendFee = (TextView) findViewById(R.id.group_send_fee);
		groupGoodsImage = (ImageView) findViewById(R.id.group_goods_image);

		ImageView ivMinus = (ImageView) findViewById(R.id.exchange_iv_minus);
		ImageView ivAdd = (ImageView) findViewById(R.id.exchange_iv_add);
		etNum = (EditText) findViewById(R.id.exchange_et_num);

		ivAdd.setOnClickListener(new GroupBuyIncrementClickListener(this));
		ivMinus.setOnClickListener(new GroupBuyDecrementClickListener(this));

		Button btnOrder = (Button) findViewById(R.id.btn_group);
		btnOrder.setOnClickListener(new GroupBuyOrderClickListener(this));

	}

	private void reqGroupData()
	{
		// groupUrl already holds a query, so the id is appended with "&". For example, id "12"
		// gives groupUrl + "&id=12".
		String url = String.format(groupUrl + "&id=%s", gruopId);

		FormRequest formRequest = new FormRequest(Method.GET, url, null,
				new GroupBuyDataResponseListener(this), new GroupBuyErrorListener(this));

		mQueue.add(formRequest);
	}

	/**
	 * status 1 fills the views. Any other status shows the server's "info" text as a toast. A
	 * missing key or malformed JSON throws inside the try, and the error is logged and a generic
	 * failure toast is shown.
	 */
	protected void parseData(String result)
	{
		try
		{
			JSONObject object = new JSONObject(result);
			int status = object.getInt("status");
			String info = object.getString("info");
			if (status == 1)
			{
				JSONObject data = object.getJSONObject("data");
				String goods_body = data.getString("goods_body");
				// A null base URL means relative links in goods_body have no base to resolve
				// against.
				mWebview.loadDataWithBaseURL(null, goods_body, "text/html",
						"utf-8", null);

				String goodsImageUrl = data.getString("goods_image");
				// An empty image field skips the image request, and the other fields are still
				// shown.
				if (goodsImageUrl != null && !goodsImageUrl.equals(""))
				{
					// Volley treats 0 as no size limit for both maxWidth and maxHeight. RGB_565
					// uses 2 bytes per pixel and has no alpha channel.
					ImageRequest imageRequest = new ImageRequest(goodsImageUrl,
							new GroupBuyImageResponseListener(this), 0, 0,
							Bitmap.Config.RGB_565, new GroupBuyImageErrorListener(this));
					mQueue.add(imageRequest);
				}

				String goodsName = data.getString("goods_name");
				String goodsPrice = data.getString("goods_price");
				String transportPrice = data.getString("transport_price");
				String goodsSales = data.getString("sale_count");
				usableTimes = data.getString("quota");

				groupGoodsname.setText(goodsName);
				// The price is shown as "￥" plus the raw server string, without reformatting.
				groupGoodsPrice.setText("￥" + goodsPrice);
				groupSendFee.setText("运费：￥" + transportPrice);
				groupGoodsSales.setText("销量：" + goodsSales + "件");
			}
			else
			{
				Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
			}

		}
		catch (Exception e)
		{
			Log.e("TAG", "parseData failed", e);
			Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onDestroy()
	{
		// Stopping the queue keeps responses from reaching listeners after the activity has gone
		// away.
		if (mQueue != null)
		{
			mQueue.stop();
		}
		super.onDestroy();
	}

	private void initTitle()
	{
		ImageView ivBack = (ImageView) findViewById(R.id.top_left_icon);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new GroupBuyCloseClickListener(this));
		ImageView ivRefresh = (ImageView) findViewById(R.id.top_right_icon);
		ivRefresh.setVisibility(View.GONE);

		TextView tvTitle = (TextView) findViewById(R.id.top_title);
		tvTitle.setText(R.string.group_buy);
	}
}
