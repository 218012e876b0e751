/*
 * Keeps three click listeners set by the caller and attaches them to the camera, picture and
 * cancel items when the dialog is created.
 */
package com.zennoria.yzjapplication.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zennoria.yzjapplication.R;

/**
 * Asks how to scan an order: with the camera, from a picture, or not at all.
 */
public class ScanChoiceDialog extends Dialog {
    /**
     * These fields are read only in onCreate, so the setters must be called before the dialog is
     * first shown; later calls never reach the views.
     */
    private View.OnClickListener onCancel, onScan, onPicture;

    public ScanChoiceDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_choice_dialog);
        // A null listener leaves its item with no click action, and the dialog does not dismiss
        // itself on any of these clicks.
        findViewById(R.id.tx_scan).setOnClickListener(onScan);
        findViewById(R.id.tx_picture).setOnClickListener(onPicture);
        findViewById(R.id.tx_cancel).setOnClickListener(onCancel);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        onCancel = listener;
    }

    public void setOnScanClickListener(View.OnClickListener listener) {
        onScan = listener;
    }

    public void setOnPictureClickListener(View.OnClickListener listener) {
        onPicture = listener;
    }
}
