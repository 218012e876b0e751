/*
 * Carries one page of goods: the answer's code and a list of DataBean items. DataBean is
 * Serializable, so a single item can be written out on its own, while the page wrapper cannot.
 */
package com.zennoria.yzjapplication.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of Taobao goods of one category (goods/list).
 */
public class CommodyList {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Prices, commissions and sales counts are strings as received; isTmall alone is an int, so it
     * reads 0 when absent.
     */
    public static class DataBean implements Serializable {
        private String pic;
        private int isTmall;
        private String title;
        private String price;
        private String share_com;
        /**
         * share_com and agent_share_com are kept side by side as separate strings; neither is
         * derived from the other here.
         */
        private String agent_share_com;
        private String org_Price;
        private String sales_num;
        /**
         * quan_price sits next to price and org_Price, but no final price is computed in this
         * class.
         */
        private String quan_price;


        public String getPic() {
            return pic;
        }

        public int getIsTmall() {
            return isTmall;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getShare_com() {
            return share_com;
        }

        public String getAgent_share_com() {
            return agent_share_com;
        }

        public String getOrg_Price() {
            return org_Price;
        }

        public String getSales_num() {
            return sales_num;
        }

        public String getQuan_price() {
            return quan_price;
        }
    }
}
