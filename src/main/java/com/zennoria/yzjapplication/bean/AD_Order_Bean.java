/*
 * Read-only holder for the ad earnings figures: name, total, count and amount, plus num_text and
 * money_text beside num and money. All values stay strings, so any arithmetic needs parsing first.
 */
package com.zennoria.yzjapplication.bean;

/**
 * The ad earnings section of extra/profit (data.ad).
 */
public class AD_Order_Bean {
    private String name;
    private String total;
    private String num;
    private String money;
    private String num_text;
    private String money_text;

    public String getName() {
        return name;
    }

    public String getTotal() {
        return total;
    }

    public String getNum() {
        return num;
    }

    public String getMoney() {
        return money;
    }

    public String getNum_text() {
        return num_text;
    }

    public String getMoney_text() {
        return money_text;
    }
}
