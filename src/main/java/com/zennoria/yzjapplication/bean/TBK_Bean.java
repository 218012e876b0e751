/*
 * Holds the goods a share code resolves to, in data; DataBean is Serializable so the item can be
 * written out alone, while the wrapper cannot.
 */
package com.zennoria.yzjapplication.bean;

import java.io.Serializable;

/**
 * The goods a Taobao share code stands for (goods/tbdecpwd).
 */
public class TBK_Bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String num_iid;
        private String title;
        private String pict_url;
        private String price;
        /**
         * price, quan_price and commission are strings as sent; nothing here derives one from
         * another, so parse them before computing a final price.
         */
        private String quan_price;
        private String commission;
        /**
         * buy_info and buy_tips are text strings returned untouched.
         */
        private String buy_info;
        private String buy_tips;

        public String getNum_iid() {
            return num_iid;
        }

        public String getTitle() {
            return title;
        }

        public String getPict_url() {
            return pict_url;
        }

        public String getPrice() {
            return price;
        }

        public String getQuan_price() {
            return quan_price;
        }

        public String getCommission() {
            return commission;
        }

        public String getBuy_info() {
            return buy_info;
        }

        public String getBuy_tips() {
            return buy_tips;
        }
    }
}
