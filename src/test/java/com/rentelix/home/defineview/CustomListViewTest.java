/*
 * Inflates the order list from xgj_order, lays it out at 480×800 and feeds it synthetic pull
 * gestures while counting refresh callbacks. One pull fires one refresh, and a second pull before
 * finishRefresh fires none. After finishRefresh, a pull fires again.
 */
package com.rentelix.home.defineview;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;

import com.rentelix.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 订单页的CustomListView：下拉松手刷新一次，刷新结束前再拉不重复刷新 */
@RunWith(RobolectricTestRunner.class)
public class CustomListViewTest {

	private static void pull(CustomListView list) {
		long t = SystemClock.uptimeMillis();
		// Each gesture goes down at y 10, moves to 1500 and then 1600, and goes up at 1600, all at
		// x 100: a drag of 1590 pixels. Event time rises by 1 ms per event while the down time
		// stays at t.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 1500 },
				{ MotionEvent.ACTION_MOVE, 1600 }, { MotionEvent.ACTION_UP, 1600 } };
		for (int[] m : moves) {
			MotionEvent e = MotionEvent.obtain(t, t++, m[0], 100, m[1], 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	@Test
	public void pullRefreshesOnceUntilFinished() {
		View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.xgj_order, null);
		CustomListView list = (CustomListView) root.findViewById(R.id.lv_order);
		list.setAdapter(new ArrayAdapter<String>(list.getContext(), android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		// Without measure and layout the list would have zero size and no rows to pull.
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// A one-element array lets the lambda change the count.
		final int[] refreshes = { 0 };
		list.setOnRefreshListener(() -> refreshes[0]++);

		pull(list);
		assertEquals(1, refreshes[0]);
		pull(list);
		assertEquals(1, refreshes[0]);
		list.finishRefresh();
		pull(list);
		assertEquals(2, refreshes[0]);
	}
}
