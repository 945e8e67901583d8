/*
 * When the send button is clicked, it checks the typed reply and, if it passes, closes the input
 * and hands the text to sendReply.
 */
package com.rentelix.home.forum;

import android.view.View;
import android.widget.Toast;

/** Reply send button listener - validates input, sends reply */
class ReplySendClickListener implements View.OnClickListener {
    final ForumDetailActivity activity;
    ReplySendClickListener(ForumDetailActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) {
        String content = activity.inputEdit.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input counts as empty; more than 140
        // characters is refused and the text stays in the field.
        if (content.equals("")) {
            Toast.makeText(activity.context, "请输入回复内容", Toast.LENGTH_SHORT).show();
        } else if (content.length() > 140) {
            Toast.makeText(activity.context, "回复内容过长", Toast.LENGTH_SHORT).show();
        } else {
            activity.scrollView.setVisibility(View.GONE);
            activity.hideKeyboard(activity.inputEdit);
            activity.inputEdit.setText("");
            activity.sendReply(content);
        }
    }
}
