/*
 * Lists selectable problem options. In each map entry, "value" gives the text and the "isSel" flag
 * picks a grey ("0") or green ("1") check image. Rows are reused through a holder kept in the view
 * tag.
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

public class ProblemAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList problemList = new ArrayList();

	public static class ProblemViewHolder
	{
		public TextView textView;
		public ImageView selectView;
	}
	
	public ProblemAdapter(Context context, ArrayList problemList)
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.problemList = problemList;
	}

	@Override
	public int getCount() {
		return problemList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int rowIndex, View convertView, ViewGroup parent)
	{
		ProblemViewHolder problemHolder;
		
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.comment_problem_item, null);
			problemHolder = new ProblemViewHolder();
			problemHolder.textView	= (TextView) convertView.findViewById(R.id.pro_item_tv_txt);
			problemHolder.selectView	= (ImageView) convertView.findViewById(R.id.pro_item_iv_sel);
			convertView.setTag(problemHolder);
		}
		else
		{
			problemHolder = (ProblemViewHolder) convertView.getTag();
		}
		
		// Each entry must be a HashMap that the adapter only reads, so toggling a selection means
		// changing "isSel" in the map and letting the list bind the row again.
		HashMap problemInfo = (HashMap)problemList.get(rowIndex);
		
		String val			= (String) problemInfo.get("value");
		String sel	= (String) problemInfo.get("isSel");

		if (val != null && val != null)
		{
			problemHolder.textView.setText(val);
		}
		
		// 对号状态判断
		if (sel != null)
		{
			// Any other isSel value, or none, leaves the image as the layout or a previous row
			// left it.
			if (sel.equals("0"))
			{
				// 未对号
				problemHolder.selectView.setImageResource(R.drawable.greycheck);
			}
			else if (sel.equals("1"))
			{
				// 已对号
				problemHolder.selectView.setImageResource(R.drawable.greencheck);
			}
		}
		
		return convertView;
		
	}
	
}
