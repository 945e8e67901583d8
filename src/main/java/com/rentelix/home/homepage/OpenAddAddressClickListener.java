/*
 * Click handler that opens the add-address screen for a result with request code 2, so its result
 * can be told apart from the address list launch, which uses code 1.
 */
package com.rentelix.home.homepage;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.xgj.AddAddressXGJActivity;

class OpenAddAddressClickListener  implements View.OnClickListener{
	final GroupOrderActivity  activity  ;
	OpenAddAddressClickListener(GroupOrderActivity  activity){
		this.activity  = activity  ;
	}
	@Override
	public void onClick(View v) {
		  Intent intent1 = new Intent(activity.mContext, AddAddressXGJActivity.class);
		  activity.startActivityForResult(intent1, 2);
	}

}
