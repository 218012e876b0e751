/*
 * Holds a page of fans reached through data.list; each ListBean gives only an icon and a mobile
 * string.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * A page of a merchant's fans: avatar and mobile.
 */
public class Sj_Fans_Bean {
    private int code;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String icon;
            /**
             * mobile is returned exactly as received, with no formatting here.
             */
            private String mobile;

            public String getIcon() {
                return icon;
            }

            public String getMobile() {
                return mobile;
            }
        }
    }
}
