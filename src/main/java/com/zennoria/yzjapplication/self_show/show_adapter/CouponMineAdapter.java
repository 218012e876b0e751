/*
 * Binds the user's own coupons to mine_coupon_item rows and styles the button and card by status.
 * Status "0" gives an enabled use button, while "1" and "2" give disabled buttons with their own
 * texts and backgrounds. Taps on an enabled button pass the row's coupon to the
 * OnCouponItemClickListener. setData keeps the caller's list and addData appends to it in place
 * without refreshing.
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

public class CouponMineAdapter extends BaseListAdapter<CouponBean> {

   
    private OnCouponItemClickListener itemClickListener;

    public CouponMineAdapter(Context context){

        this.context = context;

    }

    public void setData(List<CouponBean> dataList) {

        this.items = dataList;

    }


    public void addData(List<CouponBean> dataList) {

        // The list from setData must exist and be mutable; rows update only after a refresh.
        this.items.addAll(dataList);
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.mine_coupon_item;
    }

    @Override
    public void bindView(BaseViewHolder helper, int position) {


        final CouponBean coupon = items.get(position);

        if (coupon != null) {

            helper.findView(R.id.quan_num, TextView.class).setText(coupon.getCouponPrice());
            // The title line shows the coupon's space value, not its title.
            helper.findView(R.id.title, TextView.class).setText(coupon.getCouponSpace());
            helper.findView(R.id.time, TextView.class).setText(coupon.getTime());
            helper.findView(R.id.require, TextView.class).setText(coupon.getRequire());

            TextView tx_cou = helper.findView(R.id.tx_but, TextView.class);
            LinearLayout lin = helper.findView(R.id.lin_roll, LinearLayout.class);

            String is_use = coupon.getStatus();
            // "0" unused, "1" used, "2" expired
            if (!TextUtils.isEmpty(is_use)) {

                // An empty status, or one outside "0" to "2", skips every branch and leaves tx_but
                // and lin_roll as they were, enabled state included.
                if (is_use.equals("0")) {

                    lin.setBackgroundResource(R.mipmap.bg_coupon_notused);
                    tx_cou.setText(context.getString(R.string.user_now));
                    tx_cou.setBackgroundResource(R.drawable.coupon_sel_bg);
                    tx_cou.setEnabled(true);

                } else if(is_use.equals("1")) {

                    lin.setBackgroundResource(R.mipmap.bg_coupon_used);
                    tx_cou.setText(context.getString(R.string.card_2));
                    tx_cou.setBackgroundResource(R.drawable.exp_get_no_bg);
                    // Disabled views don't fire click listeners on taps, so used and expired
                    // coupons don't reach onItemClick.
                    tx_cou.setEnabled(false);

                }else if(is_use.equals("2")){


                    lin.setBackgroundResource(R.mipmap.bg_coupon_expired);
                    tx_cou.setText(context.getString(R.string.card_3));
                    tx_cou.setBackgroundResource(R.drawable.exp_get_no_bg);
                    tx_cou.setEnabled(false);
                }

            }

            // Set on every bind so the listener captures this row's coupon; itemClickListener is
            // read at tap time.
            tx_cou.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (itemClickListener != null) {

                        itemClickListener.onItemClick(coupon);

                    }

                }
            });
        }

    }

    public interface OnCouponItemClickListener {

        void onItemClick(CouponBean bean);
    }

    public void setOnCouponItemClickListener(OnCouponItemClickListener listener) {

        this.itemClickListener = listener;

    }

}
