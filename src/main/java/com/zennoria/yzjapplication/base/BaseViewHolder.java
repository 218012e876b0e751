/*
 * Finds a row's child views under itemView once, then serves them from a SparseArray cache.
 */
package com.zennoria.yzjapplication.base;

import android.util.SparseArray;
import android.view.View;

/**
 * A row's views, looked up once by id.
 */
public class BaseViewHolder {
    public final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * An id with no view stores null, which reads back as a miss, so that id is searched again on
     * every call.
     */
    public View findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * Class.cast throws ClassCastException when the view is not a V; a null view passes through as
     * null.
     */
    public <V extends View> V findView(int id, Class<V> type) {
        return type.cast(findView(id));
    }
}
