/*
 * Holds the coupon list that Gson reads from a response, under the key given in SerializedName.
 */
package com.zennoria.yzjapplication.self_show.show_bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponListBean {
    @SerializedName("a")
    private List<CouponBean> items;

    public List<CouponBean> getItems() {
        return items;
    }
}
