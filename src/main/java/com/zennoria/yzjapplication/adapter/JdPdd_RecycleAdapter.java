/*
 * Binds JD or PDD product records to grid cards using the item_grid_re layout. It rounds images
 * with a radius of 10, labels sales with the mouth_sale prefix and prefixes commission with the
 * zhuan string. The platform chosen at construction picks the inline logo before the product name
 * and is sent to the detail screen with the tapped bean. The commission line depends on the user
 * type in the UserConfig singleton, which is checked on every bind.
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
import com.zennoria.yzjapplication.activity.JDPDD_GoodsDetailActivity;
import com.zennoria.yzjapplication.bean.JDPDD_Bean;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.ApiConfig;
import com.zennoria.yzjapplication.common.ImageLoader;
import com.zennoria.yzjapplication.custom.CenteredImageSpan;

import java.util.ArrayList;
import java.util.List;

public class JdPdd_RecycleAdapter extends RecyclerView.Adapter<JdPdd_RecycleAdapter.Re_ViewHolder>{
    private Context context;
    private List<JDPDD_Bean.DataBean> items=new ArrayList<>();

    private final UserConfig userConfig;
    /**
     * A null or empty platform is tolerated here: the JD logo is kept, and the raw value is still
     * passed on as "the_code".
     */
    private String platform;

    private static final String TAG= AppLog.class.getSimpleName();

    public JdPdd_RecycleAdapter(Context context, String platform) {
        this.context = context;
        this.platform=platform;
        userConfig=UserConfig.instance();
    }

    public void setData(List<JDPDD_Bean.DataBean> beans){
        this.items=beans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Re_ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_re,parent,false);
        return new Re_ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Re_ViewHolder holder, int position) {
        final JDPDD_Bean.DataBean bean=items.get(position);
        if(bean!=null){
            ImageLoader.loadRoundImage(context,bean.getPicUrl(),holder.image,10);

            // JD is the fallback logo when the platform is empty; "jd" keeps it and any other
            // non-empty value switches to PDD.
            int platform_res=R.mipmap.logo_home_jd;
            if(!TextUtils.isEmpty(platform)){
                if(platform.equals("jd")){
                    platform_res=R.mipmap.logo_home_jd;
                }else {
                    platform_res=R.mipmap.logo_home_pindd;
                }
            }
            // The first of the two spaces is replaced by the logo span over range 0 to 1, and the
            // second separates the logo from the name.
            SpannableString ss = new SpannableString("  "+bean.getSkuName());
            Drawable d = context.getResources().getDrawable(platform_res);
            // The drawable needs explicit bounds, because a zero-sized drawable would make the
            // span draw nothing.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            ss.setSpan(new CenteredImageSpan(d), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleText.setText(ss);

            holder.moneyText.setText(context.getString(R.string.yuan_)+bean.getWlPrice_after());

            holder.oldPriceText.setText(context.getString(R.string.old_price)+context.getString(R.string.yuan_)+bean.getWlPrice());
            // Strike-through plus anti-alias replaces the paint's flags each time, since holders
            // are reused.
            holder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

            holder.peopleText.setText(context.getString(R.string.mouth_sale)+bean.getSales());
            holder.quanNumText.setText(bean.getDiscount()+context.getString(R.string.much));

            // No user type hides the line. Type "4" uses share_com with ApiConfig.commissionUnit,
            // and other types use agent_share_com with the agent_com suffix. Empty, "null" or "0"
            // values hide it, and visibility is set in every branch so that recycled cards stay
            // consistent.
            if(!TextUtils.isEmpty(userConfig.user_type)){
                if(userConfig.user_type.equals("4")){
                    String share_com=bean.getShare_com();
                    if(!TextUtils.isEmpty(share_com) && !share_com.equals("null") && !share_com.equals("0")){
                        holder.shareText.setVisibility(View.VISIBLE);
                        holder.shareText.setText(context.getString(R.string.zhuan)+share_com+ ApiConfig.commissionUnit);
                    }else {
                        holder.shareText.setVisibility(View.GONE);
                    }
                }else {
                    String agent_com=bean.getAgent_share_com();
                    if(!TextUtils.isEmpty(agent_com) && !agent_com.equals("null") && !agent_com.equals("0")){
                        holder.shareText.setVisibility(View.VISIBLE);
                        holder.shareText.setText(context.getString(R.string.zhuan)+agent_com+context.getString(R.string.agent_com));
                    }else{
                        holder.shareText.setVisibility(View.GONE);
                    }
                }
            }else {
                holder.shareText.setVisibility(View.GONE);
            }

            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured final bean and the platform code are handed to the detail
                    // screen as extras.
                    context.startActivity(new Intent(context, JDPDD_GoodsDetailActivity.class).putExtra("goodsBean",bean).putExtra("the_code",platform));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty.
        return items==null ? 0:items.size();
    }

    public class Re_ViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        public TextView titleText,moneyText,oldPriceText,peopleText,quanNumText,shareText;
        public LinearLayout rootLayout;

        public Re_ViewHolder(View itemView) {
            super(itemView);

            image=itemView.findViewById(R.id.img);
            titleText=itemView.findViewById(R.id.tx_title);
            moneyText=itemView.findViewById(R.id.tx_money);
            peopleText=itemView.findViewById(R.id.people);
            quanNumText=itemView.findViewById(R.id.quan_num);
            shareText=itemView.findViewById(R.id.zhuan);

            oldPriceText=itemView.findViewById(R.id.tx_old_price);
            rootLayout=itemView.findViewById(R.id.lin_root);
        }
    }
}
