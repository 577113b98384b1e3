/*
 * Extends ViewPager so swipe paging can be turned off and on at run time through enablePaging and
 * disablePaging.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * This class interrupt the processing of touch events and disables scrolling
 */
public class SwitchableViewPager extends ViewPager {

    private boolean isPagingEnabled = true;

    public SwitchableViewPager(Context context) {
        this(context, null);
    }

    public SwitchableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        // The && short-circuits, so while paging is disabled the event never reaches ViewPager,
        // and returning false reports the touch as not consumed.
        return isPagingEnabled && super.onTouchEvent(motionEvent);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {

        // Returning false here also stops the pager from taking touches away from its child pages.
        return isPagingEnabled && super.onInterceptTouchEvent(motionEvent);
    }


    /**
     * Enable the paging
     */
    public void enablePaging() {
        isPagingEnabled = true;
    }

    /**
     * Disable the paging
     */
    public void disablePaging() {
        isPagingEnabled = false;
    }
}
