/*
 * Adapts a raw list to a RecyclerView. Each holder creation stores the parent and context so
 * createHolder can inflate through inflateView, and each element reaches bindHolder as an Object
 * for the subclass to cast.
 */
package com.zennoria.yzjapplication.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list: subclasses make holders with createHolder (inflating with
 * inflateView) and bind each element with bindHolder. Row taps go to the OnItemClickListener.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseRecAdapter extends RecyclerView.Adapter<BaseRecViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(BaseRecAdapter adapter, View view, int position);
    }

    /**
     * Null until the first onCreateViewHolder; bindHolder can use it because binding comes after
     * holder creation.
     */
    protected Context context;
    protected List list;
    private ViewGroup parent;
    private OnItemClickListener onItemClickListener;

    public BaseRecAdapter(List list) {
        this.list = list;
    }

    public abstract void bindHolder(BaseRecViewHolder holder, Object data, int position);

    public abstract BaseRecViewHolder createHolder();

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public View inflateView(int layoutId) {
        // Uses the parent and context saved by the latest onCreateViewHolder, so it is only valid
        // from within createHolder or later.
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    @Override
    public BaseRecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        this.context = parent.getContext();
        return createHolder();
    }

    @Override
    public void onBindViewHolder(final BaseRecViewHolder holder, int position) {
        bindHolder(holder, list.get(position), position);
        // The tap reports getAdapterPosition at click time rather than the bound position, so a
        // moved row reports where it is now; the listener is read on each tap, so it may be set
        // after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(BaseRecAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
