/*
 * Shows welfare event banners from HashMap rows: a banner image sized to the screen width, a
 * status line, a time range and an attendance line. Positions 0 and 1 are handled as summary rows.
 * They get their own image aspect ratio, keep the center text visible and word the attendance
 * count differently from ordinary event rows. Holders are cached in the view tag, and texts and
 * visibilities are set on both sides of each check because views are recycled.
 */
package com.rentelix.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;
import com.rentelix.home.base.ScreenUtils;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class WelfareAdapter  extends BaseAdapter {
    
	
    private ArrayList items=new ArrayList();
    
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    /**
     * Kept for dpToPx when the image width is computed.
     */
    private Context context;
    
	public WelfareAdapter(Context ctx,ArrayList items) {
		
		context =ctx;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		this.items=items;	
		
	     // 图片显示配置
	     imageOptions = new DisplayImageOptions.Builder().
			     cacheInMemory(true)
			     .cacheOnDisk(true)
			     .showImageOnLoading(R.drawable.default_back)
			     .showImageOnFail(R.drawable.default_back)
			     .bitmapConfig(Bitmap.Config.RGB_565)
			     .build();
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


	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		
		View v = convertView;
		WelfareHolder holder = null;
		if (convertView == null) { // 如果是新创建的视图，则将布局文件“视图化”，如果是重复使用的视图，则此处可优化
	          v = inflater.inflate(R.layout.welfare_info_item, null);
	          holder = new WelfareHolder();
	          holder.bottomText = (TextView)v.findViewById(R.id.welfare_bottom_txt);
	          holder.topText = (TextView)v.findViewById(R.id.welfare_top_txt);
	          holder.centerText = (TextView)v.findViewById(R.id.welfare_center_txt);
	          holder.rightLayout = (RelativeLayout)v.findViewById(R.id.welfare_right_layout);
	          holder.image = (ImageView)v.findViewById(R.id.iv_welfare_image);
	          v.setTag(holder);
	         
    }else{
           holder =  (WelfareHolder)v.getTag();  
    }
		
		
		 int width;
		 ViewGroup.LayoutParams para;
		 // The width is the screen width less 20dp of margins. Ordinary rows use height =
		 // width*17/60 and rows 0 and 1 use width*76/305, both with integer division: for a width
		 // of 1020 px that gives 289 px and 254 px. The existing layout params are changed in
		 // place and then set again so that the view lays out anew.
		 para=holder.image.getLayoutParams();
		//宽度为屏幕宽度减去左右边距，高度按图片宽高比计算
		if(position!=0&&position!=1){
		   width=ScreenUtils.getInstance().getScreenWidth()-CommonUtils.dpToPx(context, 20.0F);
		   para.width=width;
		   para.height=(width*17)/60;
		}else {
			 width=ScreenUtils.getInstance().getScreenWidth()-CommonUtils.dpToPx(context, 20.0F);
			 para.width=width;
			 para.height=(width*76)/305;
		}
	   holder.image.setLayoutParams(para);
		
		
		   @SuppressWarnings("rawtypes")
			HashMap map = (HashMap) items.get(position);
		   
		   String image = (String)map.get("event_banner");
		   String timestart= (String)map.get("time_start");
		   String endtime = (String)map.get("time_end");
		   String statu= (String)map.get("status");
		   String num = (String)map.get("attend");
		  
		   // Both times must be non-empty for the "start-end" text. Otherwise ordinary rows hide
		   // the center text, while rows 0 and 1 keep it visible for the attendance wording set
		   // below.
		   if(timestart!=null&&!timestart.equals("") && endtime !=null&&!endtime.equals("")){
		   holder.centerText.setText(timestart+"-"+endtime);
		   holder.centerText.setVisibility(View.VISIBLE);
		   }else {
			   if(position!=0&&position!=1)
			   holder.centerText.setVisibility(View.GONE);	   
			   else
			   holder.centerText.setVisibility(View.VISIBLE);
		   }
		   
		   if(statu!=null&& !statu.equals("")){
			   holder.topText.setText(statu);
			   holder.topText.setVisibility(View.VISIBLE);
		   }else {
			   holder.topText.setVisibility(View.GONE);
		   }
		   
		   // Runs after the time branch, so for rows 0 and 1 it overwrites the center text. Row 1
		   // shows the count as a number of tasks with "in progress" below, and row 0 shows "in
		   // progress" with the participant count below. Other rows put only the participant count
		   // in the bottom line. With no count, the bottom text is cleared so a recycled row does
		   // not keep the old number.
		   if(num!=null&&!num.equals("")){
			   
			   if(position==1){
                 holder.centerText.setText("有"+num+"个任务");
                 holder.bottomText.setText("正在进行");
			   }else if(position==0){
				   holder.centerText.setText("正在进行");
				   holder.bottomText.setText("参与人数:"+num);
			   }else {
				   holder.bottomText.setText("参与人数:"+num);
			   }
				   
		   }else {
			   holder.bottomText.setText("");
		   }
		   
		  
		  	// Without a banner URL, any pending load for this ImageView is cancelled and the
		  	// default background drawable is set, so a recycled row does not keep an earlier
		  	// banner.
		  	if(image!=null&& !image.equals("")){
		  		ImageLoader.getInstance().displayImage(image, holder.image,imageOptions);
		  	}else {
		  		ImageLoader.getInstance().cancelDisplayTask(holder.image);
		  		holder.image.setImageResource(R.drawable.default_back);
		  	}

		return v;
	}
	
    
	/**
	 * Child views of one banner row, looked up once at inflation and reused through the view tag.
	 */
	public static class WelfareHolder {
		
		public ImageView image;//图片
		
		public TextView bottomText;
		
		public TextView topText;//状态
		
		public TextView centerText;//时间
		
		public RelativeLayout rightLayout;//右侧布局
		
	
	}

}
