/*
 * A flag, false by default, decides whether touches reach the pager's own drag handling. When it
 * is set, both the intercept handler and the touch handler report false, so children keep their
 * touches and no swipe begins.
 */
package com.zennoria.yzjapplication.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off (setNoScroll(true)); pages then change only from
 * code, e.g. from the tabs.
 */
public class MyViewPage extends ViewPager {
    private boolean noScroll = false;

    public MyViewPage(Context context) {
        super(context);
    }

    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With noScroll set, the short-circuit means super is never called, so the pager never
        // starts tracking a drag.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here without calling super means the pager consumes no touch of its own
        // while swiping is off.
        return !noScroll && super.onTouchEvent(ev);
    }
}
