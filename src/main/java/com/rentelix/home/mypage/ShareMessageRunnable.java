/*
 * Builds a WeChat webpage share message from the invite values in InviteCodeActivity.loginPrefs,
 * downloads its thumbnail, and posts the message to the activity's handler. Downloading through
 * URL.openStream blocks on network I/O, which Android rejects on the main thread, so run() has to
 * be called from a worker thread. The handler then delivers the message on its own thread.
 */
package com.rentelix.home.mypage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.InputStream;
import java.net.URL;

class ShareMessageRunnable implements Runnable {
    final InviteCodeActivity activity;
    /**
     * Copied into Message.what so the handler can tell which share request produced the message.
     */
    private final int messageWhat;

    ShareMessageRunnable(InviteCodeActivity inviteCodeActivity, int messageWhat) {
        this.activity = inviteCodeActivity;
        this.messageWhat = messageWhat;
    }

    @Override
    public void run() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = activity.loginPrefs.getString("inviturl", "");

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = activity.loginPrefs.getString("invititle", "");
        msg.description = activity.loginPrefs.getString("invitdes", "");
        try {
            URL url = new URL(activity.loginPrefs.getString("invitimageurl", ""));
            try (InputStream in = url.openStream()) {
                Bitmap img = BitmapFactory.decodeStream(in);
                msg.setThumbImage(img);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Message messageObject = new Message();
        messageObject.what = messageWhat;
        messageObject.obj = msg;
        activity.handler.sendMessage(messageObject);
    }
}
