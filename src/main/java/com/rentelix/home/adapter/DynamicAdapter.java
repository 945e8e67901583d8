/*
 * Lists community messages from HashMap items in rows showing time, content, a type icon and a
 * status marker, with views reused through a holder in the tag. ftype picks one of three icons,
 * and status decides whether the marker is shown; per the inline note, 1 means read and 2 means
 * unread.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentelix.home.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @see: 社区消息列表适配器
 */
public class DynamicAdapter extends BaseAdapter {
	public static class DynamicViewHolder{
		public TextView time;
		public TextView content;
		public ImageView icon;
		public TextView status; 
	}
	
	private LayoutInflater inflater; 
	 
	private ArrayList items = new java.util.ArrayList();

	public DynamicAdapter(Context c,ArrayList items) {
		inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		this.items = items; 
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int i) {
		// Returns null, so list callers cannot fetch the message data through this method.
		return null;
	}

	public long getItemId(int i) {
		return i;
	}
	 
	public View getView(int position, View convertView, ViewGroup parent) {
		DynamicViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dynamic_item, null);
			holder = new DynamicViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.dynamic_item_time);
			holder.content = (TextView) convertView.findViewById(R.id.dynamic_item_content);
			holder.icon = (ImageView) convertView.findViewById(R.id.dynamic_item_iv);
			holder.status = (TextView) convertView.findViewById(R.id.tv_msg_status);
			
			convertView.setTag(holder);
		} else {
			holder = (DynamicViewHolder) convertView.getTag();
		}
		
		// Items must be HashMaps with String values, or the casts below throw ClassCastException.
		HashMap map = (HashMap)items.get(position);
		
		String ftype  = (String)map.get("ftype");//消息类别
		String infotime = (String)map.get("infotime");
		String content = (String)map.get("content");//消息内容
		String status = (String)map.get("status");//1为已读，2为未读
		if(content != null)
		{
			holder.content.setText(content);
		}
		if(infotime != null)
		{
			holder.time.setText(infotime);
		}
		if(ftype != null)
		{
			// Only "3", "5" and "2" set an icon; any other ftype leaves the image view as it is.
			if(ftype.equals("3"))
			{
				holder.icon.setImageResource(R.drawable.a_me_icon);
			}else if(ftype.equals("5"))
			{
				holder.icon.setImageResource(R.drawable.love_me_icon);
			}else if(ftype.equals("2"))
			{
				holder.icon.setImageResource(R.drawable.mess_me_icon);
			}
		}
		
		if(status != null)
		{
			// Read ("1") hides the marker and unread ("2") shows it; other values leave its
			// visibility unchanged.
			if(status.equals("1"))
			{
				holder.status.setVisibility(View.GONE);
			}else if(status.equals("2"))
			{
				holder.status.setVisibility(View.VISIBLE);
			}
		}
		 
		return convertView;
	}

	
	
}
