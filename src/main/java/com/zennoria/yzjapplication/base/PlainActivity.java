/*
 * Gives a screen the plain_screen layout, writes the activity title into tx_title and lets tx_back
 * close the screen.
 */
package com.zennoria.yzjapplication.base;

import android.view.View;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;

/**
 * A plain screen: a title bar with the screen's label from the manifest and a back button.
 */
public class PlainActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.plain_screen;
    }

    @Override
    protected void initViews() {
        ((TextView) findView(R.id.tx_title)).setText(getTitle());
        // Passing this compiles only because a parent class is a View.OnClickListener.
        findView(R.id.tx_back).setOnClickListener(this);
    }

    @Override
    public void viewClick(View v) {
        // Compares by id, so any view other than tx_back is ignored.
        if (v.getId() == R.id.tx_back) {
            finish();
        }
    }
}
