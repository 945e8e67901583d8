/*
 * Click handler for the photo grid: the cell after the last selected photo opens the add-photo
 * popup, and any other cell opens PhotoActivity for that photo.
 */
package com.rentelix.home.forum;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.rentelix.home.R;
import com.rentelix.home.forumimage.ForumImageStore;

class ImageGridClickListener implements AdapterView.OnItemClickListener {
	
	final SendForumActivity activity;
	
	ImageGridClickListener(SendForumActivity activity){
		
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// With 3 photos, positions 0 to 2 open the viewer and position 3 slides the popup in at
		// the bottom of the root view.
		if(position == ForumImageStore.PhotoSelection.size()){
			activity.popupLayout.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.activity_translate_in));
			activity.popup.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
		}else{
			
			Intent intent = new Intent(activity.context, PhotoActivity.class);
			// The viewer gets the photo position under "ID", and its result comes back with
			// request code 3.
			intent.putExtra("ID", position);
			activity.startActivityForResult(intent, 3);
		}
	}

}
