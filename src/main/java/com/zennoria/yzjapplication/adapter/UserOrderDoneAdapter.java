/*
 * Lists finished orders in the same user_order_item row as the open-order list and fills the same
 * fields. It also sets the status text to dh_6 and hides the tx_dh button. Only the navigate
 * button stays active, and it reports the row position to a NavigateListener set by the caller.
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
 * 用户订单已完成适配器
 */

public class UserOrderDoneAdapter extends BaseListAdapter<OrderUser_Bean.DataBeanX.DataBean> {
    /**
     * Checked on each tap; with none set, the navigate button does nothing.
     */
    private NavigateListener listener;

    public UserOrderDoneAdapter(Context context) {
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
            // The order number and the amount are joined with resource strings, so a null value
            // shows as the text null.
            holder.findView(R.id.title, TextView.class).setText(context.getString(R.string.order_num) + bean.getOrder_sn());
            ImageLoader.loadImage(context, bean.getPic(), holder.findView(R.id.img_icon, ImageView.class));
            holder.findView(R.id.tx_title, TextView.class).setText(bean.getTitle());
            holder.findView(R.id.money, TextView.class).setText(bean.getShopmoney()
                    + context.getString(R.string.yuan_dh));
            holder.findView(R.id.tx_shop_name, TextView.class).setText(bean.getTrader_nickname());
            holder.findView(R.id.tx_shop_locat, TextView.class).setText(bean.getTrader_address());
            holder.findView(R.id.tx_time, TextView.class).setText(bean.getCreate_at());
            // Every row gets the same status text, and no bean field is consulted.
            holder.findView(R.id.tx_status, TextView.class).setText(context.getString(R.string.dh_6));

            TextView navigateBtn = holder.findView(R.id.tx_navigate, TextView.class);
            TextView dhBtn = holder.findView(R.id.tx_dh, TextView.class);
            // Hidden again on every bind, and tx_dh gets no listener here.
            dhBtn.setVisibility(View.GONE); // 已完成订单隐藏tx_dh按钮

            // Captures this bind's final position and replaces the recycled row's listener, so a
            // tap reports the row's index at bind time.
            navigateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNavigate(position);
                    }
                }
            });

        }
    }

    public void setListener(NavigateListener listener) {
        this.listener = listener;
    }

    public interface NavigateListener {
        void onNavigate(int position);
    }
}
