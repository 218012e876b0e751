/*
 * Holds a push message's payload as one nested UrlBean; every key in it, including out, is a
 * string, so out must be compared with equals.
 */
package com.zennoria.yzjapplication.bean;

/**
 * A push message's payload: {"url":{"out","router","phone","order","gid","cname"}}; out "1" opens
 * router as a web page.
 */
public class Push_Bean {
    private UrlBean url;

    public UrlBean getUrl() {
        return url;
    }

    public static class UrlBean {
        private String out;
        /**
         * Keys that a push leaves out read as null.
         */
        private String router;
        private String phone;
        private String order;
        private String gid;
        private String cname;

        public String getOut() {
            return out;
        }

        public String getRouter() {
            return router;
        }

        public String getPhone() {
            return phone;
        }

        public String getOrder() {
            return order;
        }

        public String getGid() {
            return gid;
        }

        public String getCname() {
            return cname;
        }
    }
}
