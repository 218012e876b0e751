/*
 * Holds the shop list: each DataBean describes one shop with its display values, its member
 * discount, its goods both as a flat list (good) and by category (goodcate), and its coupons
 * (conpon). good_car and GoodBean.num are the only values with setters; everything else is
 * read-only here.
 */
package com.zennoria.yzjapplication.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The shop list (trader/list); one DataBean is a shop with its goods, categories and coupons.
 */
public class SJ_List_Bean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable so a whole shop can be written out; every type it holds (Level_Discount,
     * SJ_Goods_Cate, GoodBean, ConponBean) is Serializable too, which writing it requires.
     */
    public static class DataBean implements Serializable {
        private String name;
        private String logo;
        private String pic;
        private String shot;
        /**
         * distance, salesNumMon and the other display values are strings as sent; parse them
         * before sorting or comparing.
         */
        private String distance;
        private String des;
        private String salesNumMon;
        private Level_Discount leveldiscount;
        /**
         * goodcate and good hold the goods in two shapes; nothing here keeps the two in step.
         */
        private List<SJ_Goods_Cate> goodcate;
        private List<GoodBean> good;
        private List<GoodBean> good_car;
        private List<ConponBean> conpon;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getPic() {
            return pic;
        }

        public String getShot() {
            return shot;
        }

        public String getDistance() {
            return distance;
        }

        public String getDes() {
            return des;
        }

        public String getSalesNumMon() {
            return salesNumMon;
        }

        public Level_Discount getLeveldiscount() {
            return leveldiscount;
        }

        public List<SJ_Goods_Cate> getGoodcate() {
            return goodcate;
        }

        public List<GoodBean> getGood() {
            return good;
        }

        /**
         * The only setter on DataBean; good_car has no getter in this class.
         */
        public void setGood_car(List<GoodBean> good_car) {
            this.good_car = good_car;
        }

        public List<ConponBean> getConpon() {
            return conpon;
        }

        public static class GoodBean implements Serializable {
            private String gid;
            private String gcid;
            private String gname;
            private String gpic;
            /**
             * gprice and gactPrice are both strings; which one applies is not decided here.
             */
            private String gprice;
            private String gactPrice;
            /** How many are in the cart; kept on the client. */
            private int num;

            public String getGid() {
                return gid;
            }

            public String getGcid() {
                return gcid;
            }

            public String getGname() {
                return gname;
            }

            public String getGpic() {
                return gpic;
            }

            public String getGprice() {
                return gprice;
            }

            public String getGactPrice() {
                return gactPrice;
            }

            public int getNum() {
                return num;
            }

            /**
             * Stores any int as given, with no range check; a new GoodBean starts at 0.
             */
            public void setNum(int num) {
                this.num = num;
            }
        }

        public static class ConponBean implements Serializable {
            private String title;
            /**
             * qdiscount is a string as sent; parse it before any arithmetic.
             */
            private String qdiscount;

            public String getTitle() {
                return title;
            }

            public String getQdiscount() {
                return qdiscount;
            }
        }
    }
}
