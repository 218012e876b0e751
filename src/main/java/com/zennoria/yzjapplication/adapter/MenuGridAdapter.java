/*
 * Fills one page of a category grid from menu entries, loading each icon from its URL and setting
 * its name, and turns a tap on a cell into a shop screen started with that entry's id as the
 * "cate" extra. Recycled cells skip inflation, but their views are looked up again on every bind.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.bean.YXMeua_Bean;
import com.zennoria.yzjapplication.common.ImageLoader;
import com.zennoria.yzjapplication.self_show.show_activity.Show_Self_Activitye;

import java.util.List;

/**
 * One page of the shop's category menu: icon and name per sub-category; tapping one opens the
 * shop on that category ("cate").
 */
public class MenuGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<YXMeua_Bean.DataBean> items;

    public MenuGridAdapter(Context context, List<YXMeua_Bean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives an empty page instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public YXMeua_Bean.DataBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflation happens only when no recycled cell is offered; a recycled one is re-bound
            // below, so every field it shows is set again.
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_grid_item, parent, false);
        }
        final YXMeua_Bean.DataBean item = items.get(position);
        ImageLoader.loadImage(context, item.getPic(), (ImageView) convertView.findViewById(R.id.img_menu));
        ((TextView) convertView.findViewById(R.id.tx_menu)).setText(item.getName());
        // The listener is replaced on every bind, so a recycled cell opens the entry it shows now,
        // not the one it held before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, Show_Self_Activitye.class).putExtra("cate", item.getId()));
            }
        });
        return convertView;
    }
}
