/*
 * Shows one square image per HashMap item, using the item's pic entry as the URL and recycling
 * views through GroupImageViewHolder. Each view's size is set only when it is inflated, so
 * recycled views keep their first size.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;
import com.rentelix.home.base.ScreenUtils;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupImageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	
	private ArrayList items = new ArrayList();
	
	private Context context;
	
	public GroupImageAdapter(Context context, ArrayList items){
		this.items = items;
		inflater = LayoutInflater.from(context);
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.drawable.loading_image_icon)
		.showImageOnFail(R.drawable.loading_image_icon)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupImageViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.group_image_item, null);
			holder = new GroupImageViewHolder();
			holder.image = (ImageView)convertView.findViewById(R.id.iv);
			convertView.setTag(holder);
			
			// The side is a third of the screen width minus dpToPx(context, 50.0F). For example, a
			// width of 1080 and a margin of 150 give (1080 - 150) / 3 = 310 for both sides, and
			// integer division drops any remainder.
			ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
			int screenWidth = ScreenUtils.getInstance().getScreenWidth();
			
			lp.width = (screenWidth - CommonUtils.dpToPx(context, 50.0F)) / 3;
			lp.height = lp.width;
			holder.image.setLayoutParams(lp);
		}else{
			holder = (GroupImageViewHolder)convertView.getTag();
		}
		
		HashMap map = (HashMap)items.get(position);
		String pic = CommonUtils.getMapString(map, "pic");
		// An item with no usable pic cancels any pending load on the recycled view, so a late
		// result cannot overwrite it, and shows the loading placeholder instead.
		if(CommonUtils.isMeaningfulString(pic)){
			ImageLoader.getInstance().displayImage(pic, holder.image, displayOptions);
		}else{
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			holder.image.setImageResource(R.drawable.loading_image_icon);
		}
		
		return convertView;
	}
	
	/**
	 * Stored as the view's tag so findViewById runs once per inflated view.
	 */
	class GroupImageViewHolder{
		private ImageView image;
	}
}
