/*
 * Holds a merchant's lottery settings: the rules in DataBean (status, trader_order, limit_num,
 * lottery_socre, limit_distance) and the prize list in PrizeBean. Every value is a string as
 * received, so limits and scores need parsing before any comparison.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * A merchant's lottery settings (lotteryset/traderset) with its prizes.
 */
public class Lotter_SetBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String status;
        private String trader_order;
        private String limit_num;
        private String lottery_socre;
        private String limit_distance;
        private List<PrizeBean> prize;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getTrader_order() {
            return trader_order;
        }

        public String getLimit_num() {
            return limit_num;
        }

        public String getLottery_socre() {
            return lottery_socre;
        }

        public String getLimit_distance() {
            return limit_distance;
        }

        public List<PrizeBean> getPrize() {
            return prize;
        }

        /**
         * PrizeBean_up holds only product_id and probability, so id and product_name are not
         * carried over to that type.
         */
        public static class PrizeBean {
            private String id;
            private String product_id;
            private String product_name;
            /**
             * probability is kept as the raw string; parse it before any sum or comparison across
             * prizes.
             */
            private String probability;

            public String getId() {
                return id;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getProbability() {
                return probability;
            }
        }
    }
}
