/*
 * Only inflates its layout; initView is empty, so nothing here loads data or responds to taps.
 */
package com.zennoria.yzjapplication.fragment;

import android.view.View;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseLazyFragment;

/**
 * The exchange tab (tab mode 2), in its plainest form: its title.
 */
public class ExChange_NewFragment extends BaseLazyFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.exchange_new_frag;
    }

    @Override
    protected void initView(View rootView) {
    }
}
