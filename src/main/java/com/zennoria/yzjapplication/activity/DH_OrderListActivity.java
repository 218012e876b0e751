/*
 * Lists the user's orders for one status, fetched from order/user, and switches between two
 * adapters: the done-orders adapter for status 4 and the regular one otherwise. The index field is
 * both the selected tab (index - 1) and the status sent to the server. initExtra sets it, tab
 * selection changes it, and loadOrders and showOrders read it. The orders field always holds the
 * rows on screen, so the row-position callbacks from either adapter find the right order.
 */
package com.zennoria.yzjapplication.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.UserOrderAdapter;
import com.zennoria.yzjapplication.adapter.UserOrderDoneAdapter;
import com.zennoria.yzjapplication.base.PlainActivity;
import com.zennoria.yzjapplication.bean.OrderUser_Bean;
import com.zennoria.yzjapplication.common.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * The user's exchange orders (order/user), one tab per status; "index" (1..4) picks the tab the
 * screen opens on. Tab 4 holds the done orders. A row navigates to its shop or calls it.
 */
public class DH_OrderListActivity extends PlainActivity implements UserOrderAdapter.OrderActionListener,
        UserOrderDoneAdapter.NavigateListener {
    /**
     * Status whose rows use UserOrderDoneAdapter; it is also the 1-based number of the fourth tab.
     */
    private static final int DONE = 4;
    /**
     * Tab labels in status order: position i stands for status i + 1.
     */
    private static final int[] TABS = {R.string.mine_order1, R.string.mine_order2, R.string.mine_order3, R.string.mine_order4};
    /**
     * Replaced as a whole by showOrders; onNavigate and onCall index into it by adapter row
     * position.
     */
    private List<OrderUser_Bean.DataBeanX.DataBean> orders = new ArrayList<>();
    private UserOrderAdapter orderAdapter;
    private UserOrderDoneAdapter doneAdapter;
    private ListView listView;
    private int index;

    @Override
    protected int getLayoutId() {
        return R.layout.dh_order_lay;
    }

    @Override
    protected void initExtra() {
        // Defaults to status 1, the first tab, when the extra is missing.
        index = getIntent().getIntExtra("index", 1);
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = findView(R.id.listview_orders);
        orderAdapter = new UserOrderAdapter(this);
        orderAdapter.setListener(this);
        doneAdapter = new UserOrderDoneAdapter(this);
        doneAdapter.setListener(this);
        TabLayout tabs = findView(R.id.tabs_order);
        for (int i = 0; i < TABS.length; i++) {
            // Only the tab matching index is added as selected, e.g. index 3 selects position 2.
            // The listener is attached after this loop, so these initial selections trigger no
            // load; initData does the first one.
            tabs.addTab(tabs.newTab().setText(TABS[i]), i == index - 1);
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions are 0-based and statuses 1-based: tapping the second tab sets index 2
                // and reloads.
                index = tab.getPosition() + 1;
                loadOrders();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void initData() {
        loadOrders();
    }

    private void loadOrders() {
        HashMap<String, String> params = new HashMap<>();
        // Only page 1 is ever requested here.
        params.put("status", String.valueOf(index));
        params.put("page", "1");
        showLoading(this, getString(R.string.loading));
        ApiClient.request("order", "user", params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String body) {
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(body);
                    int code = object.getInt("code");
                    if (code == 200) {
                        // A 200 reply with no data object or no list is shown as an empty list
                        // instead of leaving the previous rows.
                        OrderUser_Bean.DataBeanX data = jsonHelper.fromJson(body, OrderUser_Bean.class).getData();
                        showOrders(data == null || data.getData() == null
                                ? new ArrayList<OrderUser_Bean.DataBeanX.DataBean>() : data.getData());
                    } else if (code == 401) {
                        // Expired token: hand off to onTokenInvalid and close this screen.
                        onTokenInvalid();
                        finish();
                    } else {
                        // Other codes clear the list, so rows from the previous tab don't stay
                        // under the new one, then show the server's msg.
                        showOrders(new ArrayList<OrderUser_Bean.DataBeanX.DataBean>());
                        showToast(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed body only shows the network error; the list keeps its previous
                    // rows.
                    showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                showToast(getString(R.string.net_error));
            }
        });
    }

    private void showOrders(List<OrderUser_Bean.DataBeanX.DataBean> list) {
        orders = list;
        // The adapter is chosen from index at the time the reply arrives, not when the request was
        // sent.
        if (index == DONE) {
            doneAdapter.setItems(list);
            // setAdapter runs on every load because consecutive loads may need different adapters.
            listView.setAdapter(doneAdapter);
        } else {
            orderAdapter.setItems(list);
            listView.setAdapter(orderAdapter);
        }
    }

    @Override
    public void onNavigate(int position) {
        // A geo URI at 0,0 with the encoded address as query asks a map app to search for the
        // shop's address.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(orders.get(position).getTrader_address()))));
    }

    @Override
    public void onCall(int position) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
        // itself.
        open(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orders.get(position).getTrader_phone())));
    }

    private void open(Intent intent) {
        try {
            // With no app able to handle the intent, the toast is shown instead of a crash.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(getString(R.string.no_app));
        }
    }
}
