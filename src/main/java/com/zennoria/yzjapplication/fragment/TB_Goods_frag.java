/*
 * Reads the category id from its arguments, requests page 1 of that category's goods, and gives
 * the parsed list to the adapter of a two-column grid. Only the first page is ever requested here.
 */
package com.zennoria.yzjapplication.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.Tb_RecycleAdapter;
import com.zennoria.yzjapplication.base.BaseLazyFragment;
import com.zennoria.yzjapplication.bean.CommodyList;
import com.zennoria.yzjapplication.common.ApiClient;

import java.util.HashMap;

import okhttp3.Call;

/**
 * One goods category's page: its best-selling goods of goods/list (argument "TBCate" is the
 * category id), ranked, in two columns.
 */
public class TB_Goods_frag extends BaseLazyFragment {
    private Tb_RecycleAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.tb_goods_frag;
    }

    @Override
    protected void initView(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_goods);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new Tb_RecycleAdapter(getActivity(), 1);
        recyclerView.setAdapter(adapter);
        // A missing arguments bundle or key sends an empty cid instead of failing.
        loadGoods(getArguments() == null ? "" : getArguments().getString("TBCate", ""));
    }

    private void loadGoods(String cid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("page", "1");
        ApiClient.request("goods", "list", params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String body) {
                // Gson reads the reply straight into CommodyList; its code is checked afterwards.
                CommodyList list = new Gson().fromJson(body, CommodyList.class);
                // A late reply, a non-200 code or missing data is dropped and leaves the grid as
                // it was, and network errors are ignored too.
                if (isAdded() && list.getCode() == 200 && list.getData() != null) {
                    adapter.setData(list.getData());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }
}
