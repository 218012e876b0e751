/*
 * Holds a page of orders two levels deep: data is a DataBeanX whose data is the DataBean list.
 * Each DataBean joins the order's own values (order_sn, pic, title, shopmoney, create_at) with the
 * shop's nickname, address and phone, so one row can be drawn from one object.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * order/user: a page of the user's exchange orders with the shop each is redeemed at.
 */
public class OrderUser_Bean {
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
            private String order_sn;
            private String pic;
            private String title;
            /**
             * shopmoney and create_at are strings as sent; no number or date parsing happens here.
             */
            private String shopmoney;
            /**
             * The trader_ fields describe the shop, not the user.
             */
            private String trader_nickname;
            private String trader_address;
            private String trader_phone;
            private String create_at;

            public String getOrder_sn() {
                return order_sn;
            }

            public String getPic() {
                return pic;
            }

            public String getTitle() {
                return title;
            }

            public String getShopmoney() {
                return shopmoney;
            }

            public String getTrader_nickname() {
                return trader_nickname;
            }

            public String getTrader_address() {
                return trader_address;
            }

            public String getTrader_phone() {
                return trader_phone;
            }

            public String getCreate_at() {
                return create_at;
            }
        }
    }
}
