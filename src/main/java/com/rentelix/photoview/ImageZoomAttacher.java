/*
 * Draws the image through two matrices: baseMatrix fits the drawable, centered, inside the padded
 * view, and zoomMatrix holds the user's pinch, double-tap and drag changes on top of it. Every
 * change goes through apply(), which rebuilds drawMatrix as base then zoom and measures where the
 * image lands. It then shifts zoomMatrix so that on each axis the image is centered if smaller
 * than the view, and otherwise leaves no gap at either edge. Touches feed both gesture detectors;
 * update() and any layout size change reset the zoom to 1.
 */
package com.rentelix.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给一个ImageView加上缩放：双指捏合缩放，双击在1倍、1.75倍、3倍间切换，放大后单指拖动；
 * 单击图片上时回调 OnPhotoTapListener（给出点在图片上的相对位置0~1），单击图片外时回调 OnViewTapListener。
 * 图片换了以后调 update()，按图片大小重新居中适配。
 */
public class ImageZoomAttacher implements View.OnTouchListener, View.OnLayoutChangeListener,
		GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
		ScaleGestureDetector.OnScaleGestureListener {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	static final float MIN_SCALE = 1.0f;
	static final float MID_SCALE = 1.75f;
	static final float MAX_SCALE = 3.0f;

	private final ImageView imageView;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	/** 把图片居中适配到控件的变换 */
	private final Matrix baseMatrix = new Matrix();
	/** 用户的缩放和拖动 */
	private final Matrix zoomMatrix = new Matrix();
	/**
	 * baseMatrix followed by zoomMatrix; this is the matrix actually set on the view.
	 */
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Reused by getDisplayRect, so each call overwrites the rectangle returned by the one before.
	 */
	private final RectF displayRect = new RectF();
	private OnPhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;

	public ImageZoomAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		gestureDetector = new GestureDetector(imageView.getContext(), this);
		gestureDetector.setOnDoubleTapListener(this);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	/**
	 * 图片或控件大小变了：重新居中适配，缩放回到1倍
	 */
	public void update() {
		baseMatrix.reset();
		zoomMatrix.reset();
		Drawable d = imageView.getDrawable();
		int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		// Before the first layout the view size is 0, so baseMatrix stays identity; onLayoutChange
		// calls update again once the size is known.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			// CENTER keeps the aspect ratio: a 2000x1000 image in a 1000x1000 view becomes
			// 1000x500 and is moved down by 250.
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	/** 当前放大倍数（1为适配大小） */
	public float getScale() {
		float[] values = new float[9];
		zoomMatrix.getValues(values);
		// zoomMatrix only ever receives uniform scales and translations, so MSCALE_X is the zoom
		// factor.
		return values[Matrix.MSCALE_X];
	}

	/** 以控件上的点(focusX, focusY)为中心缩放到 scale 倍 */
	public void setScale(float scale, float focusX, float focusY) {
		scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
		// The factor is relative; for example, at 1.5 a request for 3 posts a factor of 2 around
		// the focus point.
		float factor = scale / getScale();
		zoomMatrix.postScale(factor, factor, focusX, focusY);
		apply();
	}

	/** 图片现在在控件上占的矩形；没有图片时为 null */
	public RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(displayRect);
		return displayRect;
	}

	/** 限制拖动，不让图片边离开控件边（图片比控件小时居中），再交给控件 */
	private void apply() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(zoomMatrix);
		RectF rect = getDisplayRect();
		if (rect != null) {
			float dx = fit(rect.left, rect.right, imageView.getWidth());
			float dy = fit(rect.top, rect.bottom, imageView.getHeight());
			if (dx != 0 || dy != 0) {
				zoomMatrix.postTranslate(dx, dy);
				drawMatrix.set(baseMatrix);
				drawMatrix.postConcat(zoomMatrix);
			}
		}
		imageView.setImageMatrix(drawMatrix);
	}

	private static float fit(float start, float end, int size) {
		if (end - start <= size) {
			// The image fits on this axis, so it is centered: start 100, end 500 and size 1000
			// give (1000-400)/2-100 = 200, which moves it to 300..700.
			return (size - (end - start)) / 2 - start;
		}
		// The image is larger than the view: a gap at the start is closed by moving start to 0,
		// otherwise a gap at the end is closed by moving end to size.
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (imageView.getDrawable() == null) {
			return false;
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// 放大时不让外面的翻页控件抢走拖动
		if (v.getParent() != null) {
			// Interception is blocked while zoomed in or while more than one finger is down; at 1x
			// with one finger the parent can still take swipes.
			v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || event.getPointerCount() > 1);
		}
		return true;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		// Only a real size change re-fits the image; a move without resizing keeps the zoom.
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			update();
		}
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// getScaleFactor is per event, so multiplying by the current scale gives an absolute
		// target, which setScale then clamps.
		setScale(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		float scale = getScale();
		// Cycles around the tapped point: below 1.75 goes to 1.75, from 1.75 up to under 3 goes to
		// 3, and 3 goes back to 1.
		if (scale < MID_SCALE) {
			setScale(MID_SCALE, e.getX(), e.getY());
		} else if (scale < MAX_SCALE) {
			setScale(MAX_SCALE, e.getX(), e.getY());
		} else {
			setScale(MIN_SCALE, e.getX(), e.getY());
		}
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		RectF rect = getDisplayRect();
		// Photo taps are given as fractions of the displayed image; a tap at x=300 on an image
		// spanning 100..500 gives 0.5.
		if (rect != null && rect.contains(e.getX(), e.getY())) {
			if (photoTapListener != null) {
				photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
						(e.getY() - rect.top) / rect.height());
			}
		} else if (viewTapListener != null) {
			viewTapListener.onViewTap(imageView, e.getX(), e.getY());
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Drags are ignored during a pinch, so the two gestures never both move the image.
		if (scaleDetector.isInProgress()) {
			return false;
		}
		// distanceX and distanceY are the old position minus the new one, so they are negated to
		// move the image with the finger; apply then clamps the result to the edges.
		zoomMatrix.postTranslate(-distanceX, -distanceY);
		apply();
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true here lets GestureDetector go on to report scrolls and taps for this
		// gesture.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
