/*
 * Draws a column of text rows with the current item between two divider lines, and lets the user
 * drag to change it. A drag builds up scrollOffset; each half row of travel moves currentItem by
 * one through moveTo, which notifies the listeners, and the remaining offset shifts the drawn
 * rows. Releasing resets the offset, so the wheel snaps to the current row. setCurrentItem clamps
 * into range and notifies only when the item actually changes.
 */
package com.rentelix.home.defineview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rentelix.home.defineview.widget.adapters.WheelArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列visibleItems行文字，中间一行为当前项；上下拖动逐行改变当前项，松手停在最近的一行。
 * 当前项每改变一次，按加入顺序通知所有OnWheelChangedListener。
 */
public class WheelView extends View {
	private WheelArrayAdapter adapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	/** 拖动中偏离当前项的距离（像素），向上为正 */
	private float scrollOffset = 0;
	private float lastTouchY;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * One row's height in pixels, 36 dp: 72 px at density 2.
	 */
	private final float itemHeight;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = 36 * density;
		textPaint.setTextSize(16 * density);
		textPaint.setColor(0xFF999999);
		textPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setTextSize(18 * density);
		centerPaint.setColor(0xFF333333);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(0xFF00CDB2);
		linePaint.setStrokeWidth(density);
	}

	/** 同时显示的行数 */
	public void setVisibleItems(int count) {
		// Values below 1 become 1. The row count changes the measured height, so layout is
		// requested as well as a redraw.
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	public void setViewAdapter(WheelArrayAdapter viewAdapter) {
		adapter = viewAdapter;
		scrollOffset = 0;
		// Clamps the current item into the new data without notifying listeners; with an empty
		// list it becomes 0.
		if (currentItem >= itemsCount()) {
			currentItem = Math.max(0, itemsCount() - 1);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** 设当前项（越界时取最近的一项）；项改变时通知监听者 */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		// With no data nothing changes and no listener is called.
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(count - 1, index));
		scrollOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, index);
		}
		invalidate();
	}

	/** 当前项；没有数据时为-1 */
	public int getCurrentItem() {
		return itemsCount() == 0 ? -1 : currentItem;
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		// Iterates over a copy so a listener may add or remove listeners during its callback.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Tall enough for visibleItems rows: 5 rows of 72 px give 360 px plus padding, still
		// subject to the parent's spec.
		int height = (int) (itemHeight * visibleItems) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
		if (adapter == null) {
			return;
		}
		// Draws one extra row beyond each edge so rows sliding in during a drag appear; 5 visible
		// items draw offsets -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			Paint paint = i == 0 ? centerPaint : textPaint;
			// Row i sits i row heights from the centre, shifted by the drag offset, with its text
			// centred vertically using ascent and descent.
			float y = centerY + i * itemHeight - scrollOffset - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(adapter.getItemText(index), centerX, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = event.getY();
				// Keeps a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				scrollOffset += lastTouchY - event.getY();
				lastTouchY = event.getY();
				// 拖过半行就换到下一行（或上一行），到头后不再越过
				while (scrollOffset > itemHeight / 2 && currentItem < itemsCount() - 1) {
					scrollOffset -= itemHeight;
					moveTo(currentItem + 1);
				}
				while (scrollOffset < -itemHeight / 2 && currentItem > 0) {
					scrollOffset += itemHeight;
					moveTo(currentItem - 1);
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				scrollOffset = 0;
				invalidate();
				break;
			default:
				break;
		}
		return true;
	}

	private void moveTo(int index) {
		int old = currentItem;
		currentItem = index;
		notifyChangingListeners(old, index);
	}
}
