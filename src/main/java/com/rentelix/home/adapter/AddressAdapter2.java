/*
 * Binds a list of HashMap rows to address rows in a list view. Each inflated row keeps its child
 * views in a holder stored in the row's tag, so later rebinds skip the lookups. Each row reads
 * addrDetail, name, sel, addr_sel and stype from its map. The selection flags choose blue or grey
 * styling and the check mark, and stype chooses an office or a village icon. A click on the delete
 * area goes through AddressClickListener to the ItemClickListener given to the constructor, with
 * the row position and the delete view's id.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentelix.home.R;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *@function 地址列表
 */
public class AddressAdapter2 extends BaseAdapter {
	
	/**
	 * Holds the five child views found once when a row is inflated, so a reused row is rebound
	 * without calling findViewById again.
	 */
	class AddressViewHolder{
		public ImageView icon;
		public ImageView selIcon;
		public TextView village;
		public TextView addrDetail;
		public LinearLayout deleteLayout;
	}

	private LayoutInflater inflater;
	/**
	 * 数组列表
	 */
	private ArrayList items; 
	
	/**
	 * Package-private so AddressClickListener can reach it through the adapter when a click
	 * happens.
	 */
	ItemClickListener listener;
	/** Context对象 */
	private Context context;

	// 构造器
	public AddressAdapter2(Context c,ArrayList items,ItemClickListener listener) {
		super();
		inflater = LayoutInflater.from(c);
		this.items = items; 
		this.listener = listener;
		this.context = c;
	}


	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		// Returns the same map as getItemMap, so list callers get the row's HashMap rather than
		// null.
		return this.getItemMap(position);
	}
	
	//获取item对应的Map
	public HashMap getItemMap(int position){
		// Every element of items must be a HashMap, or this cast throws ClassCastException; a
		// position outside the list throws IndexOutOfBoundsException.
		return (HashMap) items.get(position);
	}

	public long getItemId(int position) {
		// The row id is simply the position, so ids shift when items are inserted or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder = null;
		if (convertView == null) {
			holder = new AddressViewHolder();
			// Inflating with a null root means the layout params on the item XML's root are not
			// applied here.
			convertView = inflater.inflate(R.layout.choiceaddressitem, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_addr_icon);
			holder.selIcon = (ImageView) convertView.findViewById(R.id.iv_sel_icon);
			holder.village = (TextView) convertView.findViewById(R.id.tv_village);
			holder.addrDetail = (TextView) convertView.findViewById(R.id.tv_addr_detail);
			holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_delete);

			convertView.setTag(holder);
		} else {
			// Any convertView passed back here was created by the branch above, so its tag is
			// always an AddressViewHolder.
			holder = (AddressViewHolder) convertView.getTag();
		}
		
		HashMap map = getItemMap(position);
		//整理数据
		String adressDetail = CommonUtils.getMapString(map, "addrDetail");
		String title = CommonUtils.getMapString(map, "name");
		int isSelBack = CommonUtils.getMapInt(map, "sel");
		int isSelIcon = CommonUtils.getMapInt(map, "addr_sel");
		int choiceAddressType = CommonUtils.getMapInt(map, "stype");

		//控件赋值
		if(CommonUtils.isMeaningfulString(adressDetail)){
			holder.addrDetail.setVisibility(View.VISIBLE);
			holder.addrDetail.setText(adressDetail);
		}else{
			// Both branches set visibility, because a reused row may have hidden or shown the
			// detail line for an earlier item.
			holder.addrDetail.setVisibility(View.GONE);
		}
		
		holder.village.setText(title); 
		
		//切换背景颜色和icon 是否显示
		if((isSelBack == 1 && isSelIcon == -1) || (isSelBack == 1 && isSelIcon == 1)){
			holder.village.setTextColor(context.getResources().getColor(R.color.home_group_blue_word));
			holder.addrDetail.setTextColor(context.getResources().getColor(R.color.home_group_blue_word));  
			holder.selIcon.setVisibility(View.VISIBLE);		
		}else{
			holder.village.setTextColor(context.getResources().getColor(R.color.home_black));
			holder.addrDetail.setTextColor(context.getResources().getColor(R.color.home_light_grey));
			holder.selIcon.setVisibility(View.INVISIBLE);
		}
		
		// choiceAddressType 该地址的类型 1：写字楼  0：小区
		if(choiceAddressType == 1){
			if((isSelBack == 1 && isSelIcon == -1) || (isSelBack == 1 && isSelIcon == 1)){
				holder.icon.setImageResource(R.drawable.office_blue_icon);
			}else{
				holder.icon.setImageResource(R.drawable.office_grey_icon);
			}
		}else if(choiceAddressType == 0){
			if((isSelBack == 1 && isSelIcon == -1) || (isSelBack == 1 && isSelIcon == 1)){
				holder.icon.setImageResource(R.drawable.village_blue_icon);
			}else{
				holder.icon.setImageResource(R.drawable.village_grey_icon);
			}
		}
		
		//为itme的控件注册监听
		int deleteId = holder.deleteLayout.getId() ;
		// A new listener is made on each bind so that it captures this call's position, not the
		// position the reused row first had.
		holder.deleteLayout.setOnClickListener(new AddressClickListener(this, parent, position, deleteId));			

		return convertView;
	}
}
