/*
 * Provides the count, item and id parts of a ListView or GridView adapter over a list. getView
 * inflates a row only when none is recycled and tags it with a BaseViewHolder, so reused rows skip
 * inflation and reach bindView with their saved holder.
 */
package com.zennoria.yzjapplication.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items: each row is inflated from getLayoutId(viewType) once, then bound
 * with bindView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items = new ArrayList<>();

    public abstract int getLayoutId(int viewType);

    public abstract void bindView(BaseViewHolder holder, int position);

    @Override
    public int getCount() {
        // A null list gives no rows, so a subclass holding null items does not fail here.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            // Subclasses that never set context get the parent's context here, before the first
            // inflation and bind.
            if (context == null) {
                context = parent.getContext();
            }
            convertView = LayoutInflater.from(context).inflate(getLayoutId(getItemViewType(position)), parent, false);
            holder = new BaseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }
}
