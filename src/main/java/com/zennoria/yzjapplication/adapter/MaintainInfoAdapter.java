/*
 * Feeds a RecyclerView ticker with message titles. With two or more messages it reports an
 * effectively endless count and wraps each position back into the list, a single message gives
 * exactly one row, and a null or empty list gives none.
 */
package com.zennoria.yzjapplication.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.bean.NewMessageBean;

import java.util.List;

/**
 * The message ticker's rows: the titles, repeated without end so the ticker can keep scrolling.
 */
public class MaintainInfoAdapter extends RecyclerView.Adapter<MaintainInfoAdapter.Holder> {
    private List<NewMessageBean.DataBeanX.DataBean> data;

    public MaintainInfoAdapter(List<NewMessageBean.DataBeanX.DataBean> data) {
        this.data = data;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller must refresh
     * it for the new titles to show.
     */
    public void setData(List<NewMessageBean.DataBeanX.DataBean> data) {
        this.data = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.maintain_info_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The modulo maps the huge virtual count back into the list: with 3 titles, position 7
        // shows title 1.
        holder.title.setText(data.get(position % data.size()).getTitle());
    }

    @Override
    public int getItemCount() {
        if (data == null || data.isEmpty()) {
            return 0;
        }
        return data.size() > 1 ? Integer.MAX_VALUE : 1;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tx_msg_title);
        }
    }
}
