/*
 * Toggles a coupon row's remark area: on click it writes the opposite of the bound isShowRemark
 * value into that item's map and asks the adapter to redraw.
 */
package com.rentelix.home.adapter;

import android.view.View;

import java.util.HashMap;

class CouponRemarkClickListener implements View.OnClickListener{
	final CouponAdapter adapter;
	private final String remark;
	private final int position ;
	
	CouponRemarkClickListener(CouponAdapter adapter, String remark ,int position){
		this.adapter = adapter;
		this.remark = remark;
		this.position = position ;
	}
	public void onClick(View v) {		 
		// "1" becomes "0", and any other value becomes "1".
		if(remark.equals("1")){
			((HashMap)adapter.items.get(position)).put("isShowRemark", "0");
		}else {
			((HashMap)adapter.items.get(position)).put("isShowRemark", "1");
		}
		// Makes the list call getView again, which reads the updated flag.
		adapter.notifyDataSetChanged();
	}		
}
