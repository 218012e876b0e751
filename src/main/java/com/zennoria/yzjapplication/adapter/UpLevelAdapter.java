/*
 * Lists level-up tasks with a title, a description and a progress bar. A pay button shows only on
 * unfinished tasks whose type is "price". The button forwards taps to the PriceListener set by the
 * caller, and with none set a tap does nothing.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseListAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.bean.Up_Bean;

import java.util.List;

/**
 * 等级升级任务列表适配器
 */

public class UpLevelAdapter extends BaseListAdapter<Up_Bean.DataBean.ListBean> {
    /**
     * Read when the button is tapped, not when the row is bound, so setting it after the list is
     * shown still takes effect.
     */
    private PriceListener priceListener;

    public UpLevelAdapter(Context context, List<Up_Bean.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.up_level_item;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        final Up_Bean.DataBean.ListBean bean = items.get(position);
        if (bean != null) {
            holder.findView(R.id.title, TextView.class).setText(bean.getType_name());
            holder.findView(R.id.txt, TextView.class).setText(bean.getType_con());

            final TextView payBtn = holder.findView(R.id.tx_finish, TextView.class);
            ProgressBar progressBar = holder.findView(R.id.prigress_bar, ProgressBar.class);
            TextView perNumberText = holder.findView(R.id.per_num, TextView.class);

            // Progress arrives as a string and is truncated to an int, so "66.8" sets the bar to
            // 66 and shows 66 plus the per string. A missing or unparseable one shows an empty bar
            // and no text, not the recycled row's.
            progressBar.setProgress(0);
            perNumberText.setText("");
            String progressStr = bean.getProgress();
            if (!TextUtils.isEmpty(progressStr)) {
                try {
                    Float progress = Float.valueOf(progressStr);
                    // The cast truncates toward zero. The ProgressBar clamps values outside its
                    // range, but the text shows the raw number, so "150" displays 150.
                    int value = (int) progress.floatValue();
                    progressBar.setProgress(value);
                    perNumberText.setText(value + context.getString(R.string.per));
                } catch (Exception e) {

                }
            }

            String type = bean.getType();
            // Status 1 hides the button whatever the type. Otherwise only type "price" shows it,
            // so the listener below is attached only on that branch.
            if (bean.getStatus() == 1) {
                payBtn.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(type) && type.equals("price")) {
                    payBtn.setVisibility(View.VISIBLE);
                    // A new listener on each bind replaces the one from the row's earlier item. It
                    // carries no position or bean, so PriceListener learns only that some price
                    // row was tapped.
                    payBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (priceListener != null) {
                                priceListener.onPriceClick();
                            }
                        }
                    });
                } else {
                    payBtn.setVisibility(View.GONE); // 只有price类型显示按钮
                }
            }

        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and passing null turns taps off.
     */
    public void setPriceListener(PriceListener priceListener) {
        this.priceListener = priceListener;
    }

    public interface PriceListener {
        void onPriceClick();
    }

}
