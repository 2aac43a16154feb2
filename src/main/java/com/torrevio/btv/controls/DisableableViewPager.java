/*
 * Lets its owner turn off swipe paging by refusing touch events while paging is disabled.
 */
package com.torrevio.btv.controls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; setCurrentItem still works while it is off.
 */
public class DisableableViewPager extends ViewPager {

    private boolean mPagingEnabled = true;

    public DisableableViewPager(Context context) {
        super(context);
    }

    public DisableableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuits, so while disabled ViewPager never sees the event and a drag moves no
        // page.
        return mPagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting lets child views keep touches that the pager would otherwise take for a
        // swipe.
        return mPagingEnabled && super.onInterceptTouchEvent(event);
    }
}
