/*
 * Describes one JD or PDD goods item through the nested DataBean; the outer class has no fields
 * and only serves as a namespace.
 */
package com.zennoria.yzjapplication.bean;

import java.io.Serializable;

/**
 * JD or PDD goods as a list answer gives them.
 */
public class JDPDD_Bean {
    /**
     * Serializable so an item can be written out whole; every field is a string, so later code
     * must parse before doing arithmetic.
     */
    public static class DataBean implements Serializable {
        private String picUrl;
        private String skuName;
        /**
         * wlPrice_after sits beside wlPrice and discount, but nothing here computes one from the
         * others.
         */
        private String wlPrice_after;
        private String share_com;
        private String agent_share_com;
        private String wlPrice;
        private String sales;
        private String discount;


        public String getPicUrl() {
            return picUrl;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getWlPrice_after() {
            return wlPrice_after;
        }

        public String getShare_com() {
            return share_com;
        }

        public String getAgent_share_com() {
            return agent_share_com;
        }

        public String getWlPrice() {
            return wlPrice;
        }

        public String getSales() {
            return sales;
        }

        public String getDiscount() {
            return discount;
        }
    }
}
