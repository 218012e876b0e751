/*
 * Holds a page of messages two levels deep: getData() gives DataBeanX, whose getData() gives the
 * DataBean list, each with only a title.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * message/user: a page of the user's messages.
 */
public class NewMessageBean {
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
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
