/*
 * Must stay Serializable, since SJ_List_Bean.DataBean, which is Serializable, holds one.
 */
package com.zennoria.yzjapplication.bean;

import java.io.Serializable;

/**
 * A shop's member discount tag.
 */
public class Level_Discount implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }
}
