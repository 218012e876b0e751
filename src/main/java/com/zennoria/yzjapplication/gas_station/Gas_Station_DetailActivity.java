package com.zennoria.yzjapplication.gas_station;

import com.zennoria.yzjapplication.base.PlainActivity;

/**
 * A plain screen that the app opens; its title is its label in the manifest.
 */
public class Gas_Station_DetailActivity extends PlainActivity {
}
