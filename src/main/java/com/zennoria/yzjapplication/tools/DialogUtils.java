/*
 * One static helper builds and shows an AlertDialog listing the items; a tap hands that item's
 * position to the listener.
 */
package com.zennoria.yzjapplication.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * Small dialogs: a list of choices that tells the picked position.
 */
public class DialogUtils {

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }

    /** A list of items under an optional title, with an optional cancel button. */
    public static void showItemDialog(Context context, String title, String[] items, String cancel,
                                      final ItemSelectListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null listener a tap only closes the dialog, which an items list
                        // does by itself.
                        if (listener != null) {
                            listener.onItemSelected(which);
                        }
                    }
                });
        // An empty or null title or cancel text leaves the dialog without that part.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(cancel)) {
            // A null click listener means the button just closes the dialog.
            builder.setNegativeButton(cancel, null);
        }
        builder.show();
    }
}
