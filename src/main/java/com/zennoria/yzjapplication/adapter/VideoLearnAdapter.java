/*
 * Lists videos in a video_learn_item row showing duration, creation time and a rounded cover. It
 * sets no click handlers of its own.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseListAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.bean.Video_Bean;
import com.zennoria.yzjapplication.common.ImageLoader;

import java.util.List;

/**
 * 视频学习列表适配器
 */

public class VideoLearnAdapter extends BaseListAdapter<Video_Bean.DataBean> {

    public VideoLearnAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Video_Bean.DataBean> items) {
        // Keeps the caller's list reference without copying it, so later changes to that list show
        // on the next bind.
        this.items = items;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.video_learn_item;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        Video_Bean.DataBean bean = items.get(position);
        // A null entry is skipped, and its recycled row keeps the previous item's text and image.
        if (bean != null) {
            holder.findView(R.id.tx_long, TextView.class).setText(bean.getLast_tiem());
            holder.findView(R.id.tx_time, TextView.class).setText(bean.getCreate_at());
            ImageLoader.loadRoundImage(context, bean.getImageUrl(),
                    holder.findView(R.id.img_pic, ImageView.class), 14);
        }
    }
}
