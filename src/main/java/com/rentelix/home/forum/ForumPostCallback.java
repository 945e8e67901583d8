/*
 * Request callback that hands the response body to the activity's location parser and ignores
 * every other result value.
 */
package com.rentelix.home.forum;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class ForumPostCallback implements VolleyEventListener {
	
	final SendForumActivity activity;
	
	ForumPostCallback(SendForumActivity activity){
		
		this.activity = activity;
	}
	
	@Override
	public void volleyEvent(String result, String note, int textlen, int success, String statusCode, String responseNote, HashMap con){
		
		activity.parseLbsInfo(responseNote);
	}

}
