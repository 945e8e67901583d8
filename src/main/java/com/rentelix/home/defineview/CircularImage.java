/*
 * Supplies a mask bitmap the size of the view: opaque black inside an ellipse touching all four
 * edges, transparent elsewhere, so a square view gives a circle.
 */
package com.rentelix.home.defineview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImageView {
	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context) {
		super(context);
	}

	@Override
	public Bitmap makeMaskBitmap() {
		// createBitmap rejects a zero width or height, so this needs the view laid out first.
		Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas maskCanvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFF000000);
		float width = getWidth();
		float height = getHeight();
		RectF rect = new RectF(0, 0, width, height);
		maskCanvas.drawOval(rect, paint);
		return mask;
	}
}
