/*
 * Holds a parsed list of course videos; each DataBean keeps last_tiem, create_at, imageUrl and
 * status as raw strings.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * A list of course videos: thumbnail, watched length, date and status ("1" = may be deleted).
 */
public class Video_Bean {
    private int code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String last_tiem;
        private String create_at;
        private String imageUrl;
        /**
         * status is a string, so the "1" check is a text comparison, not a numeric one.
         */
        private String status;

        public String getLast_tiem() {
            return last_tiem;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getStatus() {
            return status;
        }
    }
}
