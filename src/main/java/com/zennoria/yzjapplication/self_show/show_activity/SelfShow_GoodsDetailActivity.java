/*
 * Shows one shop goods and lets the user pick its attributes. initData shows the card passed in
 * the "goods" extra at once, or keeps the "goods_id" extra and asks mallshop/detail for the card,
 * so both paths end in showGoods. showGoods fills the picture, title, price and sales, seeds
 * chosen with the first value of each attribute group, and hands the groups to an AttrAdapter,
 * which reports later picks through onAttrSelected. chosen drives the summary text, and goodsId
 * drives both the request and the reviews screen.
 */
package com.zennoria.yzjapplication.self_show.show_activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.common.ApiClient;
import com.zennoria.yzjapplication.common.ImageLoader;
import com.zennoria.yzjapplication.custom.MyList;
import com.zennoria.yzjapplication.self_show.show_adapter.AttrAdapter;
import com.zennoria.yzjapplication.self_show.show_bean.Show_Arr_Bean;
import com.zennoria.yzjapplication.self_show.show_bean.Show_Goods_Bean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * A self-run shop goods: reached with the card's "goods" or with a "goods_id" (then loaded from
 * mallshop/detail). Shows the goods and its attribute choice; "all reviews" opens its reviews.
 */
public class SelfShow_GoodsDetailActivity extends BaseActivity implements AttrAdapter.OnAttrSelectedListener {
    /**
     * Maps a group name to the id of its chosen value. Insertion order keeps the summary in the
     * order of the goods' groups, and a later pick for a group replaces its value in place; two
     * groups with the same name would share one entry.
     */
    private final Map<String, String> chosen = new LinkedHashMap<>();
    private String goodsId;

    @Override
    protected int getLayoutId() {
        return R.layout.selfshow_goods_detail;
    }

    @Override
    protected void initViews() {
        findView(R.id.img_back).setOnClickListener(this);
        findView(R.id.tx_goods_assess).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A passed card wins; the goods_id extra is read only when there is none.
        Show_Goods_Bean.DataBean goods = (Show_Goods_Bean.DataBean) getIntent().getSerializableExtra("goods");
        if (goods != null) {
            goodsId = goods.getGoods_id();
            showGoods(goods);
        } else {
            goodsId = getIntent().getStringExtra("goods_id");
            loadGoods();
        }
    }

    private void loadGoods() {
        // Without an id nothing is requested and the views keep their layout defaults.
        if (TextUtils.isEmpty(goodsId)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        ApiClient.request("mallshop", "detail", map, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject object = new JSONObject(body);
                    // Only code 200 counts as success; any other code shows the server's msg, and
                    // a body that fails to parse is only printed.
                    if (object.getInt("code") == 200) {
                        // The data object is turned back into text and parsed as the same card
                        // type the "goods" extra carries.
                        showGoods(jsonHelper.fromJson(object.getJSONObject("data").toString(), Show_Goods_Bean.DataBean.class));
                    } else {
                        showToast(object.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    private void showGoods(Show_Goods_Bean.DataBean goods) {
        List<String> pics = goods.getGoods_pic();
        // The first picture is shown; with none, null is passed to the loader.
        ImageLoader.loadImage(this, pics != null && pics.size() > 0 ? pics.get(0) : null, findView(R.id.img_goods_pic));
        ((TextView) findView(R.id.tx_goods_title)).setText(goods.getGoods_title());
        ((TextView) findView(R.id.tx_goods_price)).setText(getString(R.string.yuan_) + goods.getPrice());
        ((TextView) findView(R.id.tx_goods_sales)).setText(getString(R.string.mouth_sale) + goods.getSales_num());
        List<Show_Arr_Bean> attrs = goods.getGoods_attr();
        // With no groups the list stays empty and the summary line is never set.
        if (attrs != null) {
            // each group's grid starts on its first value
            for (Show_Arr_Bean attr : attrs) {
                // A group without values gets no entry, so it is missing from the summary.
                if (attr.getChildList() != null && attr.getChildList().size() > 0) {
                    chosen.put(attr.getName(), attr.getChildList().get(0).getId());
                }
            }
            AttrAdapter adapter = new AttrAdapter(this, attrs, null);
            adapter.setOnAttrSelectedListener(this);
            ((MyList) findView(R.id.lv_goods_attr)).setAdapter(adapter);
            showChosen();
        }
    }

    private void showChosen() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : chosen.entrySet()) {
            // Two spaces separate the pairs; e.g. groups colour with id 3 and size with id 7 give
            // "colour:3  size:7" after trim, which fills the attr_chosen string.
            text.append(entry.getKey()).append(':').append(entry.getValue()).append("  ");
        }
        ((TextView) findView(R.id.tx_sel_attr)).setText(getString(R.string.attr_chosen, text.toString().trim()));
    }

    @Override
    public void onAttrSelected(String tag, String value) {
        chosen.put(tag, value);
        showChosen();
    }

    @Override
    public void viewClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.tx_goods_assess) {
            // The id goes under the key "goodd_id"; it is null when the screen was opened with
            // neither extra.
            startActivity(new Intent(this, All_assess_activity.class).putExtra("goodd_id", goodsId));
        }
    }
}
