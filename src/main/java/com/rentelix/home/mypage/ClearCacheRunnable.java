/*
 * Deletes the settings screen's cache path recursively, then notifies owner.handler with a message
 * whose what is 1.
 */
package com.rentelix.home.mypage;

import android.os.Message;

class ClearCacheRunnable implements Runnable {
    final SettingActivity owner;

    ClearCacheRunnable(SettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.deleteRecursive(owner.cachePath, true);
        // The message is sent only after the delete call returns, so its arrival means deletion
        // has finished.
        Message message = new Message();
        message.what = 1;
        owner.handler.sendMessage(message);
    }
}
