/*
 * Lists upgrade tasks, each with a type icon, title, description and a finish button. bindView
 * uses the task type to pick the icon and decide whether the lin_msg block shows. For status 0 it
 * enables the button and tags it with the row position. The adapter itself handles the click and
 * hands that position to a FinishListener. Items come from the constructor or from setItems.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseListAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.bean.Up_Bean;

import java.util.List;

/**
 * 升级的列表信息
 */

public class UpListAdapter extends BaseListAdapter<Up_Bean.DataBean.ListBean> implements View.OnClickListener {
    private FinishListener finishListener;

    public UpListAdapter(Context context, List<Up_Bean.DataBean.ListBean> items) {
        this.items = items;
        this.context = context;
    }

    public void setItems(List<Up_Bean.DataBean.ListBean> items) {
        this.items = items;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.up_item;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        Up_Bean.DataBean.ListBean bean = items.get(position);

        if (bean != null) {
            String type = bean.getType();
            int status = bean.getStatus();
            holder.findView(R.id.tx_title, TextView.class).setText(bean.getType_name());
            holder.findView(R.id.tx_do, TextView.class).setText(bean.getType_con());

            int resId = 0;
            // Type strings are matched exactly. "price" reuses the order icon but hides lin_msg,
            // while "fans", "order" and "commission" show it. Any other type leaves resId at 0,
            // which clears the icon, and leaves lin_msg as the recycled row had it.
            switch (type) { // 按任务类型选择图标
                case "fans":
                    resId = R.mipmap.ic_fans1;
                    holder.findView(R.id.lin_msg, LinearLayout.class).setVisibility(View.VISIBLE);
                    break;
                case "order":
                    resId = R.mipmap.ic_order1;
                    holder.findView(R.id.lin_msg, LinearLayout.class).setVisibility(View.VISIBLE);
                    break;
                case "commission":
                    resId = R.mipmap.ic_reward1;
                    holder.findView(R.id.lin_msg, LinearLayout.class).setVisibility(View.VISIBLE);
                    break;
                case "price":
                    resId = R.mipmap.ic_order1;
                    holder.findView(R.id.lin_msg, LinearLayout.class).setVisibility(View.GONE);
                    break;
            }
            holder.findView(R.id.img_icon, ImageView.class).setImageResource(resId);

            // Only status 0 can be acted on; any other status disables the button and shows the
            // finished text.
            if (status == 0) {
                holder.findView(R.id.tx_finish, TextView.class).setBackgroundResource(R.drawable.radio_yellow);
                holder.findView(R.id.tx_finish, TextView.class).setText(context.getString(R.string.go_finish));
                holder.findView(R.id.tx_finish, TextView.class).setOnClickListener(this);
                holder.findView(R.id.tx_finish, TextView.class).setEnabled(true);
                // The position is stored as an Integer tag for onClick. It is the position at bind
                // time, so it is only current until the list changes and the row is rebound.
                holder.findView(R.id.tx_finish, TextView.class).setTag(position);
            } else {
                // This branch keeps any old listener and tag, but a disabled button delivers no
                // clicks.
                holder.findView(R.id.tx_finish, TextView.class).setBackgroundResource(R.drawable.task_bg_sel);
                holder.findView(R.id.tx_finish, TextView.class).setText(context.getString(R.string.finished));
                holder.findView(R.id.tx_finish, TextView.class).setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only tx_finish is handled, and the cast expects the Integer tag that bindView sets on
        // status 0 rows.
        switch (v.getId()) {
            case R.id.tx_finish:
                int position = (int) v.getTag();
                if (finishListener != null) {
                    finishListener.onFinishClick(position);
                }
                break;
        }
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public interface FinishListener {
        void onFinishClick(int position);
    }
}
