/*
 * Item-click listener that treats goodsList entries as routable items. It reads each entry's mode
 * and para and sends them to GotoModeRouter. Group-buy entries require a logged-in user first.
 */
package com.rentelix.home.main_fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentelix.home.base.MyApp;
import com.rentelix.home.homepage.GotoModeRouter;
import com.rentelix.home.main.LoginActivity;
import com.rentelix.home.util.CommonUtils;

import java.util.HashMap;

class ModeItemClickListener2 implements AdapterView.OnItemClickListener {
	final HomePagerFragment fragment;

	ModeItemClickListener2(HomePagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// No header offset is applied here. Positions at or past the end of goodsList, such as
			// a footer row, are ignored.
			if (position < this.fragment.goodsList.size()) {
				HashMap catItem = (HashMap) this.fragment.goodsList
						.get(position);
				String mode = (String) catItem.get("mode");
				String para = (String) catItem.get("para");
				// Mode "tuan" with no logged-in user opens the login screen instead of the target.
				// Every other non-blank mode is routed directly.
				if (CommonUtils.isMeaningfulString(mode))
					if ((mode.equals("tuan"))
							&& (!MyApp.getInstance().isLoggedIn())) {
						this.fragment.startActivity(new Intent(
								this.fragment.context, LoginActivity.class));
					} else
						GotoModeRouter.gotoMode(this.fragment.context, mode,
								para, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
