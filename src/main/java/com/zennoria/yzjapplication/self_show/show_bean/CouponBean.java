/*
 * Gson model of one coupon, Serializable so it can travel in an Intent extra; id and coupon_id are
 * kept apart, and amount, condition and time are strings shown as given.
 */
package com.zennoria.yzjapplication.self_show.show_bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One coupon of mallcoupon/list or mallcoupon/my: its amount is coupon_price, its name
 * coupon_space, whichever getter the adapters use. Status: in the centre "1" = received; among
 * the user's own "0" unused, "1" used, "2" expired.
 */
public class CouponBean implements Serializable {
    private String id;
    @SerializedName("coupon_id")
    private String couponId;
    @SerializedName("coupon_price")
    private String couponPrice;
    @SerializedName("coupon_space")
    private String couponSpace;
    private String require;
    private String time;
    private String status;

    public String getId() {
        return id;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    /**
     * Returns the same field as getCouponPrice, as getTitle does for getCouponSpace, so each pair
     * of getters always agrees.
     */
    public String getQuanNum() {
        return couponPrice;
    }

    public String getTitle() {
        return couponSpace;
    }

    public String getCouponSpace() {
        return couponSpace;
    }

    public String getRequire() {
        return require;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    /**
     * status is the only field with a setter, so it alone can change after parsing.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
