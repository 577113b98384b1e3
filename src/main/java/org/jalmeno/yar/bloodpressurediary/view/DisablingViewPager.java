/*
 * A ViewPager whose swiping can be switched off. While paging is disabled, both touch handlers
 * return false, so the pager neither intercepts nor consumes gestures and child views still get
 * them. Paging starts enabled.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DisablingViewPager extends ViewPager {

    /**
     * Read on every touch event, so a change applies from the next event onward.
     */
    private boolean isPagingEnabled = true;

    public DisablingViewPager(final Context context) {
        this(context, null);
    }

    public DisablingViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return isPagingEnabled ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        return isPagingEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    public void enablePaging() {
        isPagingEnabled = true;
    }

    public void disablePaging() {
        isPagingEnabled = false;
    }
}
