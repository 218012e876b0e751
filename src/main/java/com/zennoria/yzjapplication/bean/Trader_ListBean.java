/*
 * Defines one entry of a shop list: the nested DataBean carries the shop's nickname, address and
 * order as plain strings, and the outer class holds nothing else.
 */
package com.zennoria.yzjapplication.bean;

/**
 * A list of shops to pick from; DataBean is one shop with its order number.
 */
public class Trader_ListBean {

    public static class DataBean {
        private String nickname;
        private String address;
        private String order;

        public String getNickname() {
            return nickname;
        }

        public String getAddress() {
            return address;
        }

        public String getOrder() {
            return order;
        }
    }
}
