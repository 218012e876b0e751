/*
 * Gson model of the goods list, with fields mapped by their own snake_case names; only the card
 * type is Serializable, since the card alone goes into an extra, and the wrapper is not.
 */
package com.zennoria.yzjapplication.self_show.show_bean;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of mallshop/list: data holds one page of the self-run shop's goods.
 */
public class Show_Goods_Bean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One goods card; it travels to the detail screen as the "goods" extra. */
    public static class DataBean implements Serializable {
        private String goods_id;
        private List<String> goods_pic;
        private String goods_title;
        private String short_title;
        /**
         * Prices and sales count are strings, shown after a text prefix as given.
         */
        private String price;
        private String org_price;
        private String sales_num;
        /**
         * Attribute groups; null when the goods has none, which the detail screen checks before
         * building its list.
         */
        private List<Show_Arr_Bean> goods_attr;

        public String getGoods_id() {
            return goods_id;
        }

        public List<String> getGoods_pic() {
            return goods_pic;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public String getShort_title() {
            return short_title;
        }

        public String getPrice() {
            return price;
        }

        public String getOrg_price() {
            return org_price;
        }

        public String getSales_num() {
            return sales_num;
        }

        public List<Show_Arr_Bean> getGoods_attr() {
            return goods_attr;
        }
    }
}
