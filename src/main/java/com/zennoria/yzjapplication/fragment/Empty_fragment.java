/*
 * Inflates its layout and sets up nothing, so the tab it backs gets a page with no behaviour of
 * its own.
 */
package com.zennoria.yzjapplication.fragment;

import android.view.View;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseLazyFragment;

/**
 * An empty page, for tabs that open a screen instead of showing one.
 */
public class Empty_fragment extends BaseLazyFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.empty_frag;
    }

    @Override
    protected void initView(View rootView) {
    }
}
