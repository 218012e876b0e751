/*
 * Shows goods as a RecyclerView list of item_show cards and opens the goods detail screen when a
 * card is tapped. setData swaps in a new list and redraws. onCreateViewHolder inflates through
 * inflateItemView, and onBindViewHolder fills the card through bindItem, which sets the first
 * picture, titles, price, a struck-through original price and the sales count. The tapped bean
 * travels to SelfShow_GoodsDetailActivity as the "goods" extra.
 */
package com.zennoria.yzjapplication.self_show.show_adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.AppLog;
import com.zennoria.yzjapplication.common.ImageLoader;
import com.zennoria.yzjapplication.self_show.show_activity.SelfShow_GoodsDetailActivity;
import com.zennoria.yzjapplication.self_show.show_bean.Show_Goods_Bean;

import java.util.ArrayList;
import java.util.List;

public class Show_RecycleAdapter extends RecyclerView.Adapter {


    private static final String TAG = AppLog.class.getSimpleName();
    private Context context;
    /**
     * Starts as an empty list so getItemCount is 0 before setData; setData may also replace it
     * with null.
     */
    private List<Show_Goods_Bean.DataBean> goodsList = new ArrayList<>();

    public Show_RecycleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list, not a copy, and refreshes all cards at once.
     */
    public void setData(List<Show_Goods_Bean.DataBean> goodsList){

        this.goodsList = goodsList;

        notifyDataSetChanged();



    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no card is bound from it.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from inflateItemView.
        bindItem((Re_ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    @NonNull
    public Re_ViewHolder inflateItemView(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_show, parent, false);
        return new Re_ViewHolder(view);
    }

    public void bindItem(@NonNull Re_ViewHolder holder, int position) {

        final Show_Goods_Bean.DataBean goods = goodsList.get(position);
        if (goods != null) {

            List<String> goods_pic = goods.getGoods_pic();

            if (goods_pic != null && goods_pic.size() > 0) {

                ImageLoader.loadRoundImage(context, goods_pic.get(0), holder.image, 10);

            }
            holder.title.setText(goods.getGoods_title());
            holder.subtitle.setText(goods.getShort_title());
            holder.price.setText(goods.getPrice());
            // The old price reads the old_price_ text, then yuan_, then org_price, joined with no
            // separator.
            holder.oldPrice.setText(context.getString(R.string.old_price_) + context.getString(R.string.yuan_) + goods.getOrg_price());
            // strike through the original price
            holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // The sales line is the mouth_sale text followed directly by the sales number.
            holder.sales.setText(context.getString(R.string.mouth_sale) + goods.getSales_num());

            // A new listener per bind captures this card's bean; the detail screen receives it
            // under the key "goods".
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    context.startActivity(new Intent(context, SelfShow_GoodsDetailActivity.class).putExtra("goods", goods));

                }
            });

        }
    }

    /**
     * Looks up each card's views once when the holder is created, so binding only sets their
     * contents.
     */
    public class Re_ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView price;
        public TextView sales;
        public TextView oldPrice;
        public TextView subtitle;
        public LinearLayout root;

        public Re_ViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.tx_title);
            price = itemView.findViewById(R.id.tx_money);
            sales = itemView.findViewById(R.id.people);
            oldPrice = itemView.findViewById(R.id.tx_old_price);
            subtitle = itemView.findViewById(R.id.tx_title_msg);

            // lin_root in item_show must be a LinearLayout, or this assignment throws when the holder is
            // created.
            root = itemView.findViewById(R.id.lin_root);


        }


    }






}
