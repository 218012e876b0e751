/*
 * Shows a static menu from two parallel arrays, where the label and the drawable resource at the
 * same index form one cell.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;

/**
 * The Mine tab's menu grid: each cell is an icon over its label.
 */
public class MenuItemAdapter extends BaseAdapter {
    private final Context context;
    private final String[] names;
    private final int[] icons;

    /**
     * names and icons pair up by index; the count follows names, so icons needs at least as many
     * entries.
     */
    public MenuItemAdapter(Context context, String[] names, int[] icons) {
        this.context = context;
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell gets both its icon and its label set again below, so no stale content
        // survives reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.img_menu)).setImageResource(icons[position]);
        ((TextView) convertView.findViewById(R.id.tx_menu)).setText(names[position]);
        return convertView;
    }
}
