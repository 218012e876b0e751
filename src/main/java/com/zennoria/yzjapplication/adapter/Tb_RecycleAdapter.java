/*
 * Renders a ranked grid of store products from CommodyList.DataBean entries, one item_grid_tb row
 * each. Each bind builds a title prefixed by a Tmall or Taobao logo, a rank badge unless rankStyle
 * is 3, the current price, a struck-through original price, and sales and coupon lines. It also
 * adds a commission line chosen from the user type held in the UserConfig singleton. setData swaps
 * the list and redraws all rows, and tapping a row opens the goods detail screen with that
 * product's bean.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.Goods_DetailActivity;
import com.zennoria.yzjapplication.bean.CommodyList;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.ApiConfig;
import com.zennoria.yzjapplication.common.ImageLoader;
import com.zennoria.yzjapplication.custom.CenteredImageSpan;

import java.util.ArrayList;
import java.util.List;

public class Tb_RecycleAdapter extends RecyclerView.Adapter {

    private static final String TAG = AppLog.class.getSimpleName();

    private List<CommodyList.DataBean> data = new ArrayList<>();

    private Context context;

    /**
     * Fetched once in the constructor, but user_type is read again on every bind, so a change to
     * that field affects rows bound afterwards.
     */
    private final UserConfig userConfig;

    /**
     * The rank display mode is fixed at construction: 3 hides the rank badge, and any other value
     * shows it.
     */
    private int rankStyle;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((Re_ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return createItemHolder(parent, viewType);
    }

    public Tb_RecycleAdapter(Context context, int rankStyle) {
        this.context = context;
        userConfig = UserConfig.instance();
        this.rankStyle = rankStyle;
    }

    public void setData(List<CommodyList.DataBean> data) {
        // Holds the caller's list rather than a copy. Null is allowed and gives zero rows.
        this.data = data;
        notifyDataSetChanged();
    }


    @NonNull
    public Re_ViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_grid_tb, parent, false);
        return new Re_ViewHolder(inflate);
    }


    public void bindViewHolder(@NonNull Re_ViewHolder holder, int position) {

        final CommodyList.DataBean dataBean = data.get(position);

        if (dataBean != null) {
            // The product image loads with corner radius 20.
            ImageLoader.loadRoundImage(context, dataBean.getPic(), holder.image, 20);

            /**
             * 图标 区分天猫或淘宝
             */
            final int icon;
            // Only the value 1 selects the Tmall logo. Any other value, including 0 or an unknown
            // code, falls back to the Taobao logo.
            if (dataBean.getIsTmall() == 1) {
                icon = R.mipmap.logo_home_tamll;
            } else {
                icon = R.mipmap.logo_home_taobao;
            }

            SpannableString str = new SpannableString("  " + dataBean.getTitle());                                    // 前面留出图标位置

            // 实例化CenteredImageSpan
            Drawable drawable = context.getResources().getDrawable(icon);
            // A Drawable starts with empty bounds and would draw at zero size inside a span. Using
            // its minimum width and height keeps the logo at its natural size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The image covers only the first of the two leading spaces, so the second space stays
            // as a gap between the logo and the title text.
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            str.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);            // 图标替换第一个空格

            holder.title.setText(str);

            int badgeRes = 0;

            if (rankStyle == 3) {
                holder.iconText.setVisibility(View.GONE);
            } else {
                holder.iconText.setVisibility(View.VISIBLE);
                // The rank comes from the adapter position, not from any field of the bean.
                // Positions 0 to 2 get the top1, top2 and top3 images with no text, and later
                // positions get the generic badge showing the one-based rank; for example,
                // position 7 shows "8". The text is cleared in the first three cases so a recycled
                // row does not keep an old number.
                switch (position) {
                    case 0:
                        badgeRes = R.mipmap.img_top1;
                        holder.iconText.setText("");
                        break;
                    case 1:
                        badgeRes = R.mipmap.img_top2;
                        holder.iconText.setText("");
                        break;
                    case 2:
                        badgeRes = R.mipmap.img_top3;
                        holder.iconText.setText("");
                        break;
                    default:
                        holder.iconText.setText(String.valueOf(position + 1));
                        badgeRes = R.mipmap.img_top;
                        break;
                }

                // Every switch branch assigns a badge, so the resource applied here is never the
                // initial 0.
                holder.iconText.setBackgroundResource(badgeRes);
            }

            holder.price.setText(context.getString(R.string.yuan_) + dataBean.getPrice());

            // user_type "4" shows share_com with ApiConfig.commissionUnit. Any other non-empty
            // type shows agent_share_com with the agent_com suffix. An empty type hides the line.
            // An empty value, the literal text "null" and "0" all count as no commission.
            if (!TextUtils.isEmpty(userConfig.user_type)) {
                if (userConfig.user_type.equals("4")) {

                    String share_com = dataBean.getShare_com();
                    if (!TextUtils.isEmpty(share_com) && !share_com.equals("null") && !share_com.equals("0")) {
                        holder.shareEarn.setVisibility(View.VISIBLE);
                        holder.shareEarn.setText(context.getString(R.string.yugyj_) + share_com + ApiConfig.commissionUnit);
                    } else {
                        holder.shareEarn.setVisibility(View.GONE);
                    }


                } else {

                    String agent_share_com = dataBean.getAgent_share_com();
                    if (!TextUtils.isEmpty(agent_share_com) && !agent_share_com.equals("null") && !agent_share_com.equals("0")) {
                        holder.shareEarn.setVisibility(View.VISIBLE);
                        holder.shareEarn.setText(context.getString(R.string.yugyj_) + agent_share_com + context.getString(R.string.agent_com));
                    } else {
                        holder.shareEarn.setVisibility(View.GONE);
                    }
                }

            } else {
                holder.shareEarn.setVisibility(View.GONE);
            }

            // The original price line joins old_price, yuan_ and the original price. It is always
            // shown and struck through, with no comparison against the current price.
            holder.oldPrice.setText(context.getString(R.string.old_price) + context.getString(R.string.yuan_) + dataBean.getOrg_Price());
            holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // The sales text is sale_s, the count, then jian. The next line sets the coupon text
            // to the coupon amount followed by much.
            holder.people.setText(context.getString(R.string.sale_s) + dataBean.getSales_num() + context.getString(R.string.jian));
            holder.quanNum.setText(dataBean.getQuan_price() + context.getString(R.string.much));

            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The whole bean travels under "goodsBean", so CommodyList.DataBean must be
                    // Serializable or Parcelable.
                    context.startActivity(new Intent(context, Goods_DetailActivity.class).putExtra("goodsBean", dataBean));
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class Re_ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;
        public TextView price;
        public TextView people;
        public TextView quanNum;
        public TextView shareEarn;
        public TextView oldPrice;
        public LinearLayout rootLayout;
        public TextView iconText;   //排名

        public Re_ViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.img);
            this.title = itemView.findViewById(R.id.tx_title);
            this.price = itemView.findViewById(R.id.tx_money);
            this.people = itemView.findViewById(R.id.people);
            this.quanNum = itemView.findViewById(R.id.quan_num);
            this.shareEarn = itemView.findViewById(R.id.zhuan);
            this.oldPrice = itemView.findViewById(R.id.tx_old_price);
            this.rootLayout = itemView.findViewById(R.id.lin_root);
            this.iconText = itemView.findViewById(R.id.img_icon);
        }
    }
}
