/*
 * Shows the text of each message whose what is 83, the code MyApp.showToast sends, as a short
 * toast; other codes are ignored.
 */
package com.rentelix.home.base;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler {
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case 83:
				Toast.makeText(MyApp.instance, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:break;
		}
	}
}
