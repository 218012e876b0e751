/*
 * Lists videos with duration, creation time and a rounded cover image, and shows a delete icon
 * only on items whose status is "1". Tapping that icon hands the item's bean to a DeleteListener.
 * removeItem lets the caller drop that bean from the same items list.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseListAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.bean.Video_Bean;
import com.zennoria.yzjapplication.common.ImageLoader;

import java.util.List;

/**
 * 我的课程列表适配器
 */

public class VideoAdapter extends BaseListAdapter<Video_Bean.DataBean> {
    private DeleteListener listener;

    public VideoAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Video_Bean.DataBean> items) {
        this.items = items;
    }

    public void removeItem(Video_Bean.DataBean dataBean) {
        // List.remove(Object) drops the first element that equals the bean and does nothing if no
        // element matches.
        items.remove(dataBean);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.video_item;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        final Video_Bean.DataBean video = items.get(position);
        if (video != null) {
            holder.findView(R.id.tx_long, TextView.class).setText(video.getLast_tiem());
            holder.findView(R.id.tx_time, TextView.class).setText(video.getCreate_at());
            ImageLoader.loadRoundImage(context, video.getImageUrl(), holder.findView(R.id.img_pic,
                    ImageView.class), 14);

            ImageView delImage = holder.findView(R.id.img_del, ImageView.class);
            String status = video.getStatus();

            // Status is compared as text: null, empty or any value other than "1", such as "0" or
            // "2", hides the icon.
            if (!TextUtils.isEmpty(status) && status.equals("1")) {
                delImage.setVisibility(View.VISIBLE);
            } else {
                delImage.setVisibility(View.GONE);
            }

            // The listener is set even when the icon is gone, but a gone view gets no touches. It
            // captures the bean rather than the position, which matches what removeItem takes.
            delImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete(video);
                    }
                }
            });

        }
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    public interface DeleteListener {
        void onDelete(Video_Bean.DataBean dataBean);
    }
}
