/*
 * Shows the user's coupons for one tab in a paged list with pull-to-refresh. initView builds the
 * views and adapter, reads the tab index from the "index" argument and loads page 1. onRefresh
 * resets to page 1, and onLoadMore advances page before each loadCoupons call. Each request
 * remembers the page it asked for. Replies are checked against the current page to decide whether
 * to replace the list, append to it, roll the counter back or drop the reply.
 */
package com.zennoria.yzjapplication.self_show.show_frag;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.google.gson.Gson;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseLazyFragment;
import com.zennoria.yzjapplication.custom.LoadListView;
import com.zennoria.yzjapplication.common.ApiClient;
import com.zennoria.yzjapplication.self_show.show_adapter.CouponMineAdapter;
import com.zennoria.yzjapplication.self_show.show_bean.CouponBean;
import com.zennoria.yzjapplication.self_show.show_bean.CouponListBean;
import com.zennoria.yzjapplication.tools.NetworkUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Coupon_frag extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadMoreListener, CouponMineAdapter.OnCouponItemClickListener {

    private SwipeRefreshLayout swipeLayout;
    /**
     * Stops refreshes from overlapping. It is cleared by the offline check or by the delayed
     * runnable, never by the response.
     */
    private boolean refreshing;
    private LoadListView listView;
    private int page = 1;
    /**
     * Sent as pagesize on every request.
     */
    private int pageSize = 18;
    private int tabIndex;
    private CouponMineAdapter adapter;

    private Gson gson;

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_frag;
    }

    @Override
    protected void initView(View rootView) {
        gson = new Gson();
        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        listView = rootView.findViewById(R.id.load_listview);
        listView.setInterface(this);
        adapter = new CouponMineAdapter(getActivity());
        adapter.setOnCouponItemClickListener(this);
        listView.setAdapter(adapter);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments tabIndex stays 0, which requests order "3".
            tabIndex = bundle.getInt("index", 0);
        }

        loadCoupons();

    }

    private void loadCoupons() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("pagesize", String.valueOf(pageSize));
        // maps the tab index to the server's order value
        if(tabIndex==0){
            map.put("order",  "3");
        }else if (tabIndex==1){
            map.put("order",  "0");
        }else if(tabIndex==2){
            map.put("order",  "1");
        }else {
            // Any index above 2, or below 0, sends order "2"; tab 1 sends "0".
            map.put("order",  "2");
        }
        // Captured so the callbacks compare the page this request asked for with the value of page
        // when the reply arrives, which loadMore or onRefresh may have changed in the meantime.
        final int requested = page;
        ApiClient.request("mallcoupon", "my", map, new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                listView.loadComplete();
                // A failed later page is asked for again by the next loadMore.
                if (requested > 1 && requested == page) {
                    // Rolls back only if nothing has moved page since the request; a failed page 1
                    // is never rolled back.
                    page--;
                }
                // getString needs the fragment to be attached, so the toast is skipped once it is
                // detached.
                if (isAdded()) {
                    showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void onSuccess(String s) {
                listView.loadComplete();
                try {
                    JSONObject res = new JSONObject(s);
                    int code = res.getInt("code");
                    // A non-200 code or an empty page leaves the list untouched. The page counter
                    // stays advanced, so after an empty page 3 the next loadMore asks for page 4.
                    // A later page that comes back after a refresh went back to page 1 is dropped.
                    if (code == 200 && requested <= page) {
                        List<CouponBean> list = gson.fromJson(s, CouponListBean.class).getItems();
                        if (list != null && list.size() > 0) {
                            // Page 1 replaces the adapter data, as after a refresh; later pages
                            // are appended.
                            if (requested == 1) {
                                adapter.setData(list);
                            } else {
                                adapter.addData(list);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing code field is only logged, and the list keeps
                    // its current rows.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        if (!refreshing) {
            refreshing = true;
            // When offline, the spinner stops at once and page is not reset.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                swipeLayout.setRefreshing(false);
                refreshing = false;
                return;
            }
            page = 1;
            loadCoupons();
            // The spinner is hidden after 1500 ms whatever the request's outcome. Until then
            // refreshing stays true, so further pulls are ignored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                    refreshing = false;
                }
            }, 1500);
        }
    }

    @Override
    public void onLoadMore() {
        // Nothing here guards against overlapping calls; each call sends the next page number.
        ++page;
        loadCoupons();
    }

    @Override
    public void onItemClick(CouponBean coupon) {

    }
}
