/*
 * Shows the user's shop orders of one type in a paged list with pull-to-refresh, filling an
 * OrderItemAdapter. The "index" argument becomes the type parameter of every request. onRefresh
 * resets page to 1, and onLoadMore advances it before calling loadOrders. The callbacks read page
 * as it is when the reply arrives, not the page the request asked for.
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
import com.zennoria.yzjapplication.self_show.show_adapter.OrderItemAdapter;
import com.zennoria.yzjapplication.self_show.show_bean.ShopOrderBean;
import com.zennoria.yzjapplication.tools.NetworkUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Shop_Order_frag extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadMoreListener {
    private SwipeRefreshLayout swipeLayout;
    private boolean refreshing;
    private LoadListView listView;
    private int page = 1;
    private int pageSize = 18;
    /**
     * Defaults to 0 when there are no arguments and is sent unchanged.
     */
    private int type;
    private OrderItemAdapter adapter;

    private Gson gson;

    @Override
    protected int getLayoutId() {
        return R.layout.shop_order_frag;
    }

    @Override
    protected void initView(View rootView) {
        gson = new Gson();
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("index", 0);
        }

        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        listView = rootView.findViewById(R.id.load_listview);
        listView.setInterface(this);
        adapter = new OrderItemAdapter(getActivity());
        listView.setAdapter(adapter);
        loadOrders();
    }

    private void loadOrders(){
        HashMap<String, String> map = new HashMap<>();
        map.put("page",String.valueOf(page));
        map.put("pagesize",String.valueOf(pageSize));
        map.put("type", String.valueOf(type));
        ApiClient.request("mallshopping","order",map, new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                listView.loadComplete();
                // Undoes the increment made by onLoadMore; a failed page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                // getString needs the fragment to be attached, so the toast is skipped after it
                // detaches.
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
                    if(code == 200){
                        // Orders sit under data.list. A null data block or list, or an empty list
                        // for a later page, leaves the adapter unchanged.
                        final ShopOrderBean.ShopOrderDataBean dataBean = gson.fromJson(s, ShopOrderBean.class).getData();
                        if(dataBean!=null){
                            List<ShopOrderBean.ShopOrderDataBean.ShopOrderItemBean> list = dataBean.getList();
                            if(list !=null && (list.size()>0 || page == 1)){
                                // On page 1 even an empty list is stored, so a refresh that
                                // returns no orders clears the rows.
                                if(page == 1){
                                    adapter.setItems(list);
                                }else {
                                    adapter.addItems(list);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing code field is only logged, and the rows stay as
                    // they are.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        if (!refreshing) {
            refreshing = true;
            // When offline, the spinner stops at once and page is left unchanged.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                swipeLayout.setRefreshing(false);
                refreshing = false;
                return;
            }
            page = 1;
            loadOrders();
            // The spinner is cleared after 1500 ms whatever the response. Until then refreshing
            // stays true, so pulls in that time are ignored.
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
        // The page is incremented before the request. It is rolled back if that request fails,
        // not if the page comes back empty.
        ++page;
        loadOrders();
    }
}
