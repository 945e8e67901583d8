/*
 * Click handler that turns location on or off for the new post, using the label text itself as the
 * on/off state.
 */
package com.rentelix.home.forum;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;

import com.rentelix.home.R;

class LocationToggleListener implements View.OnClickListener {
	
	final SendForumActivity activity;
	
	LocationToggleListener(SendForumActivity activity){
		
		this.activity = activity;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {

		// Only the label "模糊定位" means off; while it reads "正在定位中" or anything else, a click turns
		// location off and restores the label, the grey icon and the grey colour.
		if(activity.locationText.getText().toString().equals("模糊定位")){
			
			activity.locationText.setText("正在定位中");
			activity.hasLocation = true;
			activity.startLocating();
		}else{
			
			activity.hasLocation = false;
			activity.locationIcon.setImageResource(R.drawable.bbs_gpsgrayx);
			activity.locationText.setText("模糊定位");
			activity.locationText.setTextColor(Color.parseColor("#717071"));
		}
	}

}
