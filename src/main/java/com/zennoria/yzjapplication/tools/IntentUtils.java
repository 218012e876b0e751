/*
 * finish is honoured only for an Activity context; any other context just starts the screen.
 */
package com.zennoria.yzjapplication.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts a screen; with finish true the calling screen closes behind it.
 */
public class IntentUtils {

    public static void startActivity(Context context, Class<?> cls, boolean finish) {
        context.startActivity(new Intent(context, cls));
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
