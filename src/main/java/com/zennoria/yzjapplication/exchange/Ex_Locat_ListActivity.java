package com.zennoria.yzjapplication.exchange;

import com.zennoria.yzjapplication.base.PlainActivity;

/**
 * A plain screen that the app opens; its title is its label in the manifest.
 */
public class Ex_Locat_ListActivity extends PlainActivity {
}
