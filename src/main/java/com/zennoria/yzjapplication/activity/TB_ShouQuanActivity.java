package com.zennoria.yzjapplication.activity;

/**
 * The Taobao authorisation page of the "url" extra.
 */
public class TB_ShouQuanActivity extends WebActivity {
}
