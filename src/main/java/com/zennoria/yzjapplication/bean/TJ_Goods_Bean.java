/*
 * Defines one shop good near the user as parsed from a server answer. The outer class has no
 * fields of its own and only scopes the nested DataBean.
 */
package com.zennoria.yzjapplication.bean;

/**
 * Shop goods offered near the user.
 */
public class TJ_Goods_Bean {
    /**
     * Every value is a string exactly as sent, prices, distance and sales count included. Nothing
     * here converts or checks them, so any sum, comparison or sort needs parsing by the caller
     * first.
     */
    public static class DataBean {
        private String pro_id;
        private String pro_cid;
        private String pro_pic;
        private String pro_title;
        private String pro_des;
        private String distance;
        private String total_sales_num;
        private String dis_title;
        private String pro_price;
        private String dis_price;
        /**
         * trader_phone and trader_order tie the good to the shop offering it and travel alongside
         * the product fields.
         */
        private String trader_phone;
        private String trader_order;

        public String getPro_id() {
            return pro_id;
        }

        public String getPro_cid() {
            return pro_cid;
        }

        public String getPro_pic() {
            return pro_pic;
        }

        public String getPro_title() {
            return pro_title;
        }

        public String getPro_des() {
            return pro_des;
        }

        public String getDistance() {
            return distance;
        }

        public String getTotal_sales_num() {
            return total_sales_num;
        }

        public String getDis_title() {
            return dis_title;
        }

        public String getPro_price() {
            return pro_price;
        }

        public String getDis_price() {
            return dis_price;
        }

        public String getTrader_phone() {
            return trader_phone;
        }

        public String getTrader_order() {
            return trader_order;
        }
    }
}
