/*
 * Binds a list of gas station records to rows in a RecyclerView. Each row shows a logo, name,
 * member price, a struck-through official price, address, an optional reduction label, distance
 * and an invoice badge. Tapping a row opens the station detail screen with the station id. setData
 * and clear both change the held list and then call notifyDataSetChanged, so the view asks
 * getItemCount again and rebinds every visible row.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.bean.Gas_Bean;
import com.zennoria.yzjapplication.common.ImageLoader;
import com.zennoria.yzjapplication.custom.CircleImageView;
import com.zennoria.yzjapplication.gas_station.Gas_Station_DetailActivity;

import java.util.ArrayList;
import java.util.List;

public class GasStation_RecycleAdapter extends RecyclerView.Adapter<GasStation_RecycleAdapter.Re_ViewHolder> {
    private Context context;
    /**
     * Starts as an empty list so that getItemCount returns 0 before setData is first called.
     */
    private List<Gas_Bean.DataBean> beans=new ArrayList<>();

    private static final String TAG= AppLog.class.getSimpleName();

    public GasStation_RecycleAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Gas_Bean.DataBean> data){
        // Keeps the caller's list object itself, so a later clear() empties that same list.
        // Passing null is allowed and makes getItemCount return 0.
        this.beans=data;
        notifyDataSetChanged();
    }

    public void clear(){
        // The null check is needed because setData may have stored null.
        if(beans!=null){
            beans.clear();
        }
        notifyDataSetChanged();
    }

    //创建ViewHolder
    @NonNull
    @Override
    public Re_ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.gas_item,parent,false);
        return new Re_ViewHolder(view);
    }


    //数据管理
    @Override
    public void onBindViewHolder(@NonNull Re_ViewHolder holder, int i) {
        // A null entry binds nothing, so a recycled holder keeps whatever it last showed for that
        // slot.
        Gas_Bean.DataBean bean=beans.get(i);
        if(bean!=null){
            ImageLoader.loadImage(context,bean.getGassmalllogo(),holder.logoImage);
            holder.nameText.setText(bean.getGasname());
            holder.priceText.setText(bean.getOilvipprice());
            holder.oldPriceText.setText(context.getString(R.string.old_price_1)+bean.getOilofficialprice());
            // setFlags replaces all paint flags with strike-through plus anti-alias; it runs on
            // every bind because holders are reused.
            holder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

            holder.addressText.setText(bean.getGasaddress());
            String reduce=bean.getReduce();
            if(!TextUtils.isEmpty(reduce)){
                // Visibility is set in both branches because holders are recycled; a label hidden
                // for an earlier row would otherwise stay hidden.
                holder.reduceText.setVisibility(View.VISIBLE);
                holder.reduceText.setText(reduce);
            }else{
                holder.reduceText.setVisibility(View.GONE);
            }

            holder.distanceText.setText(bean.getDistance());

            String invoice=bean.getGasinvoice();
            if(!TextUtils.isEmpty(invoice)){
                // An invoice value of "0" shows the invoice badge. Any other value, empty too,
                // hides it.
                if(invoice.equals("0")){
                    holder.invoiceLayout.setVisibility(View.VISIBLE);
                }else {
                    holder.invoiceLayout.setVisibility(View.GONE);
                }
            }else{
                holder.invoiceLayout.setVisibility(View.GONE);
            }

            String gasId=bean.getGasid();
            // The listener is replaced on every bind and captures this row's gasId, so a recycled
            // row opens the station it currently shows.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, Gas_Station_DetailActivity.class).putExtra("gas_id",gasId));
                }
            });
        }
    }

    //多少条文本
    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return beans==null ? 0:beans.size();
    }

    /**
     * Looks up each child view once when the holder is created, so binding only sets content.
     */
    public class Re_ViewHolder extends RecyclerView.ViewHolder{

        public CircleImageView logoImage;
        public TextView nameText,priceText,oldPriceText,addressText,reduceText,distanceText;
        public LinearLayout invoiceLayout,rootLayout;


        public Re_ViewHolder(View itemView) {
            super(itemView);
            logoImage=itemView.findViewById(R.id.cir_img);
            nameText=itemView.findViewById(R.id.tx_station_name);
            priceText=itemView.findViewById(R.id.oil_price);
            reduceText=itemView.findViewById(R.id.price_down);
            oldPriceText=itemView.findViewById(R.id.old_price);
            addressText=itemView.findViewById(R.id.tx_locat);
            distanceText=itemView.findViewById(R.id.tx_locat_num);
            invoiceLayout=itemView.findViewById(R.id.lin_invoice);
            rootLayout=itemView.findViewById(R.id.lin_root);
        }
    }
}
