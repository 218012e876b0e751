/*
 * Keeps one final shop list: initView gives it to Sj_List_Adapter, and each successful load clears
 * and refills that same list in place, then notifies the adapter. A non-200 reply keeps the old
 * rows and shows the server's msg. A network error shows a generic toast.
 */
package com.zennoria.yzjapplication.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.Sj_List_Adapter;
import com.zennoria.yzjapplication.base.BaseLazyFragment;
import com.zennoria.yzjapplication.bean.SJ_List_Bean;
import com.zennoria.yzjapplication.common.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The shops tab of the main page: the shops of trader/list; a row opens the shop.
 */
public class SJ_AllFragment extends BaseLazyFragment {
    /**
     * Final, so it is never replaced; it is filled in place on each load, and the adapter is
     * notified after each refill.
     */
    private final List<SJ_List_Bean.DataBean> shops = new ArrayList<>();
    private Sj_List_Adapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.sj_all_frag;
    }

    @Override
    protected void initView(View rootView) {
        RecyclerView shopList = rootView.findViewById(R.id.rv_shops);
        shopList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new Sj_List_Adapter(shops);
        shopList.setAdapter(adapter);
        loadShops();
    }

    private void loadShops() {
        ApiClient.request("trader", "list", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String body) {
                // Late replies are dropped before any view or getString is used.
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject jso = new JSONObject(body);
                    if (jso.getInt("code") == 200) {
                        SJ_List_Bean bean = new Gson().fromJson(body, SJ_List_Bean.class);
                        // Cleared before adding, so a reload replaces the rows instead of
                        // appending duplicates; null data leaves the list empty.
                        shops.clear();
                        if (bean.getData() != null) {
                            shops.addAll(bean.getData());
                        }
                        adapter.notifyDataSetChanged();
                    } else if (jso.has("msg")) {
                        showToast(jso.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (isAdded()) {
                    showToast(getString(R.string.net_error));
                }
            }
        });
    }
}
