/*
 * Draws a filled disc, a full rim circle and a clockwise progress arc starting at 12 o'clock, with
 * one line of text centred inside. Colors, stroke widths, text size and text come from XML
 * attributes, with density-scaled defaults. setProgress and setText store the value and invalidate
 * so the view redraws.
 */
package com.rentelix.home.defineview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rentelix.home.R;

/**
 * 圆环进度：底环上从12点方向顺时针画出progress度（0~360）的进度弧，中间显示文字。
 */
public class ProgressWheel extends View {
	private int progress = 0;
	private String text = "";
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ringBounds = new RectF();

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
		barPaint.setColor(a.getColor(R.styleable.ProgressWheel_barColor, 0xFF00CDB2));
		barPaint.setStrokeWidth(a.getDimension(R.styleable.ProgressWheel_barWidth, 6 * density));
		rimPaint.setColor(a.getColor(R.styleable.ProgressWheel_rimColor, 0xFFDDDDDD));
		rimPaint.setStrokeWidth(a.getDimension(R.styleable.ProgressWheel_rimWidth, 6 * density));
		circlePaint.setColor(a.getColor(R.styleable.ProgressWheel_circleColor, 0x00000000));
		textPaint.setColor(a.getColor(R.styleable.ProgressWheel_textColor_progressWheel, 0xFF333333));
		textPaint.setTextSize(a.getDimension(R.styleable.ProgressWheel_textSize_progressWheel, 16 * density));
		String attrText = a.getString(R.styleable.ProgressWheel_text);
		a.recycle();
		if (attrText != null) {
			text = attrText;
		}
		barPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** 进度，单位为度：0为空，360为满圈 */
	public void setProgress(int degrees) {
		// Not clamped: 90 sweeps a quarter ring from 12 o'clock, and 360 or more draws the whole
		// ring.
		progress = degrees;
		invalidate();
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Taking the wider stroke off the diameter keeps the half of the stroke that lies outside
		// the path inside the padded box. A 200 px square with 12 px strokes gives radius (200 -
		// 12) / 2 = 94 around centre 100, so the outer edge of the stroke reaches exactly 0 and
		// 200.
		float stroke = Math.max(barPaint.getStrokeWidth(), rimPaint.getStrokeWidth());
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float radius = (Math.min(width, height) - stroke) / 2;
		float cx = getPaddingLeft() + width / 2;
		float cy = getPaddingTop() + height / 2;
		ringBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawCircle(cx, cy, radius, circlePaint);
		canvas.drawCircle(cx, cy, radius, rimPaint);
		// Starts at -90 degrees (12 o'clock) and sweeps clockwise by progress degrees, on the same
		// circle as the rim.
		canvas.drawArc(ringBounds, -90, progress, false, barPaint);
		// Centres the text vertically: ascent is negative, so ascent -30 and descent 8 put the
		// baseline 11 px below cy.
		float baseline = cy - (textPaint.ascent() + textPaint.descent()) / 2;
		canvas.drawText(text, cx, baseline, textPaint);
	}
}
