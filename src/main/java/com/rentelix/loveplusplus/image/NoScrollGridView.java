/*
 * A GridView that reports the full height of its content, so it can sit inside a scrolling parent
 * without scrolling itself.
 */
package com.rentelix.loveplusplus.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context) {
        super(context);
    }
    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设置不滚动
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // AT_MOST with a very large size lets the grid measure every row; shifting right by 2
        // keeps the size within the 30 bits a MeasureSpec holds.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
