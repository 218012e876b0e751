/*
 * Holds a parsed page of the downline's top-ups. data wraps a DataBeanX whose own data list holds
 * the rows, so reaching one row takes getData().getData().get(i).
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * A page of the downline's top-ups and the commission each brought.
 */
public class XL_Bean {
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
            private String from_agent;
            /**
             * pay_money and commission stay strings as sent; a total of either needs parsing
             * first.
             */
            private String pay_money;
            private String createtime;
            private String commission;

            public String getFrom_agent() {
                return from_agent;
            }

            public String getPay_money() {
                return pay_money;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getCommission() {
                return commission;
            }
        }
    }
}
