/*
 * Fetches the banner list once the view exists and collects each entry's picture, link and title
 * into three parallel lists. These lists go to PicPagerAdapter_banner. The pager is made visible
 * only when at least one banner arrives, and then it starts far into the page range so it can be
 * swiped either way.
 */
package com.zennoria.yzjapplication.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.PicPagerAdapter_banner;
import com.zennoria.yzjapplication.base.BaseLazyFragment;
import com.zennoria.yzjapplication.common.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The home category's page: the banners of goods/banner ({pic, url, title} each) in an endless
 * pager; a tap opens the banner's link.
 */
public class Home_Fragment extends BaseLazyFragment {
    private ViewPager bannerPager;

    @Override
    protected int getLayoutId() {
        return R.layout.home_frag;
    }

    @Override
    protected void initView(View rootView) {
        bannerPager = rootView.findViewById(R.id.vp_banner);
        loadBanners();
    }

    private void loadBanners() {
        ApiClient.request("goods", "banner", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String body) {
                List<String> urls = new ArrayList<>();
                List<String> links = new ArrayList<>();
                List<String> labels = new ArrayList<>();
                try {
                    JSONObject js = new JSONObject(body);
                    // A non-200 code is treated like an empty list: no banners are shown and the
                    // pager is not touched.
                    JSONArray data = js.getInt("code") == 200 ? js.optJSONArray("data") : null;
                    for (int i = 0; data != null && i < data.length(); i++) {
                        urls.add(data.getJSONObject(i).optString("pic"));
                        links.add(data.getJSONObject(i).optString("url"));
                        labels.add(data.getJSONObject(i).optString("title"));
                    }
                } catch (JSONException e) {
                    // A malformed entry drops every banner. Only urls is cleared because it alone
                    // decides the return below.
                    urls.clear();
                }
                // Checked after parsing because the reply can come after the fragment is detached.
                if (!isAdded() || urls.isEmpty()) {
                    return;
                }
                bannerPager.setVisibility(View.VISIBLE);
                bannerPager.setAdapter(new PicPagerAdapter_banner(getActivity(), urls, links, labels));
                // Starts at a multiple of the banner count, leaving many pages to swipe back
                // through; for example, 3 banners start at page 3000. The false argument turns off
                // the scroll animation.
                bannerPager.setCurrentItem(urls.size() * 1000, false);
            }

            // A network failure leaves the banner area unchanged.
            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }
}
