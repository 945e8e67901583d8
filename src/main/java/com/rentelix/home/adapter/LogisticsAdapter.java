/*
 * Lists logistics tracking entries from HashMap rows, each with an "info" text, a "time" text and
 * an "isSel" flag. getView inflates the layout for a new row and tags it with a LogisticsHolder,
 * reuses that holder for recycled rows, and picks a red or a grey marker from the flag.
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
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LogisticsAdapter  extends BaseAdapter {
	

      private  LayoutInflater inflater;
      private  ArrayList items;
	  
     public LogisticsAdapter(Context context, ArrayList items){
     
    	 inflater=LayoutInflater.from(context);
    	 this.items=items;
     }

	@Override
	public int getCount() {
		
		return items.size();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	/**
	 * Binding runs inside a try: any exception while reading the map or setting views is printed,
	 * and the row is returned as it was inflated or last bound.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogisticsHolder holder;
		if(convertView==null){
			holder=new LogisticsHolder();
			convertView=inflater.inflate(R.layout.logistics_item, null);
			holder.redIcon=(ImageView) convertView.findViewById(R.id.iv_red);
			holder.greyIcon=(ImageView) convertView.findViewById(R.id.iv_grey);
			holder.info=(TextView) convertView.findViewById(R.id.tv_logistics_info);
			holder.time=(TextView) convertView.findViewById(R.id.tv_logistics_time);
			convertView.setTag(holder);
		}else{
			holder=(LogisticsHolder) convertView.getTag();
		}
		
		  
		 try{    	
			 
		    
			 HashMap map = (HashMap) items.get(position);
		        String info=CommonUtils.getMapString(map, "info");
		        String time=CommonUtils.getMapString(map, "time");
		        String flag=CommonUtils.getMapString(map, "isSel");
		         // Only the exact string "1" selects the red marker; "0", " 1" or any other text
		         // shows grey. Both visibilities are set on each path because a recycled row may
		         // carry the other state.
		         if(flag.equals("1"))
		         {
		        	holder.redIcon.setVisibility(View.VISIBLE);
		        	holder.greyIcon.setVisibility(View.GONE);
		         }else{
		        	 holder.redIcon.setVisibility(View.GONE);
		        	 holder.greyIcon.setVisibility(View.VISIBLE); 
		         }
		        holder.info.setText(info);
			    holder.time.setText(time);
		    
			}catch(Exception ex){
				ex.printStackTrace();;
			} 
		 
		return convertView;
	}
	
	class LogisticsHolder{
		public ImageView redIcon;
		public ImageView greyIcon;
		public TextView info;
		public TextView time;
	}

}
