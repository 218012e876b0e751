/*
 * Watches a linear list's scrolling and calls onLoadMore once each time a downward scroll brings
 * the last item into view.
 */
package com.zennoria.yzjapplication.custom;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page (onLoadMore) when the list is scrolled down to its last item, once
 * each time the end is reached.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Stays true while the last item is visible, so repeated scroll callbacks at the end trigger
     * only one load.
     */
    private boolean atEnd;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Other layout managers are ignored, so for them this listener does nothing.
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        // An empty list never counts as the end, so no load is asked for before the first page
        // arrives.
        boolean end = manager.getItemCount() > 0 && last == manager.getItemCount() - 1;
        // dy > 0 means a downward scroll; reaching the end by layout or by scrolling up does not
        // load. atEnd is cleared once the last item leaves the screen.
        if (end && !atEnd && dy > 0) {
            atEnd = true;
            onLoadMore();
        } else if (!end) {
            atEnd = false;
        }
    }

    public abstract void onLoadMore();
}
