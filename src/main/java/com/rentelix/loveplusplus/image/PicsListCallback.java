/*
 * Handles the forum reply requested by ImagePagerActivity.loadImageList: on success it adds each
 * url in pics_list to the activity's imageUrls and calls showImages, then it dismisses the loading
 * dialog whatever the state.
 */
package com.rentelix.loveplusplus.image;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PicsListCallback
	implements VolleyEventListener
{
	final ImagePagerActivity activity;

	PicsListCallback(ImagePagerActivity imagepageractivity)
	{
		activity = imagepageractivity;
	}

	@Override
	public void volleyEvent(String key, String url, int type, int state, String message, String response, HashMap params)
	{
		// Only a state of 1 is parsed; any other state just dismisses the dialog.
		if (state == 1){
			try {
				JSONObject jsonObject = new JSONObject(response);

				JSONArray picsarray = jsonObject.getJSONArray("pics_list");
				for (int i = 0; i < picsarray.length(); i++) {
					JSONObject pic_object = picsarray.optJSONObject(i);
					String urlpic = pic_object.getString("url");
					activity.imageUrls.add(urlpic);
					//显示图片
					activity.showImages();
				}
			}catch (JSONException e) {
				// A malformed reply stops adding URLs; the URLs already added stay shown.
				e.printStackTrace();
			}

		}
		LoadingDialog.dismiss(activity.context);
	}
}
