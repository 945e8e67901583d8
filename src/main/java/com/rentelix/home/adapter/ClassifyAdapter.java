/*
 * Feeds a ListView of category rows from a list of HashMaps: getView reuses a row's view holder,
 * writes the name, paints the selected row apart from the others, and shows the count badge only
 * when the count is above zero. The list is held by reference, so the caller changes the list and
 * the selection and then has the list redrawn.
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
 * 店铺商品界面左侧的分类列表：选中行高亮，每行的角标为该分类在购物车中的件数（0时不显示）。
 * 每项为 HashMap：oneId 分类ID，oneName 分类名，oneNum 购物车中的件数。
 */
public class ClassifyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList classifyList;
	/**
	 * Starts at 0, so the first row is highlighted until setSelectedIndex is called; an index
	 * outside the list highlights no row.
	 */
	private int selectedIndex = 0;

	public static class ClassifyViewHolder {
		public TextView nameView;
		public TextView numView;
	}

	public ClassifyAdapter(Context context, ArrayList classifyList) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.classifyList = classifyList;
	}

	/** 选中的行，列表重绘后生效 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return classifyList.size();
	}

	@Override
	public Object getItem(int position) {
		return classifyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassifyViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.one_class_item, null);
			holder = new ClassifyViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_one_class_txt);
			holder.numView = (TextView) convertView.findViewById(R.id.tv_one_class_num);
			convertView.setTag(holder);
		} else {
			holder = (ClassifyViewHolder) convertView.getTag();
		}

		// Values are read as Strings, and a missing oneName shows as empty text.
		HashMap map = (HashMap) classifyList.get(position);
		String name = (String) map.get("oneName");
		holder.nameView.setText(name == null ? "" : name);

		// 复用的行要重设背景和颜色
		if (position == selectedIndex) {
			convertView.setBackgroundColor(Color.WHITE);
			holder.nameView.setTextColor(Color.parseColor("#00cdb2"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#f0f0f0"));
			holder.nameView.setTextColor(Color.parseColor("#000000"));
		}

		int num = 0;
		// A missing, blank or non-numeric oneNum lands in the catch and counts as 0; for example "
		// 3 " trims to 3 and shows, while a missing value hides the badge.
		try {
			num = Integer.parseInt(((String) map.get("oneNum")).trim());
		} catch (Exception e) {
			num = 0;
		}
		if (num > 0) {
			holder.numView.setText(num + "");
			holder.numView.setVisibility(View.VISIBLE);
		} else {
			// Hidden explicitly because a reused row may still carry a badge from its previous
			// position.
			holder.numView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
