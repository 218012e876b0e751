/*
 * Describes one gas station through the nested DataBean; the outer class holds no fields and only
 * serves as a namespace.
 */
package com.zennoria.yzjapplication.bean;

/**
 * Gas stations as a list answer gives them.
 */
public class Gas_Bean {
    /**
     * Every value, including prices, the reduce amount and distance, is a string as sent, so a
     * missing key reads as null rather than 0.
     */
    public static class DataBean {
        private String gasid;
        private String gassmalllogo;
        private String gasname;
        /**
         * oilvipprice and oilofficialprice are two separate prices; no difference between them is
         * computed here.
         */
        private String oilvipprice;
        private String oilofficialprice;
        private String gasaddress;
        private String reduce;
        private String distance;
        private String gasinvoice;

        public String getGasid() {
            return gasid;
        }

        public String getGassmalllogo() {
            return gassmalllogo;
        }

        public String getGasname() {
            return gasname;
        }

        public String getOilvipprice() {
            return oilvipprice;
        }

        public String getOilofficialprice() {
            return oilofficialprice;
        }

        public String getGasaddress() {
            return gasaddress;
        }

        public String getReduce() {
            return reduce;
        }

        public String getDistance() {
            return distance;
        }

        public String getGasinvoice() {
            return gasinvoice;
        }
    }
}
