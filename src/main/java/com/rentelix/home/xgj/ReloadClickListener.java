/*
 * Click handler whose only action is calling the activity's showVillagePopup.
 */
package com.rentelix.home.xgj;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final ErrandsXGJActivity activity;

	ReloadClickListener(ErrandsXGJActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showVillagePopup();
	}
}
