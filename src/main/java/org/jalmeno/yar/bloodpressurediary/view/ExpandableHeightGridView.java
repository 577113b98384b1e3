/*
 * GridView that measures to the total height of all its rows and fixes that height in its layout
 * parameters, so an enclosing scroll view scrolls it as a whole.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid view that takes the full height of its rows instead of scrolling, so it can sit inside a
 * scrolling layout.
 */
public class ExpandableHeightGridView extends GridView {

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST height lets the grid measure all of its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        // Fixing the measured height in the layout parameters makes later layout passes keep the
        // full height.
        getLayoutParams().height = getMeasuredHeight();
    }
}
