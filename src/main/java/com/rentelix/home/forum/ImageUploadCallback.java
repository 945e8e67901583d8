/*
 * Upload callback for one photo. It records the outcome as an UploadedImage in the activity's
 * shared list, and the callback whose item fills the list submits the post. Items are added in
 * arrival order, so each one carries its photo index.
 */
package com.rentelix.home.forum;

import java.util.HashMap;

import org.json.JSONObject;

import com.rentelix.home.forumimage.ForumImageStore;
import com.rentelix.home.util.VolleyEventListener;

class ImageUploadCallback implements VolleyEventListener {
	
	final SendForumActivity activity;
	
	private final int index;
	
	private final String fid;
	
	private final HashMap results;
	
	ImageUploadCallback(SendForumActivity activity, int index, String fid, HashMap results){
		
		this.activity = activity;
		this.index = index;
		this.fid = fid;
		this.results = results;
	}

	@Override
	public void volleyEvent(String result, String note, int type,
			int success, String statusCode, String responseNote, HashMap con) {

		// Only type 1 with success 1 can count as uploaded; a JSON error in the response also
		// marks the image as failed.
		if (type == 1) {
			
			UploadedImage picItem = new UploadedImage();
			picItem.setIndex(index + "");
			
			try {
				if (success == 1) {

					JSONObject jsonObj = new JSONObject(responseNote);
					String id = jsonObj.getString("id");
					String path = jsonObj.getString("path");
					
					picItem.setId(id);
					picItem.setPath(path);
					
					picItem.setUploaded(true);
				} else {
					picItem.setUploaded(false);
				}
			} catch (Exception e) {
				picItem.setUploaded(false);
				e.printStackTrace();
			}

			activity.picItems.add(picItem);

			// With 3 selected photos, whichever callback adds the third item calls submitPost,
			// failed uploads included.
			if (activity.picItems.size() == ForumImageStore.PhotoSelection.size()) {
				activity.submitPost(fid);
			}
			// The results map passed in is emptied after every callback, whatever the outcome.
			results.clear();
		}else{
			UploadedImage picItem = new UploadedImage();
			picItem.setIndex(index + "");
			picItem.setUploaded(false);
			activity.picItems.add(picItem);
			
			if (activity.picItems.size() == ForumImageStore.PhotoSelection.size()) {
				activity.submitPost(fid);
			}
			
			results.clear();
		}
	}

}
