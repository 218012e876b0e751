/*
 * Holds the parsed answer listing the home page's tab categories: a code plus a list of DataBean,
 * each giving one category's cid and the name shown on its tab.
 */
package com.zennoria.yzjapplication.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A goods category of the home page's tabs (goods/catelist); cid "-1" is the home tab.
 */
public class TBbean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, so one category can be put into an Intent or Bundle extra as it is.
     */
    public static class DataBean implements Serializable {
        private String cid;
        private String name;

        public String getCid() {
            return cid;
        }

        public String getName() {
            return name;
        }
    }
}
