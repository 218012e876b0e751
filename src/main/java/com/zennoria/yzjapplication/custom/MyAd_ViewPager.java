/*
 * Watches each touch gesture as it is dispatched. The first finger down sends true to the
 * listener, and the gesture's end or cancel sends false. The event then goes on to the normal
 * ViewPager handling unchanged.
 */
package com.zennoria.yzjapplication.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The banner pager: tells its listener to pause the auto-scroll while a finger is on it.
 */
public class MyAd_ViewPager extends ViewPager {

    public interface OnViewPagerTouchListener {
        void setAutoScrollPaused(boolean paused);
    }

    private OnViewPagerTouchListener touchListener;

    public MyAd_ViewPager(Context context) {
        super(context);
    }

    public MyAd_ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewPagerTouchListener(OnViewPagerTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no listener set, events pass straight through and no callback is made.
        if (touchListener != null) {
            // The masked action leaves out the pointer index, so extra fingers
            // (ACTION_POINTER_DOWN and ACTION_POINTER_UP) send nothing; only the first down and
            // the final up or cancel count.
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                touchListener.setAutoScrollPaused(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchListener.setAutoScrollPaused(false);
            }
        }
        // Reached in every case after the listener call, so paging and swiping keep working.
        return super.dispatchTouchEvent(ev);
    }
}
