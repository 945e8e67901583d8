/*
 * Turns gestures on a HorizontalListView into scrolling and item callbacks. Down and fling are
 * passed to the list's own methods. A scroll adds its horizontal distance to nextX under the
 * list's lock and requests a layout, which is where the list reads the new offset. Taps and long
 * presses hit-test the visible children in screen coordinates and report the adapter position
 * leftViewIndex + 1 + child index.
 */
package com.rentelix.home.defineview;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return this.listView.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return this.listView.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        synchronized (this.listView) {
            // distanceX is positive when the finger moves left, so nextX grows and the content
            // advances; the fraction is truncated by the int cast.
            this.listView.nextX += (int) distanceX;
        }
        this.listView.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Only the first child whose bounds contain the tap is reported, because of the break
        // below.
        for (int i = 0; i < this.listView.getChildCount(); i++) {
            View child = this.listView.getChildAt(i);
            if (this.isViewHit(e, child)) {
                if (this.listView.onItemClickListener != null) {
                    // Children are numbered from the first visible item: with leftViewIndex -1,
                    // child 0 is adapter position 0, and with leftViewIndex 4, child 2 is position
                    // 7.
                    this.listView.onItemClickListener.onItemClick(this.listView, child,
                            this.listView.leftViewIndex + 1 + i, this.listView.adapter
                                    .getItemId(this.listView.leftViewIndex + 1 + i));
                }
                // A tap fires the click listener and then the selected listener for the same
                // position, if each is set.
                if (this.listView.onItemSelectedListener != null) {
                    this.listView.onItemSelectedListener.onItemSelected(this.listView, child,
                            this.listView.leftViewIndex + 1 + i, this.listView.adapter
                                    .getItemId(this.listView.leftViewIndex + 1 + i));
                }
                break;
            }
        }
        // Returns true even when no child was hit, so the tap counts as handled either way.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Same hit test and position formula as a tap, but only the long-click listener is
        // notified.
        for (int i = 0; i < this.listView.getChildCount(); i++) {
            View child = this.listView.getChildAt(i);
            if (this.isViewHit(e, child)) {
                if (this.listView.onItemLongClickListener != null) {
                    this.listView.onItemLongClickListener.onItemLongClick(this.listView, child,
                            this.listView.leftViewIndex + 1 + i, this.listView.adapter
                                    .getItemId(i + this.listView.leftViewIndex + 1));
                }
                break;
            }
        }
    }

    /**
     * 判断触摸事件是否落在View中。
     */
    private boolean isViewHit(MotionEvent e, View view) {
        Rect viewRect = new Rect();
        int[] listViewCoords = new int[2];
        // Both the child bounds and the event use raw screen coordinates, so the test holds
        // however the list is positioned or scrolled within its parents.
        view.getLocationOnScreen(listViewCoords);
        int x = listViewCoords[0];
        int y = listViewCoords[1];
        int right = x + view.getWidth();
        int bottom = y + view.getHeight();
        viewRect.set(x, y, right, bottom);
        return viewRect.contains((int) e.getRawX(), (int) e.getRawY());
    }
}
