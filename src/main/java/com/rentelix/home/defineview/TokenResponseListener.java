package com.rentelix.home.defineview;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

/**
 * Receives the chat-token response started by requestChatToken and passes the payload on to
 * connectRongIM when the request succeeded.
 */
class TokenResponseListener implements VolleyEventListener {
	final HomeMenuController menu;

	TokenResponseListener(HomeMenuController menu) {
		this.menu = menu;
	}

	@Override
	public void volleyEvent(String url, String arg1, int requestType,
			int result, String imageUrl, String uid, HashMap map) {
		// The loading dialog is dismissed before the result is checked, so it closes on failure as
		// well.
		LoadingDialog.dismiss(this.menu.activity);
		// Only result 1 continues; any other value ends silently with no toast.
		if (result == 1) {
			// The sixth argument is handed on as the JSON text that connectRongIM parses for the
			// token.
			this.menu.connectRongIM(uid);
		}
	}
}
