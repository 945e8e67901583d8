/*
 * Screen that shows the sign layout with a title bar holding only the sign title; both title-bar
 * icons are hidden, so the bar offers no back or action button.
 */
package com.rentelix.home.sign;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentelix.home.R;
import com.rentelix.home.base.BaseActivity;

public class SignActivity extends BaseActivity{

	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sign);
		
		context = this;
		
		setupTitleBar();
	}
	
	/**
	 * Must run after setContentView, since the title-bar views are looked up in the inflated
	 * layout.
	 */
	private void setupTitleBar(){
		
		ImageView leftIcon = (ImageView)this.findViewById(R.id.top_left_icon);
		leftIcon.setVisibility(View.GONE);
		
		ImageView rightIcon = (ImageView)this.findViewById(R.id.top_right_icon);
		rightIcon.setVisibility(View.GONE);
		
		TextView title = (TextView)this.findViewById(R.id.top_title);
		title.setText(R.string.sign);
	}
}
