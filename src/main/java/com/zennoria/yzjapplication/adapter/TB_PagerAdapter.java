/*
 * Supplies a ViewPager with one fragment per category in pageData, and each tab is titled with the
 * category name. A category whose cid is "-1" gets a Home_Fragment. Every other category gets a
 * TB_Goods_frag whose arguments carry the cid under "TBCate" and the whole category bean under
 * "DataBean".
 */
package com.zennoria.yzjapplication.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zennoria.yzjapplication.bean.TBbean;
import com.zennoria.yzjapplication.fragment.Home_Fragment;
import com.zennoria.yzjapplication.fragment.TB_Goods_frag;

import java.util.List;

public class TB_PagerAdapter extends FragmentPagerAdapter {


    private List<TBbean.DataBean> pageData;

    public TB_PagerAdapter(FragmentManager fm, List<TBbean.DataBean> data) {
        super(fm);
        this.pageData = data;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // A null entry gives an empty tab title instead of a NullPointerException.
        if (pageData.get(position) != null) {
            return pageData.get(position).getName();
        } else {
            return "";
        }

    }

    @Override
    public Fragment getItem(int position) {

        if (this.pageData.get(position).getCid().equals("-1")) {
            return new Home_Fragment();
        }

        Bundle bundle = new Bundle();
        TB_Goods_frag fragment = new TB_Goods_frag();
        // The arguments are set before the fragment is returned, so they are kept if the system
        // recreates the fragment.
        bundle.putString("TBCate", this.pageData.get(position).getCid());
        bundle.putSerializable("DataBean", this.pageData.get(position));
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public int getCount() {
        return pageData.size();
    }


}
