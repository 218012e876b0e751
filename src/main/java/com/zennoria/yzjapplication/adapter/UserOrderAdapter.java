/*
 * Lists a user's orders with order number, picture, title, amount with a currency suffix, trader
 * name and address, and time. Each row has a navigate button and a call button. Both report the
 * row position to one OrderActionListener, which the caller sets and which may be absent.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseListAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.bean.OrderUser_Bean;
import com.zennoria.yzjapplication.common.ImageLoader;

import java.util.List;

/**
 * 用户订单适配器
 */

public class UserOrderAdapter extends BaseListAdapter<OrderUser_Bean.DataBeanX.DataBean> {
    /**
     * Read at click time, so it may be set after binding; while it is null, both buttons do
     * nothing.
     */
    private OrderActionListener listener;

    public UserOrderAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<OrderUser_Bean.DataBeanX.DataBean> items) {
        this.items = items;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.user_order_item;
    }

    @Override
    public void bindView(BaseViewHolder holder, final int position) {
        OrderUser_Bean.DataBeanX.DataBean bean = items.get(position);
        if (bean != null) {
            // The title joins the order_num string with order_sn, and the money line joins
            // shopmoney with yuan_dh. By Java string concatenation, a null value here appears as
            // the text null.
            holder.findView(R.id.title, TextView.class).setText(context.getString(R.string.order_num) + bean.getOrder_sn());
            ImageLoader.loadImage(context, bean.getPic(), holder.findView(R.id.img_icon, ImageView.class));
            holder.findView(R.id.tx_title, TextView.class).setText(bean.getTitle());
            holder.findView(R.id.money, TextView.class).setText(bean.getShopmoney()
                    + context.getString(R.string.yuan_dh));
            holder.findView(R.id.tx_shop_name, TextView.class).setText(bean.getTrader_nickname());
            holder.findView(R.id.tx_shop_locat, TextView.class).setText(bean.getTrader_address());
            holder.findView(R.id.tx_time, TextView.class).setText(bean.getCreate_at());

            TextView navigateBtn = holder.findView(R.id.tx_navigate, TextView.class);
            TextView dhBtn = holder.findView(R.id.tx_dh, TextView.class);

            // 点击事件
            navigateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNavigate(position);
                    }
                }
            });

            dhBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCall(position);
                    }
                }
            });

        }
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    public interface OrderActionListener {
        void onNavigate(int position);

        void onCall(int position);
    }
}
