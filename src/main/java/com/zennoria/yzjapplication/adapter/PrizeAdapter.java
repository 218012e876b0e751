/*
 * Lists a lottery's prizes, showing each product name and its rate formatted through the
 * lottery_rate string, and passes delete taps up to an optional listener by row position. The list
 * changes only through setData or clearData.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseListAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.bean.Lotter_SetBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The lottery's prizes: the good and its winning rate, with a delete on each row.
 */
public class PrizeAdapter extends BaseListAdapter<Lotter_SetBean.DataBean.PrizeBean> {

    /**
     * Receives the row position of a tapped delete; this adapter itself changes nothing when
     * delete is tapped.
     */
    public interface OnPrizeActionListener {
        void onPrizeDelete(int position);
    }

    private OnPrizeActionListener listener;

    public PrizeAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public void setOnPrizeActionListener(OnPrizeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Both setData and clearData swap the list without a refresh, so notifyDataSetChanged has to
     * follow for the rows to change.
     */
    public void setData(List<Lotter_SetBean.DataBean.PrizeBean> prizes) {
        this.items = prizes;
    }

    public void clearData() {
        this.items = new ArrayList<>();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.prize_item;
    }

    @Override
    public void bindView(BaseViewHolder holder, final int position) {
        Lotter_SetBean.DataBean.PrizeBean prize = items.get(position);
        holder.findView(R.id.tx_prize_name, TextView.class).setText(prize.getProduct_name());
        holder.findView(R.id.tx_probability, TextView.class).setText(context.getString(R.string.lottery_rate, prize.getProbability()));
        // The position is captured when the row is bound; with no listener set, a tap does
        // nothing.
        holder.findView(R.id.tx_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrizeDelete(position);
                }
            }
        });
    }
}
