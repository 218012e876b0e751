/*
 * Describes one offer through the Serializable DataBeanX.DataBean; the outer classes hold no
 * fields and only nest it.
 */
package com.zennoria.yzjapplication.bean;

import java.io.Serializable;

/**
 * A merchant's offers; DataBean is one offer: spend "discount" and get a discount ("price"),
 * exchange coupons ("present") or points ("point"), for everyone ("type" 1) or members (0).
 */
public class Sj_Sction_Bean {

    public static class DataBeanX {

        public static class DataBean implements Serializable {
            private String id;
            /**
             * discount is the spend threshold and price, present and point the rewards, all
             * strings; for example discount "100" with price "10" means spending 100 earns 10 off,
             * and both must be parsed before comparing with an amount.
             */
            private String discount;
            private String type;
            /**
             * start and end bound the offer as strings; no date check happens here.
             */
            private String start;
            private String end;
            private String price;
            private String present;
            private String point;

            public String getId() {
                return id;
            }

            public String getDiscount() {
                return discount;
            }

            public String getType() {
                return type;
            }

            public String getStart() {
                return start;
            }

            public String getEnd() {
                return end;
            }

            public String getPrice() {
                return price;
            }

            public String getPresent() {
                return present;
            }

            public String getPoint() {
                return point;
            }
        }
    }
}
