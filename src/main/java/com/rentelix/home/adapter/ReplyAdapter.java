/*
 * Shows ReplyInfo objects as rows from reply_item, each with "user:content" text, a time and an
 * avatar image. Rows are reused through a holder kept in the view tag. Each bind attaches a new
 * ReplyClickListener to the row's reply_ll_reply layout, capturing the adapter, parent, position
 * and layout id. On a tap, that listener calls the ItemClickListener passed to the constructor.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;

import java.util.ArrayList;

public class ReplyAdapter extends BaseAdapter {
	private ArrayList data = new ArrayList();
	private LayoutInflater inflater;
	private com.nostra13.universalimageloader.core.DisplayImageOptions options;
	/**
	 * Package-private so ReplyClickListener, in the same package, reads it when a click happens.
	 */
	ItemClickListener listener;

	public ReplyAdapter(Context context, ArrayList _data,
			ItemClickListener callback) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data = _data;
		listener = callback;
		// The noavatar_big image stands in for the avatar while loading and on failure.
		options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.noavatar_big)
				.showImageOnFail(R.drawable.noavatar_big)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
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
		ReplyViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.reply_item, null);
			holder = new ReplyViewHolder();
			holder.headImage = (ImageView) convertView.findViewById(R.id.reply_iv_headimage);
			holder.content = (TextView) convertView.findViewById(R.id.reply_tv_content);
			holder.time=(TextView) convertView.findViewById(R.id.reply_tv_time);
			holder.replyLayout=(LinearLayout) convertView.findViewById(R.id.reply_ll_reply);
			convertView.setTag(holder);
		} else {
			holder = (ReplyViewHolder) convertView.getTag();
		}
		
		ReplyInfo reply = (ReplyInfo) data.get(position);
		// Example: user name "u1" and content "hi" give "u1:hi". If either is null or empty, the
		// recycled row keeps its old text.
		if(reply.getUserName() != null && !reply.getUserName().equals("") && reply.getContent() != null && !reply.getContent().equals("")){
			holder.content.setText(reply.getUserName()+":"+reply.getContent());
		}
		if(reply.getTime()!=null&&!reply.getTime().equals("")){
			holder.time.setText(reply.getTime());
		}
		if (reply.getAvatarUrl() != null && !reply.getAvatarUrl().equals("")) {
			ImageLoader.getInstance().displayImage(reply.getAvatarUrl(), holder.headImage, options);			
		} else {
			// Cancelling stops a pending avatar load for this recycled view from replacing the
			// placeholder.
			ImageLoader.getInstance().cancelDisplayTask(holder.headImage);
			holder.headImage.setImageResource(R.drawable.noavatar_big);
		}
		
		// This is the layout's view id, the same on every row, so only the position tells rows
		// apart.
		int id = holder.replyLayout.getId();
		// A new listener on each bind replaces the one left on a recycled layout, so clicks report
		// the current position.
		holder.replyLayout.setOnClickListener(new ReplyClickListener(this, parent, position, id));

		return convertView;
	}

	public static class ReplyViewHolder {
		public TextView content;
		public TextView time;
		public ImageView headImage;
		public LinearLayout replyLayout;
	}

}
