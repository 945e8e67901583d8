/*
 * Send button in the reply dialog: it reads the EditText given at construction, trims leading and
 * trailing whitespace and passes the text to sendReply, which posts it.
 */
package com.rentelix.home.things;

import android.view.View;
import android.widget.EditText;

class ReplySendClickListener implements View.OnClickListener {
    final ThingsDetailActivity activity;
    private final EditText input;

    ReplySendClickListener(ThingsDetailActivity thingsdetailactivity, EditText edittext) {
        this.activity = thingsdetailactivity;
        input = edittext;
    }

    @Override
    public void onClick(View view) {
        // 获取回复内容
        String replyText = input.getText().toString().trim();
        activity.sendReply(replyText);
    }
}
