/*
 * Shows a shop's goods grouped by category: each RecyclerView row holds a category title and a
 * vertical list of goods, inflated afresh on every bind. The cart listener is taken from
 * CartListenerRegistry once, at construction. Each good's plus and minus report the wanted new
 * count to it, then rebind the whole list so counts and button visibility follow whatever the
 * listener stored.
 */
package com.zennoria.yzjapplication.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseRecAdapter;
import com.zennoria.yzjapplication.base.BaseRecViewHolder;
import com.zennoria.yzjapplication.bean.SJ_Goods_Cate;
import com.zennoria.yzjapplication.bean.SJ_List_Bean;
import com.zennoria.yzjapplication.callback.CartChangeListener;
import com.zennoria.yzjapplication.callback.CartListenerRegistry;
import com.zennoria.yzjapplication.common.ImageLoader;

import java.util.List;

/**
 * A shop's goods, one row per category (its name, then its goods). A good's +/- tell the cart
 * listener that was registered when this list was made.
 */
public class RvRightAdapter extends BaseRecAdapter {
    /**
     * Fixed at construction; if none was registered then, plus and minus taps do nothing for this
     * adapter's whole life.
     */
    private final CartChangeListener cartListener;

    public RvRightAdapter(List<SJ_Goods_Cate> cates) {
        super(cates);
        cartListener = CartListenerRegistry.current();
    }

    @Override
    public BaseRecViewHolder createHolder() {
        return new BaseRecViewHolder(inflateView(R.layout.rv_right_item));
    }

    @Override
    public void bindHolder(BaseRecViewHolder holder, Object data, int position) {
        SJ_Goods_Cate cate = (SJ_Goods_Cate) data;
        ((TextView) holder.itemView.findViewById(R.id.tx_cate_title)).setText(cate.getCatename());
        LinearLayout goodsLayout = holder.itemView.findViewById(R.id.lin_goods);
        // Rows are recycled, so the goods of the row's previous category are cleared before the
        // new ones are added.
        goodsLayout.removeAllViews();
        if (cate.getData() == null) {
            return;
        }
        for (final SJ_List_Bean.DataBean.GoodBean good : cate.getData()) {
            View row = LayoutInflater.from(context).inflate(R.layout.rv_good_item, goodsLayout, false);
            ImageLoader.loadRoundImage(context, good.getGpic(), (ImageView) row.findViewById(R.id.img_good), 10);
            ((TextView) row.findViewById(R.id.tx_good_name)).setText(good.getGname());
            ((TextView) row.findViewById(R.id.tx_good_price)).setText(context.getString(R.string.yuan_) + good.getGprice());
            TextView num = row.findViewById(R.id.tx_num);
            TextView minus = row.findViewById(R.id.tx_minus);
            num.setText(String.valueOf(good.getNum()));
            // At a count of zero the number and the minus are hidden but still take up their space
            // in the row.
            num.setVisibility(good.getNum() > 0 ? View.VISIBLE : View.INVISIBLE);
            minus.setVisibility(good.getNum() > 0 ? View.VISIBLE : View.INVISIBLE);
            row.findViewById(R.id.tx_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cartListener != null) {
                        // Asks for one more, e.g. 2 for a good at 1. The adapter never sets the
                        // good's count itself, so the refresh shows only what the listener stored.
                        cartListener.onCartAdd(good, good.getNum() + 1);
                        notifyDataSetChanged();
                    }
                }
            });
            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The zero check stops the count going below 0: a good at 1 asks for 0, and a
                    // good at 0 asks for nothing.
                    if (cartListener != null && good.getNum() > 0) {
                        cartListener.onCartRemove(good, good.getNum() - 1);
                        notifyDataSetChanged();
                    }
                }
            });
            goodsLayout.addView(row);
        }
    }
}
