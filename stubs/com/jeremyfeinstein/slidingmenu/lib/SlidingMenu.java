package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Small replacement for the SlidingMenu library (not served): a view that holds a menu layout
 * behind the activity's content. Opening the menu moves the content aside by the menu's width
 * (to the left in RIGHT mode, to the right in LEFT mode), closing moves it back; no animation.
 * A drag from the edge (TOUCHMODE_MARGIN) or from anywhere (TOUCHMODE_FULLSCREEN) toward the
 * middle opens the menu, a tap on the moved content closes it. The canvas transformers are
 * applied when the menu and the content are drawn, each in that view's own coordinates, with
 * percentOpen 0 or 1.
 */
public class SlidingMenu extends FrameLayout {
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout behind;
	private final FrameLayout above;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int marginThreshold;
	private int behindOffset = -1;
	private int behindWidth = -1;
	private boolean open;
	private boolean secondaryMenu;
	private CanvasTransformer behindTransformer;
	private CanvasTransformer aboveTransformer;
	private OnClosedListener onClosedListener;
	private float downX;
	private boolean downOnEdge;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		marginThreshold = (int) (48 * context.getResources().getDisplayMetrics().density);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchModeAbove = touchMode;
	}

	public void setTouchmodeMarginThreshold(int threshold) {
		this.marginThreshold = threshold;
	}

	public void setBehindOffsetRes(int dimenRes) {
		behindOffset = getResources().getDimensionPixelSize(dimenRes);
		behindWidth = -1;
		requestLayout();
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		behindOffset = -1;
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		// Nothing slides in between open and closed, so there is nothing to fade.
	}

	public void setFadeEnabled(boolean enabled) {
		// See setFadeDegree.
	}

	/** Puts this view in the activity's place and the activity's content above the menu. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = slideStyle == SLIDING_WINDOW
				? (ViewGroup) activity.getWindow().getDecorView()
				: (ViewGroup) activity.findViewById(android.R.id.content);
		View content = parent.getChildCount() > 0 ? parent.getChildAt(0) : null;
		if (content != null) {
			parent.removeView(content);
			above.addView(content);
		}
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		inflateMenu(layoutRes, false);
	}

	public void setSecondaryMenu(int layoutRes) {
		inflateMenu(layoutRes, true);
	}

	private void inflateMenu(int layoutRes, boolean secondary) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
		secondaryMenu = secondary;
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		behindTransformer = transformer;
	}

	public void setAboveCanvasTransformer(CanvasTransformer transformer) {
		aboveTransformer = transformer;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		onClosedListener = listener;
	}

	public void showMenu() {
		open = true;
		behind.setVisibility(View.VISIBLE);
		place();
	}

	public void showContent() {
		boolean wasOpen = open;
		open = false;
		behind.setVisibility(View.INVISIBLE);
		place();
		if (wasOpen && onClosedListener != null) {
			onClosedListener.onClosed();
		}
	}

	public void toggle() {
		if (open) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return open;
	}

	/** The menu is showing and it was given through setSecondaryMenu. */
	public boolean isSecondaryMenuShowing() {
		return open && secondaryMenu;
	}

	private int menuWidth() {
		if (behindWidth >= 0) {
			return behindWidth;
		}
		return Math.max(0, getWidth() - Math.max(behindOffset, 0));
	}

	/** Sizes the menu to its width on its side and moves the content aside when open. */
	private void place() {
		int width = menuWidth();
		LayoutParams params = (LayoutParams) behind.getLayoutParams();
		int gravity = (mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
		if (params.width != width || params.gravity != gravity) {
			params.width = width;
			params.gravity = gravity;
			behind.setLayoutParams(params);
		}
		above.setTranslationX(open ? (mode == RIGHT ? -width : width) : 0);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		post(new Runnable() {
			@Override
			public void run() {
				place();
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			dragging = false;
			int edge = mode == RIGHT ? getWidth() - (int) downX : (int) downX;
			downOnEdge = !open && (touchModeAbove == TOUCHMODE_FULLSCREEN
					|| (touchModeAbove == TOUCHMODE_MARGIN && edge <= marginThreshold));
			return open && onContent(event);
		}
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && draggedInward(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			draggedInward(event);
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			if (open && onContent(event)) {
				showContent();
			} else if (dragging) {
				showMenu();
			}
			downOnEdge = false;
			dragging = false;
		}
		return open || downOnEdge;
	}

	/** A drag that began on the edge has gone far enough toward the middle to open the menu. */
	private boolean draggedInward(MotionEvent event) {
		float inward = mode == RIGHT ? downX - event.getX() : event.getX() - downX;
		if (downOnEdge && inward > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			dragging = true;
		}
		return dragging;
	}

	private boolean onContent(MotionEvent event) {
		float x = event.getX() - above.getTranslationX();
		return x >= 0 && x < above.getWidth();
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		CanvasTransformer transformer = child == behind ? behindTransformer
				: child == above ? aboveTransformer : null;
		if (transformer == null) {
			return super.drawChild(canvas, child, drawingTime);
		}
		// The transformer works in the child's own coordinates, where the library applies it.
		float dx = child.getLeft() + child.getTranslationX();
		int saved = canvas.save();
		canvas.translate(dx, child.getTop());
		transformer.transformCanvas(canvas, open ? 1f : 0f);
		canvas.translate(-dx, -child.getTop());
		boolean more = super.drawChild(canvas, child, drawingTime);
		canvas.restoreToCount(saved);
		return more;
	}
}
