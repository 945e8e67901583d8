/*
 * A custom view that draws a grey base ring, a coloured arc whose sweep is proportional to
 * progress/max starting at twelve o'clock, and an optional centred percentage label. Colours,
 * stroke width, text size, max and label visibility are read once in the constructor from the
 * RoundProgressBar styleable, with defaults for any attribute that is missing. setProgress clamps
 * the value and asks for a redraw, and onDraw recomputes the geometry from the current width and
 * height on every pass.
 */
package com.rentelix.home.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rentelix.home.R;

/**
 * 圆环进度条：底环加按进度画出的弧，中间可显示百分比。
 */
public class RoundProgressBar extends View {

	/**
	 * One Paint is shared by the ring, the arc and the text, so onDraw resets style, stroke width
	 * and colour before each shape.
	 */
	private final Paint paint = new Paint();
	private final RectF oval = new RectF();
	private int roundColor;
	private int roundProgressColor;
	private float roundWidth;
	private int textColor;
	private float textSize;
	private int max;
	private boolean textIsDisplayable;
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.rgb(0x2e, 0x8b, 0xef));
		// The default stroke is 5 dp, converted to pixels with the display density.
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5 * getResources().getDisplayMetrics().density);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.rgb(0x2e, 0x8b, 0xef));
		// The default text size is 15 sp, so it follows the user's font scale.
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15 * getResources().getDisplayMetrics().scaledDensity);
		// max should be positive. With 0, the integer percentage division in onDraw throws.
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		// The TypedArray is recycled once all attributes are copied into fields. It must not be
		// read after this.
		a.recycle();
		paint.setAntiAlias(true);
	}

	/** 设置进度（0到max） */
	public synchronized void setProgress(int progress) {
		// Clamps into [0, max]. For example, with max 100, 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(progress, max));
		// postInvalidate, unlike invalidate, may be called from a non-UI thread. Together with
		// synchronized, this lets background code report progress.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float center = getWidth() / 2f;
		// The radius is inset by half the stroke so the stroke stays inside the view. For a
		// 200x200 view with a 10 px stroke, the radius is 100 - 5 = 95.
		float radius = Math.min(getWidth(), getHeight()) / 2f - roundWidth / 2;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(center, getHeight() / 2f, radius, paint);

		paint.setColor(roundProgressColor);
		oval.set(center - radius, getHeight() / 2f - radius, center + radius, getHeight() / 2f + radius);
		// The start angle -90 is the top of the circle. The sweep is 360*progress/max, so 25 of
		// 100 draws a 90 degree arc clockwise.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);

		if (textIsDisplayable) {
			paint.setStyle(Paint.Style.FILL);
			// The stroke width is reset before the fill-style text so the shared paint's ring
			// settings do not thicken the glyphs.
			paint.setStrokeWidth(0);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			// This is integer arithmetic, so the value is truncated. Progress 1 of max 3 shows
			// 33%.
			String text = (progress * 100 / max) + "%";
			// The text is centred horizontally by its measured width. Adding textSize/3 to the
			// vertical centre approximately centres the glyphs around the baseline.
			canvas.drawText(text, center - paint.measureText(text) / 2, getHeight() / 2f + textSize / 3, paint);
		}
	}
}
