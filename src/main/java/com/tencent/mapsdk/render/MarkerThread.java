package com.tencent.mapsdk.render;

/**
 * Thread started for markers with more than one icon.
 *
 */
final class MarkerThread extends Thread {

    MarkerThread() {

    }

    /* Set thread's name */
    @Override
    public final void run() {
        // run only names the thread and then returns, so the thread ends at once.
        this.setName("TencentMarkerThread");
    }
}
