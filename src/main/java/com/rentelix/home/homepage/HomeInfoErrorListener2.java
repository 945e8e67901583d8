package com.rentelix.home.homepage;

class HomeInfoErrorListener2 implements com.a.a.q.a_2 {
    final HomePageActivity activity;

    HomeInfoErrorListener2(HomePageActivity act) {
        activity = act;
    }

    /**
     * Network errors are ignored: no message is shown and nothing retries.
     */
    @Override
    public void onErrorResponse(com.a.a.v error) {
    }
}
