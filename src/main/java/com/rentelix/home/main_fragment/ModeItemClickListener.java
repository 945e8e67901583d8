/*
 * Click listener for one category tile. Each instance is bound to a fixed index in the fragment's
 * categories. It routes the tile's mode and para values through GotoModeRouter.
 */
package com.rentelix.home.main_fragment;

import android.view.View;

import com.rentelix.home.homepage.GotoModeRouter;
import com.rentelix.home.util.CommonUtils;

import java.util.HashMap;

class ModeItemClickListener implements View.OnClickListener {
	private final int position;
	final HomePagerFragment fragment;

	ModeItemClickListener(HomePagerFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Any failure is printed rather than thrown, so a bad tap cannot crash the screen. This
		// covers an index beyond the current categories or non-String values.
		try {
			HashMap catItem = (HashMap) this.fragment.categories
					.get(this.position);
			String mode = (String) catItem.get("mode");
			String para = (String) catItem.get("para");
			// A blank or missing mode leaves the tap without effect.
			if (CommonUtils.isMeaningfulString(mode))
				GotoModeRouter.gotoMode(this.fragment.context, mode, para, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
