/*
 * Takes the cart from the intent, keeps only the entries marked selected, lists them, and shows
 * their total price. It then loads the first page of the user's coupons. Choosing a coupon shows
 * its title and rebuilds the coupon list adapter with that coupon's id, so the list reflects the
 * choice.
 */
package com.zennoria.yzjapplication.self_show.show_activity;

import android.view.View;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.common.ApiClient;
import com.zennoria.yzjapplication.custom.MyList;
import com.zennoria.yzjapplication.self_show.show_adapter.AffirmOrderAdapter;
import com.zennoria.yzjapplication.self_show.show_adapter.CouponItemAdapter;
import com.zennoria.yzjapplication.self_show.show_bean.Cart_GoodsList;
import com.zennoria.yzjapplication.self_show.show_bean.CouponBean;
import com.zennoria.yzjapplication.self_show.show_bean.CouponListBean;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Order confirmation: the goods selected in the cart ("isCart", "cart_goodsList") with their
 * total, and the user's unused coupons to choose one from.
 */
public class Affirm_Order_Activity extends BaseActivity implements CouponItemAdapter.OnCouponClickListener {
    /**
     * Filled once in initData, before the goods adapter is created over it.
     */
    private final List<Cart_GoodsList.DataBeanX.DataBean> selected = new ArrayList<>();
    /**
     * Appended to on each coupon reply; a new adapter is built over it each time showCoupons runs.
     */
    private final List<CouponBean> coupons = new ArrayList<>();
    private MyList couponList;
    private TextView couponText;

    @Override
    protected int getLayoutId() {
        return R.layout.affirm_order_lay;
    }

    @Override
    protected void initViews() {
        findView(R.id.img_back).setOnClickListener(this);
        couponList = findView(R.id.lv_affirm_coupon);
        couponText = findView(R.id.tx_affirm_coupon);
    }

    @Override
    protected void initData() {
        // Cast from the serializable extra; a missing extra is null and leaves selected empty.
        Cart_GoodsList cart = (Cart_GoodsList) getIntent().getSerializableExtra("cart_goodsList");
        // The cart is read only when isCart is true; otherwise no goods are listed and the total
        // shows 0.00.
        if (getIntent().getBooleanExtra("isCart", false) && cart != null && cart.getData() != null
                && cart.getData().getData() != null) {
            for (Cart_GoodsList.DataBeanX.DataBean bean : cart.getData().getData()) {
                if (bean.getIs_Sel()) {
                    selected.add(bean);
                }
            }
        }
        ((MyList) findView(R.id.lv_affirm_goods)).setAdapter(new AffirmOrderAdapter(this, selected));
        // The sum starts at zero and is rounded half-up to two places only when displayed, so a
        // sum of 0.125 shows as 0.13.
        BigDecimal total = BigDecimal.ZERO;
        for (Cart_GoodsList.DataBeanX.DataBean bean : selected) {
            try {
                // Price times quantity in BigDecimal avoids binary rounding; for example, 12.5 × 3
                // adds exactly 37.5.
                total = total.add(new BigDecimal(bean.getPrice()).multiply(new BigDecimal(bean.getGoods_num())));
            } catch (Exception e) {
                // a goods without a number price or quantity adds nothing
            }
        }
        ((TextView) findView(R.id.tx_affirm_total)).setText(total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        loadCoupons();
    }

    private void loadCoupons() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "1");
        // Only the first 18 coupons are requested; no later page is ever fetched here.
        map.put("pagesize", "18");
        map.put("order", "0");
        ApiClient.request("mallcoupon", "my", map, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    // A non-200 code or any parse failure leaves the coupon list as it was.
                    if (new JSONObject(body).getInt("code") == 200) {
                        // jsonHelper is inherited; null items add nothing, but the list is still
                        // shown.
                        List<CouponBean> list = jsonHelper.fromJson(body, CouponListBean.class).getItems();
                        if (list != null) {
                            coupons.addAll(list);
                        }
                        // With a null id, no coupon starts out chosen.
                        showCoupons(null);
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

    private void showCoupons(String selectedId) {
        // A new adapter carries the chosen id each time, and the list view is given this new
        // adapter rather than refreshed.
        CouponItemAdapter adapter = new CouponItemAdapter(this, coupons, selectedId);
        adapter.setOnCouponClickListener(this);
        couponList.setAdapter(adapter);
    }

    @Override
    public void onCouponClick(CouponBean coupon) {
        // The coupon's title fills the format argument of coupon_chosen.
        couponText.setText(getString(R.string.coupon_chosen, coupon.getTitle()));
        // Passes the tapped coupon's id to a new adapter, so tapping another coupon replaces the
        // previous choice.
        showCoupons(coupon.getId());
    }

    @Override
    public void viewClick(View v) {
        // Only the back image is given this activity as its click listener in initViews.
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }
}
