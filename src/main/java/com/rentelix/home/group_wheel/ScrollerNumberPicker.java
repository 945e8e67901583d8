/*
 * Draws a vertical list of strings with the selected item centred between two divider lines, and
 * moves the list by dragging. A drag only changes dragOffset. On release the offset is rounded to
 * the nearest whole row to get a new selectedIndex, the offset is reset, and the single listener
 * is told the scroll state and the selection. setData and setDefault change the list or the
 * position without calling the listener.
 */
package com.rentelix.home.group_wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 自绘的滚轮：一列文字，正中一格是选中项。上下拖动，松手后停在离中间最近的一项，
 * 并告诉监听器选中了第几项。
 */
public class ScrollerNumberPicker extends View
{

	/**
	 * 滚轮的监听器：onSelectionChanged 在松手停稳后调用；onScrollStateChanged 在开始拖动
	 * （状态 1）和停稳（状态 0）时调用，文字为当时正中的一项。
	 */
	public interface OnValueChangeListener
	{
		void onSelectionChanged(int index, String text);

		void onScrollStateChanged(int scrollState, String text);
	}

	private static final int SCROLL_STATE_IDLE = 0;
	private static final int SCROLL_STATE_TOUCH_SCROLL = 1;
	/** 一次看得见的行数 */
	private static final int VISIBLE_ITEMS = 5;

	private ArrayList<String> data = new ArrayList<String>();
	private int selectedIndex = 0;
	/** 拖动中列表偏离选中位置的像素，向下为正 */
	private float dragOffset = 0;
	private float lastY;
	private final float itemHeight;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private OnValueChangeListener listener;

	public ScrollerNumberPicker(Context context)
	{
		this(context, null);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		float scaled = context.getResources().getDisplayMetrics().scaledDensity;
		// Each row is 40 dp high; onMeasure asks for five rows, so the centre row sits in the
		// middle of the view.
		itemHeight = 40 * density;
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(14 * scaled);
		textPaint.setColor(Color.parseColor("#999999"));
		selectedPaint.setTextAlign(Paint.Align.CENTER);
		selectedPaint.setTextSize(17 * scaled);
		selectedPaint.setColor(Color.parseColor("#333333"));
		linePaint.setColor(Color.parseColor("#dddddd"));
		linePaint.setStrokeWidth(density);
	}

	public void setData(ArrayList<String> list)
	{
		// The list is copied, so later changes to the caller's list do not reach the wheel; a null
		// list becomes an empty one.
		data = list != null ? new ArrayList<String>(list) : new ArrayList<String>();
		// Keeps selectedIndex inside the new list: index 7 on a 3-item list moves to 2, and an
		// empty list gives 0.
		if (selectedIndex >= data.size())
		{
			selectedIndex = data.isEmpty() ? 0 : data.size() - 1;
		}
		dragOffset = 0;
		invalidate();
	}

	/**
	 * 直接停到第 index 项，不通知监听器；超出范围时不动。
	 */
	public void setDefault(int index)
	{
		if (index < 0 || index >= data.size())
			return;
		selectedIndex = index;
		dragOffset = 0;
		invalidate();
	}

	public String getSelectedText()
	{
		return data.isEmpty() ? "" : data.get(selectedIndex);
	}

	public int getListSize()
	{
		return data.size();
	}

	public void setOnSelectListener(OnValueChangeListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// resolveSize uses the five-row height unless the parent's spec limits or fixes the
		// height.
		int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// An empty wheel consumes touches but never scrolls or notifies.
		if (data.isEmpty())
			return true;
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			// Stops a scrolling parent from taking over the vertical drag.
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			lastY = event.getY();
			if (listener != null)
				listener.onScrollStateChanged(SCROLL_STATE_TOUCH_SCROLL, getSelectedText());
			break;
		case MotionEvent.ACTION_MOVE:
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			// 拖不过第一项和最后一项
			float max = selectedIndex * itemHeight;
			float min = -(data.size() - 1 - selectedIndex) * itemHeight;
			// Example with 5 items, selectedIndex 1 and 40 px rows: max is 40 (item 0 centred) and
			// min is -120 (item 4 centred), and the offset is held between them.
			dragOffset = Math.max(min, Math.min(max, dragOffset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selectedIndex = centredIndex();
			dragOffset = 0;
			invalidate();
			if (listener != null)
			{
				listener.onScrollStateChanged(SCROLL_STATE_IDLE, getSelectedText());
				listener.onSelectionChanged(selectedIndex, getSelectedText());
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** 此刻离中间最近的一项 */
	private int centredIndex()
	{
		// A positive offset means the list was dragged down, which brings earlier items to the
		// centre, so it is subtracted. With 40 px rows, dragOffset 50 rounds to 1 row and
		// selectedIndex 3 becomes 2; the result is then clamped to the list.
		int index = selectedIndex - Math.round(dragOffset / itemHeight);
		return Math.max(0, Math.min(data.size() - 1, index));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float centreY = getHeight() / 2f;
		float centreX = getWidth() / 2f;
		canvas.drawLine(0, centreY - itemHeight / 2, getWidth(), centreY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centreY + itemHeight / 2, getWidth(), centreY + itemHeight / 2, linePaint);
		int centred = centredIndex();
		for (int i = 0; i < data.size(); i++)
		{
			// Item i sits (i - selectedIndex) rows from the centre, shifted by the drag; rows more
			// than one row outside the view are skipped.
			float y = centreY + (i - selectedIndex) * itemHeight + dragOffset;
			if (y < -itemHeight || y > getHeight() + itemHeight)
				continue;
			// During a drag, the row that a release would select is drawn with the larger, darker
			// paint.
			Paint paint = i == centred ? selectedPaint : textPaint;
			// ascent is negative, so this baseline puts the text's vertical middle on y.
			float baseline = y - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(data.get(i), centreX, baseline, paint);
		}
	}
}
