/*
 * Handles a failed Volley image load by putting the default_back drawable into the activity's
 * headImage, so a failed load still shows an image.
 */
package com.rentelix.home.forum;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentelix.home.R;

/** Image error listener - sets default image on failure */
class ImageErrorListener implements Response.ErrorListener {
    final ForumDetailActivity activity;
    ImageErrorListener(ForumDetailActivity activity) { this.activity = activity; }
    @Override public void onErrorResponse(VolleyError error) {
        activity.headImage.setImageResource(R.drawable.default_back);
    }
}
