/*
 * Binds coupon rows showing the number, title, time and requirement text, plus a button that
 * passes the row's coupon to an OnCouponClickListener. When an id is given, the coupon with that
 * id has its button disabled with the exp_get_no_bg background. Every other coupon's button is
 * enabled with coupon_sel_bg.
 */
package com.zennoria.yzjapplication.self_show.show_adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseListAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.self_show.show_bean.CouponBean;

import java.util.List;

public class CouponItemAdapter extends BaseListAdapter<CouponBean> {

    private OnCouponClickListener listener;
    private String selectedId;

    public CouponItemAdapter(Context context, List<CouponBean> items, String id) {
        this.context = context;
        this.items = items;
        this.selectedId = id;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        final CouponBean item = items.get(position);
        if (item != null) {
            holder.findView(R.id.quan_num, TextView.class).setText(item.getQuanNum());
            holder.findView(R.id.title, TextView.class).setText(item.getTitle());
            holder.findView(R.id.time, TextView.class).setText(item.getTime());
            holder.findView(R.id.require, TextView.class).setText(item.getRequire());
            TextView btn = holder.findView(R.id.tx_but, TextView.class);
            // With a null or empty selectedId, neither the enabled state nor the background is set
            // here, so the button keeps its current state.
            if (!TextUtils.isEmpty(selectedId)) {
                // The comparison calls equals on selectedId, so a coupon with a null id does not
                // match.
                if (selectedId.equals(item.getId())) {
                    btn.setEnabled(false);
                    btn.setBackgroundResource(R.drawable.exp_get_no_bg);
                } else {
                    btn.setEnabled(true);
                    btn.setBackgroundResource(R.drawable.coupon_sel_bg);
                }
            }
            // Each bind sets a new listener that captures this row's item. A disabled button does
            // not deliver clicks, so the matched coupon is not reported.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCouponClick(item);
                    }
                }
            });
        }
    }

    public void setOnCouponClickListener(OnCouponClickListener listener) {
        this.listener = listener;
    }

    public interface OnCouponClickListener {
        void onCouponClick(CouponBean coupon);
    }


    @Override
    public int getLayoutId(int position) {
        return R.layout.my_coupon_item;
    }
}
