/*
 * Shows one row per HashMap in the supplied list. Each row has a picture loaded through the shared
 * ImageLoader, the item name, labelled status, code, exchange-time and expiry-time texts, and an
 * "X"-prefixed count. Rows are recycled through a holder kept as the view tag. All rows share one
 * DisplayImageOptions built in the constructor.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName BuyShopCreditAdapter
 * @Description 积分兑换记录
 *
 */
public class BuyShopCreditAdapter extends BaseAdapter{

	private ArrayList items = new ArrayList();
	private LayoutInflater inflater; 
	private DisplayImageOptions imageOptions;

	public BuyShopCreditAdapter(Context context, ArrayList items) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		this.items = items;
		// Built once: results are cached in memory and on disk, the loading placeholder is shown
		// while loading and on failure, and bitmaps are decoded as RGB_565, which takes two bytes
		// per pixel.
		this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.loading_image_icon).showImageOnFail(R.drawable.loading_image_icon)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup parent) {
		View rowView = convertView;
		BuyShopCreditViewHolder holder;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.buy_shop_credit_item, null);
			holder = new BuyShopCreditViewHolder();
			
			holder.image = (ImageView) rowView.findViewById(R.id.buyshop_iv_image);
			holder.name = (TextView) rowView.findViewById(R.id.buyshop_name);
			holder.status = (TextView) rowView.findViewById(R.id.buyshop_status);
			holder.code = (TextView) rowView.findViewById(R.id.buyshop_code);
			holder.time = (TextView) rowView.findViewById(R.id.buyshop_time);
			holder.endTime = (TextView) rowView.findViewById(R.id.buyshop_endtime);
			holder.num = (TextView) rowView.findViewById(R.id.buyshop_num);
			rowView.setTag(holder);
		} else {
			holder = (BuyShopCreditViewHolder) rowView.getTag();
		}
		
		HashMap map = (HashMap) items.get(arg0);
		String pic = (String) map.get("pic");
		String name = (String) map.get("name");
		String status = (String) map.get("status");
		String code = (String) map.get("code");
		String time = (String) map.get("time");
		String endtime = (String) map.get("endtime");
		String num = (String) map.get("num");
		
		// A null value in this block leaves the view's earlier text in place; a non-null one is
		// shown after its fixed label.
		if (name != null) {
			holder.name.setText(name);
		}
		
		if (status != null) {
			holder.status.setText("兑换状态:" + status);
		}
		
		if (code != null) {
			holder.code.setText("兑换码:" + code);
		}
		
		if (time != null) {
			holder.time.setText("兑换时间:" + time);
		}
		
		if (endtime != null) {
			holder.endTime.setText("过期时间:" + endtime);
		}
		
		if (num != null) {
			// A num of "3" is shown as "X3".
			holder.num.setText("X" + num);
		}
		
		// With no URL, any load still pending for this ImageView is cancelled and the image
		// cleared. That way a recycled row neither shows nor later receives the previous row's
		// picture.
		if (pic != null && !pic.equals("")) {
			ImageLoader.getInstance().displayImage(pic, holder.image, imageOptions);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			holder.image.setImageDrawable(null);
		}
		
		return rowView;
	}
	
	/**
	 * Caches the seven child views of one inflated row.
	 */
	public static class BuyShopCreditViewHolder {
        public ImageView image;
        public TextView name;
        public TextView status;
        public TextView code;
        public TextView time;
        public TextView endTime;
        public TextView num;
    }

}
