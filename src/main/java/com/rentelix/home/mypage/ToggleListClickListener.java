/*
 * Expands or collapses the invite records by moving every item between InviteCodeActivity.records
 * and resultList. Each tap also swaps the arrow icon and notifies the adapter.
 */
package com.rentelix.home.mypage;

import android.view.View;

import com.rentelix.home.R;

class ToggleListClickListener implements View.OnClickListener {
    final InviteCodeActivity activity;

    ToggleListClickListener(InviteCodeActivity inviteCodeActivity) {
        this.activity = inviteCodeActivity;
    }

    @Override
    public void onClick(View v) {
        int size = activity.records.size();
        // An empty records list means the items are parked in resultList. They are moved back and
        // the down icon is set; otherwise records are emptied into resultList and the up icon is
        // set.
        if (size == 0) {
            activity.records.addAll(activity.resultList);
            activity.resultList.clear();
            activity.retractIcon.setImageResource(R.drawable.downblack_icon);
            activity.adapter.notifyDataSetChanged();

        }
        else {
            // The copy must happen before the clear, or the items would be lost.
            activity.resultList.addAll(activity.records);
            activity.retractIcon.setImageResource(R.drawable.upblack_icon);
            activity.records.clear();
            activity.adapter.notifyDataSetChanged();
        }
    }
}
