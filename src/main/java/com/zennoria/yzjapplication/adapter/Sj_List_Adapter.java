/*
 * Binds each merchant entry of a RecyclerView list to an inflated sj_item row: a logo, text
 * fields, an optional member-discount tag, a five-product strip and up to three coupon titles. The
 * base adapter calls createHolder to get an SjItemViewHolder, then calls bindHolder with each list
 * element, which is cast to SJ_List_Bean.DataBean and passed to bindItem. Rows are recycled, so
 * the discount tag, product strip and coupon block each set their visibility on both branches, and
 * a row never keeps one of those sections from the merchant it showed before. Tapping the row
 * opens the merchant detail screen with the whole bean.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.SJ_Detail_New_Activity;
import com.zennoria.yzjapplication.base.BaseRecAdapter;
import com.zennoria.yzjapplication.base.BaseRecViewHolder;
import com.zennoria.yzjapplication.bean.Level_Discount;
import com.zennoria.yzjapplication.bean.SJ_List_Bean;
import com.zennoria.yzjapplication.common.ImageLoader;

import java.util.List;

public class Sj_List_Adapter extends BaseRecAdapter {
    /**
     * The base adapter calls this once per row. The casts assume every holder came from
     * createHolder and every list element is a SJ_List_Bean.DataBean; anything else throws
     * ClassCastException.
     */
    @Override
    public void bindHolder(BaseRecViewHolder holder, Object data, int position) {
        SjItemViewHolder sjItemViewHolder = (SjItemViewHolder) holder;
        SJ_List_Bean.DataBean dataBean = (SJ_List_Bean.DataBean) data;
        bindItem(sjItemViewHolder, dataBean, position);
    }

    /**
     * Delegates to createViewHolder, so every row uses the sj_item layout and its cached view
     * lookups.
     */
    @Override
    public BaseRecViewHolder createHolder() {
        return createViewHolder();
    }


    /**
     * The list goes straight to the base class, and the context and inflateView used below also
     * come from that base class.
     */
    public Sj_List_Adapter(List list) {
        super(list);
    }

    /**
     * A null bean leaves the row's views exactly as they were last bound.
     */
    public void bindItem(SjItemViewHolder viewHolder, final SJ_List_Bean.DataBean dataBean, int position) {
        if (dataBean != null) {

            // The logo takes priority. Only when it is empty does the first picture from pic stand
            // in, and when both are empty no image is requested. Every icon loads with corner
            // radius 12.
            if (!TextUtils.isEmpty(dataBean.getLogo())) {
                ImageLoader.loadRoundImage(context, dataBean.getLogo(), viewHolder.icon, 12);
            } else {
                String pic = dataBean.getPic();
                if (!TextUtils.isEmpty(pic)) {
                    // pic may hold several comma-separated URLs, and only the first is shown. For
                    // example, "a.jpg,b.jpg" splits into "a.jpg" and "b.jpg", and "a.jpg" is
                    // loaded.
                    if (pic.contains(",")) {
                        String[] picList = pic.split(",");
                        if (picList.length > 0) {
                            ImageLoader.loadRoundImage(context, picList[0], viewHolder.icon, 12);
                        }
                    } else {
                        ImageLoader.loadRoundImage(context, pic, viewHolder.icon, 12);
                    }
                }
            }
            viewHolder.name.setText(dataBean.getName());
            viewHolder.host.setText(dataBean.getShot());
            viewHolder.location.setText(dataBean.getDistance());
            viewHolder.message.setText(dataBean.getDes());
            // The monthly sales text is the sale_mon string followed directly by the count, with
            // no separator added.
            viewHolder.saleMonth.setText((context.getString(R.string.sale_mon) + dataBean.getSalesNumMon()));

            //设置会员折扣
            Level_Discount level_discount = dataBean.getLeveldiscount();
            // The tag appears only when a discount object exists and its title is non-empty; both
            // other cases hide it.
            if (level_discount != null) {
                String title = level_discount.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    viewHolder.tip.setVisibility(View.VISIBLE);
                    viewHolder.tip.setText(title);
                } else {
                    viewHolder.tip.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tip.setVisibility(View.GONE);
            }

            //设置商品图片
            List<SJ_List_Bean.DataBean.GoodBean> good = dataBean.getGood();
            // The strip is all-or-nothing. With fewer than five goods it is hidden entirely, and
            // with more than five only the first five are shown. A slot whose GoodBean is null
            // keeps its previous image and price.
            if (good != null && good.size() >= 5) {

                viewHolder.picLayout.setVisibility(View.VISIBLE);
                SJ_List_Bean.DataBean.GoodBean goodBean1 = good.get(0);
                if (goodBean1 != null) {
                    ImageLoader.loadRoundImage(context, goodBean1.getGpic(), viewHolder.goodPic1, 10);
                    String gactPrice = goodBean1.getGactPrice();
                    // A promotional price counts as absent when it is empty or exactly "0", and
                    // the regular price is shown instead. For example, gactPrice "0" with gprice
                    // "25" gives the yuan_ prefix plus "25", while gactPrice "19" gives the prefix
                    // plus "19". The other four slots repeat this rule.
                    if (TextUtils.isEmpty(gactPrice) || gactPrice.equals("0")) {
                        viewHolder.goodPrice1.setText(context.getString(R.string.yuan_) + goodBean1.getGprice());
                    } else {
                        viewHolder.goodPrice1.setText(context.getString(R.string.yuan_) + gactPrice);
                    }


                }

                SJ_List_Bean.DataBean.GoodBean goodBean2 = good.get(1);
                if (goodBean2 != null) {
                    ImageLoader.loadRoundImage(context, goodBean2.getGpic(), viewHolder.goodPic2, 10);
                    String gactPrice = goodBean2.getGactPrice();
                    if (TextUtils.isEmpty(gactPrice) || gactPrice.equals("0")) {
                        viewHolder.goodPrice2.setText(context.getString(R.string.yuan_) + goodBean2.getGprice());
                    } else {
                        viewHolder.goodPrice2.setText(context.getString(R.string.yuan_) + gactPrice);
                    }

                }

                SJ_List_Bean.DataBean.GoodBean goodBean3 = good.get(2);
                if (goodBean3 != null) {
                    ImageLoader.loadRoundImage(context, goodBean3.getGpic(), viewHolder.goodPic3, 10);
                    String gactPrice = goodBean3.getGactPrice();
                    if (TextUtils.isEmpty(gactPrice) || gactPrice.equals("0")) {
                        viewHolder.goodPrice3.setText(context.getString(R.string.yuan_) + goodBean3.getGprice());
                    } else {
                        viewHolder.goodPrice3.setText(context.getString(R.string.yuan_) + gactPrice);
                    }

                }

                SJ_List_Bean.DataBean.GoodBean goodBean4 = good.get(3);
                if (goodBean4 != null) {
                    ImageLoader.loadRoundImage(context, goodBean4.getGpic(), viewHolder.goodPic4, 10);
                    String gactPrice = goodBean4.getGactPrice();
                    if (TextUtils.isEmpty(gactPrice) || gactPrice.equals("0")) {
                        viewHolder.goodPrice4.setText(context.getString(R.string.yuan_) + goodBean4.getGprice());
                    } else {
                        viewHolder.goodPrice4.setText(context.getString(R.string.yuan_) + gactPrice);
                    }

                }

                SJ_List_Bean.DataBean.GoodBean goodBean5 = good.get(4);
                if (goodBean5 != null) {
                    ImageLoader.loadRoundImage(context, goodBean5.getGpic(), viewHolder.goodPic5, 10);
                    String gactPrice = goodBean5.getGactPrice();
                    if (TextUtils.isEmpty(gactPrice) || gactPrice.equals("0")) {
                        viewHolder.goodPrice5.setText(context.getString(R.string.yuan_) + goodBean5.getGprice());
                    } else {
                        viewHolder.goodPrice5.setText(context.getString(R.string.yuan_) + gactPrice);
                    }

                }
            } else {
                viewHolder.picLayout.setVisibility(View.GONE);
            }


            //设置优惠券
            List<SJ_List_Bean.DataBean.ConponBean> conpon = dataBean.getConpon();
            if (conpon != null && conpon.size() > 0) {

                viewHolder.couponLayout.setVisibility(View.VISIBLE);
                // The three checks run in order, and each later one overrides the visibility set
                // by the earlier ones. One coupon shows only the first label, two coupons show the
                // first two, and three or more show all three; anything beyond the third is
                // ignored.
                if (conpon.size() >= 1) {
                    viewHolder.secondCoupon.setVisibility(View.GONE);
                    viewHolder.thirdCoupon.setVisibility(View.GONE);
                    SJ_List_Bean.DataBean.ConponBean conponBean = conpon.get(0);
                    if (conponBean != null) {
                        viewHolder.firstCoupon.setText(conponBean.getTitle());
                    }
                }

                if (conpon.size() >= 2) {
                    viewHolder.secondCoupon.setVisibility(View.VISIBLE);
                    viewHolder.thirdCoupon.setVisibility(View.GONE);
                    SJ_List_Bean.DataBean.ConponBean conponBean = conpon.get(1);
                    if (conponBean != null) {
                        viewHolder.secondCoupon.setText(conponBean.getTitle());
                    }
                }

                if (conpon.size() >= 3) {
                    viewHolder.secondCoupon.setVisibility(View.VISIBLE);
                    viewHolder.thirdCoupon.setVisibility(View.VISIBLE);
                    SJ_List_Bean.DataBean.ConponBean conponBean = conpon.get(2);
                    if (conponBean != null) {
                        viewHolder.thirdCoupon.setText(conponBean.getTitle());
                    }
                }
            } else {
                viewHolder.couponLayout.setVisibility(View.GONE);
            }

            // A fresh listener is attached on every bind, so the click captures this row's bean
            // rather than the one the recycled view held before. The bean travels as an Intent
            // extra under "sj_Bean", so it must be Serializable or Parcelable.
            viewHolder.rollLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, SJ_Detail_New_Activity.class).putExtra("sj_Bean", dataBean));
                }
            });
        }
    }


    /**
     * Inflates sj_item through the base class helper and resolves all child views once, so binding
     * only sets text, visibility and images.
     */
    public SjItemViewHolder createViewHolder() {
        return new SjItemViewHolder(inflateView(R.layout.sj_item));
    }

    /**
     * Caches the sj_item child views by id. bindItem relies on every id it uses being present in
     * that layout.
     */
    class SjItemViewHolder extends BaseRecViewHolder {
        public TextView name;
        public TextView host;
        public TextView location;
        public TextView message;
        public TextView firstCoupon;
        public TextView secondCoupon;
        public TextView thirdCoupon;
        public TextView tip;

        public TextView goodPrice1;
        public TextView goodPrice2;
        public TextView goodPrice3;
        public TextView goodPrice4;
        public TextView goodPrice5;

        public ImageView icon;
        public ImageView goodPic1;
        public ImageView goodPic2;
        public ImageView goodPic3;
        public ImageView goodPic4;
        public ImageView goodPic5;

        public LinearLayout rollLayout;
        public LinearLayout couponLayout;
        public LinearLayout picLayout;
        public View itemView;
        public TextView saleMonth;

        public RelativeLayout goodLayout1;
        public RelativeLayout goodLayout2;
        public RelativeLayout goodLayout3;
        public RelativeLayout goodLayout4;
        public RelativeLayout goodLayout5;

        public SjItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.name = itemView.findViewById(R.id.tx_txt);
            this.rollLayout = itemView.findViewById(R.id.lin_roll);
            this.icon = itemView.findViewById(R.id.img_icon);
            this.host = itemView.findViewById(R.id.tx_sj_host);
            this.location = itemView.findViewById(R.id.sj_locat);
            this.couponLayout = itemView.findViewById(R.id.rel_quan);
            this.message = itemView.findViewById(R.id.tx_sj_msg);
            this.firstCoupon = itemView.findViewById(R.id.txt_msg_1);
            this.secondCoupon = itemView.findViewById(R.id.txt_msg_2);
            this.thirdCoupon = itemView.findViewById(R.id.txt_msg_3);
            this.tip = itemView.findViewById(R.id.tx_tip);
            this.picLayout = itemView.findViewById(R.id.rel_pic);

            this.goodPic1 = itemView.findViewById(R.id.sj_pic_1);
            this.goodPic2 = itemView.findViewById(R.id.sj_pic_2);
            this.goodPic3 = itemView.findViewById(R.id.sj_pic_3);
            this.goodPic4 = itemView.findViewById(R.id.sj_pic_4);
            this.goodPic5 = itemView.findViewById(R.id.sj_pic_5);

            this.goodLayout1 = itemView.findViewById(R.id.rel_1);
            this.goodLayout2 = itemView.findViewById(R.id.rel_2);
            this.goodLayout3 = itemView.findViewById(R.id.rel_3);
            this.goodLayout4 = itemView.findViewById(R.id.rel_4);
            this.goodLayout5 = itemView.findViewById(R.id.rel_5);


            /**
             * 五个商品金额
             */
            this.goodPrice1 = itemView.findViewById(R.id.tx_1);
            this.goodPrice2 = itemView.findViewById(R.id.tx_2);
            this.goodPrice3 = itemView.findViewById(R.id.tx_3);
            this.goodPrice4 = itemView.findViewById(R.id.tx_4);
            this.goodPrice5 = itemView.findViewById(R.id.tx_5);


            this.saleMonth = itemView.findViewById(R.id.sale_mon);
        }
    }
}
