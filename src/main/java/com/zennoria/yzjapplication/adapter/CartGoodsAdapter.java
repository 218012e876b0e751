/*
 * Binds each cart good's name, price and count and wires its three buttons to the listener. The
 * adapter never changes a count or the list itself; it only reports the new count asked for and
 * then redraws. The OnCartItemListener implementation must update the good objects or the list, or
 * the redraw shows the old count.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseListAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.bean.SJ_List_Bean;

import java.util.List;

/**
 * The goods in a shop cart, each with +/- and delete; the changes go to the OnCartItemListener.
 * Taking the last one off deletes the good.
 */
public class CartGoodsAdapter extends BaseListAdapter<SJ_List_Bean.DataBean.GoodBean> {

    /**
     * Each callback gets the good and the count it should have after the tap; delete always gets
     * 0.
     */
    public interface OnCartItemListener {
        void onGoodSelected(SJ_List_Bean.DataBean.GoodBean goodInfo, int num);

        void onGoodDeselected(SJ_List_Bean.DataBean.GoodBean goodInfo, int num);

        void onGoodDelete(SJ_List_Bean.DataBean.GoodBean goodBean, int num);
    }

    private OnCartItemListener listener;

    public CartGoodsAdapter(Context context, List<SJ_List_Bean.DataBean.GoodBean> goods) {
        this.context = context;
        // The list is kept by reference, so later changes to it show after a notify.
        this.items = goods;
    }

    public void setOnCartItemListener(OnCartItemListener listener) {
        this.listener = listener;
    }

    public void setData(List<SJ_List_Bean.DataBean.GoodBean> goods) {
        // No notify here; the caller must call notifyDataSetChanged to redraw.
        this.items = goods;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.cart_good_item;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        final SJ_List_Bean.DataBean.GoodBean good = items.get(position);
        holder.findView(R.id.tx_good_name, TextView.class).setText(good.getGname());
        // The price is shown as the yuan_ prefix followed by the raw gprice value.
        holder.findView(R.id.tx_good_price, TextView.class).setText(context.getString(R.string.yuan_) + good.getGprice());
        holder.findView(R.id.tx_num, TextView.class).setText(String.valueOf(good.getNum()));
        holder.findView(R.id.tx_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Plus reports the count plus one, e.g. 2 becomes 3.
                    listener.onGoodSelected(good, good.getNum() + 1);
                }
                // Redraws even without a listener, which then just shows the unchanged count.
                notifyDataSetChanged();
            }
        });
        holder.findView(R.id.tx_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Above 1 the count drops by one. At 1, minus deletes instead of going to 0:
                    // onGoodDelete(good, 0).
                    if (good.getNum() > 1) {
                        listener.onGoodDeselected(good, good.getNum() - 1);
                    } else {
                        listener.onGoodDelete(good, 0);
                    }
                }
                notifyDataSetChanged();
            }
        });
        // Delete removes the good whatever its count.
        holder.findView(R.id.tx_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGoodDelete(good, 0);
                }
                notifyDataSetChanged();
            }
        });
    }
}
