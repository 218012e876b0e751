/*
 * Joins the JSON array of tips into one newline-separated text and attaches the caller's cancel
 * and update listeners to their buttons when the dialog is created.
 */
package com.zennoria.yzjapplication.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;

import org.json.JSONArray;

/**
 * Tells of a new version with the server's tips, one a line; "update" and "cancel" go to the
 * listeners the caller sets.
 */
public class UpdateDialog extends Dialog {
    private final JSONArray tips;
    /**
     * Both listeners are read only in onCreate, so set them before the first show().
     */
    private View.OnClickListener cancelListener;
    private View.OnClickListener updateListener;

    public UpdateDialog(Context context, JSONArray tips) {
        super(context);
        this.tips = tips;
    }

    public void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setUpdateListener(View.OnClickListener listener) {
        this.updateListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);
        StringBuilder text = new StringBuilder();
        // A separator goes before every entry except the first, so ["Fix A", "Fix B"] becomes "Fix
        // A\nFix B" with no trailing newline. A null array gives an empty text.
        for (int i = 0; tips != null && i < tips.length(); i++) {
            text.append(i > 0 ? "\n" : "").append(tips.optString(i));
        }
        ((TextView) findViewById(R.id.tx_tips)).setText(text);
        // A null listener leaves its button doing nothing, and the dialog does not dismiss itself
        // on either button.
        findViewById(R.id.tx_cancel).setOnClickListener(cancelListener);
        findViewById(R.id.tx_update).setOnClickListener(updateListener);
    }
}
