/*
 * Backs a picture-picking grid with the picked local file paths and a trailing add cell until four
 * are held. BaseListAdapter inflates each cell and calls bindView, which loads a path as a file
 * URI or shows the add icon.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseListAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.common.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picked pictures (local paths) and, while there are fewer than four, an add cell after them.
 */
public class ImageGridAdapter extends BaseListAdapter<String> {
    private static final int MAX = 4;

    public ImageGridAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself rather than a copy, and does not refresh the grid; the change
     * shows on the next notifyDataSetChanged.
     */
    public void setItems(List<String> paths) {
        this.items = paths;
    }

    @Override
    public int getCount() {
        // Two paths give three cells, the last being the add cell; four or more give exactly four
        // and no add cell, so paths past the fourth are never shown.
        return items.size() < MAX ? items.size() + 1 : MAX;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.image_grid_item;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        ImageView image = holder.findView(R.id.img_pic, ImageView.class);
        // Positions past the paths can only be the add cell, which exists only while fewer than
        // four are picked.
        if (position < items.size()) {
            ImageLoader.loadImage(context, Uri.fromFile(new File(items.get(position))).toString(), image);
        } else {
            image.setImageResource(R.mipmap.ic_add_pic);
        }
    }
}
