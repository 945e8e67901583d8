/*
 * Supplies an ExpandableListView with one header row per shop and one row per goods item under it.
 * Group data comes from a list of maps, and child data from a parallel list whose entry at each
 * group index is that group's list of GoodsItem, so both lists must share order and length.
 * getGroupView and getChildView inflate a fresh layout on every call and ignore convertView, so no
 * view state carries over between rows.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentelix.home.R;
import com.rentelix.home.db.GoodsItem;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsExpandableAdapter extends BaseExpandableListAdapter 
{

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Each element is read as a HashMap of shop fields in getGroupView.
	 */
	private ArrayList groups=new ArrayList<>();
	/**
	 * Element g is the List of GoodsItem for group g; getChild, getChildrenCount and getChildView
	 * all index it by groupPosition first.
	 */
	private ArrayList children=new ArrayList<>();
	
	public GoodsExpandableAdapter(Context context,ArrayList groups,ArrayList children){
		this.context=context;
		this.groups=groups;
		this.children=children;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) 
	{
		return ((List)children.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		// Ids are positions and are unique only within one group, which matches hasStableIds
		// returning false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) 
	{
		return ((List)children.get(groupPosition)).size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) 
	{
		// Delegates to createChildView, which builds a new row on each call instead of reusing
		// convertView.
		return createChildView(((List<GoodsItem>)children.get(groupPosition)).get(childPosition));
	}

	@Override
	public Object getGroup(int groupPosition) 
	{
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() 
	{
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) 
	{
		HashMap groupsMap=(HashMap)groups.get(groupPosition);
		LinearLayout ll=(LinearLayout)inflater.inflate(R.layout.goods_group_view, null);
		ImageView ivArrow=(ImageView)ll.findViewById(R.id.iv_arrow);
		TextView tvShopName=(TextView)ll.findViewById(R.id.tv_shopname);
		TextView tvServiceFee=(TextView)ll.findViewById(R.id.tv_servicefee);
		TextView tvShopPrice=(TextView)ll.findViewById(R.id.tv_shopprice);
		LinearLayout llServiceFee=(LinearLayout)ll.findViewById(R.id.ll_servicefee);
		
		// The arrow points up while the group is expanded and down while it is collapsed.
		if(isExpanded){
			ivArrow.setImageResource(R.drawable.up_arrow_black);
		}else{
			ivArrow.setImageResource(R.drawable.down_arrow_black);
		}

		
		if(groupsMap!=null){
			String shopName=CommonUtils.getMapString(groupsMap, "shopName");
			tvShopName.setText(shopName);
			
			String shopPrice=CommonUtils.getMapString(groupsMap, "shopTotalPrice");
			tvShopPrice.setText("￥"+shopPrice);
			
			// The fee is parsed only to decide visibility; the raw string is what gets shown. A
			// value that fails to parse leaves serviceFee at 0, so "abc" or "0" hides the fee row,
			// while "5" shows "￥5".
			String serviceFeeStr=CommonUtils.getMapString(groupsMap, "serviceFee");
			double serviceFee=0;
			try {
				serviceFee=Double.parseDouble(serviceFeeStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(serviceFee>0){
				llServiceFee.setVisibility(View.VISIBLE);
				tvServiceFee.setText("￥"+serviceFeeStr);
			}else{
				llServiceFee.setVisibility(View.GONE);
			}
			
		}
		return ll;
	}

	@Override
	public boolean hasStableIds() 
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) 
	{
		return true;
	}
	
	public LinearLayout createChildView(GoodsItem goodsItem){
		// Builds one goods row; with a null item, the inflated layout is returned with the texts
		// defined in the layout.
		LinearLayout ll=(LinearLayout)inflater.inflate(R.layout.goods_child_view, null);
		TextView tvGoodsName=(TextView)ll.findViewById(R.id.tv_goodsname);
		TextView tvGoodsSize=(TextView)ll.findViewById(R.id.tv_goodssize);
		TextView tvGoodsPrice=(TextView)ll.findViewById(R.id.tv_goodsprice);
		TextView tvGoodsNum=(TextView)ll.findViewById(R.id.tv_goodsnum);
		
		if(goodsItem!=null){
			// Each field is set in its own try block, so a failure blanks only that text view and
			// the rest still fill in.
			try {
				tvGoodsName.setText(goodsItem.goodsName);
			} catch (Exception e) {
				tvGoodsName.setText("");
				e.printStackTrace();
			}
			
			try {
				tvGoodsSize.setText(goodsItem.goodsSpec);
			} catch (Exception e) {
				tvGoodsSize.setText("");
				e.printStackTrace();
			}
			
			try {
				tvGoodsPrice.setText("￥"+goodsItem.goodsPrice);
			} catch (Exception e) {
				tvGoodsPrice.setText("");
				e.printStackTrace();
			}
			
			try {
				// Quantity is shown with an X prefix, so 3 becomes "X3".
				tvGoodsNum.setText("X"+goodsItem.goodsNum);
			} catch (Exception e) {
				tvGoodsNum.setText("");
				e.printStackTrace();
			}
		}

		return ll;
	}

}
