/*
 * Turns a button into a countdown display. bindButton records the button's text, color and
 * background. Each tick disables the button and shows the remaining time as minutes and seconds in
 * gray. onFinish restores the recorded look and makes the button clickable again. bindButton must
 * run before start(), because ticks and finish do nothing while no context or button is bound.
 */
package com.rentelix.home.defineview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.Button;

import java.util.Locale;

public class CountdownButtonTimer extends CountDownTimer {
	private Button button;
	private Context context;

	private String originalText;
	private int originalTextColor;
	private Drawable originalBackground;
	private Drawable disabledBackground;

	/**
	 * Defaults to a 30-second countdown that ticks once per second.
	 */
	public CountdownButtonTimer() {
		super(30000, 1000);
	}

	public CountdownButtonTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	/***************************************************************************************************************
	 * 
	 * Public Method
	 * 
	 ***************************************************************************************************************/

	public void bindButton(Context context, Button button) {
		this.context = context;
		this.button = button;
		this.originalText = this.button.getText().toString();
		this.originalBackground = this.button.getBackground();
		// The disabled background is the original one, so only the text and its color change
		// during the countdown.
		this.disabledBackground = this.originalBackground;
		this.originalTextColor = this.button.getCurrentTextColor();
	}

	/**
	 * Requires bindButton to have run, because it restores the bound button rather than using its
	 * own arguments.
	 */
	public void restoreButton(Context context, Button button) {
		this.button.setText(originalText);
		this.button.setTextColor(originalTextColor);
		this.button.setBackgroundDrawable(originalBackground);
		this.button.setClickable(true);
	}

	/***************************************************************************************************************
	 * 
	 * Override Method
	 * 
	 ***************************************************************************************************************/
	@Override
	public void onFinish() {
		if (this.context != null) {
			if (this.button != null) {
				this.button.setText(originalText);
				this.button.setTextColor(originalTextColor);
				this.button.setBackgroundDrawable(originalBackground);
				this.button.setClickable(true);
			}
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (this.context != null) {
			if (this.button != null) {
				this.button.setClickable(false);
				this.button.setBackgroundDrawable(disabledBackground);
				this.button.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
				// Integer division truncates: for example, 95,400 ms left gives 95 s, shown as
				// 01:35.
				long seconds = millisUntilFinished / 1000;
				this.button.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
			}
		}
	}
}
