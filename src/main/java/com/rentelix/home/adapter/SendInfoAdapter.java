/*
 * Shows HashMaps with time, name and statusName entries as rows from send_info_item. Rows are
 * reused through a holder kept in the view tag. The last position is drawn in one color and all
 * other rows in another.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentelix.home.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SendInfoAdapter extends BaseAdapter{
	private ArrayList data=new ArrayList();
	private LayoutInflater inflater;

	public SendInfoAdapter(Context context,ArrayList _data){
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data=_data;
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
		SendInfoViewHolder holder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.send_info_item, null);
			holder=new SendInfoViewHolder();
			holder.timeView=(TextView) convertView.findViewById(R.id.tv_time);
			holder.nameView=(TextView) convertView.findViewById(R.id.tv_name);
			holder.statusView=(TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		}else{
			holder=(SendInfoViewHolder) convertView.getTag();
		}
		HashMap map=(HashMap) data.get(position);
		String time=(String) map.get("time");
		String name=(String) map.get("name");
		String statusName=(String) map.get("statusName");
		
		// Each text is set only when its value is not null. The name gets a colon appended, and a
		// null leaves the recycled row's old text.
		if(time!=null)
			holder.timeView.setText(time);
		if(name!=null)
			holder.nameView.setText(name+":");
		if(statusName!=null)
			holder.statusView.setText(statusName);
		
		// Example: with 4 items, position 3 gets #f53646 and positions 0 to 2 get #717071. Both
		// branches are needed because recycled views keep the last color set on them.
		if(data.size()-1==position){
			holder.nameView.setTextColor(Color.parseColor("#f53646"));
			holder.timeView.setTextColor(Color.parseColor("#f53646"));
			holder.statusView.setTextColor(Color.parseColor("#f53646"));
		}else{
			holder.nameView.setTextColor(Color.parseColor("#717071"));
			holder.timeView.setTextColor(Color.parseColor("#717071"));
			holder.statusView.setTextColor(Color.parseColor("#717071"));
		}
		return convertView;
	}

	/**
	 * Holds one row's three text views, stored as the row's tag.
	 */
	public static class SendInfoViewHolder{
		public TextView timeView;
		public TextView nameView;
		public TextView statusView;
	}
	
}
