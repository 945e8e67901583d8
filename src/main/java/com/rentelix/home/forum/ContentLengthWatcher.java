/*
 * Keeps the post text within 500 characters: after each edit it shows how many remain, and when
 * the text is over the limit it warns and deletes either the last bracketed face tag or the
 * character before the cursor.
 */
package com.rentelix.home.forum;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;
import android.widget.Toast;

/*
 *文本长度监听器
 */

class ContentLengthWatcher implements TextWatcher {
	
	final SendForumActivity activity;
	
	private final TextView countView;
	
	private CharSequence text;
	
	private int cursor;

	ContentLengthWatcher(SendForumActivity activity, TextView countWord) {
		
		this.activity = activity;
		this.countView = countWord;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Saved because afterTextChanged reads its length, and TextWatcher calls this method
		// before afterTextChanged.
		text = s;

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		cursor = activity.contentEdit.getSelectionStart();
		String value = activity.contentEdit.getText().toString();

		// For 503 characters this shows "-3字".
		countView.setText(
				new StringBuilder().append(500 - text.length()).append("字")
						.toString());
		if (text.length() > 500) {
			Toast.makeText(activity.context, "你输入的字数已经超过了限制", Toast.LENGTH_SHORT).show();

			if (cursor > 0) {
				// Only when the cursor sits at the end right after a "]" and some "[" exists does
				// it delete from the last "[" to the cursor, removing a whole tag, and return
				// without setting the text again; otherwise the one character before the cursor is
				// deleted.
				if ("]".equals(value.substring(cursor - 1)) && value.lastIndexOf("[") >= 0) {
					s.delete(value.lastIndexOf("["), cursor);
					return;
				} else {
					s.delete((cursor - 1), cursor);
				}
			}

			int tempSelection = cursor;
			// Setting the text fires this watcher again before the saved cursor position is
			// applied.
			activity.contentEdit.setText(s);
			activity.contentEdit.setSelection(tempSelection);
		}
	}

}
