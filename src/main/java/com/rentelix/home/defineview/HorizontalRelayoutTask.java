package com.rentelix.home.defineview;

/**
 * Runnable that asks the list view for a new layout pass when it is run, letting layout be
 * deferred to a later turn of the message queue.
 */
class HorizontalRelayoutTask implements Runnable {
    final HorizontalListView listView;

    HorizontalRelayoutTask(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        this.listView.requestLayout();
    }
}
