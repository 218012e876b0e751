/*
 * Supplies fragments to a view pager and builds a custom icon-and-text view for each tab. The
 * fragments, titles and icons are all indexed by the same position. The icon array always has five
 * entries, so the titles array and icon array need at least as many entries as there are fragments
 * for getTabView and getPageTitle to work at every position.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.common.ApiConfig;

import java.util.List;

public class Mainpage_Adapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private Context context;
    private String[] titles;
    private int[] iconResIds;

    public Mainpage_Adapter(FragmentManager fm, List<Fragment> list, Context context, String[] titles) {
        super(fm);

        // The three modes differ only in the third and fourth icons: mode 1 uses call and brand,
        // mode 2 uses dh_icon and find, and any other value uses supersearch and brand. Only the
        // first icon is a pressed variant.
        if(ApiConfig.tabMode==1){
            iconResIds = new int[]{R.mipmap.ic_home_pressed,
                    R.mipmap.ic_coupon_normal,
                    R.mipmap.ic_call_normal,
                    R.mipmap.ic_brand_normal,
                    R.mipmap.ic_me_normal};
        }else if(ApiConfig.tabMode==2){
            iconResIds = new int[]{R.mipmap.ic_home_pressed,
                    R.mipmap.ic_coupon_normal,
                    R.mipmap.dh_icon,
                    R.mipmap.ic_find_normal,
                    R.mipmap.ic_me_normal};
        }else {
            iconResIds = new int[]{R.mipmap.ic_home_pressed,
                    R.mipmap.ic_coupon_normal,
                    R.mipmap.ic_supersearch_normal,
                    R.mipmap.ic_brand_normal,
                    R.mipmap.ic_me_normal};
        }

        this.fragments = list;
        this.context = context;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public View getTabView(int position) {
        // The view is inflated with no parent, so the root's layout attributes are not applied at
        // this point.
        View view = LayoutInflater.from(context).inflate(R.layout.icon_view, null);
        ImageView tabIcon = view.findViewById(R.id.tabicon);
        TextView tabText = view.findViewById(R.id.tabtext);
        tabIcon.setBackgroundResource(iconResIds[position]);
        tabText.setText(titles[position]);
        // Only position 0 starts with red text, matching its pressed icon; the other tabs keep the
        // layout's default text color.
        if (position == 0) {
            tabText.setTextColor(view.getResources().getColor(R.color.red2));
        }
        return view;
    }
}
