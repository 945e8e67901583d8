/*
 * Closes the advert screen on click. When the activity's advert flag is set, it first starts the
 * home pager activity so the user lands there; otherwise it only finishes.
 */
package com.rentelix.home.homepage;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.main_fragment.HomePagerFragmentAcitivty;

class AdvertSkipClickListener implements View.OnClickListener {

    final WebHomepageActivity activity;

    AdvertSkipClickListener(WebHomepageActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        if (activity.advert) {
            activity.startActivity(new Intent(activity.context, HomePagerFragmentAcitivty.class));
            activity.finish();
        } else {
            activity.finish();
        }
    }
}
