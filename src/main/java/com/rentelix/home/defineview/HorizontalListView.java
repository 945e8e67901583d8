/*
 * Lays out adapter items left to right from a single scroll offset. Each onLayout moves the first
 * child's left edge by the change from currentX to nextX, recycles children that are now fully off
 * either side, and then adds items on the left or right until the width is covered. Scrolling only
 * requests layout, so nextX and the Scroller are the state shared between gestures and layout.
 * maxX stays unbounded until the last item has been laid out once.
 */
package com.rentelix.home.defineview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向滚动的列表。只为可见的项创建子View，滑出的子View回收后给新露出的项复用。
 * 手势由HorizontalGestureListener处理：拖动改nextX，抛掷交给Scroller，每次布局把内容滚到nextX。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	ListAdapter adapter;
	/** 第一个子View左边那一项的位置（没有则为-1） */
	int leftViewIndex = -1;
	/** 最后一个子View右边那一项的位置 */
	private int rightViewIndex = 0;
	/** 下次布局要滚到的位置 */
	int nextX;
	/** 当前布局对应的滚动位置 */
	private int currentX;
	private int maxX = Integer.MAX_VALUE;
	/** 第一个子View的左边缘 */
	private int firstLeft;
	/**
	 * When set, the next onLayout rebuilds all children but keeps the scroll offset.
	 */
	boolean dataChanged = false;

	OnItemClickListener onItemClickListener;
	OnItemSelectedListener onItemSelectedListener;
	OnItemLongClickListener onItemLongClickListener;

	private Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * Holds views removed from either edge. addItemView hands the next one to the adapter as its
	 * convertView, or null when the queue is empty.
	 */
	private final LinkedList<View> recycledViews = new LinkedList<View>();
	private final DataSetObserver dataObserver = new HorizontalDataObserver(this);
	private final Runnable relayoutTask = new HorizontalRelayoutTask(this);

	public HorizontalListView(Context context) {
		super(context);
		init();
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), new HorizontalGestureListener(this));
	}

	/**
	 * maxX goes back to unbounded because the end of the list must be found again.
	 */
	private synchronized void initState() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		firstLeft = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller.forceFinished(true);
	}

	/** 清空所有子View，回到最左边 */
	synchronized void reset() {
		initState();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	private View addItemView(int position, int index) {
		View child = adapter.getView(position, recycledViews.poll(), this);
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
		// Width may be up to the list's width and height is forced to the list's height, so a view
		// without layout params wraps its width and fills the height.
		child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), 0, params.width),
				getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY), 0, params.height));
		return child;
	}

	private void recycle(View child) {
		recycledViews.offer(child);
		removeViewInLayout(child);
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// 数据变了：重新从头摆放，但保持原来的滚动位置
			int oldX = currentX;
			// Starting over from item 0 with nextX set to oldX makes the steps below shift
			// firstLeft to -oldX and refill from the left, recycling items that end up fully off
			// screen.
			initState();
			removeAllViewsInLayout();
			nextX = oldX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// For example, scrolling from 0 to 50 with 100px items moves firstLeft from 0 to -50; no
		// child is recycled, since -50 + 100 is still positive.
		firstLeft -= nextX - currentX;
		currentX = nextX;
		int width = getWidth();

		// 回收左边整个滑出去的子View
		while (getChildCount() > 0 && firstLeft + getChildAt(0).getMeasuredWidth() <= 0) {
			View first = getChildAt(0);
			firstLeft += first.getMeasuredWidth();
			leftViewIndex++;
			recycle(first);
		}
		int rightEdge = firstLeft;
		for (int i = 0; i < getChildCount(); i++) {
			rightEdge += getChildAt(i).getMeasuredWidth();
		}
		// 回收右边整个滑出去的子View
		while (getChildCount() > 0) {
			View last = getChildAt(getChildCount() - 1);
			// The last child is kept as long as the children before it do not reach the right
			// edge.
			if (rightEdge - last.getMeasuredWidth() < width) {
				break;
			}
			rightEdge -= last.getMeasuredWidth();
			rightViewIndex--;
			recycle(last);
		}
		// 左边露出空白时补上前面的项
		while (firstLeft > 0 && leftViewIndex >= 0) {
			View child = addItemView(leftViewIndex, 0);
			firstLeft -= child.getMeasuredWidth();
			leftViewIndex--;
		}
		// 右边露出空白时补上后面的项
		while (rightEdge < width && rightViewIndex < adapter.getCount()) {
			View child = addItemView(rightViewIndex, -1);
			rightEdge += child.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				// 最后一项已摆上，可以算出最远能滚到哪
				maxX = Math.max(0, currentX + rightEdge - width);
			}
			rightViewIndex++;
			// Handles a jump past every child. For example, with 100px items all recycled and
			// firstLeft at -150, item 3 ends at -50 and is recycled too; firstLeft becomes -50,
			// and item 4 is the first item kept.
			if (getChildCount() == 1 && rightEdge <= 0) {
				firstLeft = rightEdge;
				leftViewIndex++;
				recycle(child);
			}
		}

		int x = firstLeft;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			child.layout(x, 0, x + childWidth, child.getMeasuredHeight());
			x += childWidth;
		}
		// relayoutTask is posted while a fling is still moving or while the offset is beyond maxX.
		if (!scroller.isFinished() || currentX > maxX) {
			post(relayoutTask);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The gesture detector sees every event even when a child consumed it, and the result is
		// true if either one handled it.
		return gestureDetector.onTouchEvent(ev) || handled;
	}

	boolean onDown(MotionEvent e) {
		scroller.forceFinished(true);
		return true;
	}

	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// Velocity is negated because a rightward fling moves toward smaller offsets. The
			// Scroller is bounded to 0..maxX and is read back in onLayout after requestLayout.
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}
}
