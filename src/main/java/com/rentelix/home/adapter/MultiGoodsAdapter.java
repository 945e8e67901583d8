/*
 * Shows an order's goods as a mixed list, where each map entry's "type" value picks a shop-name
 * header row (1) or a goods row (2) with image, name, price and quantity. getItemViewType parses
 * that type, and getView switches on it to inflate or reuse the matching layout. Images are loaded
 * by the shared ImageLoader with the options built in the constructor. Each layout keeps its own
 * holder class in the view tag.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiGoodsAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList goodsList;
	/**
	 * Shared by every goods row: images are cached in memory and on disk, and RGB_565 decodes at
	 * two bytes per pixel instead of the four of ARGB_8888.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions; // 图片设置
	private Context context;

	public static class ShopNameViewHolder
	{
		public TextView shopNameView;
	}
	
	
	public static class  GoodsViewHolder
	{
		public ImageView goodsImageView;	//订单中物品的图片
		public TextView goodsNameView;		//订单中物品的名称
		public TextView goodsPriceView;		//订单中物品的价格
		public TextView goodsNumView;		//订单中物品的数目
	}
	
	public MultiGoodsAdapter(Context context, ArrayList goodsList)
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.goodsList = goodsList;
		this.context = context;
		
		// 图片显示选项，加载中及出错时均显示默认图片
		this.imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
														.cacheInMemory(true)
														.cacheOnDisk(true)
														.showImageOnLoading(R.drawable.loading_image_icon)
														.showImageOnFail(R.drawable.loading_image_icon)
														.bitmapConfig(Bitmap.Config.RGB_565)
														.build();
	}


	@Override
	public int getCount() 
	{
		return goodsList.size();
	}


	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}


	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
    @Override
    public int getItemViewType(int rowIndex)
    {
    	// Each entry must be a map whose "type" is a numeric string; surrounding spaces are
    	// trimmed, so " 2 " gives 2.
    	HashMap goodsInfo = (HashMap)goodsList.get(rowIndex);
    	int type = -1;
    	// A missing or non-numeric type throws inside the try, the stack trace is printed, and the
    	// row is reported as type -1.
    	try
    	{
    		type = Integer.parseInt(((String) goodsInfo.get("type")).trim());
    	} catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    	return type;
    }
    
    @Override
    public int getViewTypeCount()
    {
    	// The ListView sizes its recycle pools by this count; types 1 and 2 are the ones getView
    	// draws.
    	return 3;
    }


	@Override
	public View getView(int rowIndex, View convertView, ViewGroup parent) 
	{
        // The ListView only passes back a convertView of the same view type, so the tag cast in
        // each case matches the holder that case stored.
        int type = getItemViewType(rowIndex);
        
        GoodsViewHolder goodsHolder;
        ShopNameViewHolder shopNameHolder;
		
		HashMap goodsInfo = (HashMap)goodsList.get(rowIndex);

        switch (type) 
        {
        case 1:
        	// 店铺名称
        	if (convertView == null)
        	{
        		shopNameHolder = new ShopNameViewHolder();
        		convertView = inflater.inflate(R.layout.order_my_goods_one_item, null);
        		shopNameHolder.shopNameView	= (TextView) convertView.findViewById(R.id.tv_shopname);
				convertView.setTag(shopNameHolder);
        	}
        	else
        	{
        		shopNameHolder = (ShopNameViewHolder) convertView.getTag();
        	}

        	String shopName = (String)goodsInfo.get("shopName");
        	// Cleared when absent, so a recycled header does not keep the previous shop's name.
        	if (CommonUtils.isMeaningfulString(shopName)) {
        		shopNameHolder.shopNameView.setText(shopName);
        	} else {
        		shopNameHolder.shopNameView.setText("");
        	}
        	break;
        case 2:
        	// 店铺商品
        	if (convertView == null)
    		{
        		goodsHolder = new GoodsViewHolder();
        		convertView = inflater.inflate(R.layout.order_my_goods_two_item, null);
        		goodsHolder.goodsImageView	= (ImageView) convertView.findViewById(R.id.goods_iv_image);
        		goodsHolder.goodsNameView	= (TextView) convertView.findViewById(R.id.goods_name);
        		goodsHolder.goodsPriceView	= (TextView) convertView.findViewById(R.id.goods_price);
        		goodsHolder.goodsNumView	= (TextView) convertView.findViewById(R.id.goods_num);
				convertView.setTag(goodsHolder);
    		}
    		else
    		{
    			goodsHolder = (GoodsViewHolder) convertView.getTag();
    		}
    	
        	// 获取每一个商品的详情
        	String pic = (String)goodsInfo.get("pic");
        	// Without a usable URL the loading icon is set directly; otherwise ImageLoader shows
        	// the placeholder, then the fetched or cached image.
        	if (CommonUtils.isMeaningfulString(pic)) {
        		ImageLoader.getInstance().displayImage(pic, goodsHolder.goodsImageView, imageOptions);
        	} else {
        		goodsHolder.goodsImageView.setImageResource(R.drawable.loading_image_icon);
        	}

    		String name = (String)goodsInfo.get("name");
    		if (CommonUtils.isMeaningfulString(name)) {
    			goodsHolder.goodsNameView.setText(name);
    		} else {
    			goodsHolder.goodsNameView.setText("");
    		}

    		String price = (String)goodsInfo.get("price");
    		if (CommonUtils.isMeaningfulString(price)) {
    			// The price is shown after a currency sign, so "12.50" becomes "￥12.50".
    			goodsHolder.goodsPriceView.setText("￥" + price);
    		} else {
    			goodsHolder.goodsPriceView.setText("");
    		}

    		// The "num" value is the quantity; "3" is shown as "x 3份".
    		String money = (String)goodsInfo.get("num");
    		if (CommonUtils.isMeaningfulString(money)) {
    			goodsHolder.goodsNumView.setText("x " + money + "份");
    		} else {
    			goodsHolder.goodsNumView.setText("");
    		}
        	break;
        default:
        	break;
        }

		return convertView;
	}

}
