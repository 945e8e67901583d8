/*
 * Fills the nested shop list inside one order row: each entry is a map giving a shop name and a
 * goods summary string, shown in two text views. OrderListAdapter builds a new one for each order
 * row it binds.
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

public class ShopListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList shopList = new ArrayList();

	public static class ShopInfoViewHolder
	{
		public TextView shopNameView;
		public TextView goodsView;
	}
	
	public ShopListAdapter(Context context, ArrayList shopList)
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.shopList = shopList;
	}

	@Override
	public int getCount() {
		return shopList.size();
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
		ShopInfoViewHolder shopInfoHolder;
		
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.orderlist_shops_item, null);
			shopInfoHolder = new ShopInfoViewHolder();
			shopInfoHolder.shopNameView	= (TextView) convertView.findViewById(R.id.order_shop_name);
			shopInfoHolder.goodsView	= (TextView) convertView.findViewById(R.id.order_shop_content);
			convertView.setTag(shopInfoHolder);
		}
		else
		{
			shopInfoHolder = (ShopInfoViewHolder) convertView.getTag();
		}
		
		// Entries must be HashMaps, and "shopName" and "goodsStr" are read as strings; a null
		// value leaves that view's text unchanged.
		HashMap shopInfo = (HashMap)shopList.get(rowIndex);
		
		String shopName	= (String) shopInfo.get("shopName");
		String items	= (String) shopInfo.get("goodsStr");

		if (shopName != null)
		{
			shopInfoHolder.shopNameView.setText(shopName);
		}
		
		if (items != null)
		{
			shopInfoHolder.goodsView.setText(items);
		}

		
		return convertView;
		
	}

	
}
