/*
 * Result callback for the post request. It closes the loading dialog every time; on success it
 * returns the new post's data to the calling screen and finishes, and on failure the screen stays
 * open with nothing more shown.
 */
package com.rentelix.home.forum;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import java.util.HashMap;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.forumimage.ForumImageStore;
import com.rentelix.home.util.VolleyEventListener;

class PostResultCallback implements VolleyEventListener {
	
	final SendForumActivity activity;
	
	private final String content;
	
	PostResultCallback(SendForumActivity activity, String content){
		
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void volleyEvent(String result, String note, int textLen,
			int success, String headerResponse, String responseNote, HashMap con) {

		LoadingDialog.dismiss(activity.context);
		
		if (success == 1) {

			Toast.makeText(activity.context, "发帖成功", Toast.LENGTH_SHORT).show();

			Intent intent = new Intent();
			// The raw response body goes under "fid_S", next to the text, the district and street,
			// the location flag and the selected image paths.
			intent.putExtra("fid_S", responseNote);
			intent.putExtra("content_S", content);
			
			intent.putExtra("lBSInfoDistrict", activity.district);
			intent.putExtra("lBSInfoStreet", activity.street);
			intent.putExtra("showLbs", activity.hasLocation);
			// The static selection list itself is attached, so it must still hold the photos when
			// this runs.
			intent.putStringArrayListExtra("imageList_S", ForumImageStore.PhotoSelection);
			
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

}
