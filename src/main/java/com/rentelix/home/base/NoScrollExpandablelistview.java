/*
 * Expandable list that reports its full content height so it can sit inside a ScrollView:
 * onMeasure replaces the height spec with an AT_MOST bound so large that every row is measured.
 */
package com.rentelix.home.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class NoScrollExpandablelistview extends ExpandableListView{

    public NoScrollExpandablelistview(Context context) {
        super(context);
    }
    public NoScrollExpandablelistview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    /**
     * 重写该方法，达到使ListView适应ScrollView的效果
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size that fits in the 30 size bits of a MeasureSpec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
