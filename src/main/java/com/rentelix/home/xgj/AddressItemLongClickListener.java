/*
 * A long press on an address row asks the activity to confirm deleting it. Returning true consumes
 * the event, so no ordinary click fires after it.
 */
package com.rentelix.home.xgj;

import android.view.View;
import android.widget.AdapterView;

class AddressItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AddressXGJActivity activity;

    AddressItemLongClickListener(AddressXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.confirmDelete(position);
        return true;
    }
}
