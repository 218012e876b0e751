/*
 * Same shape as CouponListBean: a single coupon list that Gson fills from the annotated JSON key.
 */
package com.zennoria.yzjapplication.self_show.show_bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponListDataBean {
    @SerializedName("a")
    private List<CouponBean> items;

    public List<CouponBean> getItems() {
        return items;
    }
}
