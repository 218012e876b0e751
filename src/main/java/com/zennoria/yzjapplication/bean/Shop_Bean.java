/*
 * Holds the followed-shop list two levels deep; DataBean has no fields, so an entry only counts
 * toward getData().getData().size().
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * trader/collectionlist: the shops the user follows (only their number is read).
 */
public class Shop_Bean {
    private int code;
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
        }
    }
}
