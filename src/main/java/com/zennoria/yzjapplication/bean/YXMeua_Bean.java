/*
 * Holds the parsed sub-category list: each DataBean gives a menu entry's id, name and pic as
 * strings.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * The answer of category/childlist: the sub-categories shown as the shop's menu.
 */
public class YXMeua_Bean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String pic;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }
    }
}
