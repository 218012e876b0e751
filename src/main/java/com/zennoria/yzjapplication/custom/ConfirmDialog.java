/*
 * Shows the info and tips texts and binds the confirm and cancel buttons to listeners supplied by
 * the caller.
 */
package com.zennoria.yzjapplication.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;

/**
 * Asks the user to confirm a purchase: what is bought and the tips that go with it.
 */
public class ConfirmDialog extends Dialog {
    private final String info;
    private final String tips;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public ConfirmDialog(Context context, String info, String tips) {
        super(context);
        this.info = info;
        this.tips = tips;
    }

    /**
     * Both setters must run before the first show(), because onCreate reads the listeners only
     * once; a later call leaves the buttons unchanged.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog);
        ((TextView) findViewById(R.id.tx_info)).setText(info);
        ((TextView) findViewById(R.id.tx_tips)).setText(tips);
        // A null listener leaves that button with no click action, so it does not dismiss the
        // dialog either.
        findViewById(R.id.tx_confirm).setOnClickListener(confirmListener);
        findViewById(R.id.tx_cancel).setOnClickListener(cancelListener);
    }
}
