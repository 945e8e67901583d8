/*
 * Keeps a HorizontalListView in step with its adapter. A change marks the list's data as changed,
 * and an invalidation resets it; both then request a redraw and a new layout so the list rebuilds
 * its children.
 */
package com.rentelix.home.defineview;

import android.database.DataSetObserver;

class HorizontalDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        // dataChanged is written under the list's own lock, the same lock the scroll handler uses
        // for nextX.
        synchronized (this.listView) {
            this.listView.dataChanged = true;
        }
        this.listView.invalidate();
        this.listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        // Unlike onChanged, invalidation resets the list through reset() before asking for a new
        // layout.
        this.listView.reset();
        this.listView.invalidate();
        this.listView.requestLayout();
    }
}
