/*
 * Shows a ListView of timed messages. Each HashMap row's "time" and "title" strings fill two
 * TextViews, found once per inflated view and kept in a DynamicViewHolder tag.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentelix.home.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 系统动态项适配器
 */
public class SystemDynamicAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList dataList = new ArrayList();
	
    public static class DynamicViewHolder {		
    	public TextView timeView;
    	public TextView contentView;
	}

	public SystemDynamicAdapter(Context cxt, ArrayList list) {  	
        inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept by reference, so caller changes show after notifyDataSetChanged.
        dataList = list;
	}
	
    @Override
    public int getCount() {
    	return dataList.size();
    }

    @Override
    public Object getItem(int position) {
    	// Always null; row data is reachable only through the list given to the constructor.
    	return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final DynamicViewHolder holder;
        if (convertView == null) {
        	
    		convertView = inflater.inflate(R.layout.system_dynamic_item, null);
    		holder = new DynamicViewHolder();
    		holder.timeView = (TextView) convertView.findViewById(R.id.dynamic_item_time);
    		holder.contentView = (TextView) convertView.findViewById(R.id.dynamic_item_content);
			convertView.setTag(holder);   			
        } else {
            holder = (DynamicViewHolder) convertView.getTag();
        }

        // 设置数据
        HashMap map = (HashMap) dataList.get(position);
        String time = (String) map.get("time");
        String title = (String) map.get("title");

		if(title != null) {
			holder.contentView.setText(title);
		}
		
		if(time != null) {
			holder.timeView.setText(time);
		}
    	
        return convertView;
    }
}
