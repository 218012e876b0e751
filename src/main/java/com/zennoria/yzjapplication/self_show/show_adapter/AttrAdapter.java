/*
 * Binds attribute groups, each row showing the group's name and a grid of its child values drawn
 * by a ColorAdapter. A click in a grid highlights that value and records the child index for the
 * row in picked, so a later rebind restores it. The click also reports the group name and the
 * child's id to the OnAttrSelectedListener. The id given to the constructor is passed unchanged to
 * every grid as its preset selection.
 */
package com.zennoria.yzjapplication.self_show.show_adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseListAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.custom.MyGridview;
import com.zennoria.yzjapplication.self_show.show_bean.Show_Arr_Bean;

import java.util.List;

public class AttrAdapter extends BaseListAdapter<Show_Arr_Bean> {

    /**
     * Receives the group name and child id on each click; while null, clicks only change the
     * highlight.
     */
    private OnAttrSelectedListener listener;
    private String selectedId;
    /**
     * Maps a row position to the child index last clicked in that row. A row with no key falls
     * back to the preset id, or else to its first item.
     */
    private SparseIntArray picked = new SparseIntArray();

    public AttrAdapter(Context context, List<Show_Arr_Bean> items, String id) {
        this.context = context;
        this.items = items;
        this.selectedId = id;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        Show_Arr_Bean item = items.get(position);
        if (item != null) {
            TextView txt_tag = holder.findView(R.id.txt_tag, TextView.class);
            final String tag = item.getName();
            txt_tag.setText(tag);
            final List<Show_Arr_Bean.ChildBean> children = item.getChildList();
            // A group with a null or empty child list shows only its name; its grid gets no
            // adapter or click listener in this bind.
            if (children != null && children.size() > 0) {
                MyGridview gridview = holder.findView(R.id.gridview_meua, MyGridview.class);
                // A new ColorAdapter is built on every bind; the value clicked in this row is kept
                // in picked and selected again. Every group's grid gets the same selectedId.
                final ColorAdapter adapter = new ColorAdapter(context, children, selectedId);
                if (picked.indexOfKey(position) >= 0) {
                    adapter.selectPosition(picked.get(position));
                }
                gridview.setAdapter(adapter);
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        //更新gridview选项
                        adapter.selectPosition(i);
                        // Stored before the listener fires, so the choice survives the grid being
                        // rebuilt on the next bind.
                        picked.put(position, i);
                        //取出被选中的项获取id
                        Show_Arr_Bean.ChildBean child = children.get(i);
                        if (child != null) {
                            final String attrId = child.getId();
                            // A child with an empty id is still highlighted and remembered, but it
                            // is not reported.
                            if (!TextUtils.isEmpty(attrId) && listener != null) {
                                listener.onAttrSelected(tag, attrId);
                            }
                        }
                    }
                });
            }
        }
    }

    public void setOnAttrSelectedListener(OnAttrSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnAttrSelectedListener {
        void onAttrSelected(String tag, String value);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.attr_item;
    }
}
