/*
 * A RecyclerView whose touch handlers both return false, so it never consumes a gesture while its
 * owner moves it in code.
 */
package com.zennoria.yzjapplication.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ticker list: it is scrolled by its owner (scrollBy) and takes no touches, so taps and drags
 * go to the views around it.
 */
public class AutoScrollRecyclerView extends RecyclerView {
    public AutoScrollRecyclerView(Context context) {
        super(context);
    }

    public AutoScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Not intercepting leaves events to the child rows. Because onTouchEvent also returns
        // false, anything the rows do not take goes back up to the parent.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
