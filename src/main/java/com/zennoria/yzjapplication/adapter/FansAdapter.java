/*
 * Shows merchant fans as rows of avatar and mobile number, one bean per position in the
 * sj_fans_item row. setItems stores the caller's list and appendItems extends that same list in
 * place, and bindView reads the row's bean from it.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseListAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.bean.Sj_Fans_Bean;
import com.zennoria.yzjapplication.common.ImageLoader;
import com.zennoria.yzjapplication.custom.CircleImageView;

import java.util.List;

/**
 * 商家的粉丝列表
 */

public class FansAdapter extends BaseListAdapter<Sj_Fans_Bean.DataBean.ListBean> {

    public FansAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Sj_Fans_Bean.DataBean.ListBean> items) {
        this.items = items;
    }

    public void appendItems(List<Sj_Fans_Bean.DataBean.ListBean> dataBeanList) {
        // Adds to the list held now, so setItems must have run first; the caller's original list
        // object is changed as well.
        items.addAll(dataBeanList);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.sj_fans_item;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        Sj_Fans_Bean.DataBean.ListBean bean = items.get(position);

        // A null entry is skipped and its recycled row keeps whatever an earlier item showed.
        if (bean != null) {
            ImageLoader.loadImage(context, bean.getIcon(), holder.findView(R.id.cricle_img,
                    CircleImageView.class));
            holder.findView(R.id.tx_fans_name, TextView.class).setText(bean.getMobile());
        }
    }

}
