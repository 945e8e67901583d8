/*
 * Handles a tap on one preview image. If the reply box is open, the tap only closes it and the
 * keyboard. Otherwise it opens the image pager at this image's index over the activity's URL list.
 */
package com.rentelix.home.forum;

import android.content.Intent;
import android.view.View;

import com.rentelix.loveplusplus.image.ImagePagerActivity;

/** Image preview click listener - launches ImagePagerActivity or closes reply box */
class ImagePreviewClickListener implements View.OnClickListener {
    final ForumDetailActivity activity;
    /**
     * Index of the tapped image in activity.imageList, sent as image_index.
     */
    private final int position;
    ImagePreviewClickListener(ForumDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }
    @Override public void onClick(View v) {
        if (activity.scrollView.getVisibility() == View.VISIBLE) {
            activity.scrollView.setVisibility(View.GONE);
            activity.hideKeyboard(activity.inputEdit);
        } else {
            Intent i = new Intent(activity.context, ImagePagerActivity.class);
            i.putExtra("image_index", position);
            // With no URL list the pager is not started and the tap does nothing.
            if (activity.imageList != null) {
                i.putStringArrayListExtra("image_urls", activity.imageList);
                activity.startActivity(i);
            }
        }
    }
}
