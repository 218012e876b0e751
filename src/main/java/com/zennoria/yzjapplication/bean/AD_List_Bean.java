/*
 * Read-only holder for a list of DataBean ads, each with a title, body text and review state.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * A merchant's ads (trader/adlist): each with its title, text and review state.
 */
public class AD_List_Bean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        /**
         * state stays the raw string; nothing here maps it to a meaning.
         */
        private String state;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getState() {
            return state;
        }
    }
}
