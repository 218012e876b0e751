/*
 * A ListView that tracks the last visible position in onScroll. When scrolling stops at the end,
 * it shows the footer, sets isLoading and calls the listener. loadComplete must then be called to
 * hide the footer and allow the next load.
 */
package com.zennoria.yzjapplication.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;

/**
 * A ListView that asks its listener for more rows when it is scrolled to its end, showing a
 * "loading" footer until loadComplete().
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener listener;
    private TextView footer;
    /**
     * Blocks a second onLoadMore while one is pending. It stays true until loadComplete, so a
     * missing loadComplete call stops all later loads.
     */
    private boolean isLoading = false;
    private int lastVisible;
    private int totalCount;

    public LoadListView(Context context) {
        super(context);
        init(context);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // Padding is given in pixels, not dp.
        footer.setPadding(0, 30, 0, 30);
        footer.setText(R.string.loading);
        footer.setVisibility(View.GONE);
        // Added as a non-selectable footer. Footers count as items, so totalCount includes it even
        // while it is hidden.
        addFooterView(footer, null, false);
        // The view listens to its own scrolling; a caller's setOnScrollListener would replace this
        // and end loading.
        setOnScrollListener(this);
    }

    public void setInterface(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void loadComplete() {
        isLoading = false;
        footer.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // lastVisible equals totalCount once the footer, the last item, is on screen: first 5 plus
        // 6 visible against 11 items. totalCount > 1 skips the case where only the footer exists,
        // that is an empty list.
        if (scrollState == SCROLL_STATE_IDLE && lastVisible == totalCount && totalCount > 1 && !isLoading) {
            isLoading = true;
            footer.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored for onScrollStateChanged, which receives no positions of its own.
        this.lastVisible = firstVisibleItem + visibleItemCount;
        this.totalCount = totalItemCount;
    }
}
