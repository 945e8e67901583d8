/*
 * Click handler that ends JoinListActivity with nothing saved or confirmed first.
 */
package com.rentelix.home.getreward;

import android.view.View;

// 关闭直接finish
class JoinListCloseClickListener implements View.OnClickListener {
	final JoinListActivity activity;

	JoinListCloseClickListener(JoinListActivity joinListActivity) {
		activity = joinListActivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
