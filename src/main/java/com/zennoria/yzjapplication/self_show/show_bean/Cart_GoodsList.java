/*
 * Gson model of the cart list, Serializable down to each goods so the whole object can be put into
 * an Intent extra; every nested class must implement it or writing the extra fails.
 */
package com.zennoria.yzjapplication.self_show.show_bean;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of mallcart/list: data.data holds the cart's goods. It travels whole to the order
 * confirmation as the "cart_goodsList" extra, with each goods' selection (is_Sel) and quantity.
 */
public class Cart_GoodsList implements Serializable {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX implements Serializable {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean implements Serializable {
            private String goods_sn;
            private List<String> goods_pic;
            private String goods_title;
            /**
             * Kept as a plain Object, so it holds whatever JSON shape the server sends for the
             * chosen attributes.
             */
            private Object goods_attr_sel;
            private String price;
            /**
             * Quantity as text; the setter lets it be changed before the list is passed on.
             */
            private String goods_num;
            /**
             * Set from JSON only if the body has an is_Sel key; otherwise it starts false, i.e.
             * unselected.
             */
            private boolean is_Sel;

            public String getGoods_sn() {
                return goods_sn;
            }

            public List<String> getGoods_pic() {
                return goods_pic;
            }

            public String getGoods_title() {
                return goods_title;
            }

            public Object getGoods_attr_sel() {
                return goods_attr_sel;
            }

            public String getPrice() {
                return price;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public void setGoods_num(String goods_num) {
                this.goods_num = goods_num;
            }

            public boolean getIs_Sel() {
                return is_Sel;
            }

            public void setIs_Sel(boolean is_Sel) {
                this.is_Sel = is_Sel;
            }
        }
    }
}
