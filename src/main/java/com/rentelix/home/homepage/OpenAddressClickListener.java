/*
 * Click handler that opens the address list screen for a result under request code 1. It tags the
 * intent with a flag extra of SUBORDER; this code differs from the code 2 used when opening the
 * add-address screen.
 */
package com.rentelix.home.homepage;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.xgj.AddressXGJActivity;

class  OpenAddressClickListener implements View.OnClickListener{
	final GroupOrderActivity  activity  ;
	OpenAddressClickListener(GroupOrderActivity  activity){
		this.activity  = activity  ;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.mContext,
                AddressXGJActivity.class);
        intent.putExtra("flag", "SUBORDER");
        activity.startActivityForResult(intent, 1);
	}

}
