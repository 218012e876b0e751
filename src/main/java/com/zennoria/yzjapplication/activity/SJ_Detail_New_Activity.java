/*
 * Collects the extras in initExtra, then either shows the passed shop directly or first fetches it
 * from trader/detail by phone or order number. With neither a shop nor an id nothing is shown.
 * showShop puts the shop's name in the title and replaces lin_content with a new SJ_Frag_Goods
 * that carries the shop and the preselection ids as arguments.
 */
package com.zennoria.yzjapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.PlainActivity;
import com.zennoria.yzjapplication.bean.SJ_List_Bean;
import com.zennoria.yzjapplication.common.ApiClient;
import com.zennoria.yzjapplication.fragment.SJ_Frag_Goods;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.Call;

/**
 * A shop's goods and cart (SJ_Frag_Goods). It gets the shop as "sj_Bean", or loads it
 * (trader/detail) from "sj_phone" and "sj_order"; "goods_id" and "goods_sel_id" pick the category
 * and the good to show first.
 */
public class SJ_Detail_New_Activity extends PlainActivity {
    private SJ_List_Bean.DataBean sjBean;
    private String sjPhone, sjOrder, goodsId, goodsSelId;

    @Override
    protected void initExtra() {
        Intent intent = getIntent();
        // Null when the caller passed no shop object.
        sjBean = (SJ_List_Bean.DataBean) intent.getSerializableExtra("sj_Bean");
        sjPhone = intent.getStringExtra("sj_phone");
        sjOrder = intent.getStringExtra("sj_order");
        goodsId = intent.getStringExtra("goods_id");
        goodsSelId = intent.getStringExtra("goods_sel_id");
    }

    @Override
    protected void initData() {
        if (sjBean != null) {
            showShop();
        } else if (!TextUtils.isEmpty(sjPhone) || !TextUtils.isEmpty(sjOrder)) {
            loadShop();
        }
    }

    private void loadShop() {
        HashMap<String, String> params = new HashMap<>();
        // Missing ids are sent as empty strings, so both keys are always present.
        params.put("trader_phone", sjPhone == null ? "" : sjPhone);
        params.put("trader_order", sjOrder == null ? "" : sjOrder);
        showLoading(context, getString(R.string.loading));
        ApiClient.request("trader", "detail", params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String body) {
                dismissLoading();
                try {
                    JSONObject jso = new JSONObject(body);
                    if (jso.getInt("code") == 200) {
                        // Only the data object is mapped onto the shop bean.
                        sjBean = jsonHelper.fromJson(jso.getJSONObject("data").toString(), SJ_List_Bean.DataBean.class);
                        showShop();
                    } else if (jso.has("msg")) {
                        showToast(jso.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged; the screen stays without goods.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                showToast(getString(R.string.net_error));
            }
        });
    }

    private void showShop() {
        // The reply may arrive after the user has left; no fragment is added to a finishing
        // activity.
        if (isFinishing()) {
            return;
        }
        // An empty name keeps the title the layout already has.
        if (!TextUtils.isEmpty(sjBean.getName())) {
            ((TextView) findView(R.id.tx_title)).setText(sjBean.getName());
        }
        Bundle args = new Bundle();
        args.putSerializable("sj_bean", sjBean);
        args.putString("goods_id", goodsId);
        args.putString("goods_sel_id", goodsSelId);
        SJ_Frag_Goods fragment = new SJ_Frag_Goods();
        fragment.setArguments(args);
        // commitAllowingStateLoss because this can run from a network callback after the state is
        // saved, where commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.lin_content, fragment).commitAllowingStateLoss();
    }
}
