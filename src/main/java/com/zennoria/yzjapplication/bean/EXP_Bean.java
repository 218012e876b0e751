/*
 * Holds the experience answer: data gives the level logo, current exp and the exp the level needs.
 */
package com.zennoria.yzjapplication.bean;

/**
 * signin/exp: the user's level logo, experience and the experience the level needs.
 */
public class EXP_Bean {
    private int code;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String level_logo;
        /**
         * exp and level_exp are strings; showing progress from them needs numeric parsing first.
         */
        private String exp;
        private String level_exp;

        public String getLevel_logo() {
            return level_logo;
        }

        public String getExp() {
            return exp;
        }

        public String getLevel_exp() {
            return level_exp;
        }
    }
}
