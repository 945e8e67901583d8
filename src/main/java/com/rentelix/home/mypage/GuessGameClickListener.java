/*
 * Logs a MobclickAgent event and, when a URL is stored under "guess_url" in the app preferences,
 * opens it in CtPlayActivity with a fixed title.
 */
package com.rentelix.home.mypage;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.rentelix.home.homepage.CtPlayActivity;
import com.rentelix.home.util.CommonUtils;

class GuessGameClickListener implements View.OnClickListener {
    final MyPageActivity owner;

    GuessGameClickListener(MyPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(owner.context, "hyk_wact");
        // A missing key gives the empty default. The screen opens only when
        // CommonUtils.isMeaningfulString accepts the value; otherwise the click does nothing
        // beyond the event.
        String guessUrl = owner.appPrefs.getString("guess_url", "");
        if (CommonUtils.isMeaningfulString(guessUrl)) {
            Intent intent = new Intent(owner.context, CtPlayActivity.class);
            intent.putExtra("url", guessUrl);
            intent.putExtra("title", "疯狂猜图");
            owner.startActivity(intent);
        }
    }
}
