/*
 * Binds shop order rows showing the order number, goods count and price, plus three status views.
 * Their text, colour and visibility depend on the order's status string and, for status "3", on
 * its comment status. setItems replaces the list and addItems appends to it for paging. Neither
 * one notifies, so the caller must call notifyDataSetChanged afterwards.
 */
package com.zennoria.yzjapplication.self_show.show_adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseListAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.self_show.show_bean.ShopOrderBean;

import java.util.List;

public class OrderItemAdapter extends BaseListAdapter<ShopOrderBean.ShopOrderDataBean.ShopOrderItemBean> {


    /**
     * Stores the given list object itself, so later addItems calls append into the caller's list.
     */
    public void setItems(List<ShopOrderBean.ShopOrderDataBean.ShopOrderItemBean> items) {

        this.items = items;
    }

    /**
     * Appends into the list last stored by setItems, so setItems must have been given a non-null
     * list that can be modified.
     */
    public void addItems(List<ShopOrderBean.ShopOrderDataBean.ShopOrderItemBean> items) {
        this.items.addAll(items);
    }

    public OrderItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        final ShopOrderBean.ShopOrderDataBean.ShopOrderItemBean item = items.get(position);
        if (item != null) {
            holder.findView(R.id.tx_order_sn, TextView.class).setText(item.getOrderSn());
            // The count is wrapped in the 共…件 text, so a count of 3 shows 共3件.
            holder.findView(R.id.goods_all_num, TextView.class).setText("共" + item.getGoodsNum() + "件");
            // The price is appended to the yuan_ string without formatting and appears exactly as
            // the bean returns it.
            holder.findView(R.id.goods_all_price, TextView.class).setText(context.getString(R.string.yuan_)+ item.getGoodsPrice());
            TextView txt_order_status = holder.findView(R.id.tx_order_status, TextView.class);
            TextView txt_order_do = holder.findView(R.id.tx_order_do, TextView.class);
            TextView txt_status = holder.findView(R.id.tx_status, TextView.class);
            String status = item.getStatus();
            String commentStatus = item.getCommentStatus();
            // For an empty status, or any status other than 0, 1, 2, 3 or 5, this bind sets none
            // of the three status views.
            if (!TextUtils.isEmpty(status)) {
                // Status 0 shows pay_order_m in black with the rel_order action visible. Status 1
                // shows req_reback and hides the action. Status 2 shows sure_order in red3 with
                // the wel_order action.
                if (status.equals("0")) {
                    txt_status.setText(context.getString(R.string.pay_2));
                    txt_order_status.setText(context.getString(R.string.pay_order_m));
                    txt_order_status.setTextColor(context.getResources().getColor(R.color.black));
                    txt_order_do.setVisibility(View.VISIBLE);
                    txt_order_do.setText(context.getString(R.string.rel_order));
                } else if (status.equals("1")) {
                    txt_status.setText(context.getString(R.string.dh_2));
                    txt_order_status.setText(context.getString(R.string.req_reback));
                    txt_order_status.setTextColor(context.getResources().getColor(R.color.black));
                    txt_order_do.setVisibility(View.GONE);
                } else if (status.equals("2")) {
                    txt_status.setText(context.getString(R.string.dh_3));
                    txt_order_status.setText(context.getString(R.string.sure_order));
                    txt_order_status.setTextColor(context.getResources().getColor(R.color.red3));
                    txt_order_do.setVisibility(View.VISIBLE);
                    txt_order_do.setText(context.getString(R.string.wel_order));
                } else if (status.equals("3")) {
                    txt_status.setText(context.getString(R.string.dh_4));
                    // With comment status "0", the row offers order_comment in black. Any other
                    // comment status, including an empty one, shows buy_again in red3.
                    if (!TextUtils.isEmpty(commentStatus) && commentStatus.equals("0")) {
                        txt_order_status.setText(context.getString(R.string.order_comment));
                        txt_order_status.setTextColor(context.getResources().getColor(R.color.black));
                    } else {
                        txt_order_status.setText(context.getString(R.string.buy_again));
                        txt_order_status.setTextColor(context.getResources().getColor(R.color.red3));
                    }
                    txt_order_do.setVisibility(View.VISIBLE);
                    txt_order_do.setText(context.getString(R.string.wel_order));
                } else if (status.equals("5")) {
                    // Status "5" shows no action: txt_order_status is emptied and txt_order_do hidden.
                    txt_status.setText(context.getString(R.string.dh_7));
                    txt_order_status.setText("");
                    txt_order_do.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.shop_order;
    }

}
