/*
 * Search screen that loads a list of tags from the server and shows each one as a rounded label in
 * a flowing layout. onCreate wires the clear button, text watcher and cancel button to listener
 * classes that hold this activity, then sends the tag request. SearchResponseListener hands the
 * response body to parseTags. The activity's Volley queue lives from onCreate until onDestroy
 * stops it.
 */
package com.rentelix.home.things;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rentelix.home.R;
import com.rentelix.home.adapter.InviteDraft;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.FormRequest;
import com.rentelix.home.defineview.HorizantalFallWaterLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchThingsActivity extends BaseActivity{
	
	private Context context;
	private HorizantalFallWaterLayout tagLayout;
	
	private RequestQueue requestQueue;
	/**
	 * Rebuilt on every parseTags call; holds one InviteDraft per tag, with the tag id as title and
	 * the tag name as subtitle.
	 */
	private ArrayList tags;
	
	private String tagsUrl = "https://appserv.example/index.php?g=api&c=nearby&m=gettaglist";
	
	ImageView clearButton;
	
	EditText searchEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.search_things_view);
		
		context = this;
		requestQueue = Volley.newRequestQueue(context);
		
		clearButton = (ImageView)this.findViewById(R.id.ivDeleteText);
		searchEdit = (EditText)this.findViewById(R.id.etSearch);
		
		clearButton.setOnClickListener(new SearchClearClickListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		
		TextView cancelBtn = (TextView)this.findViewById(R.id.btnCancel);
		cancelBtn.setOnClickListener(new SearchBackClickListener(this));
		
		tagLayout = (HorizantalFallWaterLayout)this.findViewById(R.id.horizantalFallWaterLayout);
		
		// Sent last, after tagLayout is found, because parseTags adds views to it.
		requestTags();
	}
	
	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}
	
	private void requestTags(){
		
		FormRequest request = new FormRequest(Request.Method.GET, tagsUrl, null, 
				new SearchResponseListener(this), new SearchErrorListener(this));
		
		requestQueue.add(request);	
	}

	
	@SuppressLint("ResourceAsColor")
	protected void parseTags(String result) {
		
		tags = new ArrayList();

		try {
			JSONObject jObject = new JSONObject(result);

			jObject.getString("info");
			int status = jObject.getInt("status");

			// A status other than 1 returns with tags empty and the layout unchanged.
			if (status != 1) {
				return;
			}

			JSONArray dataArray = jObject.getJSONArray("data");

			// Views are added one at a time, so if a later entry lacks a key, the labels already
			// built stay on screen and the catch logs the error.
			for (int i = 0; i < dataArray.length(); i++) {
				InviteDraft draft = new InviteDraft();

				JSONObject tagInfo = dataArray.optJSONObject(i);

				String tagid = tagInfo.getString("tag_id");
				String tagTitle = tagInfo.getString("tag_title");
				draft.setTitle(tagid);
				draft.setSubtitle(tagTitle);
				tags.add(draft);

				LinearLayout RnewView = new LinearLayout(context);
				RnewView.setOrientation(LinearLayout.VERTICAL);
				RnewView.setBackgroundResource(R.drawable.grey_round_blueline_back);
				// These padding values are raw pixels, not density-independent units.
				RnewView.setPadding(5, 5, 5, 5);
				RnewView.setGravity(Gravity.CENTER);

				TextView tvLabel = new TextView(context);
				tvLabel.setText(tagTitle);
				// With one argument, setTextSize uses scaled pixels.
				tvLabel.setTextSize(14);
				tvLabel.setTextColor(Color.parseColor("#5a81ca"));
				RnewView.addView(tvLabel, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

				tagLayout.addView(RnewView);
			}
			
		} catch (Exception e) {
			Log.e("TAG", e.getMessage());
		}
	}
	

	/**
	 * 收起键盘
	 */
	final void hideKeyboard() {
		// Without a focused view there is no window token to pass, so nothing is hidden;
		// "input_method" below is the value of Context.INPUT_METHOD_SERVICE.
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService("input_method"))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
