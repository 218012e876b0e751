/*
 * Gson model of one attribute group; it and its values are Serializable because they travel inside
 * the goods card extra.
 */
package com.zennoria.yzjapplication.self_show.show_bean;

import java.io.Serializable;
import java.util.List;

/**
 * One attribute group of a goods (e.g. colour) with the values to choose from.
 */
public class Show_Arr_Bean implements Serializable {
    private String name;
    private List<ChildBean> child_list;

    public String getName() {
        return name;
    }

    public List<ChildBean> getChildList() {
        return child_list;
    }

    public static class ChildBean implements Serializable {
        /**
         * The value's id is what the detail screen stores as the group's choice.
         */
        private String id;

        public String getId() {
            return id;
        }
    }
}
