/*
 * Lists category names from a list of maps, one text row per entry, and colors the row whose
 * position equals selectedIndex in the highlight color while every other row is black. Views are
 * inflated once and reused through a holder kept in the view's tag.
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

public class ClassifyAdapter2 extends BaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList classifyList;
	/**
	 * Row position drawn highlighted; a value outside 0 to count-1 highlights nothing. Assigning
	 * it redraws nothing by itself, so rows already on screen keep their old color until the list
	 * binds them again.
	 */
	public int selectedIndex = 0;

	public static class ClassifyViewHolder
	{
		public TextView nameView;
	}
	
	public ClassifyAdapter2(Context context, ArrayList classifyList, int selectedIndex)
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.classifyList = classifyList;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return classifyList.size();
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
	public View getView(int rowIndex, View convertView, ViewGroup parent)
	{
		ClassifyViewHolder classifyHolder;
		
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.pop_classify_item, null);
			classifyHolder = new ClassifyViewHolder();
			classifyHolder.nameView	= (TextView) convertView.findViewById(R.id.tv_classify_name);
			convertView.setTag(classifyHolder);
		}
		else 
		{
			classifyHolder = (ClassifyViewHolder) convertView.getTag();
		}
		
		// Both colors are set on every bind because a recycled view still carries the color of the
		// row it last showed.
		if (selectedIndex == rowIndex)
		{
			classifyHolder.nameView.setTextColor(Color.parseColor("#00cdb2"));
		}
		else
		{
			classifyHolder.nameView.setTextColor(Color.parseColor("#000000"));
		}
		
		HashMap classifyInfo = (HashMap)this.classifyList.get(rowIndex);
		String name = (String)classifyInfo.get("name");
		
		if (name != null)
		{
			classifyHolder.nameView.setText(name);
		}
		
		return convertView;
	}

	

}
