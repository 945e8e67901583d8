/*
 * Places children left to right in rows, wrapping when a child would end past the width minus 15
 * px. onMeasure measures every child at its natural size and derives the total height from the row
 * count; onLayout reuses layoutWidth saved by onMeasure, so measure must run first, and applies
 * the same wrap rule with the left padding as the gap between children and between rows.
 */
package com.rentelix.home.defineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class HorizantalFallWaterLayout extends ViewGroup {

    public HorizantalFallWaterLayout(Context context) {
        super(context);
    }

    public HorizantalFallWaterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizantalFallWaterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int layoutWidth;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
        int childViewNum = this.getChildCount();
        int totalViewHeight = 0;
        int position = 0;
        int line = 1;
        View v = null;
        for (int i = 0; i < childViewNum; i++) {
            v = this.getChildAt(i);
            // Zero specs are UNSPECIFIED, so each child takes its natural size whatever this
            // layout's width.
            v.measure(0, 0);
            // The same rows as onLayout: a row is the left padding plus the child's height.
            position += getPaddingLeft() + v.getMeasuredWidth();
            if (position > layoutWidth - 15) {
                line++;
                position = getPaddingLeft() + v.getMeasuredWidth();
            }
            // Recomputed for every child, so the last child's height decides: padding 10, height
            // 40 and 2 rows give 100 plus the bottom padding.
            totalViewHeight = (getPaddingLeft() + v.getMeasuredHeight()) * line + getPaddingBottom();
        }
        setMeasuredDimension(layoutWidth, totalViewHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View v = null;
        int totalChildViewNum = this.getChildCount();


        int iw = 0;
        int ih = 0;
        int line = 1;
        int position = 0;
        int left;
        int top;
        int right;
        int bottom;
        int startLeft = getPaddingLeft();

        for (int i = 0; i < totalChildViewNum; i++) {
            v = this.getChildAt(i);
            iw = v.getMeasuredWidth();
            ih = v.getMeasuredHeight();
            left = startLeft + position;
            position = left + iw;
            // Rows stack by the current child's height: row 2 with padding 10 and height 40 starts
            // at 10*2 + 40 = 60.
            top = startLeft * line + ih * (line - 1);
            bottom = top + ih;
            // Width 300, padding 10, widths 100: lefts 10, 120, 230; the third would end at 330,
            // past 285, so it moves to row 2 at left 10.
            if (position > layoutWidth - 15) {  // next line
                line++;
                position = 0;
                left = startLeft + position;
                position = left + iw;
                top = startLeft * line + ih * (line - 1);
                bottom = top + ih;
            }

            right = left + iw;
            v.layout(left, top, right, bottom);
        }
    }

}
