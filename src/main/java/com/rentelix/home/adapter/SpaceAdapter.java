/*
 * Lists space entries, each a map with a name, an "stype" label and a "sel" flag; the selected
 * entry is drawn in the highlight color with its icon shown. Each row also has a delete area whose
 * clicks go through DeleteClickListener to the itemClickCallback passed in, carrying the row index
 * and the area's view id. Rows reuse views through a holder kept in the view tag.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentelix.home.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SpaceAdapter extends BaseAdapter
{	
	private LayoutInflater inflater;
	private ArrayList spaceList = new ArrayList();
	/**
	 * Package-visible so DeleteClickListener can read it when a delete area is clicked.
	 */
	ItemClickListener itemClickCallback;

	public static class SpaceViewHolder
	{
		public TextView nameView;
		public TextView typeView;
		public LinearLayout deleteLayout;
		public ImageView iconView;
	}
	
	public SpaceAdapter(Context context, ArrayList spaceList, ItemClickListener itemClickCallback)
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.spaceList = spaceList;
		this.itemClickCallback = itemClickCallback;
	}

	@Override
	public int getCount() {
		return spaceList.size();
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
		SpaceViewHolder spaceViewHolder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.pop_space_item, null);
			spaceViewHolder = new SpaceViewHolder();
			spaceViewHolder.nameView	= (TextView) convertView.findViewById(R.id.tv_village_name);
			spaceViewHolder.typeView	= (TextView) convertView.findViewById(R.id.tv_village_type);
			spaceViewHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_delete);
			spaceViewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(spaceViewHolder);
		}
		else 
		{
			spaceViewHolder = (SpaceViewHolder) convertView.getTag();
		}
		
		HashMap spaceInfo = (HashMap)spaceList.get(rowIndex);
		
		String name		= (String) spaceInfo.get("name");
		String type		= (String) spaceInfo.get("stype");
		String isSel	= (String) spaceInfo.get("sel");
		
		// Only the exact string "1" selects. Null, "0" or any other value takes the black,
		// icon-hidden branch, and both branches set every color so recycled rows reset.
		if (isSel != null && isSel.equals("1"))
		{
			spaceViewHolder.nameView.setTextColor(Color.parseColor("#00cdb2"));
			spaceViewHolder.typeView.setTextColor(Color.parseColor("#00cdb2"));
			spaceViewHolder.iconView.setVisibility(View.VISIBLE);
			
		}
		else
		{
			spaceViewHolder.nameView.setTextColor(Color.parseColor("#000000"));
			spaceViewHolder.typeView.setTextColor(Color.parseColor("#000000"));
			spaceViewHolder.iconView.setVisibility(View.INVISIBLE);
		}
		
		if (name != null)
		{
			spaceViewHolder.nameView.setText(name);
		}
		
		if (type != null)
		{
			spaceViewHolder.typeView.setText(type);
		}

		// A new listener is attached on each bind so a recycled row reports its current index, not
		// the one it was inflated for.
		int deleteLayoutID = spaceViewHolder.deleteLayout.getId();
		OnClickListener spaceDeleteListener	= new DeleteClickListener(this, parent, rowIndex, deleteLayoutID);
		spaceViewHolder.deleteLayout.setOnClickListener(spaceDeleteListener);
		
		
		return convertView;
	}

}
