/*
 * Renders a category column for a RecyclerView: the row at selectedPosition is drawn red on white
 * and every other row black on gray. Nothing here changes selectedPosition, so whoever changes it
 * must rebind the rows for the highlight to move.
 */
package com.zennoria.yzjapplication.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseRecAdapter;
import com.zennoria.yzjapplication.base.BaseRecViewHolder;

import java.util.List;

/**
 * A shop's category names beside its goods; the row at selectedPosition is highlighted.
 */
public class RvLeftAdapter extends BaseRecAdapter {
    public int selectedPosition = 0;

    public RvLeftAdapter(List<String> names) {
        super(names);
    }

    @Override
    public BaseRecViewHolder createHolder() {
        return new BaseRecViewHolder(inflateView(R.layout.rv_left_item));
    }

    @Override
    public void bindHolder(BaseRecViewHolder holder, Object data, int position) {
        TextView name = holder.itemView.findViewById(R.id.tx_cate_name);
        name.setText((String) data);
        // Both colors are set on every bind, so a recycled row never keeps an old highlight.
        boolean selected = position == selectedPosition;
        name.setTextColor(ContextCompat.getColor(context, selected ? R.color.red3 : R.color.black));
        name.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.white : R.color.bg_gray));
    }
}
