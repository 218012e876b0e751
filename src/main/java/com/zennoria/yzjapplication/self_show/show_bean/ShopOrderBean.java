/*
 * Gson model of the order list; each order is keyed by its order_sn, with count, price and both
 * statuses mapped from snake_case keys and kept as strings.
 */
package com.zennoria.yzjapplication.self_show.show_bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of mallshopping/order: data.list holds one page of the user's shop orders.
 */
public class ShopOrderBean {
    private ShopOrderDataBean data;

    public ShopOrderDataBean getData() {
        return data;
    }

    public static class ShopOrderDataBean {
        private List<ShopOrderItemBean> list;

        public List<ShopOrderItemBean> getList() {
            return list;
        }

        /**
         * One order row; it has no setters, so every value stays as parsed.
         */
        public static class ShopOrderItemBean {
            @SerializedName("order_sn")
            private String orderSn;
            @SerializedName("goods_num")
            private String goodsNum;
            @SerializedName("goods_price")
            private String goodsPrice;
            /**
             * Both status fields stay raw strings, so they are compared as text, e.g. "1", not as
             * numbers.
             */
            private String status;
            @SerializedName("comment_status")
            private String commentStatus;

            public String getOrderSn() {
                return orderSn;
            }

            public String getGoodsNum() {
                return goodsNum;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public String getStatus() {
                return status;
            }

            public String getCommentStatus() {
                return commentStatus;
            }
        }
    }
}
