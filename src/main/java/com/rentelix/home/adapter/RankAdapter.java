/*
 * Shows a ranking list of RankInfo entries: the rank number, a medal icon for ranks 1 to 3, the
 * entry's name, and either its coin value or its points depending on its type. Rows are inflated
 * once and reused through a holder kept in the view tag, so every bind resets each view it uses.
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

public class RankAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList rankList = new ArrayList();

	public static class RankViewHolder
	{
		public TextView valueView;	//积分或结邻币的值
		public TextView nameView;
		public TextView keyView;	//积分或结邻币
		public TextView rankNumView;
		public ImageView rankImageView;
	}
	
	public RankAdapter(Context context, ArrayList rankList)
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rankList = rankList;
	}

	@Override
	public int getCount() {
		return rankList.size();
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
		RankViewHolder rankViewHolder;

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.rank_item, null);
			rankViewHolder = new RankViewHolder();
			
			rankViewHolder.rankNumView	= (TextView) convertView.findViewById(R.id.rank_num);
			rankViewHolder.valueView	= (TextView) convertView.findViewById(R.id.rank_value);
			rankViewHolder.keyView	= (TextView) convertView.findViewById(R.id.rank_key);
			rankViewHolder.nameView	= (TextView) convertView.findViewById(R.id.rank_name);
			rankViewHolder.rankImageView	= (ImageView) convertView.findViewById(R.id.rank_image);
			convertView.setTag(rankViewHolder);
		}
		else 
		{
			rankViewHolder = (RankViewHolder) convertView.getTag();
		}
		
		RankInfo rankInfo = (RankInfo)rankList.get(rowIndex);
		
		// Appending "" turns the int into text, because setText with a bare int would be read as a
		// string resource id.
		rankViewHolder.rankNumView.setText(rankInfo.getRank() + "");
		
		// 前三给予显示小图标
		switch (rankInfo.getRank())
		{
		case 1:
			rankViewHolder.rankImageView.setVisibility(View.VISIBLE);
			rankViewHolder.rankImageView.setImageResource(R.drawable.first_icon);
			break;
		case 2:
			rankViewHolder.rankImageView.setVisibility(View.VISIBLE);
			rankViewHolder.rankImageView.setImageResource(R.drawable.second_icon);
			break;
		case 3:
			rankViewHolder.rankImageView.setVisibility(View.VISIBLE);
			rankViewHolder.rankImageView.setImageResource(R.drawable.third_icon);
			break;
		default:
			// INVISIBLE keeps the icon's space in the layout, unlike GONE. An unset rank, -1 in
			// RankInfo, also lands here.
			rankViewHolder.rankImageView.setVisibility(View.INVISIBLE);
			break;
		}
		
		// 根据类型显示名称和值
		if (rankInfo.getType() == 1)
		{
			// 类型为结邻币
			rankViewHolder.keyView.setText("结邻币");
			// Type 1 selects the coin label and coinValue; any other type, such as 0 or 2, uses
			// the points label and points. A null or empty value clears the text so a recycled row
			// does not keep the old number.
			if (rankInfo.getCoinValue() != null && !rankInfo.getCoinValue().equals(""))
			{
				rankViewHolder.valueView.setText(rankInfo.getCoinValue());
			}
			else
			{
				rankViewHolder.valueView.setText("");
			}
		}
		else 
		{
			// 类型为积分
			rankViewHolder.keyView.setText("积分");
			if (rankInfo.getPoints() != null && !rankInfo.getPoints().equals(""))
			{
				rankViewHolder.valueView.setText(rankInfo.getPoints());
			}
			else
			{
				rankViewHolder.valueView.setText("");
			}
		}
		
		// 显示名称
		if (rankInfo.getName() != null && !rankInfo.getName().equals(""))
		{
			// The name is cleared in the same way when it is null or empty.
			rankViewHolder.nameView.setText(rankInfo.getName());
		}
		else
		{
			rankViewHolder.nameView.setText("");
		}
		
		return convertView;
	}
	
}
