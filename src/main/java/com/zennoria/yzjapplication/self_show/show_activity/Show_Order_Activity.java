/*
 * Shows five order tabs, each a Shop_Order_frag told its position through an "index" argument,
 * paged by a ViewPager under a TabLayout. getLayoutId supplies the layout and records the
 * instance; initViews wires the back button, finds the tab strip and pager, then setupTabs builds
 * titles and fragments in matching order.
 */
package com.zennoria.yzjapplication.self_show.show_activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.Material_PagerAdapter;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.self_show.show_frag.Shop_Order_frag;

import java.util.ArrayList;
import java.util.List;

public class Show_Order_Activity extends BaseActivity {
    private Show_Order_Activity orderActivity;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Material_PagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        orderActivity=this;

        return R.layout.shop_order_lay;
    }

    @Override
    protected void initViews() {
        findView(R.id.img_back).setOnClickListener(this);
        tabLayout = findView(R.id.tabs_lay);
        viewPager = findView(R.id.viewPage);

        setupTabs();



    }


    /**
     * Titles and fragments pair by position, so the five strings and the loop count of 5 must
     * change together. The adapter is created only on the first call; a later call only notifies
     * the existing adapter and does not hand it the new lists.
     */
    private void setupTabs() {
        List<String> strings = new ArrayList<>();
        strings.add(getString(R.string.pay_1));
        strings.add(getString(R.string.pay_2));
        strings.add(getString(R.string.dh_2));
        strings.add(getString(R.string.dh_3));
        strings.add(getString(R.string.pay_3));

        List<Fragment> fragments = new ArrayList<>();

        for (int i = 0; i < 5; i++) {
            // Each fragment gets its own Bundle, so tab 0 through tab 4 each read a different
            // "index".
            Bundle bundle_pager = new Bundle();
            bundle_pager.putInt("index", i);
            Shop_Order_frag listPageFrag = new Shop_Order_frag();
            listPageFrag.setArguments(bundle_pager);
            fragments.add(listPageFrag);
        }

        if (pagerAdapter == null) {
            pagerAdapter = new Material_PagerAdapter(getSupportFragmentManager(), strings, fragments);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        // Fixed mode spreads all five tabs across the width; setupWithViewPager runs after the
        // adapter is set so the tabs can be built from its pages.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setupListeners() {

    }

    @Override
    public void viewClick(View view) {
        if(view.getId()==R.id.img_back){

            finish();
        }
    }
}
