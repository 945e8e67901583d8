/*
 * Binds forum post rows from a list of ReplyData objects: avatar, name, gender icon, area, time,
 * content, first picture with a count, and like and reply counters. Images load through the
 * Universal Image Loader singleton, using options built once in the constructor: memory and disk
 * caching, one placeholder for loading and failure, and RGB_565 bitmaps. On each bind, the like
 * area, reply area, picture and tips icon each get a listener tied to the row position. The like,
 * reply and picture listeners pass the click to the ItemClickListener from the constructor, with
 * the clicked view's id so the receiver can tell them apart.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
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
import com.rentelix.home.defineview.CircularImage;

import java.util.ArrayList;

public class ForumAdapter extends BaseAdapter {
	
	/**
	 * The fields are private, but as a nested class they are still reachable from ForumAdapter's
	 * code.
	 */
	public static class ForumViewHolder{
		private ImageView tipsIcon ; 
		private CircularImage headImage;
		private TextView name ; 
		private ImageView sexIcon ; 
		private TextView lbs ; 
		private TextView time ; 
		private ImageView image ;
		private TextView imageCount;
		private TextView content ; 
		private FrameLayout imageFrame;
		
		private LinearLayout likeLayout ; 
		private TextView likeCount ; 
		private ImageView likeIcon ; 
		
		private LinearLayout replyLayout ;
		private TextView replyCount ; 
		private ImageView replyIcon ; 
		
	}
	
	private com.nostra13.universalimageloader.core.DisplayImageOptions options;
	private LayoutInflater inflater ; 
	 
	/**
	 * Reassigned at the start of every getView call and only used within that call.
	 */
	private  ForumViewHolder holder =null;
	ArrayList items = new ArrayList();
	public ForumAdapter(Context c ,ArrayList items ,ItemClickListener listener){
		this.inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		this.items = items;
		this.listener = listener ;
		options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.showImageOnLoading(R.drawable.default_back)
		.showImageOnFail(R.drawable.default_back)
		.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Package-private so the click listener classes can read it through the adapter when a click
	 * happens.
	 */
	ItemClickListener listener ;
	
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		
		if(convertView ==null){
			convertView = inflater.inflate(R.layout.forum_item,null);
			

			holder = new ForumViewHolder();
			holder.headImage = (CircularImage)convertView.findViewById(R.id.forumlist_iv_headimage);
			holder.tipsIcon = (ImageView)convertView.findViewById(R.id.forumlist_iv_tips);
			holder.name = (TextView)convertView.findViewById(R.id.forumlist_tv_name);
			holder.sexIcon = (ImageView)convertView.findViewById(R.id.forumlist_iv_sex);
			holder.lbs = (TextView)convertView.findViewById(R.id.forumlist_tv_lbs);
			holder.time = (TextView)convertView.findViewById(R.id.forumlist_tv_time);
			holder.image = (ImageView)convertView.findViewById(R.id.forumlist_iv_image);
			holder.imageCount = (TextView) convertView.findViewById(R.id.forumlist_tv_total_image);
			
			holder.content  = (TextView)convertView.findViewById(R.id.forumlist_tv_content);
			
			holder.likeLayout = (LinearLayout)convertView.findViewById(R.id.forumlist_ll_like);
			holder.likeCount = (TextView)convertView.findViewById(R.id.forumlist_tv_like_total);
			holder.likeIcon = (ImageView)convertView.findViewById(R.id.forumlist_iv_like);
			
			holder.replyLayout = (LinearLayout)convertView.findViewById(R.id.forumlist_ll_reply);
			holder.replyCount = (TextView)convertView.findViewById(R.id.forumlist_tv_reply_total);
			holder.replyIcon = (ImageView)convertView.findViewById(R.id.forumlist_iv_reply);
			
			holder.imageFrame = (FrameLayout) convertView.findViewById(R.id.forumlist_fl_image);
			
			convertView.setTag(holder);
		}else{
			holder = (ForumViewHolder)convertView.getTag();
		}
		
		// Every item must be a ReplyData. The like count is kept under sex, the reply count under
		// villageName and the like flag under address.
		ReplyData replyData = (ReplyData) items.get(position);
		String StringTime = replyData.getInfoTime();
		String username = replyData.getUsername();
		String houseNo = replyData.getAreaName();
		String content = replyData.getReContent();
		SpannableString message = replyData.getReContentSpannable();
		String message1 = replyData.getFromContent();
		String liked = replyData.getAddress();
		String reply_count = replyData.getVillageName();
		String liked_total = replyData.getSex();
		String time = replyData.getFromTime();
		String villmsgid = replyData.getFUsername();
		String sex = replyData.getGender();
		ArrayList pictures = replyData.getPictures();
		String headimageurl = replyData.getAvatar();
		
		
		
		// "1" shows the boy icon and "2" the girl icon. Any other value, or null, hides the icon,
		// and every branch sets visibility so a reused row is always correct.
		if(sex != null)
		{
			if(sex.equals("1"))
			{
				holder.sexIcon.setVisibility(View.VISIBLE);
				holder.sexIcon.setImageResource(R.drawable.boy_icon);
			}else if(sex.equals("2"))
			{
				holder.sexIcon.setVisibility(View.VISIBLE);
				holder.sexIcon.setImageResource(R.drawable.girl_icon);
			}else {
				holder.sexIcon.setVisibility(View.GONE);
			}
		}else {
			holder.sexIcon.setVisibility(View.GONE);
		}
		
		
		if (pictures != null && pictures.size() > 0) {
			holder.imageFrame.setVisibility(View.VISIBLE);
			// Shows the total count but loads only the first picture; for example three pictures
			// gives "共3张".
			holder.imageCount.setText("共" + pictures.size() + "张");
			
			if(replyData.getPosition() == 1){
				ImageLoader.getInstance().displayImage("file://" + (String) pictures.get(0), holder.image, options);
			}else{
				ImageLoader.getInstance().displayImage((String) pictures.get(0), holder.image, options);
			}
		} else {
			holder.imageFrame.setVisibility(View.GONE);
		}
		
		// A null or empty head image URL skips the load and shows the default image.
		if(headimageurl != null && !headimageurl.equals(""))
		{
			ImageLoader.getInstance().displayImage(headimageurl, holder.headImage, options);
		}else {
			// Cancelling the pending load on this view stops an earlier row's avatar from arriving
			// later and replacing the default image.
			ImageLoader.getInstance().cancelDisplayTask(holder.headImage);
			holder.headImage.setImageResource(R.drawable.default_back);
		}
		
		if(username != null)
		{
			holder.name.setText(username);
		}
		
		if(StringTime != null)
		{
			holder.time.setText(StringTime);
		}
		

		if (houseNo != null) {
			holder.lbs.setText(houseNo);
		}


				
		if(message != null)
		{
			// The spannable form of the content is shown, so any spans it carries are kept.
			holder.content.setText(message);
		}
		
		
		try{
			if(liked_total != null)
			{
				// A non-numeric count throws and falls into the catch, which shows the label
				// instead. For example "12" shows 12, while "0", "-1" or "abc" show "赞".
				int likecount = Integer.parseInt(liked_total) ;
				if(likecount > 0 )
				{
					holder.likeCount.setText(liked_total);
				}else {
					holder.likeCount.setText("赞");
				}
			}else {
				holder.likeCount.setText("赞");
			}
		}catch(Exception e){
			holder.likeCount.setText("赞");
		}
		 
		// Only the exact string "1" counts as liked; null or any other value shows the plain icon.
		if(liked != null && liked.equals("1"))
		{
			holder.likeIcon.setImageResource(R.drawable.like_circle_sel_icon);
		}else {
			holder.likeIcon.setImageResource(R.drawable.like_circle_icon);
		}
		
		
		try{
			if(reply_count != null)
			{
				int resplycount = Integer.parseInt(reply_count)  ;
				// A positive count sets both the number and the highlighted icon; zero, negative,
				// null or unparsable values show the "回复" label and the plain icon.
				if(resplycount > 0 )
				{
					holder.replyCount.setText(reply_count);
					holder.replyIcon.setImageResource(R.drawable.reply_circle_sel_icon);
				}else {
					holder.replyCount.setText("回复");
					holder.replyIcon.setImageResource(R.drawable.reply_circle_icon);
				}
			}else {
				holder.replyCount.setText("回复");
				holder.replyIcon.setImageResource(R.drawable.reply_circle_icon);
			}
		}catch(Exception e){
			holder.replyCount.setText("回复");
			holder.replyIcon.setImageResource(R.drawable.reply_circle_icon);
		}
	 
		//为itme的控件注册监听
		int likeId = holder.likeLayout.getId() ;
		// The view's own id goes to the shared ItemClickListener, letting it tell a like click
		// from a reply or picture click at the same position.
		holder.likeLayout.setOnClickListener(new ForumLikeClickListener(this,parent,position,likeId));
		
		int replyId = holder.replyLayout.getId() ;
		holder.replyLayout.setOnClickListener(new ForumReplyClickListener(this,parent,position,replyId));
		
		int imageId = holder.image.getId();
		holder.image.setOnClickListener(new ForumImageClickListener(this, parent, position, imageId));
		
		int tipsId = holder.tipsIcon.getId();
		holder.tipsIcon.setOnClickListener(new AdapterItemClickListener(this, parent, position, tipsId));
		return convertView;
	}

}
