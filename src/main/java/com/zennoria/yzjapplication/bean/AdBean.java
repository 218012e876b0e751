/*
 * Wraps the cached banner list in data.mallshop; reading it takes getData().getMallshop(), and
 * either step returns null when that part was never filled.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * The cached banner set (pref "MAIN_LOGO"): data.mallshop holds the self-run shop's banners.
 */
public class AdBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Lock_Banner> mallshop;

        public List<Lock_Banner> getMallshop() {
            return mallshop;
        }
    }
}
