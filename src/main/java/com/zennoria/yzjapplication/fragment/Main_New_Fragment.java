/*
 * Adds a page listener before the categories arrive, then fetches them and builds the pager and
 * tabs from the reply. Each page change calls the hosting activity with the page index and a
 * second value: 0 for the first page and 255 for the rest. The call is made only when the activity
 * implements OnTabChangeListener.
 */
package com.zennoria.yzjapplication.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.Gson;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.TB_PagerAdapter;
import com.zennoria.yzjapplication.base.BaseLazyFragment;
import com.zennoria.yzjapplication.bean.TBbean;
import com.zennoria.yzjapplication.common.ApiClient;
import com.zennoria.yzjapplication.core.OnTabChangeListener;

import okhttp3.Call;

/**
 * The home tab: the goods categories of goods/catelist as tabs over their pages (TB_PagerAdapter).
 * Changing the category tells the host (OnTabChangeListener): the home category keeps the red
 * status bar, the others fade it out.
 */
public class Main_New_Fragment extends BaseLazyFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.main_new_frag;
    }

    @Override
    protected void initView(View rootView) {
        tabLayout = rootView.findViewById(R.id.tl_cate);
        viewPager = rootView.findViewById(R.id.vp_goods);
        // Added once in initView, before any adapter exists, so it covers the pages set later from
        // the reply.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (getActivity() instanceof OnTabChangeListener) {
                    ((OnTabChangeListener) getActivity()).onScrollChange(position, position == 0 ? 0 : 255);
                }
            }
        });
        loadCategories();
    }

    private void loadCategories() {
        ApiClient.request("goods", "catelist", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String body) {
                TBbean bean = new Gson().fromJson(body, TBbean.class);
                // A late reply, a non-200 code or missing data leaves the pager empty with no
                // tabs.
                if (!isAdded() || bean.getCode() != 200 || bean.getData() == null) {
                    return;
                }
                // Uses the child fragment manager because the category pages live inside this
                // fragment.
                viewPager.setAdapter(new TB_PagerAdapter(getChildFragmentManager(), bean.getData()));
                // Called after setAdapter so the tabs are built from the adapter's pages.
                tabLayout.setupWithViewPager(viewPager);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }
}
