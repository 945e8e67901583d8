/*
 * Fills the image viewer from a server response. It gathers the url of each entry in pics_list,
 * makes one ImageView per url with an asynchronous image load, then calls setupViews.
 */
package com.rentelix.home.forum;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class ScanImageLoadCallback implements VolleyEventListener {

	final ScanImageActivity activity;

	ScanImageLoadCallback(ScanImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void volleyEvent(String url, String tag, int action, int status, String message,
			String response, HashMap attachment) {
		// The loading dialog closes before the status check, so a failed request closes it too.
		LoadingDialog.dismiss(activity.context);
		try {
			if (status == 1) {
				JSONObject json = new JSONObject(response);
				JSONArray pics = json.getJSONArray("pics_list");
				for (int i = 0; i < pics.length(); i++) {
					JSONObject obj = pics.optJSONObject(i);
					String picUrl = obj.getString("url");
					// URLs are appended to imageUrls rather than replacing them, so pageImages
					// below is sized to every url in the list, not only those from this response.
					activity.imageUrls.add(picUrl);
				}
				activity.pageImages = new ImageView[activity.imageUrls.size()];
				for (int i = 0; i < activity.pageImages.length; i++) {
					ImageView imageView = new ImageView(activity.context);
					activity.pageImages[i] = imageView;
					// Universal Image Loader fills each view later, off the main thread, so
					// setupViews runs before the images arrive.
					ImageLoader.getInstance().displayImage((String) activity.imageUrls.get(i), imageView, activity.imageOptions);
				}
				activity.setupViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
