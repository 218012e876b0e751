/*
 * Shows recommended products in a RecyclerView, one tj_goods_item row each. Callers supply data
 * through setItems, which replaces the backing list and redraws everything, or through clearItems,
 * which empties it. Each bind fills in the image, title, optional description and coupon lines,
 * distance, sales count and a two-price display. It also makes the row open the merchant detail
 * screen for that product's trader.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.SJ_Detail_New_Activity;
import com.zennoria.yzjapplication.bean.TJ_Goods_Bean;
import com.zennoria.yzjapplication.common.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TJ_Goods_RecycleAdapter extends RecyclerView.Adapter {

    private static final String TAG = AppLog.class.getSimpleName();

    /**
     * Starts as an empty list, so getItemCount and clearItems work before any setItems call.
     * setItems may later set it to null, which getItemCount treats as zero rows.
     */
    private List<TJ_Goods_Bean.DataBean> items = new ArrayList<>();

    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((Re_ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return createItemHolder(parent, viewType);
    }

    public TJ_Goods_RecycleAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<TJ_Goods_Bean.DataBean> dataBeans) {
        // Keeps the caller's list rather than a copy. A later clearItems therefore empties that
        // same list, and changes the caller makes appear after the next notify.
        this.items = dataBeans;
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    public Re_ViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.tj_goods_item, parent, false);
        return new Re_ViewHolder(inflate);
    }


    public void bindViewHolder(@NonNull Re_ViewHolder holder, int position) {

        final TJ_Goods_Bean.DataBean dataBean = this.items.get(position);

        if (dataBean != null) {

            ImageLoader.loadRoundImage(context, dataBean.getPro_pic(), holder.image, 12);
            holder.title.setText(dataBean.getPro_title());

            String pro_des = dataBean.getPro_des();
            if (!TextUtils.isEmpty(pro_des)) {
                holder.category.setVisibility(View.VISIBLE);
                holder.category.setText(pro_des);
            } else {
                holder.category.setVisibility(View.GONE);
            }

            holder.distance.setText(dataBean.getDistance());
            // The sales line is the clother_top string followed by the total sales number.
            holder.payCount.setText(context.getString(R.string.clother_top) + dataBean.getTotal_sales_num());

            String dis_title = dataBean.getDis_title();
            if (TextUtils.isEmpty(dis_title)) {
                holder.coupon.setVisibility(View.GONE);
            } else {
                holder.coupon.setVisibility(View.VISIBLE);
                holder.coupon.setText(dis_title);
            }

            // The struck-through old price appears only when pro_price is non-empty and differs
            // from dis_price. When the two prices are equal, a single price is shown.
            String pro_price = dataBean.getPro_price();
            if (!TextUtils.isEmpty(pro_price)) {

                String dis_price = dataBean.getDis_price();
                if (pro_price.equals(dis_price)) {
                    holder.oldPrice.setVisibility(View.GONE);
                } else {
                    holder.oldPrice.setVisibility(View.VISIBLE);
                    holder.oldPrice.setText(context.getString(R.string.yuan_) + pro_price);
                    // setFlags replaces the paint's whole flag set with strike-through plus
                    // anti-alias rather than adding to the existing flags.
                    holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
            } else {
                holder.oldPrice.setVisibility(View.GONE);
            }

            // The main price has no currency prefix. When dis_price is empty, the regular price is
            // shown, and the old price is hidden again even if the block above made it visible.
            // For example, pro_price "99" with dis_price "79" shows "79" and a struck-through
            // "99", while pro_price "99" with dis_price "" shows "99" alone.
            String dis_price = dataBean.getDis_price();
            if (!TextUtils.isEmpty(dis_price)) {
                holder.price.setText(dis_price);
            } else {
                holder.price.setText(dataBean.getPro_price());
                holder.oldPrice.setVisibility(View.GONE);
            }

            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Opens the detail screen with the trader's phone and order, plus the
                        // product's cid as goods_id and its id as goods_sel_id. Any exception from
                        // building or starting the intent is swallowed, so a failed tap does
                        // nothing.
                        context.startActivity(new Intent(context, SJ_Detail_New_Activity.class).putExtra("sj_phone", dataBean.getTrader_phone())
                                .putExtra("sj_order", dataBean.getTrader_order()).putExtra("goods_id", dataBean.getPro_cid()).putExtra("goods_sel_id", dataBean.getPro_id()));
                    } catch (Exception e) {
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class Re_ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;
        public TextView category;
        public TextView price;
        public TextView distance;
        public TextView payCount;
        public LinearLayout rootLayout;
        public TextView coupon;
        public TextView oldPrice;

        public Re_ViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.img);
            this.title = itemView.findViewById(R.id.tx_title);
            this.category = itemView.findViewById(R.id.tx_cate);
            this.price = itemView.findViewById(R.id.tx_money);
            this.distance = itemView.findViewById(R.id.locat);
            this.payCount = itemView.findViewById(R.id.tx_pay_num);
            this.rootLayout = itemView.findViewById(R.id.lin_root);
            this.coupon = itemView.findViewById(R.id.tx_coupon);
            this.oldPrice = itemView.findViewById(R.id.old_price);
        }
    }
}
