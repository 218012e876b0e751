/*
 * Binds coupon entries to coupon_centent_item rows showing the coupon's price, require, space and
 * time values, and switches the button and card background by status. setData keeps the caller's
 * list and addData appends to it in place; neither refreshes the rows. The button hands its row's
 * coupon to the OnCouponReceiveListener.
 */
package com.zennoria.yzjapplication.self_show.show_adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseListAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.self_show.show_bean.CouponBean;

import java.util.List;

/**
 * Coupon centre rows. Status "1" marks a coupon as already received and disables its button; any
 * other status, or none, offers it to receive.
 */
public class CouponCentreAdapter extends BaseListAdapter<CouponBean> {

  
    /**
     * Null until setOnCouponReceiveListener is called, and taps are ignored until then.
     */
    private OnCouponReceiveListener couponListener;

    public CouponCentreAdapter(Context context) {

        this.context = context;

    }

    public void setData(List<CouponBean> dataList) {

        this.items = dataList;
    }


    public void addData(List<CouponBean> dataList) {

        // Appends to the list given to setData, so that list must exist and be mutable; rows
        // update only after a refresh.
        this.items.addAll(dataList);

    }

    @Override
    public int getLayoutId(int viewType) {

        return R.layout.coupon_centent_item;
    }

    @Override
    public void bindView(BaseViewHolder helper, int position) {

        final CouponBean coupon = items.get(position);

        if (coupon != null) {

            RelativeLayout layout = helper.findView(R.id.rel_roll, RelativeLayout.class);
            TextView receiveButton = helper.findView(R.id.tx_coupon, TextView.class);

            helper.findView(R.id.tx_coupon_price, TextView.class).setText(coupon.getCouponPrice());
            helper.findView(R.id.tx_require, TextView.class).setText(coupon.getRequire());
            helper.findView(R.id.tx_coupon_space, TextView.class).setText(coupon.getCouponSpace());
            helper.findView(R.id.tx_coupon_time, TextView.class).setText(coupon.getTime());

            // An empty or null status offers the coupon as any status other than "1" does.
            String is_get = coupon.getStatus();
            // Both branches set the same four properties, so a view bound earlier for a coupon of
            // the other status is fully overwritten.
            if ("1".equals(is_get)) {

                receiveButton.setText(context.getString(R.string.get_yet));
                // A disabled view doesn't fire its click listener on taps, so received coupons
                // don't reach onReceiveClick.
                receiveButton.setEnabled(false);
                receiveButton.setBackgroundResource(R.drawable.exp_get_no_bg);
                layout.setBackgroundResource(R.mipmap.cen_coupon_received);
            } else {

                receiveButton.setText(context.getString(R.string.get_now));
                receiveButton.setEnabled(true);
                receiveButton.setBackgroundResource(R.drawable.coupon_sel_bg);
                layout.setBackgroundResource(R.mipmap.cen_coupon_white);
            }


            // The listener captures this bind's final coupon; couponListener is read at tap time,
            // so a listener set later still applies.
            receiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (couponListener != null) {

                        couponListener.onReceiveClick(coupon);

                    }

                }
            });


        }

    }

    public interface OnCouponReceiveListener {

        void onReceiveClick(CouponBean bean);
    }

    public void setOnCouponReceiveListener(OnCouponReceiveListener listener) {

        this.couponListener = listener;

    }
}
