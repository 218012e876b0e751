/*
 * Three-button dialog. One button sets ApiConfig.isSjLogin and opens the merchant screen. Another
 * continues to the join application or the agent upgrade depending on sjType, and cancel only
 * closes the dialog.
 */
package com.zennoria.yzjapplication.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.SJ_Join_Apply_Activity;
import com.zennoria.yzjapplication.activity.SJ_MsgActivity;
import com.zennoria.yzjapplication.activity.Up_Activity;
import com.zennoria.yzjapplication.common.ApiConfig;

/**
 * For a user who is already a merchant: go to the merchant centre, or go on with what was tapped
 * (sjType 1: the merchant join application, 2: the agent upgrade).
 */
public class ChoiceDialog extends Dialog implements View.OnClickListener {
    private final int sjType;

    public ChoiceDialog(Context context, int sjType) {
        super(context);
        this.sjType = sjType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_dialog);
        TextView other = findViewById(R.id.tx_choice_other);
        // Any sjType other than 1 behaves as the upgrade choice, both in this label and in the
        // screen onClick opens.
        other.setText(sjType == 1 ? R.string.choice_join : R.string.choice_up);
        other.setOnClickListener(this);
        findViewById(R.id.tx_choice_sj).setOnClickListener(this);
        findViewById(R.id.tx_choice_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (v.getId() == R.id.tx_choice_sj) {
            // Set before startActivity, so the flag is already true when the new screen is
            // created.
            ApiConfig.isSjLogin = true;
            context.startActivity(new Intent(context, SJ_MsgActivity.class));
        } else if (v.getId() == R.id.tx_choice_other) {
            context.startActivity(new Intent(context, sjType == 1 ? SJ_Join_Apply_Activity.class : Up_Activity.class));
        }
        // Every button, cancel included, ends by dismissing the dialog.
        dismiss();
    }
}
