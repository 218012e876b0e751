/*
 * Holds the parsed list of user levels; each DataBean gives a level's name, its level_id and four
 * icon strings, all as text.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * user/levelinfo: the levels with their names and icons.
 */
public class Up_MsgBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * level_id is a string, so matching it against a numeric id needs a string comparison or a
         * parse first.
         */
        private String level_id;
        private String big_icon;
        private String small_icon;
        private String t_b_icon;
        private String t_s_icon;

        public String getName() {
            return name;
        }

        public String getLevel_id() {
            return level_id;
        }

        public String getBig_icon() {
            return big_icon;
        }

        public String getSmall_icon() {
            return small_icon;
        }

        public String getT_b_icon() {
            return t_b_icon;
        }

        public String getT_s_icon() {
            return t_s_icon;
        }
    }
}
