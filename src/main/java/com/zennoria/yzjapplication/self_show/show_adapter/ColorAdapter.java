/*
 * Binds one group's child values into a grid, labelling each with the child's id and marking
 * selected ones with setSelected. The selection comes from the first of these that applies: the
 * last selectPosition call, the comma-separated preset ids, or the first item.
 */
package com.zennoria.yzjapplication.self_show.show_adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseListAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.self_show.show_bean.Show_Arr_Bean;

import java.util.Arrays;
import java.util.List;

public class ColorAdapter extends BaseListAdapter<Show_Arr_Bean.ChildBean> {

    /**
     * Read only while hasClicked is true, so its default of 0 selects nothing on its own.
     */
    private int selectedPosition = 0;
    /**
     * Once set, the selection always comes from selectedPosition; nothing in this class sets it
     * back to false.
     */
    private boolean hasClicked = false;
    private String selectedId;

    public ColorAdapter(Context context, List<Show_Arr_Bean.ChildBean> items, String id) {
        this.context = context;
        this.items = items;
        this.selectedId = id;
    }

    /**
     * Makes one position the only selected item and rebinds every row through
     * notifyDataSetChanged. The position is not range-checked, so one outside the list leaves no
     * item selected.
     */
    public void selectPosition(int position) {
        hasClicked = true;
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        Show_Arr_Bean.ChildBean item = items.get(position);
        if (item != null) {
            final TextView txt = holder.findView(R.id.tx_txt, TextView.class);
            // The label is the child's id, which is also the value matched against the preset ids
            // below.
            txt.setText(item.getId());
            // a click wins over the preset id; without either, the first item is selected
            if (hasClicked) {
                if (selectedPosition == position) {
                    txt.setSelected(true);
                } else {
                    txt.setSelected(false);
                }
            } else if(!TextUtils.isEmpty(selectedId)) {
                // Each comma-separated id is matched whole. A selectedId of "12,15" selects "12" and
                // "15", but not "1" or "5".
                if(Arrays.asList(selectedId.split(",")).contains(item.getId())){
                    txt.setSelected(true);
                }else {
                    txt.setSelected(false);
                }
            }else {
                if(position == 0){
                    txt.setSelected(true);
                }else {
                    txt.setSelected(false);
                }
            }
        }
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.color_item;
    }
}
