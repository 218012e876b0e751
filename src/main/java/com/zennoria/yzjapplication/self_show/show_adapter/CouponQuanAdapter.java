/*
 * Binds the list of coupons given to the constructor to coupon_quan_item rows and marks each one
 * as received or not by its status. The button is never disabled here, so every tap goes to the
 * OnCouponUseListener with the row's coupon.
 */
package com.zennoria.yzjapplication.self_show.show_adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseListAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.self_show.show_bean.CouponBean;

import java.util.List;

public class CouponQuanAdapter extends BaseListAdapter<CouponBean> {

    /**
     * Null until setOnCouponUseListener is called, and taps are dropped until then.
     */
    private OnCouponUseListener couponListener;


    public CouponQuanAdapter(Context context, List<CouponBean> beanList) {
        this.context = context;
        this.items = beanList;
    }


    @Override
    public int getLayoutId(int viewType) {

        return R.layout.coupon_quan_item;
    }

    @Override
    public void bindView(BaseViewHolder helper, int position) {

        final CouponBean coupon = items.get(position);

        if (coupon != null) {

            helper.findView(R.id.quan_num, TextView.class).setText(coupon.getCouponPrice());
            helper.findView(R.id.title, TextView.class).setText(coupon.getTitle());
            helper.findView(R.id.time, TextView.class).setText(coupon.getTime());
            helper.findView(R.id.require, TextView.class).setText(coupon.getRequire());

            TextView tx_cou = helper.findView(R.id.tx_but, TextView.class);
            LinearLayout lin = helper.findView(R.id.lin_roll, LinearLayout.class);

            String is_use = coupon.getStatus();
            // Only "1" counts as received; any other non-empty status shows get_now and
            // bg_coupon_nore, and an empty one leaves the text and background as they were.
            if (!TextUtils.isEmpty(is_use)) {

                if (is_use.equals("1")) {

                    lin.setBackgroundResource(R.mipmap.bg_coupon_received);
                    tx_cou.setText(context.getString(R.string.get_yet));

                } else {

                    lin.setBackgroundResource(R.mipmap.bg_coupon_nore);
                    tx_cou.setText(context.getString(R.string.get_now));
                }

            }

            // Fires whatever the status, so the listener also hears taps on coupons already
            // received.
            tx_cou.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (couponListener != null) {

                        couponListener.onUseClick(coupon);

                    }

                }
            });
        }

    }

    public interface OnCouponUseListener {

        void onUseClick(CouponBean bean);
    }

    public void setOnCouponUseListener(OnCouponUseListener listener) {

        this.couponListener = listener;

    }
}
