/*
 * Slides a row sideways by scrolling the row view's own content rather than by moving the row.
 * Gestures are split between onInterceptTouchEvent and onTouchEvent, startSlide decides when a
 * horizontal drag becomes a slide, and on release the row snaps fully open or closed. openPosition
 * and openRow remember the one open row. layoutChildren reapplies that state after every layout,
 * because ListView hands row views to other positions.
 */
package com.rentelix.home.defineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 可左滑删除的ListView。行布局里排在行宽之外（右侧）的部分就是删除区，例如横向排列、
 * 内容占满行宽、后面跟一个固定宽度的删除按钮：左滑把行内容向左滚出删除区，右滑或点别处收回。
 * 哪些行能滑由Deletable.isCandelete(数据位置)决定；同一时间只展开一行。
 */
public class DelSlideListView extends ListView {
	private Deletable deletable;
	private int touchSlop;
	private float downX;
	private float downY;
	private int touchPosition = INVALID_POSITION;
	private boolean sliding;
	/**
	 * Set when a touch lands outside the open row; the rest of that gesture is swallowed so that
	 * it only closes the row.
	 */
	private boolean closingGesture;
	private View slidingRow;
	/**
	 * The row's scrollX when the slide began, so an open row can be dragged back from its open
	 * offset.
	 */
	private int slideStartX;
	private int openPosition = INVALID_POSITION;
	private View openRow;

	public DelSlideListView(Context context) {
		super(context);
		init();
	}

	public DelSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DelSlideListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void setDeleteListioner(Deletable deletable) {
		this.deletable = deletable;
	}

	/** 收起展开的行 */
	public void resetSlideState() {
		if (openRow != null) {
			openRow.scrollTo(0, 0);
		}
		openRow = null;
		openPosition = INVALID_POSITION;
	}

	/** 行内容超出行宽的部分，即删除区的宽度 */
	private int slideDistance(View row) {
		if (!(row instanceof ViewGroup)) {
			return 0;
		}
		ViewGroup group = (ViewGroup) row;
		int right = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child.getVisibility() != GONE) {
				right = Math.max(right, child.getRight());
			}
		}
		// For example, a 400px row whose content ends at 400 and whose delete button ends at 520,
		// with no right padding, can slide 120px; a row with nothing past its width cannot slide.
		return Math.max(0, right + group.getPaddingRight() - row.getWidth());
	}

	private boolean canSlide(int position) {
		// Header rows are subtracted so that Deletable sees the adapter's data position; headers,
		// footers and rows not on screen are refused.
		int dataPosition = position - getHeaderViewsCount();
		if (position == INVALID_POSITION || dataPosition < 0
				|| position >= getCount() - getFooterViewsCount()) {
			return false;
		}
		if (deletable != null && !deletable.isCandelete(dataPosition)) {
			return false;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		return row != null && slideDistance(row) > 0;
	}

	/** 横向移动超过阈值且大于纵向移动时开始滑动该行 */
	private boolean startSlide(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy) || !canSlide(touchPosition)) {
			return false;
		}
		sliding = true;
		slidingRow = getChildAt(touchPosition - getFirstVisiblePosition());
		slideStartX = slidingRow.getScrollX();
		// downX is moved to the point where sliding starts, so the row does not jump by the touch
		// slop already travelled.
		downX = ev.getX();
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			sliding = false;
			closingGesture = false;
			touchPosition = pointToPosition((int) downX, (int) downY);
			if (openPosition != INVALID_POSITION && touchPosition != openPosition) {
				// 已有展开的行时点别处：这次手势只用来收起
				resetSlideState();
				closingGesture = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Once a slide starts the list intercepts the gesture, so child views stop receiving
			// it.
			if (sliding || startSlide(ev)) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (closingGesture) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				closingGesture = false;
			}
			return true;
		}
		// Reached when no child took the down event and the list handles the gesture itself; the
		// cancel stops ListView's own press, click and scroll tracking.
		if (!sliding && action == MotionEvent.ACTION_MOVE && startSlide(ev)) {
			// 列表自己的点击、滚动到此取消
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		if (!sliding) {
			return super.onTouchEvent(ev);
		}
		int distance = slideDistance(slidingRow);
		if (action == MotionEvent.ACTION_MOVE) {
			// Moving the finger left raises scrollX. With slideStartX 0, downX 300 and the finger
			// at 240, the row scrolls 60px; the result is clamped to 0..distance.
			int x = slideStartX + (int) (downX - ev.getX());
			slidingRow.scrollTo(Math.max(0, Math.min(distance, x)), 0);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			sliding = false;
			// The row opens only past half the distance (with 120, a scroll of 61 opens and 60
			// closes), and opening it closes any other open row.
			if (slidingRow.getScrollX() > distance / 2) {
				if (openRow != null && openRow != slidingRow) {
					openRow.scrollTo(0, 0);
				}
				slidingRow.scrollTo(distance, 0);
				openRow = slidingRow;
				openPosition = touchPosition;
			} else {
				slidingRow.scrollTo(0, 0);
				if (openRow == slidingRow) {
					resetSlideState();
				}
			}
		}
		return true;
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// 行View会被复用：只有展开的那一项保持滑开
		openRow = null;
		// The row at openPosition is scrolled open again; any other scrolled row is reset unless
		// it is the one being dragged right now.
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			if (getFirstVisiblePosition() + i == openPosition) {
				row.scrollTo(slideDistance(row), 0);
				openRow = row;
			} else if (row.getScrollX() != 0 && !(sliding && row == slidingRow)) {
				row.scrollTo(0, 0);
			}
		}
	}
}
