/*
 * Pages through a fixed list of pre-built Views in a ViewPager, using each View itself as its page
 * key. getItemPosition answers POSITION_NONE, so notifyDataSetChanged makes the pager instantiate
 * every page again. destroyItem leaves the views in the container.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPage_Meua_Adapter extends PagerAdapter {

    private Context context;

    private List<View> pages;

    public ViewPage_Meua_Adapter(Context context, List<View> pages) {
        this.context = context;
        this.pages = pages;

    }

    @Override
    public int getCount() {
        return (pages == null ? 0 : pages.size());
    }

    /**
     * 判断视图是否属于该条目
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 初始化
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = pages.get(position);
        //保证这个试图没有父亲
        ViewGroup parent = (ViewGroup) view.getParent();
        // A View can have only one parent, and addView throws IllegalStateException on a view that
        // is still attached. A page instantiated again while still attached is therefore detached
        // first.
        if (parent != null) {
            //如果有父亲，先删除在添加。
            parent.removeView(view);
        }

        //把view添加在layout
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
