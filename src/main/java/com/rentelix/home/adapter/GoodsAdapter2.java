/*
 * Turns a list of goods, each a HashMap of string fields, into rows inflated from goods_gv_item.
 * The constructor builds one set of image display options and reads a JSON object of tip labels
 * from shared preferences. getView reuses rows through a view holder kept in the view's tag, then
 * binds one item. Because rows are recycled, every part whose visibility depends on the data
 * (limit badge, noSaleText, tip icons, old price, count, image) is set in both branches. Each tip
 * code in an item's goodsTips array picks its label text from tipsConfig and its background from
 * tipIcons.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsAdapter2 extends BaseAdapter {
	/**
	 * Replaced by the caller's list in the constructor, so the adapter reads that same list object
	 * on every call.
	 */
	private ArrayList limitList = new ArrayList();
	private LayoutInflater inflater;
	private com.nostra13.universalimageloader.core.DisplayImageOptions options;
	/**
	 * Maps tip code strings to label text; falls back to an empty object when the stored
	 * goods_tips text does not parse.
	 */
	private JSONObject tipsConfig;
	/**
	 * A tip code N is used as an index, so it selects tipIcons[N]; for example code "2" gives
	 * color_round_icon3, and the valid codes are 0 to 5.
	 */
	private int[] tipIcons = { R.drawable.color_round_icon1,R.drawable.color_round_icon2,
			R.drawable.color_round_icon3,R.drawable.color_round_icon4,
			R.drawable.color_round_icon5,R.drawable.color_round_icon6
			};

	public GoodsAdapter2(Context context, ArrayList _list) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		limitList = _list;
		// Images are cached in memory and on disk, the same placeholder shows while loading and on
		// failure, and RGB_565 uses two bytes per pixel instead of four.
		options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.loading_image_icon)
				.showImageOnFail(R.drawable.loading_image_icon)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		SharedPreferences preferences = context.getSharedPreferences("51jhome",
				Context.MODE_PRIVATE);
		String s = preferences.getString("goods_tips", "");
		try {
			// Any JSONException here, such as from unparseable stored text, leaves tipsConfig as
			// an empty object, so later label lookups fail instead of this constructor.
			tipsConfig = new JSONObject(s);
		} catch (JSONException e) {
			e.printStackTrace();
			tipsConfig = new JSONObject();
		}
		
	}

	@Override
	public int getCount() {
		return limitList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	/**
	 * The item id is simply the position.
	 */
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder = null;
		// Child views are looked up only when a row is first inflated; recycled rows get them back
		// from the holder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.goods_gv_item, null);
			holder = new GoodsViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tipsLayout= (LinearLayout) convertView.findViewById(R.id.ll_tips);
			holder.size = (TextView) convertView.findViewById(R.id.tv_size);
			holder.newPrice = (TextView) convertView.findViewById(R.id.tv_new_price);
			holder.num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.limitText=(TextView) convertView.findViewById(R.id.goods_limit);
			holder.noSaleText=(TextView) convertView.findViewById(R.id.tv_no_sale);
			holder.oldPrice= (TextView) convertView.findViewById(R.id.tv_old_price);
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}
		HashMap map = (HashMap) limitList.get(position);

		String title = (String) map.get("goodsName");
		String size = (String) map.get("goodsSpec");
		String newPrice = (String) map.get("goodsPrice");
		// These values are trimmed before use, so " 3 " parses as 3.
		String oldPrice=((String)map.get("oldPrice")).trim();
		String img = (String) map.get("goodsPic");
		String num=((String)map.get("goodsNum")).trim();
		String limit=((String)map.get("limitCounts")).trim();
		String storageCounts=((String)map.get("storageCounts")).trim();
		
		// Example: limit "2" shows the badge with 2 placed between two fixed escaped strings; "0"
		// or "" hides it.
		if(limit!=null&&!limit.equals("")&&Integer.parseInt(limit)>0){
			holder.limitText.setVisibility(View.VISIBLE);	
			holder.limitText.setText("(\u9650\u8d2d"+limit+"\u4ef6)");
		}else{
			holder.limitText.setVisibility(View.GONE);				
		}		
		// noSaleText is hidden only when storageCounts parses above zero; "0" or "" shows it.
		if (storageCounts != null && !storageCounts.equals("")&&Integer.parseInt(storageCounts)>0) {	
			holder.noSaleText.setVisibility(View.GONE);
		}else{
			holder.noSaleText.setVisibility(View.VISIBLE);
		}
		
		String tips=(String) map.get("goodsTips");	
		// Recycled rows still hold the previous item's tip views, so without this they would pile
		// up.
		holder.tipsLayout.removeAllViews();
		if(tips!=null && !tips.equals("")){
			try {
				// Example: goodsTips ["1","3"] adds two views: first label tipsConfig "1" on
				// tipIcons[1], then label "3" on tipIcons[3]. If a code has no label, getString
				// throws, and the catch stops the loop with earlier tips kept.
				JSONArray tipsArray=new JSONArray(tips);				
				for (int i = 0; i < tipsArray.length(); i++) {
					String tip=tipsArray.get(i).toString().trim();
					View view = inflater.inflate(R.layout.text_icon, null);
					TextView t= (TextView) view.findViewById(R.id.tv_icon);
					t.setText(tipsConfig.getString(tip));
					t.setBackgroundResource(tipIcons[Integer.parseInt(tip)]);
					// Inserting at index i keeps the tips in array order.
					holder.tipsLayout.addView(view,i);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (oldPrice.equals("")){
			holder.oldPrice.setVisibility(View.GONE);	
		}else{
			holder.oldPrice.setVisibility(View.VISIBLE);	
			holder.oldPrice.setText("\uffe5" + oldPrice);
			holder.oldPrice.getPaint().setAntiAlias(true);
			// setFlags replaces all paint flags with strike-through plus anti-alias.
			holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}	
		
		// When title, size or newPrice is null, that view keeps whatever text the recycled row
		// already had.
		if (title != null) {
			holder.title.setText(title);
		}
		if (size != null) {
			// The spec is shown after a fixed escaped prefix.
			holder.size.setText(""+"\u89c4\u683c:" + size);
		}
		if (newPrice != null) {
			holder.newPrice.setText("\uffe5" + newPrice);
		}
		if (num != null) {			
			// Text that does not parse stays 0 and is hidden, like "0"; "5" is shown as "5".
			int tempNum=0;
			try{
				tempNum=Integer.parseInt(num);
			}catch(Exception e){
			}		
			if (tempNum<1) {
				holder.num.setVisibility(View.GONE);
			}else{
				holder.num.setText(num);
				holder.num.setVisibility(View.VISIBLE);
			}
		}	
		if (img != null && !img.equals("")) {
			ImageLoader.getInstance().displayImage(img, holder.image, options);
		} else {
			// Cancelling first stops a pending load for this recycled view from setting another
			// item's image after the placeholder is shown.
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			holder.image.setImageResource(R.drawable.loading_image_icon);
		}

		return convertView;
	}

	/**
	 * Holds one row's child views, stored as the row's tag.
	 */
	public static class GoodsViewHolder {
		public ImageView image;
		public TextView title;
		public LinearLayout tipsLayout;
		public TextView size;
		public TextView newPrice;
		public TextView oldPrice;
		public TextView num;
		public TextView limitText;
		public TextView noSaleText;
	}

}
