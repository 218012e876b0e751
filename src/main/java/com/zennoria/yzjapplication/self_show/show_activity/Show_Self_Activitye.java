/*
 * Builds a shop screen: a header with an auto-advancing ad banner, dot indicators and a category
 * menu pager, above a two-column goods grid with pull-to-refresh and load-more paging. initViews
 * shows banners cached in preferences, requests the menu for the default category and loads goods
 * page 1; initData repeats the menu and goods requests using the category from the launching
 * intent. Goods come from a signed POST where page 1 replaces goodsList and later pages append to
 * it. pageIndex, goodsList and refreshing are shared by the scroll, refresh and response code, and
 * the handler reruns autoScrollTask every 6 seconds until it is paused or the screen is destroyed.
 */
package com.zennoria.yzjapplication.self_show.show_activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.donkingliang.headerviewadapter.view.HeaderRecyclerView;
import com.google.gson.Gson;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.Space_PagerAdapter;
import com.zennoria.yzjapplication.adapter.ViewPage_Meua_Adapter;
import com.zennoria.yzjapplication.adapter.MenuGridAdapter;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.AdBean;
import com.zennoria.yzjapplication.bean.Configure;
import com.zennoria.yzjapplication.bean.Lock_Banner;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.bean.YXMeua_Bean;
import com.zennoria.yzjapplication.custom.EndlessRecyclerOnScrollListener;
import com.zennoria.yzjapplication.custom.MyAd_ViewPager;
import com.zennoria.yzjapplication.common.ApiConfig;
import com.zennoria.yzjapplication.common.ApiClient;
import com.zennoria.yzjapplication.self_show.show_adapter.Show_RecycleAdapter;
import com.zennoria.yzjapplication.self_show.show_bean.Show_Goods_Bean;
import com.zennoria.yzjapplication.tools.PrefUtils;
import com.zennoria.yzjapplication.tools.LinkHandler;
import com.zennoria.yzjapplication.tools.SignUtils;
import com.zennoria.yzjapplication.tools.NetworkUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Description：独立版商城
 */

public class Show_Self_Activitye extends BaseActivity implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener
  ,MyAd_ViewPager.OnViewPagerTouchListener {
    private SwipeRefreshLayout swipeLayout;
    private HeaderRecyclerView recyclerView;
    private View footerView;
    private ViewPager menuPager;
    private ImageView[] indicatorViews;
    private Show_Self_Activitye activity;
    private ViewPage_Meua_Adapter menuPagerAdapter;
    private Show_RecycleAdapter recycleAdapter;
    private MyAd_ViewPager adBannerPager;
    private LinearLayout indicatorContainer, bannerContainer;
    private Space_PagerAdapter bannerAdapter;
    /**
     * Parallel lists: the same index in each describes one banner; showBanners rebuilds all three
     * together.
     */
    private ArrayList<String> picUrls, picLinks,picTexts;
    private UserConfig userConfig;
    /**
     * Set through setAutoScrollPaused; while true, autoScrollTask skips advancing but still
     * reschedules itself.
     */
    private boolean autoScrollPaused = false;
    private Gson gson;
    private List<Show_Goods_Bean.DataBean> goodsList = new ArrayList<>();
    /**
     * Pages start at 1; a page holding pageSize (18) or more items shows the footer as a sign that
     * more may follow.
     */
    private int pageIndex = 1;
    private int pageSize = 18;
    /**
     * sortOrder is sent as "order"; categoryId is the cid of the menu request and is compared
     * again when its answer arrives.
     */
    private String categoryId = "1", sortOrder = "1";
    /**
     * Moves the banner one page forward with animation, then removes any pending copy of itself
     * before reposting, so each run leaves a single copy queued 6 seconds ahead.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!autoScrollPaused) {
                adBannerPager.setCurrentItem(adBannerPager.getCurrentItem() + 1, true);
            }
            handler.removeCallbacks(this);
            handler.postDelayed(this, 6000);
        }
    };
    private boolean loadingMore;
    /**
     * Guards onRefresh against overlapping refreshes; handleGoodsResponse also clears it.
     */
    private boolean refreshing;

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, sets the activity reference, the shared UserConfig and the
        // Gson used by the request and parsing code below.
        activity = this;
        userConfig = UserConfig.instance();
        gson = new Gson();
        return R.layout.self_show_lay;
    }

    @Override
    protected void initViews() {
        recyclerView = findView(R.id.recycleview);
        recycleAdapter = new Show_RecycleAdapter(activity);
        //配置recyclerView
        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recycleAdapter.setData(goodsList);
        recyclerView.setAdapter(recycleAdapter);
        findView(R.id.img_shop_cart).setOnClickListener(this);


        // 1、为 HeaderRecyclerView 添加头部和底部视图
        View head = LayoutInflater.from(activity).inflate(R.layout.sele_show_head, recyclerView, false);
        footerView = LayoutInflater.from(activity).inflate(R.layout.view_floot, recyclerView, false);
        recyclerView.addHeaderView(head);
        recyclerView.addFooterView(footerView);


        // 2、设置 HeaderRecyclerView 监听滑动周期，参考类 EndlessRecyclerOnScrollListener 实现
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Moves to the next page only when items are already shown; with an empty list it
                // asks for page 1 again instead of page 2.
                if (goodsList.size() > 0) {
                    pageIndex++;
                } else {
                    pageIndex = 1;
                }
                loadingMore = true;
                loadGoods();
            }
        });


        findView(R.id.img_back).setOnClickListener(this);

        swipeLayout = findView(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.gray_del), Color.GREEN, Color.BLUE);
        head.findViewById(R.id.img_self).setOnClickListener(this);

        // These views live in the header layout, so they are looked up in head rather than in the
        // activity.
        bannerContainer = head.findViewById(R.id.lin_viewPage_new);
        menuPager = head.findViewById(R.id.viewpagemeua_new);
        adBannerPager = head.findViewById(R.id.my_ad_viewpage);
        indicatorContainer = head.findViewById(R.id.ll_tag);
        bannerAdapter = new Space_PagerAdapter(activity);
        adBannerPager.setAdapter(bannerAdapter);
        adBannerPager.setOnViewPagerTouchListener(this);
        adBannerPager.addOnPageChangeListener(this);
        // Cached banners go first so the header shows something before any network reply; then the
        // menu for the default category "1" and goods page 1 are requested.
        loadCachedBanners();
        loadCategory(categoryId);
        resetPageAndLoad();


    }

    //  加载缓存图片
    private void loadCachedBanners() {
        // Expects the cached JSON in AdBean form and uses only its mallshop list; an empty string,
        // null object, null data or empty list skips the banners.
        String imgJson = (String) PrefUtils.get(activity, "MAIN_LOGO", "");
        if (!TextUtils.isEmpty(imgJson)) {
            AdBean adBean = gson.fromJson(imgJson, AdBean.class);
            if (adBean != null) {
                AdBean.DataBean dataBean = adBean.getData();
                if (dataBean != null) {
                    List<Lock_Banner> adBeans = dataBean.getMallshop();
                    if (adBeans != null && adBeans.size() > 0) {
                        showBanners(adBeans);
                    }
                }
            }
        }

    }

    /**
     * One dot per banner; dots and auto-scroll start only with two or more banners, so a single
     * banner stays still with no dots. The first advance comes 6 seconds after this call, after
     * which autoScrollTask keeps its own 6-second cycle.
     */
    private void showBanners(List<Lock_Banner> adBeans) {
        picUrls = new ArrayList<>();
        picLinks = new ArrayList<>();
        picTexts=new ArrayList<>();

        for (Lock_Banner bean : adBeans) {
            picUrls.add(bean.getPic1());
            picLinks.add(bean.getPic1_url());
            picTexts.add(bean.getTxt1());
        }

        if (picUrls.size() > 0) {
            if (bannerAdapter != null) {
                bannerAdapter.setData(picUrls, picLinks,picTexts);
                bannerAdapter.notifyDataSetChanged();
            }
            // Clears earlier dots so a later call with a different count does not leave extra
            // ones.
            indicatorContainer.removeAllViews();
            if (picUrls.size() > 1) {
                addIndicators(picUrls.size());
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoScrollTask.run();
                        }
                    }, 6000);
                }
            }
        }
    }

    private void resetPageAndLoad() {
        pageIndex = 1;
        loadGoods();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra becomes "", which keeps categoryId non-null for the equals check in
            // loadCategory.
            categoryId = intent.getStringExtra("cate");
            if (TextUtils.isEmpty(categoryId)) {
                categoryId = "";
            }
            loadCategory(categoryId);
            resetPageAndLoad();
        }
    }

    private void loadCategory(String cate) {
        HashMap<String, String> para = new HashMap<>();
        para.put("cid", cate);
        // The menu is shown only for code 200 with a non-empty list, for the category still
        // current. Other codes, parse errors and network errors leave the views unchanged.
        ApiClient.request("category", "childlist", para, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    int code = object.getInt("code");
                    // Drops answers for a category that is no longer current, e.g. the reply for
                    // "1" requested by initViews arriving after initData changed categoryId.
                    if (code == 200 && cate.equals(categoryId)) {
                        YXMeua_Bean meua_bean = jsonHelper.fromJson(json, YXMeua_Bean.class);
                        if (meua_bean != null) {
                            List<YXMeua_Bean.DataBean> selectTypebeans = meua_bean.getData();
                            if (selectTypebeans != null && selectTypebeans.size() > 0) {
                                bannerContainer.setVisibility(View.VISIBLE);
                                showCategoryMenu(selectTypebeans);
                            } else {
                                bannerContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * More than 5 items get a 150dp pager, otherwise 74dp: 6 items give 150dp, 5 give 74dp. The dp
     * value is turned into pixels with the screen metrics and truncated by the int cast.
     * LinkHandler.splitList with 10 supplies the sub-lists, each shown as one grid page.
     */
    private void showCategoryMenu(List<YXMeua_Bean.DataBean> selectTypebeans) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) menuPager.getLayoutParams();
        if (selectTypebeans.size() > 5) {
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
        } else {
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 74, getResources().getDisplayMetrics());
        }
        menuPager.setLayoutParams(params);

        List<View> homeViews = new ArrayList<>();
        List<List<YXMeua_Bean.DataBean>> subLists = LinkHandler.splitList(selectTypebeans, 10);

        for (List<YXMeua_Bean.DataBean> subList : subLists) {
            View view = LayoutInflater.from(activity).inflate(R.layout.tb_meua, null);
            GridView gridView = view.findViewById(R.id.gridview_meua);
            gridView.setAdapter(new MenuGridAdapter(activity, subList));
            homeViews.add(view);
        }
        if (homeViews.size() > 0) {
            // Each call hands its homeViews to a new adapter, so a later answer replaces the menu.
            menuPagerAdapter = new ViewPage_Meua_Adapter(activity, homeViews);
            menuPager.setAdapter(menuPagerAdapter);
        }

    }

    @Override
    protected void onDestroy() {
        // Removes the queued auto-scroll run so it does not fire against the banner after the
        // screen is gone.
        if (handler != null && autoScrollTask != null) {
            handler.removeCallbacks(autoScrollTask);
        }
        super.onDestroy();
    }

    private void loadGoods() {
        Map<String, String> params = new HashMap<>();

        // The signature covers only the module, action and key, so it is the same for every page
        // and sort order.
        String signString = "mallshop,list," + Configure.sign_key;
        params.put("sign", SignUtils.sign(signString));

        params.put("page", String.valueOf(pageIndex));
        params.put("pagesize", String.valueOf(pageSize));
        params.put("order", sortOrder);
        // The user id goes in the form and the token in a Bearer Authorization header, both read
        // from UserConfig.
        params.put("user_id", userConfig.uid);
        params.put("exchange_gold", "true");
        params.put("mobile_globle_model", "android");

        OkHttpUtils.post().url(ApiConfig.baseUrl + "mallshop/list").params(params).addHeader("Authorization", "Bearer " + userConfig.token).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleGoodsResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("网络异常，请检查重试...");
            }

            // Code 200 with items fills the grid; 401 goes to onTokenInvalid; other codes hide the
            // footer. Any exception while parsing, including a missing data list, ends in the same
            // toast as a network error. refreshing is cleared on every path through here, but not
            // in onError.
            public void handleGoodsResponse(String responseString, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Show_Goods_Bean goodsBean = gson.fromJson(responseString, Show_Goods_Bean.class);
                        List<Show_Goods_Bean.DataBean> beanList = goodsBean.getData();
                        if (beanList.size() > 0) {
                            if (pageIndex == 1) {
                                // Page 1 replaces the list reference, so the adapter is pointed at
                                // the new list through setData instead of being notified.
                                goodsList = beanList;
                                recycleAdapter.setData(goodsList);
                            } else {
                                goodsList.addAll(beanList);
                                // Notifies only the new rows: with 18 items shown and page 2
                                // returning 18, the range starts at 36 - 18 = 18 and holds 18
                                // items.
                                recycleAdapter.notifyItemRangeInserted(goodsList.size() - beanList.size(), beanList.size());
                            }
                            // A full page (18 or more) keeps the footer visible; a shorter or
                            // empty page hides it as the last page.
                            if (beanList.size() >= pageSize) {
                                footerView.setVisibility(View.VISIBLE);
                            } else {
                                footerView.setVisibility(View.GONE);
                            }
                        } else {
                            footerView.setVisibility(View.GONE);
                        }
                    } else if (code == 401) {
                        onTokenInvalid();
                    } else {
                        footerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    showToast("网络异常，请检查重试...");
                }
                refreshing = false;
            }
        });
    }


    @Override
    protected void setupListeners() {

    }

    @Override
    public void viewClick(View view) {
        int id = view.getId();
        if(id==R.id.img_back){

            finish();
        }else if(id==R.id.img_shop_cart){

            openActivity(Show_Order_Activity.class);
        }else if(id==R.id.img_self){

            startActivity(new Intent(activity, SelfShow_GoodsDetailActivity.class).putExtra("goods_id", "sys_20000075"));
        }
    }
    //add 小圆点
    private void addIndicators(int size) {
        // The first dot starts selected to match banner 0; each dot is 40 by 40 pixels with 10
        // pixels of padding.
        indicatorViews = new ImageView[size];
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(activity);
            if (i == 0) {
                imageView.setImageResource(R.mipmap.page_point_selected);
            } else {
                imageView.setImageResource(R.mipmap.page_point_normal);
            }
            imageView.setPadding(10, 10, 10, 10);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
            indicatorViews[i] = imageView;
            indicatorContainer.addView(imageView);
        }
    }


    @Override
    public void onPageSelected(int i) {
        if(indicatorViews==null){
            return;
        }

        if(picUrls==null || picUrls.size() ==0){
            return;
        }
        // Page numbers are wrapped onto the banner count: with 3 banners, page 7 selects dot 7 % 3
        // = 1.
        int selectedDot = i % picUrls.size();
        for (int j = 0; j < indicatorViews.length; j++) {
            if (j == selectedDot) {
                indicatorViews[j].setImageResource(R.mipmap.page_point_selected);
            } else {
                indicatorViews[j].setImageResource(R.mipmap.page_point_normal);
            }
        }

    }

    @Override
    public void onRefresh() {
        // Without a network the spinner stops at once; otherwise page 1 is reloaded after 1.5
        // seconds. refreshing is cleared as soon as the request is sent, not when its answer
        // arrives.
        if (!refreshing) {
            refreshing = true;
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                swipeLayout.setRefreshing(false);
                refreshing = false;
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                    pageIndex = 1;
                    loadingMore = true;
                    loadGoods();
                    refreshing = false;
                }
            }, 1500);
        }
    }

    @Override
    public void setAutoScrollPaused(boolean paused) {
        autoScrollPaused = paused;
        if (autoScrollTask != null) {
            if (autoScrollPaused) {
                handler.removeCallbacks(autoScrollTask);
            } else {
                handler.postDelayed(autoScrollTask, 6000);
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
