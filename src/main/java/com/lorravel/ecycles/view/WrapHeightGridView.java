/*
 * A GridView measured with an unbounded AT_MOST height, so it grows to fit all its rows instead of
 * scrolling inside itself.
 */
package com.lorravel.ecycles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WrapHeightGridView extends GridView {

    public WrapHeightGridView(Context context) {
        this(context, null);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重新定义高
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Shifting right by 2 keeps the size within the 30 bits that MeasureSpec leaves for size,
        // because the top 2 bits hold the mode.
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
