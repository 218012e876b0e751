/*
 * Callback a goods list calls after a +/- tap, passing the good and its count in the cart after
 * that change.
 */
package com.zennoria.yzjapplication.callback;

import com.zennoria.yzjapplication.bean.SJ_List_Bean;

/**
 * Told when a good's +/- in a shop's goods list changes its count in the cart.
 */
public interface CartChangeListener {
    void onCartAdd(SJ_List_Bean.DataBean.GoodBean item, int newQty);

    void onCartRemove(SJ_List_Bean.DataBean.GoodBean item, int newQty);
}
