/*
 * Shows a list of GoodsInfo objects as reward cards: text fields come from the item's getters, and
 * a head image is loaded from the URL returned by getTips. Images come from the app's own
 * ImageLoader. When a load returns no bitmap at once, the loader later calls onBitmapLoaded, which
 * stores the bitmap on the item and refreshes the list, so the next getView uses the stored
 * bitmap. A goodsId of "online" or "offline" picks the status icons.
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

import com.rentelix.home.R;
import com.rentelix.home.base.ImageLoader;

import java.util.ArrayList;

public class RewardAdapter  extends BaseAdapter implements ImageLoader.OnBitmapLoadedListener {
	           
    /**
     * Replaced by the constructor with the caller's list, which onBitmapLoaded updates by storing
     * bitmaps on its items.
     */
    private ArrayList items=new ArrayList();
	 
	 private LayoutInflater inflater;
	 public RewardAdapter(Context c, ArrayList items) {
	   
	      inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		 this.items = items;	
		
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
		
		 View v = convertView;
		
		 RewardHolder holder = null;
		 if (convertView == null) { // 如果是新创建的视图，则将布局文件“视图化”，如果是重复使用的视图，则此处可优化
		          v = inflater.inflate(R.layout.reward_item, null);
		          holder = new  RewardHolder();
		          holder.name = (TextView)v.findViewById(R.id.reward_name);
		          holder.introduction = (TextView)v.findViewById(R.id.reward_introduction);
		          holder.totalScore = (TextView)v.findViewById(R.id.reward_total_score);
		          holder.surplusScore = (TextView)v.findViewById(R.id.reward_surplus_score);
		          holder.headImage = (ImageView)v.findViewById(R.id.reward_headimage);
		          holder.deadline = (TextView)v.findViewById(R.id.reward_deadline);
		          holder.joinNum = (TextView)v.findViewById(R.id.reward_join_num);
		          holder.oneIcon = (ImageView)v.findViewById(R.id.reward_one_icon);
		          holder.twoIcon = (ImageView)v.findViewById(R.id.reward_two_icon);
		          v.setTag(holder);
		         
	    }else{
	           holder =  (RewardHolder)v.getTag();  
	    }
		
		
	
		 GoodsInfo goodsinfo = (GoodsInfo) items.get(position);
       
	
		holder.name.setText("");
		holder.introduction.setText("");
		holder.totalScore.setText("");
		holder.surplusScore.setText("");
		holder.deadline.setText("");
		holder.joinNum.setText("");
		// Fields are cleared first; a field is then written only when its value is non-null and non-empty.
		if (goodsinfo.getName() != null && !goodsinfo.getName().equals("")) {

			holder.name.setText(goodsinfo.getName());
		}
		
		// Each view takes one fixed getter: price fills the introduction view, spec the total
		// score, old price the surplus score, picture URL the deadline and number the join count.
		if (goodsinfo.getPrice() != null && !goodsinfo.getPrice().equals("")) {

		 holder.introduction .setText(goodsinfo.getPrice());
		}
		
		
		if (goodsinfo.getSpec() != null && !goodsinfo.getSpec().equals("")) {

			 holder.totalScore.setText(goodsinfo.getSpec());
		}	
		
		if (goodsinfo.getOldPrice() != null && !goodsinfo.getOldPrice().equals("")) {

			 holder.surplusScore.setText(goodsinfo.getOldPrice());
		}	
		
		if (goodsinfo.getPicUrl() != null && !goodsinfo.getPicUrl().equals("")) {

			 holder.deadline.setText(goodsinfo.getPicUrl());
		}	
		
		
		if (goodsinfo.getNumber() != null && !goodsinfo.getNumber().equals("")) {

			 holder.joinNum.setText(goodsinfo.getNumber());
		}	
		
		
		// Tips holds the head image URL; a null or empty value shows the launcher icon instead.
		if (goodsinfo.getTips() != null && !goodsinfo.getTips().equals("")) {

			   // With no stored bitmap, the launcher icon is set first so a recycled row does not
			   // show another item's picture. loadBitmap gets this adapter as the callback, the
			   // position to write the result back to, and tag 0.
			   if(goodsinfo.getImage()==null){
				      
	            	String picurl =goodsinfo.getTips();
	            	
	     		    ImageLoader imageLoader = new ImageLoader();

	                holder.headImage.setImageResource(R.drawable.ic_launcher);
	                Bitmap bitmap = imageLoader.loadBitmap(picurl,this,position,0);
	    			
	    			// A non-null return is shown at once; otherwise the launcher icon stays until
	    			// onBitmapLoaded is called with a bitmap for this position.
	    			if(bitmap!=null){
	    			
	    				holder.headImage.setImageBitmap(bitmap);
	    			}		       
	             
	              }else{
	            	  holder.headImage.setImageBitmap(goodsinfo.getImage());
	              }
		}	
		
		else{
			
			holder.headImage.setImageResource(R.drawable.ic_launcher);
		}
		
		
		
		// "online" shows the first icon and the reward_two_icon drawable; "offline" hides the
		// first icon and shows reward_over_icon.
		if(goodsinfo.getGoodsId().equals("online")){
			 holder.oneIcon.setVisibility(View.VISIBLE);
			 holder.twoIcon.setImageResource(R.drawable.reward_two_icon);
		}else if(goodsinfo.getGoodsId().equals("offline")){
			holder.oneIcon.setVisibility(View.GONE);
			 holder.twoIcon.setImageResource(R.drawable.reward_over_icon);
		}
		
		return v;
	}


	@Override
	public void onBitmapLoaded(Bitmap bitmap, int position, int threadtag) {
  
		if (bitmap != null) {
			 GoodsInfo goodsinfo = (GoodsInfo) items.get(position);
		   goodsinfo.setImage(bitmap);
		   notifyDataSetChanged();
		}
		
		
	}
	
	 
		/**
		 * Child views of one reward card, found once at inflation and reused through the view tag.
		 */
		public static class RewardHolder {
	
		public ImageView headImage;

		public TextView name;

		public TextView introduction;
		
		public TextView totalScore;
		
		public TextView deadline;

		public TextView surplusScore;
		
		public TextView joinNum;
		
		public ImageView oneIcon;
		public ImageView twoIcon;
		
	}
}
