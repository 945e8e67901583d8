/*
 * Submits the invite code typed on the invite screen through the owner.
 */
package com.rentelix.home.mypage;

import android.view.View;
import android.widget.Toast;

class InviteCodeSubmitListener implements View.OnClickListener {

	final InviteCodeActivity owner;

	InviteCodeSubmitListener(InviteCodeActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		String inviteCode = owner.inviteCodeEdit.getText().toString().trim();
		// The code is trimmed, so a code of only spaces is rejected with a toast and nothing is
		// submitted.
		if (inviteCode.equals("")) {
			Toast.makeText(owner.context, "请输入邀请码", Toast.LENGTH_SHORT)
					.show();
		} else {
			owner.submitInvite(inviteCode);
		}
	}
}
