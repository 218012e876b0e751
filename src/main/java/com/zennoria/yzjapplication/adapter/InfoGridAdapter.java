/*
 * Binds each benefit entry of the upgrade data into one grid cell, its value text above its name,
 * while BaseListAdapter handles inflation and view reuse.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseListAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.bean.Up_Bean;

import java.util.List;

/**
 * The level upgrade's benefit grid: each cell is a value over its name.
 */
public class InfoGridAdapter extends BaseListAdapter<Up_Bean.DataBean.InfoBean> {

    /**
     * Keeps the given list as is; a null list yields no cells, because the base getCount returns
     * zero for it.
     */
    public InfoGridAdapter(Context context, List<Up_Bean.DataBean.InfoBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.info_grid_item;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        Up_Bean.DataBean.InfoBean bean = items.get(position);
        holder.findView(R.id.tx_info_value, TextView.class).setText(bean.getValue());
        holder.findView(R.id.tx_info_name, TextView.class).setText(bean.getName());
    }
}
