package com.zennoria.yzjapplication.activity;

import com.zennoria.yzjapplication.base.PlainActivity;

/**
 * A plain screen that the app opens; its title is its label in the manifest.
 */
public class Lottery_Goods_Activity extends PlainActivity {
}
