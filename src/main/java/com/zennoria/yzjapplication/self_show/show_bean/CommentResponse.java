/*
 * Gson model of the review page: data carries the per-tag counts, mapped from snake_case keys and
 * kept as strings, and list holds the reviews as AssessBean items.
 */
package com.zennoria.yzjapplication.self_show.show_bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of mallshop/comment: the count of each review tag and one page of reviews.
 */
public class CommentResponse {
    private CommentPayload data;

    public CommentPayload getData() {
        return data;
    }

    public static class CommentPayload {
        @SerializedName("total_num")
        private String totalNum;
        @SerializedName("img_num")
        private String imgNum;
        @SerializedName("good_num")
        private String goodNum;
        @SerializedName("mid_num")
        private String midNum;
        @SerializedName("bad_num")
        private String badNum;
        /**
         * One page of reviews; null if the body has no list key.
         */
        private List<AssessBean> list;

        public String getTotalNum() {
            return totalNum;
        }

        public String getImgNum() {
            return imgNum;
        }

        public String getGoodNum() {
            return goodNum;
        }

        public String getMidNum() {
            return midNum;
        }

        public String getBadNum() {
            return badNum;
        }

        public List<AssessBean> getList() {
            return list;
        }
    }
}
