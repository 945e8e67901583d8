/*
 * Renders reply rows from a list of HashMaps into forum_reply_item views, reusing a
 * ReplyViewHolder kept as each view's tag. getView reads plain strings and pre-built
 * SpannableStrings from the row map. It shows a quoted earlier reply only when both that reply's
 * author and text are non-empty, loads the avatar through ImageLoader, and picks a gender icon.
 * Each row's item layout gets a ReplyClickListener2 and a ReplyLongClickListener. These call this
 * adapter's two listener fields with the row position and layout id.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ReplyAdapter2 extends BaseAdapter {
	private java.util.ArrayList data = new java.util.ArrayList();
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	/**
	 * Read by ReplyClickListener2 and ReplyLongClickListener only when an event fires, so it must
	 * be set before the user taps.
	 */
	ItemClickListener itemClickListener;
	ItemClickListener2 itemLongClickListener;

	public ReplyAdapter2(Context mContext, java.util.ArrayList list,
			ItemClickListener listener, ItemClickListener2 longClickListener) {
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data = list;
		this.itemClickListener = listener;
		this.itemLongClickListener = longClickListener;
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.drawable.default_back)
				.showImageOnFail(R.drawable.default_back).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; row data is reached through the list passed to the constructor.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.forum_reply_item, null);
			viewHolder = new ReplyViewHolder();
			viewHolder.headImage = (ImageView) convertView
					.findViewById(R.id.reply_iv_headimage);
			viewHolder.sexIcon = (ImageView) convertView
					.findViewById(R.id.reply_iv_sex);
			viewHolder.lbsView = (TextView) convertView
					.findViewById(R.id.reply_tv_lbs);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.reply_tv_name);
			viewHolder.recontentView = (TextView) convertView
					.findViewById(R.id.reply_tv_recontent);
			viewHolder.contentView = (TextView) convertView
					.findViewById(R.id.reply_tv_content);
			viewHolder.itemView=(LinearLayout) convertView
					.findViewById(R.id.ll_item_view);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ReplyViewHolder) convertView.getTag();
		}

		// Binding has no try block here, so a missing key makes toString throw out of getView;
		// every key read below must be present in each row map.
		HashMap itemData = (HashMap)data.get(position);
		
		String username = itemData.get("username").toString();
		String infotime = itemData.get("infotime").toString();
		String avatar=itemData.get("avatar").toString();
		
		String recontent = itemData.get("recontent").toString();
		
		String sex =itemData.get("sex").toString();
		String villageName = itemData.get("villageName").toString();
		String fusername = itemData.get("fusername").toString().trim();
		String fromcontent =itemData.get("fromcontent").toString().trim();
		// The styled texts must already be stored in the map under these keys; the content view
		// shows the spannable, and recontent is only tested for null.
		SpannableString reContentSpannable=(SpannableString)itemData.get("recontentSpannableString");
		SpannableString fromContentSpannable = (SpannableString)itemData.get("fromcontentSpannableString");
		
		if(username!=null)
		   viewHolder.nameView.setText(username);
		if(villageName!=null)
		   viewHolder.lbsView.setText(villageName);		
		if(recontent!=null)
		   viewHolder.contentView.setText(reContentSpannable);
		
		// Both parts must be non-empty; for example author "A" with quoted text gives "A:" and a
		// line break, followed by the styled quote.
		if((fusername!=null&&!fusername.equals(""))&&(fromcontent!=null&&!fromcontent.equals(""))){
			viewHolder.recontentView.setVisibility(View.VISIBLE);
		    viewHolder.recontentView.setText(fusername+":"+"\n");
		    viewHolder.recontentView.append(fromContentSpannable);
		}else{
			viewHolder.recontentView.setVisibility(View.GONE);			
		}
		if (avatar != null) {
			ImageLoader.getInstance().displayImage(avatar, viewHolder.headImage, imageOptions);
		}
		if (sex != null) {
			// "1" selects the boy icon and "2" the girl icon, and any other value hides it;
			// visibility is set each time because views are recycled.
			if (sex.equals("1")) {
				viewHolder.sexIcon.setVisibility(View.VISIBLE);
				viewHolder.sexIcon.setImageResource(R.drawable.boy_icon);
			} else if (sex.equals("2")) {
				viewHolder.sexIcon.setVisibility(View.VISIBLE);
				viewHolder.sexIcon.setImageResource(R.drawable.girl_icon);
			} else {
				viewHolder.sexIcon.setVisibility(View.GONE);
			}
		} else {
			viewHolder.sexIcon.setVisibility(View.GONE);
		}
		int id=viewHolder.itemView.getId();
		// Fresh listeners per bind capture the current position, so recycled views report the row
		// they show now.
		viewHolder.itemView.setOnClickListener(new ReplyClickListener2(this, parent,position,id));
		viewHolder.itemView.setOnLongClickListener(new ReplyLongClickListener(this,parent,position,id));
		return convertView;
	}

	public static class ReplyViewHolder {
		public ImageView headImage;
		public ImageView sexIcon;
		public TextView lbsView;
		public TextView nameView;
		public TextView recontentView;
		public TextView contentView;
		public LinearLayout itemView;
	}
}
