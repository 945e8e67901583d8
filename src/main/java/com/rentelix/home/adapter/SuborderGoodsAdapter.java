/*
 * Backs a ListView where each HashMap row is either a shop header or a goods entry. getView reuses
 * one holder that carries views for both forms and picks between them by the row's "shopId". A
 * non-empty id shows the goods section with name, price, spec, image and a quantity control, while
 * a missing or empty id shows only the shop name. The quantity control receives the row map
 * together with the cart database and listener passed to the constructor.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.rentelix.home.db.CartDatabase;
import com.rentelix.home.defineview.AddAndMinusLayout;
import com.rentelix.home.defineview.AddMinusListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购物车中确认订单商品项适配器
 */
public class SuborderGoodsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The constructor replaces this with the caller's list, keeping it by reference; the empty
	 * list assigned here is discarded.
	 */
	private ArrayList goodsList = new ArrayList();
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	private CartDatabase cartManager;
	private AddMinusListener addMinusListener;
	
    public static class GoodsViewHolder {		
    	public TextView shopNameView;
    	public LinearLayout shopLayout;
    	public FrameLayout goodsLayout;
    	public AddAndMinusLayout addMinusView;
    	public TextView nameView;
    	public TextView priceView;
    	public TextView sizeView;
    	public ImageView imageView;
	}

	public SuborderGoodsAdapter(Context cxt, ArrayList list, CartDatabase dbm,
			AddMinusListener add) {  	
        inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        goodsList = list;
        cartManager = dbm;
        addMinusListener = add;
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.loading_image_icon)
                .showImageOnFail(R.drawable.loading_image_icon)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
	}
	
    @Override
    public int getCount() {
    	return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
    	// Returns null for every position, so code that needs a row's data must read the list
    	// given to the constructor.
    	return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final GoodsViewHolder holder;
        // One layout holds both the shop and goods sections, so a recycled view fits either form,
        // and only visibility changes per row.
        if (convertView == null) {
        	
    		convertView = inflater.inflate(R.layout.suborder_goods_item, null);
    		holder = new GoodsViewHolder();
    		holder.shopNameView = (TextView) convertView.findViewById(R.id.tv_shopname);
    		holder.priceView = (TextView) convertView.findViewById(R.id.goods_price);
    		holder.sizeView = (TextView) convertView.findViewById(R.id.goods_size);
    		holder.nameView = (TextView) convertView.findViewById(R.id.goods_name);
    		holder.imageView = (ImageView) convertView.findViewById(R.id.goods_iv_image);
    		holder.goodsLayout = (FrameLayout) convertView.findViewById(R.id.ll_goods);
    		holder.shopLayout = (LinearLayout) convertView.findViewById(R.id.ll_shop);
    		holder.addMinusView = (AddAndMinusLayout) convertView.findViewById(R.id.goods_add_minus);
			convertView.setTag(holder);   			
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }

        // 设置数据
        HashMap map = (HashMap) goodsList.get(position);
        String name = (String) map.get("goodsName"); 
        String num = (String) map.get("goodsNum");
        String price = (String) map.get("goodsPrice");
        String shopId = (String) map.get("shopId");
        String shopName = (String) map.get("shopName");
        String spec = (String) map.get("goodsSpec");
        String imageUrl = (String) map.get("goodsPic");

        // Both sections' visibility is set on every call, because a recycled view may last have
        // shown the other form.
        if(shopId != null && !shopId.equals("")) {//商品
            holder.shopLayout.setVisibility(View.GONE);
            holder.goodsLayout.setVisibility(View.VISIBLE);

        	if(name != null) {
        		holder.nameView.setText(name);
        	}
        	
        	if(price != null) {
        		// The price string is shown as given after the yuan sign, with no number
        		// formatting.
        		holder.priceView.setText("￥" + price);	
        	}
        	
        	if(spec != null) {
        		holder.sizeView.setText(spec); 
        	}
        	
        	// bind receives the same map object the list holds, along with cartManager and
        	// addMinusListener.
        	holder.addMinusView.bind(map, cartManager, addMinusListener);
        	
        	if(imageUrl != null && !imageUrl.equals("")) {   		
                ImageLoader.getInstance().displayImage(imageUrl, holder.imageView, displayOptions);
        	} else {
        		// Cancelling the pending load before clearing stops an earlier row's image from
        		// arriving in this recycled ImageView.
        		ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
        		holder.imageView.setImageDrawable(null);
        	}
        } else {//商店
            holder.shopLayout.setVisibility(View.VISIBLE);
            holder.goodsLayout.setVisibility(View.GONE);

        	if(shopName != null && !shopName.equals("")) {
        		holder.shopNameView.setText(shopName);
        	}
        }
    	
        return convertView;
    }
}
