/*
 * Hosts four Coupon_frag pages in a ViewPager under a fixed-mode TabLayout, one page per title
 * string card_0 to card_3. Each fragment gets its position 0 to 3 as the "index" argument; what
 * the fragment does with it lives in Coupon_frag. The back image closes the screen.
 */
package com.zennoria.yzjapplication.self_show.show_activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.Material_PagerAdapter;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.self_show.show_frag.Coupon_frag;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的优惠券
 */
public class My_Coupon_Activity extends BaseActivity {

    private My_Coupon_Activity activity;
    /**
     * TabLayout
     **/
    private TabLayout tabLayout;
    /**
     * pageAdapter
     **/
    private Material_PagerAdapter pagerAdapter;
    /**
     * 页面
     **/
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        activity = this;
        return R.layout.my_coupon_lay;
    }


    @Override
    protected void onResumeHook() {

    }

    @Override
    protected void onDestroyHook() {

    }

    @Override
    protected void initViews() {
        ImageView img_back = findView(R.id.img_back);
        img_back.setOnClickListener(this);

        tabLayout = findView(R.id.tabs_lay);
        viewPager = findView(R.id.viewPage);

        //初始化tabs
        setupTabs();
    }

    /**
     * 初始化tabs
     **/
    private void setupTabs() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.card_0));
        titles.add(getString(R.string.card_1));
        titles.add(getString(R.string.card_2));
        titles.add(getString(R.string.card_3));


        List<Fragment> fragments = new ArrayList<>();
        // The count 4 must match the four titles above, so fragment i is paired with title i and
        // receives index i.
        for(int i=0;i<4;i++){
            Bundle bundle = new Bundle();
            bundle.putInt("index",i);
            Coupon_frag coupon_frag = new Coupon_frag();
            coupon_frag.setArguments(bundle);
            fragments.add(coupon_frag);
        }

        // setupTabs runs from initViews, so the first call finds no adapter and builds one from
        // these titles and fragments; a later call would only notify the existing adapter.
        if (pagerAdapter == null) {
            pagerAdapter = new Material_PagerAdapter(getSupportFragmentManager(), titles,fragments);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        // MODE_FIXED spreads all four tabs across the width, and setupWithViewPager builds the
        // tabs from the pager's adapter and keeps tab and page selection in step.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void viewClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }

}
