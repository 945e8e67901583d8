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
 * Adapter for the about/settings link list. Each item is a HashMap with String values under
 * "title" and "url"; only the title is shown, the click listener reads the url.
 */
public class SettingAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList items = new ArrayList();

	public SettingAdapter(Context context, ArrayList items)
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int rowIndex, View convertView, ViewGroup parent)
	{
		TextView titleView;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.about_item_view, null);
			titleView = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(titleView);
		}
		else
		{
			titleView = (TextView) convertView.getTag();
		}
		HashMap item = (HashMap) items.get(rowIndex);
		titleView.setText((String) item.get("title"));
		return convertView;
	}
}
