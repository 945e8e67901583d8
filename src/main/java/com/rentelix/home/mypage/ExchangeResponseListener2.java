package com.rentelix.home.mypage;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class ExchangeResponseListener2 implements VolleyEventListener {
    final ExchangeActivity activity;

    ExchangeResponseListener2(ExchangeActivity activity) {
        this.activity = activity;
    }

	@Override
	public void volleyEvent(String requestId, String url, int taskId, int state,
			String message, String content, HashMap info) {
        // Every state, success included, goes to showExchangeResult, which alone decides what happens.
        activity.showExchangeResult(state);
	}
}
