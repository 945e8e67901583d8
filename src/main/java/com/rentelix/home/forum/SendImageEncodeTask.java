/*
 * Runnable that turns each selected photo into a base64 JPEG data URI and passes it, with its
 * position, to the activity's upload call.
 */
package com.rentelix.home.forum;

import android.graphics.Bitmap;

import com.rentelix.home.forumimage.ForumImageStore;
import com.rentelix.home.util.CommonUtils;

class SendImageEncodeTask implements Runnable {
	
	final SendForumActivity activity;
	
	private final String fid;
	
	private final String content;
	
	SendImageEncodeTask(SendForumActivity activity, String fid, String content){
		
		this.activity = activity;
		this.fid = fid;
		this.content = content;
	}
	

	@Override
	public void run() {

		for(int i = 0; i < ForumImageStore.PhotoSelection.size(); i++){
			
			String imagePath = ForumImageStore.PhotoSelection.get(i);

			Bitmap myBitmap = CommonUtils.decodeSampledBitmap(imagePath);

			String imageBase64 = CommonUtils.bitmapToBase64(myBitmap);
			
			if(myBitmap != null){
				
				// Recycled only after encoding, because encoding reads the pixels.
				myBitmap.recycle();
			}
			
			String image = "data:image/jpeg;base64," + imageBase64;
			// Index i tells the upload which selected photo this is.
			activity.uploadImage(image, i, fid, content);
		}
	}
	
	
}
