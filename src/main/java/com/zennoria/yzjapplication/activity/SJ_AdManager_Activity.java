/*
 * Shows advertising management as two swipeable tabs: an ad list page and an add-ad page, with tab
 * titles taken from string resources. initViews finds the TabLayout and ViewPager and then calls
 * initTabs, which builds the title and fragment lists in matching order and passes them to
 * setupPages. setupPages then binds the adapter to the pager and the tabs to the pager. The back
 * button closes the screen through viewClick.
 */
package com.zennoria.yzjapplication.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.Material_PagerAdapter;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.fragment.Add_AD_Frag;
import com.zennoria.yzjapplication.fragment.All_AD_ListFrag;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告管理
 */
public class SJ_AdManager_Activity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Material_PagerAdapter pagerAdapter;
    private SJ_AdManager_Activity hostActivity;

    @Override
    protected int getLayoutId() {
        hostActivity = this;
        return R.layout.sj_ad_manager;
    }

    @Override
    protected void initViews() {
        tabLayout = findView(R.id.tabs_lay);
        viewPager = findView(R.id.view_pager);
        findView(R.id.img_back).setOnClickListener(this);

        initTabs();
    }

    @Override
    protected void setupListeners() {

    }

    /**
     * 初始化tab，添加fragment
     */
    private void initTabs() {
        List<String> tabs = new ArrayList<>();
        tabs.add(getString(R.string.sj_ad_list));
        tabs.add(getString(R.string.sj_ad_add));
        // Fragments are added in the same order as the titles, so index 0 is the list and index 1
        // is the add form.
        List<Fragment> fragments = new ArrayList<>();
        All_AD_ListFrag all_ad_listFrag = new All_AD_ListFrag();
        Add_AD_Frag add_ad_frag = new Add_AD_Frag();
        fragments.add(all_ad_listFrag);
        fragments.add(add_ad_frag);
        setupPages(tabs, fragments);
    }

    /**
     * 绑定tab与viewPager
     */
    private void setupPages(List<String> tabTitles, List<Fragment> pages) {
        // Only the first call builds the adapter from the given lists. Later calls just ask the
        // existing adapter to refresh.
        if (pagerAdapter == null) {
            pagerAdapter = new Material_PagerAdapter(getSupportFragmentManager(), tabTitles, pages);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        // MODE_FIXED shows both tabs at once, each taking an equal share of the width.
        // setupWithViewPager then keeps tab selection and page swipes in step.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://返回
                finish();
                break;
        }
    }

    @Override
    protected void onDestroyHook() {

    }
}
