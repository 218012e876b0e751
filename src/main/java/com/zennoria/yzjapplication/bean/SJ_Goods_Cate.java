/*
 * Groups a shop's goods under one category id and name; the goods list starts empty and grows only
 * through add_Goods.
 */
package com.zennoria.yzjapplication.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One goods category of a shop; the shop screen files the shop's goods into it with add_Goods.
 */
public class SJ_Goods_Cate implements Serializable {
    private String id;
    private String catename;
    private List<SJ_List_Bean.DataBean.GoodBean> data = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getCatename() {
        return catename;
    }

    public List<SJ_List_Bean.DataBean.GoodBean> getData() {
        return data;
    }

    public void add_Goods(SJ_List_Bean.DataBean.GoodBean good) {
        // A null list is replaced before adding, so add_Goods works even when data was left null;
        // getData alone can still return null in that case.
        if (data == null) {
            data = new ArrayList<>();
        }
        data.add(good);
    }
}
