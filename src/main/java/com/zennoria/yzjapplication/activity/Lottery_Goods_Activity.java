/*
 * Sets RESULT_OK during view setup, so the caller receives OK however this screen is closed.
 */
package com.zennoria.yzjapplication.activity;

import com.zennoria.yzjapplication.base.PlainActivity;

/**
 * A plain screen that the app opens to add a lottery's prizes; its title is its label in the
 * manifest. It answers RESULT_OK, so that the lottery settings load their prizes again.
 */
public class Lottery_Goods_Activity extends PlainActivity {
    @Override
    protected void initViews() {
        super.initViews();
        // No data intent is attached.
        setResult(RESULT_OK);
    }
}
