/*
 * Shows points history rows from HashMap items holding event, infotime, act and credit strings.
 * Each row's three TextViews are reused through a holder stored in the tag. act "1" prints credit
 * with a plus sign in a teal colour, and act "0" prints it with a minus sign in red.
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

/**
 * @see:积分列表adapter
 */
public class CreditReportAdapter extends BaseAdapter {
	public static class CreditReportViewHolder{
		public TextView event;
		public TextView num;
		public TextView time;
	}
	
	private LayoutInflater inflater; 
	
	private ArrayList items = new java.util.ArrayList();

	public CreditReportAdapter(Context c,ArrayList items) {
		inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		this.items = items; 
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int i) {
		// Returns null, so list callers cannot fetch the row data through this method.
		return null;
	}

	public long getItemId(int i) {
		return i;
	}
	 
	public View getView(int position, View convertView, ViewGroup parent) {
		CreditReportViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.credit_report_item, null);
			holder = new CreditReportViewHolder();
			holder.event = (TextView) convertView.findViewById(R.id.report_event); 
			holder.num = (TextView) convertView.findViewById(R.id.report_num); 
			holder.time = (TextView) convertView.findViewById(R.id.report_time);
			convertView.setTag(holder);
		} else {
			holder = (CreditReportViewHolder) convertView.getTag();
		}
		
		// Every item must be a HashMap whose values are Strings, or the casts below throw
		// ClassCastException.
		HashMap map = (HashMap)items.get(position);
		
		String event  = (String)map.get("event");
		String act = (String)map.get("act");
		String infotime = (String)map.get("infotime");
		String credit = (String)map.get("credit");
		if(event != null)
		{
			holder.event.setText(event);
		}
		if(infotime != null)
		{
			holder.time.setText("时间:"+infotime);
		}
		// act and credit must both be non-empty. For example act "1" with credit "20" shows "+20"
		// in teal; act "2" matches neither branch and leaves the number view unchanged.
		if(act != null && !act.equals("") && credit != null && !credit.equals(""))
		{
			if(act.equals("1"))
			{
				holder.num.setText("+"+credit);
				holder.num.setTextColor(Color.parseColor("#00cdb2"));
			}else if(act.equals("0"))
			{
				holder.num.setText("-"+credit);
				holder.num.setTextColor(Color.parseColor("#f53646"));
			}
		}
		 
		return convertView;
	}

	
	
}
