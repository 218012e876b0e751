/*
 * Lists traders with name, address and a check icon marking the chosen one. bindView first sets
 * the check from the order cached in UserConfig. When selection mode is on, it then overrides that
 * so only the row at the selected position is checked.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseListAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.bean.Trader_ListBean;
import com.zennoria.yzjapplication.bean.UserConfig;

import java.util.List;

/**
 * 商家列表适配器
 */

public class TraderListAdapter extends BaseListAdapter<Trader_ListBean.DataBean> {
    private UserConfig userConfig;
    /**
     * Read only while selectionMode is true. setSelection just stores both values, so rows already
     * bound keep their icon until they are bound again.
     */
    private int selectedPosition;
    private boolean selectionMode = false;

    public TraderListAdapter(Context context, List<Trader_ListBean.DataBean> items) {
        this.context = context;
        this.items = items;

        userConfig = UserConfig.instance();
    }

    public void setSelection(int position, boolean selectionMode) {
        this.selectedPosition = position;
        this.selectionMode = selectionMode;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.trader_item;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        Trader_ListBean.DataBean bean = items.get(position);

        if (bean != null) {
            ImageView  imageView = holder.findView(R.id.img_tip, ImageView.class);
            holder.findView(R.id.tx_name, TextView.class).setText(bean.getNickname());
            holder.findView(R.id.tx_address, TextView.class).setText(bean.getAddress());

            String order = bean.getOrder();

            // With a cached trader_order, a row is checked only when its own order equals it, and
            // rows without an order stay unchecked. With nothing cached, rows with an empty order
            // are checked as the default. For example, no cache and orders "" and "A" check only
            // the first row.
            if (!TextUtils.isEmpty(userConfig.trader_order)) { // 有缓存的商家order
                if (!TextUtils.isEmpty(order)) {
                    if (userConfig.trader_order.equals(order)) {
                        imageView.setImageResource(R.mipmap.ic_check_s);
                    } else {
                        imageView.setImageResource(R.mipmap.ic_uncheck_s);
                    }
                } else {
                    imageView.setImageResource(R.mipmap.ic_uncheck_s);
                }
            } else { // order参数为空，找第一个默认的
                if (TextUtils.isEmpty(order)) {
                    imageView.setImageResource(R.mipmap.ic_check_s);
                } else {
                    imageView.setImageResource(R.mipmap.ic_uncheck_s);
                }
            }

            // Selection mode wins over the cached choice. For example, selectedPosition 2 checks
            // row 2 and unchecks the row holding the cached order.
            if (selectionMode) {
                if (selectedPosition == position) {
                    imageView.setImageResource(R.mipmap.ic_check_s);
                } else {
                    imageView.setImageResource(R.mipmap.ic_uncheck_s);
                }
            }

        }
    }
}
