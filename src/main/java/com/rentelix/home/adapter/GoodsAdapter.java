/*
 * Binds a list of GoodsItem rows into an AdapterView, recycling row views through GoodsViewHolder.
 * Each row is either a section heading or a pair of goods shown side by side. The left cell is
 * filled from the item's main goods map and the right cell from its sub goods map. Tip badges take
 * their labels from a JSON object read once from SharedPreferences in the constructor and their
 * backgrounds from roundIconIds. Taps on either cell go through GoodsClickListener or
 * GoodsDetailClickListener, which look the item up again at click time and call the shared
 * MapItemClickListener.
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
import android.widget.FrameLayout;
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

public class GoodsAdapter extends BaseAdapter {

	/**
	 * Raw list whose elements are cast to GoodsItem in getView and in the click listeners; it is
	 * package-private so those listeners can read it when a tap happens.
	 */
	ArrayList items;
	
	private Context context;
	private LayoutInflater inflater;
	
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	
	/**
	 * Tip badge backgrounds indexed by tip code, so tip codes 0 to 5 each pick one of these six
	 * drawables.
	 */
	private int[] roundIconIds = {
			R.drawable.color_round_icon1, 
			R.drawable.color_round_icon2, 
			R.drawable.color_round_icon3, 
			R.drawable.color_round_icon4, 
			R.drawable.color_round_icon5, 
			R.drawable.color_round_icon6, 
	};
	
	/**
	 * Maps a tip code, used as a string key, to its badge label; it is filled in the constructor
	 * and only read afterwards.
	 */
	private JSONObject tipsJson;
	
	/**
	 * Package-private so both click listener classes can reach it through the adapter reference
	 * they hold.
	 */
	MapItemClickListener actionListener;
	
	public GoodsAdapter(MapItemClickListener actionListener, Context context, ArrayList items){
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.items = items;
		this.context = context;
		
		// Shared by every row. RGB_565 uses two bytes per pixel and has no alpha channel, and the
		// same placeholder shows while loading and on failure.
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.drawable.loading_image_icon)
		.showImageOnFail(R.drawable.loading_image_icon)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		this.actionListener = actionListener;
		
		// Mode 0 is Context.MODE_PRIVATE. When the key is missing or not a JSON object, the
		// exception is logged and tipsJson is left empty.
		SharedPreferences spf = context.getSharedPreferences("51jhome", Context.MODE_PRIVATE);
		String tipsStr = spf.getString("goods_tips", "");
		try {
			tipsJson = new JSONObject(tipsStr);
		} catch (JSONException e) {
			e.printStackTrace();
			tipsJson = new JSONObject();
		}
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and
		// every child is looked up once and cached in the holder tag; later binds get the holder
		// back with getTag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.goods_simple_new_item, null);
			
			holder = new GoodsViewHolder();
			
			holder.classifyTitle = (TextView)convertView.findViewById(R.id.tv_classify_title);
			
			holder.image = (ImageView)convertView.findViewById(R.id.iv_image);
			holder.tipsContainer = (LinearLayout)convertView.findViewById(R.id.ll_tips);
			holder.title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.sizeText = (TextView)convertView.findViewById(R.id.tv_size);
			holder.newPrice = (TextView)convertView.findViewById(R.id.tv_new_price);
			holder.gotoDetail = (FrameLayout)convertView.findViewById(R.id.fl_goto_detail);
			holder.numText = (TextView)convertView.findViewById(R.id.tv_num);
			holder.limitText = (TextView)convertView.findViewById(R.id.goods_limit);
			holder.noSaleText = (TextView)convertView.findViewById(R.id.tv_no_sale);
			holder.oldPrice = (TextView)convertView.findViewById(R.id.tv_old_price);
			
			holder.imageRight = (ImageView)convertView.findViewById(R.id.iv_image_right);
			holder.tipsContainerRight = (LinearLayout)convertView.findViewById(R.id.ll_tips_right);
			holder.titleRight = (TextView)convertView.findViewById(R.id.tv_title_right);
			holder.sizeRight = (TextView)convertView.findViewById(R.id.tv_size_right);
			holder.newPriceRight = (TextView)convertView.findViewById(R.id.tv_new_price_right);
			holder.gotoDetailRight = (FrameLayout)convertView.findViewById(R.id.fl_goto_detail_right);
			holder.numRight = (TextView)convertView.findViewById(R.id.tv_num_right);
			holder.limitTextRight = (TextView)convertView.findViewById(R.id.goods_limit_right);
			holder.noSaleTextRight = (TextView)convertView.findViewById(R.id.tv_no_sale_right);
			holder.oldPriceRight = (TextView)convertView.findViewById(R.id.tv_old_price_right);	
			
			holder.imageContainer = (LinearLayout)convertView.findViewById(R.id.ll_image);
			
			convertView.setTag(holder);
		}else{
			holder = (GoodsViewHolder)convertView.getTag();
		}
		
		GoodsItem item = (GoodsItem)items.get(position);
		// Type 1 rows show only the heading and hide the goods pair, and every other type does the
		// reverse. Both branches set both visibilities, so a recycled row never keeps the previous
		// row's layout.
		if(item.getType() == 1)
		{
			holder.classifyTitle.setVisibility(View.VISIBLE);
			holder.imageContainer.setVisibility(View.GONE);
			
			String title = item.getTitle();
			if(title != null){
				holder.classifyTitle.setText(title);
			}
		}
		else
		{
			holder.classifyTitle.setVisibility(View.GONE);
			holder.imageContainer.setVisibility(View.VISIBLE);
			
			HashMap goods1 = item.getMainGoods();
			
			String name1 = (String) goods1.get("goodsName");
			String size1 = (String) goods1.get("goodsSpec");
			String price1 = (String) goods1.get("goodsPrice");
			// trim() is called on these four values with no null check, so each goods map must
			// hold strings under oldPrice, goodsNum, limitCounts and storageCounts.
			String oldPrice1 = ((String) goods1.get("oldPrice")).trim();
			String imageUrl1 = (String)goods1.get("goodsPic");
			String numStr1 = ((String) goods1.get("goodsNum")).trim();
			String limitCounts1 = ((String) goods1.get("limitCounts")).trim();
			String storageCounts1 = ((String) goods1.get("storageCounts")).trim();
			
			String tipsStr = (String) goods1.get("goodsTips");
			// Old badges are removed first because a recycled row still holds the previous item's
			// tips.
			holder.tipsContainer.removeAllViews();
			if(tipsStr != null && !tipsStr.equals(""))
			{
				JSONArray tipsArray;
				try {
					// goodsTips is a JSON array of codes; for example ["0","2"] gives two badges
					// with tipsJson's "0" and "2" labels over roundIconIds[0] and roundIconIds[2].
					// A missing label throws JSONException, which ends the loop but keeps the
					// badges already added.
					tipsArray = new JSONArray(tipsStr);
					for(int i=0;i<tipsArray.length();i++){
						String str = tipsArray.get(i).toString().trim();
						
						View temp = inflater.inflate(R.layout.text_icon, null);
						TextView tt = (TextView)temp.findViewById(R.id.tv_icon);
						tt.setText(tipsJson.getString(str));
						tt.setBackgroundResource(roundIconIds[Integer.parseInt(str)]);
						
						holder.tipsContainer.addView(temp, i);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// A positive limit shows the label, for example "(限购3件)" for "3"; an empty or
			// non-positive limit hides it.
			if(limitCounts1 != null && !limitCounts1.equals("") && Integer.parseInt(limitCounts1) > 0){
				holder.limitText.setVisibility(View.VISIBLE);
				holder.limitText.setText("(限购"+limitCounts1+"件)");
			}else{
				holder.limitText.setVisibility(View.GONE);
			}
			// This test is inverted: a positive storage count hides the no-sale label, while "0"
			// or an empty value shows it.
			if(storageCounts1 != null && !storageCounts1.equals("") && Integer.parseInt(storageCounts1) > 0){
				holder.noSaleText.setVisibility(View.GONE);
			}else{
				holder.noSaleText.setVisibility(View.VISIBLE);
			}
			
			// A non-empty trimmed old price is shown with a currency sign and struck through,
			// because setFlags replaces the paint's flags with anti-aliasing plus strike-through.
			if(oldPrice1.equals("")){
				holder.oldPrice.setVisibility(View.GONE);
			}else{
				holder.oldPrice.setVisibility(View.VISIBLE);
				holder.oldPrice.setText("￥"+oldPrice1);
				holder.oldPrice.getPaint().setAntiAlias(true);
				holder.oldPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
			}
			
			if(name1 != null){
				holder.title.setText(name1);
			}
			if(size1 != null){
				holder.sizeText.setText("规格:"+size1);
			}
			if(price1 != null){
				holder.newPrice.setText("￥"+price1);
			}
			// A count that fails to parse leaves num at 0, so "abc" or "0" hides the count badge
			// while "2" shows "2".
			if(numStr1 != null){
				int num = 0;
				try{
					num = Integer.parseInt(numStr1);
				}catch(Exception e){}
				if(num < 1){
					holder.numText.setVisibility(View.GONE);
				}else{
					holder.numText.setText(numStr1);
					holder.numText.setVisibility(View.VISIBLE);
				}
			}
			// With no URL, any pending load for this recycled ImageView is cancelled so a late
			// result cannot land on it, and then the image is cleared.
			if(imageUrl1 != null && !imageUrl1.equals("")){
				ImageLoader.getInstance().displayImage(imageUrl1, holder.image, displayOptions);
			} else {
				ImageLoader.getInstance().cancelDisplayTask(holder.image);
				holder.image.setImageDrawable(null);
			}
			
			HashMap goods2 = item.getSubGoods();
			// This is null only after setSubGoods(null), since GoodsItem starts with an empty map.
			// INVISIBLE rather than GONE keeps the empty right cell's space, so the left cell
			// keeps the same width.
			if(goods2 == null){
				holder.gotoDetailRight.setVisibility(View.INVISIBLE);
			}else{
				holder.gotoDetailRight.setVisibility(View.VISIBLE);
				String name2 = (String) goods2.get("goodsName");
				String size2 = (String) goods2.get("goodsSpec");
				String price2 = (String) goods2.get("goodsPrice");
				String oldPrice2 = ((String) goods2.get("oldPrice")).trim();
				String imageUrl2 = (String)goods2.get("goodsPic");
				
				String numStr2 = ((String) goods2.get("goodsNum")).trim();
				String limitCounts2 = ((String) goods2.get("limitCounts")).trim();
				String storageCounts2 = ((String) goods2.get("storageCounts")).trim();
				
				tipsStr = (String) goods2.get("goodsTips");
				// Uses the same parsing and badge rules as the left cell's tips, but fills the
				// right container.
				holder.tipsContainerRight.removeAllViews();
				if(tipsStr != null && !tipsStr.equals(""))
				{
					JSONArray tipsArray;
					try {
						tipsArray = new JSONArray(tipsStr);
						for(int i=0;i<tipsArray.length();i++){
							String str = tipsArray.get(i).toString().trim();
							
							View temp = inflater.inflate(R.layout.text_icon, null);
							TextView tt = (TextView)temp.findViewById(R.id.tv_icon);
							tt.setText(tipsJson.getString(str));
							tt.setBackgroundResource(roundIconIds[Integer.parseInt(str)]);
							
							holder.tipsContainerRight.addView(temp, i);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				if(limitCounts2 != null && !limitCounts2.equals("") && Integer.parseInt(limitCounts2) > 0){
					holder.limitTextRight.setVisibility(View.VISIBLE);
					holder.limitTextRight.setText("(限购"+limitCounts2+"件)");
				}else{
					holder.limitTextRight.setVisibility(View.GONE);
				}
				if(storageCounts2 != null && !storageCounts2.equals("") && Integer.parseInt(storageCounts2) > 0){
					holder.noSaleTextRight.setVisibility(View.GONE);
				}else{
					holder.noSaleTextRight.setVisibility(View.VISIBLE);
				}
				
				if(oldPrice2.equals("")){
					holder.oldPriceRight.setVisibility(View.GONE);
				}else{
					holder.oldPriceRight.setVisibility(View.VISIBLE);
					holder.oldPriceRight.setText("￥"+oldPrice2);
					holder.oldPriceRight.getPaint().setAntiAlias(true);
					holder.oldPriceRight.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
				}
				
				if(name2 != null){
					holder.titleRight.setText(name2);
				}
				if(size2 != null){
					holder.sizeRight.setText("规格:"+size2);
				}
				if(price2 != null){
					holder.newPriceRight.setText("￥"+price2);
				}
				if(numStr2 != null){
					int num = 0;
					try{
						num = Integer.parseInt(numStr2);
					}catch(Exception e){}
					if(num < 1){
						holder.numRight.setVisibility(View.GONE);
					}else{
						holder.numRight.setText(numStr2);
						holder.numRight.setVisibility(View.VISIBLE);
					}
				}
				if(imageUrl2 != null && !imageUrl2.equals("")){
					ImageLoader.getInstance().displayImage(imageUrl2, holder.imageRight, displayOptions);
				} else {
					ImageLoader.getInstance().cancelDisplayTask(holder.imageRight);
					holder.imageRight.setImageDrawable(null);
				}
			}
			
			// New listeners are set on every bind, so the captured position matches the row now
			// shown. Each cell's view id is passed so the receiver can tell the left cell from the
			// right.
			int id1 = holder.gotoDetail.getId();
			holder.gotoDetail.setOnClickListener(new GoodsClickListener(this, parent, position, id1));
			
			int id2 = holder.gotoDetailRight.getId();
			holder.gotoDetailRight.setOnClickListener(new GoodsDetailClickListener(this, parent, position, id2));
		}
		
		return convertView;
	}
	
	/**
	 * Caches the child views of one inflated row: plain fields for the left cell, Right-suffixed
	 * fields for the right cell, and imageContainer wrapping the goods pair.
	 */
	public static class GoodsViewHolder {
		public TextView classifyTitle;
		
		public ImageView image;
		public LinearLayout tipsContainer;
		public TextView title;
		public TextView sizeText;
		public TextView newPrice;
		public FrameLayout gotoDetail;
		public TextView numText;
		public TextView limitText;
		public TextView noSaleText;
		public TextView oldPrice;
		
		public ImageView imageRight;
		public LinearLayout tipsContainerRight;
		public TextView titleRight;
		public TextView sizeRight;
		public TextView newPriceRight;
		public FrameLayout gotoDetailRight;
		public TextView numRight;
		public TextView limitTextRight;
		public TextView noSaleTextRight;
		public TextView oldPriceRight;
		
		public LinearLayout imageContainer;
	}
}
