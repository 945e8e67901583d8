/*
 * Sends a reply when Enter is pressed in the input field, with the same checks and steps as the
 * send button.
 */
package com.rentelix.home.forum;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

/** Reply Enter key listener - same logic as ReplySendClickListener */
class ReplyKeyListener implements View.OnKeyListener {
    final ForumDetailActivity activity;
    ReplyKeyListener(ForumDetailActivity activity) { this.activity = activity; }
    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Enter events other than key-down are consumed without action, so one press sends
            // only once.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            String content = activity.inputEdit.getText().toString().trim();
            if (content.equals("")) {
                Toast.makeText(activity.context, "请输入回复内容", Toast.LENGTH_SHORT).show();
            } else if (content.length() > 140) {
                Toast.makeText(activity.context, "回复内容过长", Toast.LENGTH_SHORT).show();
            } else {
                // The content was already read, so clearing the field before sendReply does not
                // lose it.
                activity.scrollView.setVisibility(View.GONE);
                activity.hideKeyboard(activity.inputEdit);
                activity.inputEdit.setText("");
                activity.sendReply(content);
            }
            return true;
        }
        // Other keys return false so the field still handles them normally.
        return false;
    }
}
