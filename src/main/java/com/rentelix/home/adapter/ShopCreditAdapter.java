/*
 * Shows HashMaps with name, status, price, units and pic entries as grid cells from
 * shopcredit_gv_item. Cells are reused through a holder in the view tag. Pictures load with
 * ImageLoader using one set of options built in the constructor. Before any new load, each bind
 * cancels the pending one and clears the image.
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

import java.util.ArrayList;
import java.util.HashMap;

public class ShopCreditAdapter extends BaseAdapter{
	private ArrayList data=new ArrayList();
	private LayoutInflater inflater;
	private com.nostra13.universalimageloader.core.DisplayImageOptions options;

	public ShopCreditAdapter(Context context,ArrayList _data){
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data=_data;
		// Images are cached in memory and on disk, loading_image_icon shows while loading and on
		// failure, and RGB_565 halves the memory per pixel compared with ARGB_8888.
		options=new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.loading_image_icon).showImageOnFail(R.drawable.loading_image_icon).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	@Override
	public int getCount() {
		return data.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShopCreditViewHolder holder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.shopcredit_gv_item, null);
			holder=new ShopCreditViewHolder();
			holder.image=(ImageView) convertView.findViewById(R.id.shopcredit_iv_image);
			holder.name=(TextView) convertView.findViewById(R.id.shopcredit_name);
			holder.price=(TextView) convertView.findViewById(R.id.shopcredit_price);
			holder.status=(TextView) convertView.findViewById(R.id.shopcredit_status);		
			holder.count=(TextView) convertView.findViewById(R.id.shopcredit_singlecounts);
			convertView.setTag(holder);
		}else{
			holder=(ShopCreditViewHolder) convertView.getTag();
		}
		HashMap map=(HashMap) data.get(position);
		String name=(String) map.get("name");
		String status=(String) map.get("status");
		String price=(String) map.get("price");
		String counts=(String) map.get("singleCounts");
		String units=(String) map.get("units");
		String url=(String) map.get("pic");
		
		if(name!=null)
			holder.name.setText(name);
		// The status gets a fixed escaped prefix and the price a fixed escaped suffix. A null
		// value leaves the recycled cell's previous text.
		if(status!=null)
			holder.status.setText("\u72b6\u6001: "+status);
		if(price!=null)
			holder.price.setText(price+"\u79ef\u5206");
		// Example: units "box" shows as "/box".
		if(units!=null)
			holder.count.setText("/"+units);
		// The cell is cleared before the URL check, so a recycled cell with a null or empty pic
		// stays blank instead of showing the previous item's picture.
		ImageLoader.getInstance().cancelDisplayTask(holder.image);
		holder.image.setImageDrawable(null);
		// Only a non-empty pic URL is handed to ImageLoader, together with the row's image view and
		// options.
		if(url!=null&&!url.equals(""))	{
			ImageLoader.getInstance().displayImage(url, holder.image, options);		
		}		

		return convertView;
	}

	/**
	 * Holds one cell's child views, stored as the cell's tag.
	 */
	public static class ShopCreditViewHolder{
		public ImageView image;
		public TextView name;
		public TextView status;
		public TextView price;
		public TextView count;
	}
	
}
