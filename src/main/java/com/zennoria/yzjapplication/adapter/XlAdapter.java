/*
 * Lists commission records, each row showing a text line, a time and an amount with a plus sign in
 * an xl_item row. setItems replaces the list reference, and appendItems extends that same list in
 * place.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseListAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.bean.XL_Bean;

import java.util.List;

/**
 * 下家列表适配器
 */

public class XlAdapter extends BaseListAdapter<XL_Bean.DataBeanX.DataBean> {

    public XlAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<XL_Bean.DataBeanX.DataBean> xl_list) {
        this.items = xl_list;
    }

    public void appendItems(List<XL_Bean.DataBeanX.DataBean> dataBeanList) {
        // Needs setItems to have run, since it adds to the list held now, which is the caller's
        // own list object.
        items.addAll(dataBeanList);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.xl_item;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        XL_Bean.DataBeanX.DataBean bean = items.get(position);
        if (bean != null) {
            UserConfig userConfig = UserConfig.instance(); // 用户登录信息
            // The line joins, in order, a fixed prefix, level_name_dl_first from the shared
            // UserConfig, from_agent, a fixed label and pay_money.
            holder.findView(R.id.tx_txt, TextView.class).setText("直推" + userConfig.level_name_dl_first +
                    bean.getFrom_agent() + "充值佣金" + bean.getPay_money());

            holder.findView(R.id.tx_time, TextView.class).setText(bean.getCreatetime());
            holder.findView(R.id.tx_add, TextView.class).setText("+" + bean.getCommission()); // 奖励
        }
    }

}
