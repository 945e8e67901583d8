package com.rentelix.home.mypage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Call row: opens the dialer with the service hotline filled in, as the side menu's call entry does.
 */
class ScrollTopClickListener implements View.OnClickListener {
    final MyPageActivity owner;

    ScrollTopClickListener(MyPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
        owner.startActivity(intent);
    }
}
