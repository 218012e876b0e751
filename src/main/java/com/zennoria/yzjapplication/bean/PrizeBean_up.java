/*
 * Pairs a prize's product_id with its probability, both fixed when constructed; the class has no
 * getters.
 */
package com.zennoria.yzjapplication.bean;

/**
 * One prize as lotteryset/tradersave takes it (the "prize" JSON list).
 */
public class PrizeBean_up {
    private String product_id;
    private String probability;

    public PrizeBean_up(String product_id, String probability) {
        this.product_id = product_id;
        this.probability = probability;
    }
}
