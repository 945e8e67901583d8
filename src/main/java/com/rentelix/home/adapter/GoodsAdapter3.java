/*
 * Binds a list of HashMap rows describing goods into recycled list item views. The constructor
 * loads a JSON object of tip labels from shared preferences. getView fills a cached
 * GoodsViewHolder from the row map: name, spec, price, optional image, tip badges, purchase-limit
 * label and out-of-stock label. It then hands the row map to the add/minus control together with
 * the cart database and change listener. Each row's item layout gets a GoodsClickListener2, which
 * reports taps to this adapter's itemClickListener. An exception while binding a row is printed,
 * and the possibly half-updated view is still returned.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;
import com.rentelix.home.db.CartDatabase;
import com.rentelix.home.defineview.AddAndMinusLayout;
import com.rentelix.home.defineview.AddMinusListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsAdapter3 extends BaseAdapter {
	/**
	 * Replaced in the constructor by the caller's list itself, so getCount follows that list's
	 * current size.
	 */
	private java.util.ArrayList data = new java.util.ArrayList();
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	private CartDatabase callback;
	private AddMinusListener changeListener;
	/**
	 * Maps tip codes to label text; stays null when the stored preference does not parse, and then
	 * no tip badges are drawn.
	 */
	private JSONObject tipsJson;
	/**
	 * Package-visible so GoodsClickListener2 can read it when a tap happens.
	 */
	ItemClickListener itemClickListener;

	/**
	 * Indexed by the tip code parsed as an integer, so only codes 0 to 5 have a colour; for
	 * example tip "2" uses color_round_icon3.
	 */
	private int colorIcons[] = { R.drawable.color_round_icon1,
			R.drawable.color_round_icon2, R.drawable.color_round_icon3,
			R.drawable.color_round_icon4, R.drawable.color_round_icon5,
			R.drawable.color_round_icon6 };

	public GoodsAdapter3(Context mContext, java.util.ArrayList list,
			CartDatabase d, AddMinusListener changeListener,ItemClickListener itemClickListener) {
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data = list;
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.drawable.loading_image_icon)
				.showImageOnFail(R.drawable.loading_image_icon).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		this.callback = d;
		this.changeListener = changeListener;
		this.itemClickListener=itemClickListener;

		SharedPreferences settings = mContext.getSharedPreferences("51jhome",
				Context.MODE_PRIVATE);
		String tips = settings.getString("goods_tips", "");

		try {
			tipsJson = new JSONObject(tips);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, so callers must look rows up in their own list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder viewHolder = null;
		// A holder is built only for newly inflated views and stored as the tag; recycled views
		// reuse it and skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.xgj_goods_item, null);
			viewHolder = new GoodsViewHolder();
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.goods_iv_image);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.goods_name);
			viewHolder.sizeView = (TextView) convertView
					.findViewById(R.id.goods_size);
			viewHolder.priceView = (TextView) convertView
					.findViewById(R.id.goods_price);
			viewHolder.addMinusLayout = (AddAndMinusLayout) convertView
					.findViewById(R.id.goods_add_minus);
			viewHolder.tipsLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_tips);
			viewHolder.itemLayout=(FrameLayout) convertView
					.findViewById(R.id.fl_item_view);
			viewHolder.limitView=(TextView) convertView
					.findViewById(R.id.goods_limit);
			viewHolder.noSaleView=(TextView) convertView
					.findViewById(R.id.tv_no_sale);
			viewHolder.imageLayout=(FrameLayout) convertView
					.findViewById(R.id.goods_fl_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GoodsViewHolder) convertView.getTag();
		}

		try {
			HashMap itemData = (HashMap) data.get(position);
			String num = (String) itemData.get("goodsNum");
			String id = (String) itemData.get("goodsId");
			String name = (String) itemData.get("goodsName");
			String size = (String) itemData.get("goodsSpec");
			String price = (String) itemData.get("goodsPrice");
			String imageUrl = (String) itemData.get("goodsPic");
			String tips = (String) itemData.get("goodsTips");
			String showImage = (String) itemData.get("showImage");
			// These two values are trimmed at once, so a missing key throws here before any view
			// is updated, and the outer catch leaves the recycled view showing its earlier row.
			String limitCount=((String)itemData.get("limitCounts")).trim();
			String storageCount=((String)itemData.get("storageCounts")).trim();
			
			// Writes the row's position back into the shared map as a string, so the add/minus
			// control bound below receives it with the row.
			itemData.put("pos", position + "");

			// Cleared on every bind because a recycled view still carries the previous row's
			// badges.
			viewHolder.tipsLayout.removeAllViews();
			if (tips != null && !tips.equals("") && tipsJson != null) {

				try {
					JSONArray array = new JSONArray(tips);
					for (int i = 0; i < array.length(); i++) {
						// Each entry is both the key into tipsJson for the label and the index
						// into colorIcons; a code outside 0 to 5 or without a label ends binding
						// through the outer catch.
						String tip = array.get(i).toString().trim();
						View view = inflater.inflate(R.layout.text_icon, null);
						TextView icon = (TextView) view
								.findViewById(R.id.tv_icon);
						icon.setText(tipsJson.getString(tip));
						icon.setBackgroundResource(colorIcons[Integer
								.parseInt(tip)]);

						// Inserting at index i keeps the badges in the order of the JSON array.
						viewHolder.tipsLayout.addView(view, i);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (name != null)
				viewHolder.nameView.setText(name);
			if (size != null)
				viewHolder.sizeView.setText("规格:" + size);
			if (price != null)
			    viewHolder.priceView.setText("￥" + price);
			// Only the exact value "1" shows the image area; any other value hides both the frame
			// and the image.
			if (showImage.equals("1")) {
				viewHolder.imageLayout.setVisibility(View.VISIBLE);
				viewHolder.imageView.setVisibility(View.VISIBLE);
				if (imageUrl != null && (!imageUrl.equals("")))
					ImageLoader.getInstance().displayImage(imageUrl, viewHolder.imageView, imageOptions);
				else {
					// Cancelling the pending load keeps an earlier row's image from landing in
					// this recycled view after it has been cleared.
					ImageLoader.getInstance().cancelDisplayTask(viewHolder.imageView);
					viewHolder.imageView.setImageDrawable(null);
				}
			} else {
				viewHolder.imageView.setVisibility(View.GONE);
				viewHolder.imageLayout.setVisibility(View.GONE);
			}
			
			// The label shows only for a positive count, e.g. "3" gives "(限购3件)"; "0" or empty
			// hides it, and non-numeric text throws into the outer catch.
			if((limitCount!=null&&!limitCount.equals(""))&&(Integer.parseInt(limitCount)>0)){
				viewHolder.limitView.setVisibility(View.VISIBLE);
				viewHolder.limitView.setText("(限购"+limitCount+"件"+")");
			}else{
				viewHolder.limitView.setVisibility(View.GONE);
			}
			
			// The not-for-sale label is hidden only when stock parses to more than zero; empty,
			// zero or negative stock shows it.
			if((storageCount!=null&&!storageCount.equals(""))&&(Integer.parseInt(storageCount)>0)){
				viewHolder.noSaleView.setVisibility(View.GONE);
			}else{
				viewHolder.noSaleView.setVisibility(View.VISIBLE);
			}
			viewHolder.addMinusLayout.bind(itemData, callback, changeListener);
			int itemViewId=viewHolder.itemLayout.getId();
			// A new listener is attached on each bind so that a recycled view reports the position
			// it shows now, not the one it was first created for.
			viewHolder.itemLayout.setOnClickListener(new GoodsClickListener2(this,parent,position,itemViewId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	
	public static class GoodsViewHolder {
		public ImageView imageView;
		public TextView nameView;
		public TextView sizeView;
		public TextView priceView;
		public TextView limitView;
		public TextView noSaleView;
		public LinearLayout tipsLayout;
		public AddAndMinusLayout addMinusLayout;
		public FrameLayout itemLayout;
		public FrameLayout imageLayout;
	}
}
