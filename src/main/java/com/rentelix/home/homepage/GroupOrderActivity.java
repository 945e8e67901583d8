/*
 * Order confirmation page for a group-buy item. It reads "id" and "num" from the extras, then
 * queues a request for the default address and one for the order preview. parseData fills the
 * goods, shipping, coin and payable amounts. setBottomPrice later recomputes the totals from the
 * shipping and coin TextViews. Returning from either address screen reloads the default address.
 * subTash posts goods id, quantity and score used to the save endpoint through the same queue.
 */
package com.rentelix.home.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.rentelix.home.R;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.FormRequest;
import com.rentelix.home.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 团购订单提交页
 * 
 */
public class GroupOrderActivity extends BaseActivity
{
	Context mContext;

	EditText etNum;

	private RequestQueue mQueue;

	// 商品名
	private TextView tvGoodsName;
	// 商品价格
	private TextView tvGoodsPrice;
	String usableTimes;
	// 商品图片
	ImageView ivGoodsImage;
	// 商品金额
	TextView tvTotalGoodsPrice;
	// 配送费用
	TextView tvSendPrice;
	// 使用积分金额
	TextView tvCoinPrice;
	// 总费用
	TextView tvPayPrice;
	// 总积分
	private TextView tvOrdersubCoin;

	EditText etCoin;

	TextView tvAddrName, tvAddrSimple, tvAddrDetail, tvAddrPhone;

	private String urlDefaultAddr = "https://app.example/index.php?g=steward&c=address&m=default_addr_data";
	private String urlOrder = "https://app.example/index.php?g=api&c=shop&m=buynow";
	private String urlSaveOrder = "https://app.example/index.php?g=api&c=shop&m=save";

	private String groupId, groupNum;

	/**
	 * Request codes that onActivityResult checks. Both lead to the same address reload.
	 */
	private final int TOLIST = 0x01;
	private final int TOADD = 0x02;

	private String goodsName, goodsImage, sendPrice;

	String goodsPrice;

	int score;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_group_order_view);

		mContext = this;

		// Created before the two requests in onCreate, so onDestroy can always stop it.
		mQueue = Volley.newRequestQueue(mContext);

		Bundle data = getIntent().getExtras();
		if (data != null)
		{
			groupId = data.getString("id");
			// groupNum must parse as an integer, because parseData multiplies by
			// Integer.parseInt(groupNum).
			groupNum = data.getString("num");
		}

		initTitle();

		// initViews runs after the extras are read because initAddOrMinusView copies groupNum into
		// etNum.
		initViews();
		reqDefAddrData();
		reqOrderData();
	}

	@Override
	protected void onDestroy()
	{
		mQueue.stop();
		super.onDestroy();
	}

	/**
	 * Reads the shipping and coin amounts back from their TextViews, so both must hold plain
	 * numbers. parseData sets them to transport_price and "0.00". For example, price "12.5",
	 * goodsNum 3, shipping "5" and coin "1.00" give a goods total of 37.50 and a payable amount of
	 * 12.5×3+5−1 = 41.50. A non-numeric value throws NumberFormatException, which this method does
	 * not catch.
	 */
	public void setBottomPrice(int goodsNum, String price)
	{
		String sendPrice = tvSendPrice.getText().toString().trim();
		String coinPrice = tvCoinPrice.getText().toString().trim();
		double intTotalGoods = Double.parseDouble(price);
		double intSendPrice = Double.parseDouble(sendPrice);
		double intCoinPrice = Double.parseDouble(coinPrice);

		tvTotalGoodsPrice.setText(CommonUtils.formatDecimal(intTotalGoods
				* goodsNum, "0.00"));
		tvPayPrice.setText(CommonUtils
				.formatDecimal(intTotalGoods * goodsNum + intSendPrice
						- intCoinPrice, "0.00"));
	}

	private void reqOrderData()
	{
		// For example, id "7" and num "2" give urlOrder + "&id=7&num=2".
		String url = String.format(urlOrder + "&id=%s&num=%s", groupId,
				groupNum);

		FormRequest formRequest = new FormRequest(Method.GET, url, null,
				new GroupOrderDataResponseListener(this), new ErrorLogListener(
						this));

		mQueue.add(formRequest);
	}

	/**
	 * On status 1, it reads goods_info and user_info, then fills the price and goods views. A
	 * missing key, malformed JSON or a non-numeric price or quantity lands in the catch block and
	 * shows a toast.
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
				JSONObject goodsInfo = data.getJSONObject("goods_info");
				goodsImage = goodsInfo.getString("goods_image").trim();
				goodsName = goodsInfo.getString("goods_name").trim();
				goodsPrice = goodsInfo.getString("goods_price").trim();
				sendPrice = goodsInfo.getString("transport_price").trim();
				double intGoodsPrice = Double.parseDouble(goodsPrice);
				double intSendPrice = Double.parseDouble(sendPrice);
				usableTimes = goodsInfo.getString("quota");

				JSONObject userInfo = data.getJSONObject("user_info");
				// score is read as an int, so a missing or non-integer value ends the parse in the
				// catch block.
				score = userInfo.getInt("score");

				// The quantity comes from the groupNum extra, not from the current etNum text.
				tvTotalGoodsPrice.setText(CommonUtils.formatDecimal(
						intGoodsPrice * Integer.parseInt(groupNum), "0.00"));
				tvSendPrice.setText(sendPrice);
				// The coin amount starts at "0.00", so the first payable amount is goods ×
				// quantity + shipping. For example, 10.00×2+6 = 26.00.
				tvCoinPrice.setText("0.00");

				tvPayPrice.setText(CommonUtils.formatDecimal(intGoodsPrice
						* Integer.parseInt(groupNum) + intSendPrice, "0.00"));

				// Shows the user's score next to fixed conversion text built from the literals 100
				// and 1.
				tvOrdersubCoin.setText("(可用：" + score + " ," + 100 + "结邻币"
						+ "  = ￥" + 1 + ".00元)");

				tvGoodsName.setText(goodsName);
				tvGoodsPrice.setText("￥" + goodsPrice);

				if (goodsImage != null && !goodsImage.equals(""))
				{
					// goods_image is treated as a relative path and prefixed with the site root
					// before the request.
					ImageRequest imageRequest = new ImageRequest(
							"https://app.example/" + goodsImage,
							new ImageResponseListener(this), 0, 0,
							Bitmap.Config.RGB_565, new ImageErrorListener(this));
					mQueue.add(imageRequest);
				}
			}
			else
			{
				Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
			}

		}
		catch (Exception e)
		{
			Log.e("TAG", "解析错误");
			Toast.makeText(mContext, "解析错误", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked. resultCode and data are ignored, so cancelling either
		// address screen still reloads the default address. Other codes do nothing.
		switch (requestCode)
		{
		case TOLIST:
			reqDefAddrData();
			break;
		case TOADD:
			reqDefAddrData();
			break;
		}
	}

	private void reqDefAddrData()
	{
		// A GET without parameters. Its result goes to the address listeners, and the order
		// preview request is not affected.
		FormRequest formRequest = new FormRequest(Method.GET, urlDefaultAddr,
				null, new AddressResponseListener(this),
				new AddressErrorLogListener(this));

		mQueue.add(formRequest);
	}

	private void initViews()
	{
		tvAddrName = (TextView) findViewById(R.id.order_address_name);
		tvAddrSimple = (TextView) findViewById(R.id.order_address_simple);
		tvAddrDetail = (TextView) findViewById(R.id.order_address_detail);
		tvAddrPhone = (TextView) findViewById(R.id.order_address_phone);

		LinearLayout llAddrList = (LinearLayout) findViewById(R.id.ordersub_ll_addrlist);
		llAddrList.setOnClickListener(new OpenAddressClickListener(this));

		TextView tvAdd = (TextView) findViewById(R.id.ordersub_add_address);
		tvAdd.setOnClickListener(new OpenAddAddressClickListener(this));

		tvTotalGoodsPrice = (TextView) findViewById(R.id.ordersub_total_goodsprice);
		tvSendPrice = (TextView) findViewById(R.id.ordersub_sendprice);
		tvCoinPrice = (TextView) findViewById(R.id.ordersub_coin_price);
		tvPayPrice = (TextView) findViewById(R.id.ordersub_pay_price);
		tvOrdersubCoin = (TextView) findViewById(R.id.ordersub_coin);

		etCoin = (EditText) findViewById(R.id.ordersub_et_coin);
		// The watcher receives the activity, so it can reach the coin and price fields.
		etCoin.addTextChangedListener(new GroupOrderCoinWatcher(this));

		Button subOrder = (Button) findViewById(R.id.btn_sub_order);
		subOrder.setOnClickListener(new GroupOrderNoOpClickListener(this));

		tvGoodsName = (TextView) findViewById(R.id.goods_name);
		tvGoodsPrice = (TextView) findViewById(R.id.goods_price);
		ivGoodsImage = (ImageView) findViewById(R.id.goods_iv_image);

		initAddOrMinusView();

	}

	private void initAddOrMinusView()
	{
		ImageView ivMinus = (ImageView) findViewById(R.id.exchange_iv_minus);
		ImageView ivAdd = (ImageView) findViewById(R.id.exchange_iv_add);
		etNum = (EditText) findViewById(R.id.exchange_et_num);
		// Starts at the quantity passed in. It is null if the intent had no extras.
		etNum.setText(groupNum);

		ivAdd.setOnClickListener(new GroupOrderIncrementClickListener(this));
		ivMinus.setOnClickListener(new GroupOrderDecrementClickListener(this));
	}

	private void initTitle()
	{
		ImageView ivBack = (ImageView) findViewById(R.id.top_left_icon);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new GroupOrderCloseClickListener(this));
		ImageView ivRefresh = (ImageView) findViewById(R.id.top_right_icon);
		ivRefresh.setVisibility(View.GONE);

		TextView tvTitle = (TextView) findViewById(R.id.top_title);
		tvTitle.setText(R.string.group_submit_order);
	}

	/**
	 * Builds the POST form. cartId goes to goods_id, num to goods_num, and sendSet to score_used.
	 * SaveResultListener receives the result and ErrorToastListener receives failures.
	 */
	protected void subTash(String cartId, String num, String sendSet)

	{

		Map<String, String> params = new HashMap<String, String>();

		params.put("goods_id", cartId);
		params.put("goods_num", num);
		params.put("score_used", sendSet);

		FormRequest formRequest = new FormRequest(Method.POST, urlSaveOrder,
				params, new SaveResultListener(this), new ErrorToastListener(
						this));

		mQueue.add(formRequest);

	}

}
