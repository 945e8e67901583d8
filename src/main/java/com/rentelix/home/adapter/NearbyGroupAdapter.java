/*
 * Binds group-buy entries held as HashMap rows to a list layout. Each row shows a picture, a name,
 * a struck-through old price, the group price, a buyer count, a discount and an hour/minute/second
 * countdown. Holder views are found once per inflation and reused through the view tag. Each
 * binding attaches a fresh NearbyClickListener to the row's attend button, and that listener calls
 * back the ItemClickListener given to the constructor.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({"unchecked","rawtypes"})
public class NearbyGroupAdapter extends BaseAdapter{
	
	private ArrayList items = new ArrayList();

	private LayoutInflater inflater;
	
	private DisplayImageOptions imageOptions;
	// Package-private so that NearbyClickListener can call it on a click; it must be non-null by
	// then, because the call is made directly.
	ItemClickListener listener;
	public NearbyGroupAdapter(Context context,ArrayList items,ItemClickListener listener){

	   this.items = items;
	   inflater = LayoutInflater.from(context);
	   this.listener = listener;
	   // 图片显示配置
	   imageOptions = new DisplayImageOptions.Builder().
			     cacheInMemory(true)
			     .cacheOnDisk(true)
			     .showImageOnLoading(R.drawable.loading_image_icon)
			     .showImageOnFail(R.drawable.loading_image_icon)
			     .bitmapConfig(Bitmap.Config.RGB_565)
			     .build();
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
		
		NearbyGroupHolder holder;
		if(convertView==null){
			convertView=this.inflater.inflate(R.layout.nearbygroup_item, null);
			
			holder=new NearbyGroupHolder();
			holder.image=(ImageView) convertView.findViewById(R.id.iv_nearbygroup);;
			holder.attendButton=(Button) convertView.findViewById(R.id.btn_nearbygroup_attend);
			holder.discount=(TextView) convertView.findViewById(R.id.tv_nearbygroup_discount);
			holder.personCount=(TextView) convertView.findViewById(R.id.tv_nearbygroup_person);
			holder.newPrice=(TextView) convertView.findViewById(R.id.tv_nearbygroup_new);
			holder.oldPrice=(TextView) convertView.findViewById(R.id.tv_nearbygroup_old);
			// setFlags replaces the whole flag set, so the paint ends up with exactly
			// strike-through plus anti-alias. This runs only at inflation because the paint stays
			// with the recycled TextView.
			holder.oldPrice.getPaint().setAntiAlias(true);//抗锯齿
			holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
			holder.secondText=(TextView) convertView.findViewById(R.id.tv_countdown_s);
			holder.minuteText=(TextView) convertView.findViewById(R.id.tv_countdown_m);
			holder.hourText=(TextView) convertView.findViewById(R.id.tv_countdown_h);
			holder.name=(TextView) convertView.findViewById(R.id.tv_nearbygroup_name);
			convertView.setTag(holder);
		}else{
			
			holder=(NearbyGroupHolder) convertView.getTag();
			
		}
		
		HashMap map=(HashMap) items.get(position);
		String image= CommonUtils.getMapString(map, "pic");
				
		String name=CommonUtils.getMapString(map, "name");
		
        String oldPrice=CommonUtils.getMapString(map, "price");
		
		String newPrice= CommonUtils.getMapString(map, "tuan_price");
		
		String number=CommonUtils.getMapString(map, "pay_user");
		 
		String discount=CommonUtils.getMapString(map, "discount");
		
		CommonUtils.getMapInt(map, "surplus_time");
		
	    // The countdown parts are shown as stored text; nothing here ticks them, so they change
	    // only when the row is bound again with new map values.
	    String hour = CommonUtils.getMapString(map, "time_H");
		 
		String minute = CommonUtils.getMapString(map, "time_M");
		 
		String second = CommonUtils.getMapString(map, "time_S");
		
		// With no meaningful URL, the pending load is cancelled and the drawable cleared, so a
		// recycled row neither keeps the previous picture nor receives one that arrives late.
		if(CommonUtils.isMeaningfulString(image)){
			ImageLoader.getInstance().displayImage(image, holder.image,imageOptions);
		}else {
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			holder.image.setImageDrawable(null);
		}
		holder.name.setText(name);
		// Visibility is set on both paths because a recycled row may have been hidden for an
		// earlier item.
		if(CommonUtils.isMeaningfulString(oldPrice)){
			holder.oldPrice.setVisibility(View.VISIBLE);
			holder.oldPrice.setText("￥"+oldPrice);
		}else {
			holder.oldPrice.setVisibility(View.GONE);
		}
		
		holder.newPrice.setText("￥"+newPrice);
		// The buyer count is shown as the map's text followed by a people-count suffix.
		holder.personCount.setText(number+"人");
		holder.discount.setText(discount);
		holder.hourText.setText(hour);
		holder.minuteText.setText(minute);
		holder.secondText.setText(second);
		int id=holder.attendButton.getId();
		// A new listener is made on every bind, so a click reports this position rather than the
		// one the recycled view was first built for; the id passed on is the button's own view id.
		holder.attendButton.setOnClickListener(new NearbyClickListener(this,parent,position,id));
		return convertView;
	}

	// Inner holder with private fields, which the enclosing adapter can still read and write
	// directly.
	class NearbyGroupHolder{
		
		private ImageView image;
		
		private TextView name;
		
		private TextView oldPrice;
		
		private TextView newPrice;
		
		private TextView personCount;
		
		private TextView  discount;
		
		private TextView hourText;
		
		private TextView minuteText;
		
	    private TextView secondText;
		
		private Button attendButton;
		
	}
	 
	
}
