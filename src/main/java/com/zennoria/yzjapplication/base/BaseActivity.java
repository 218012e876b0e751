/*
 * Gives every screen a fixed startup order, a shared Gson, a main-thread handler, one reusable
 * loading dialog, and helpers for toasts, navigation, the keyboard, status-bar color and alert
 * dialogs. Subclasses supply a layout and override empty hooks. The confirm, permission and auth
 * dialogs end in onConfirmDelete, onConfirm and onAuthConfirm, which do nothing until overridden.
 * onDestroy closes the loading dialog and clears the handler before the subclass hook runs.
 */
package com.zennoria.yzjapplication.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.Login_new;
import com.zennoria.yzjapplication.bean.UserConfig;

/**
 * The screens' base: onCreate sets the layout of getLayoutId(), then calls initExtra(),
 * initViews(), initData() and setupListeners(). Clicks of views given "this" go to viewClick().
 * The dialogs here call back the hooks that the screens override.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate before any hook runs, so hooks may use it; it is null
     * before then.
     */
    protected Context context;
    protected Gson jsonHelper = new Gson();
    protected boolean isExit = false;
    /**
     * Only a message whose what is 1010 is acted on here, and it clears isExit; onDestroy drops
     * any such message still pending.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1010) {
                isExit = false;
            }
        }
    };
    /**
     * Created on the first showLoading and reused afterwards, so it keeps the context of that
     * first call.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The content view is set before any hook runs, so the views already exist when initViews
        // looks them up.
        setContentView(getLayoutId());
        initExtra();
        initViews();
        initData();
        setupListeners();
    }

    protected abstract int getLayoutId();

    protected void initExtra() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void setupListeners() {
    }

    public void viewClick(View v) {
    }

    protected void onResumeHook() {
    }

    protected void onDestroyHook() {
    }

    @Override
    public void onClick(View v) {
        viewClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeHook();
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the window goes away, and pending handler work is dropped so
        // it does not run against a destroyed screen.
        dismissLoading();
        handler.removeCallbacksAndMessages(null);
        onDestroyHook();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void showToast(CharSequence msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showLoading(Context context, String msg) {
        // Only the first call's context builds the dialog; later calls just change its message.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setCancelable(true);
        }
        loadingDialog.setMessage(msg);
        // A finishing activity's window may already be going away, so the dialog is not shown
        // then.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** The token is no longer valid: forget it and sign in again. */
    public void onTokenInvalid() {
        // Empties token, sets rs_status to "0" and saves the shared UserConfig before opening the
        // login screen; this activity is not finished here.
        UserConfig userConfig = UserConfig.instance();
        userConfig.token = "";
        userConfig.rs_status = "0";
        userConfig.saveUserConfig(this);
        openActivity(Login_new.class);
    }

    public void hideKeyboard(View view, boolean hide) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when there is no input method service or no view.
        if (imm == null || view == null) {
            return;
        }
        if (hide) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            imm.showSoftInput(view, 0);
        }
    }

    public void setStatusColor(int colorRes) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public void restoreStatusBar() {
        setStatusColor(R.color.red3);
    }

    /** Fades the status-bar spacer from red to white as the home page scrolls. */
    public void updateStatusBarColor(View statusBar, int position, int scrollOffset) {
        // scrollOffset is clamped to 0..255, and each channel moves linearly from red3 toward 255.
        // For a channel of 200 and an offset of 51: 200 + 55 * 51 / 255 = 211. At 255 or more the
        // bar is white, at 0 or below it is red3, and integer division rounds each step down.
        int alpha = Math.min(Math.max(scrollOffset, 0), 255);
        int red = ContextCompat.getColor(this, R.color.red3);
        int r = ((red >> 16) & 0xff) + (255 - ((red >> 16) & 0xff)) * alpha / 255;
        int g = ((red >> 8) & 0xff) + (255 - ((red >> 8) & 0xff)) * alpha / 255;
        int b = (red & 0xff) + (255 - (red & 0xff)) * alpha / 255;
        // The alpha byte is forced to 0xff so the bar stays opaque.
        statusBar.setBackgroundColor(0xff000000 | (r << 16) | (g << 8) | b);
    }

    /**
     * The title and the cancel button are optional; OK always shows, and with a null onOk it only
     * closes the dialog.
     */
    private void showDialog(Context context, String title, String msg, DialogInterface.OnClickListener onOk, boolean cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton(android.R.string.ok, onOk);
        if (title != null) {
            builder.setTitle(title);
        }
        if (cancel) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.show();
    }

    public void showTipDialog(Context context, String msg) {
        showDialog(context, null, msg, null, false);
    }

    public void showConfirmDialog(Context context, String msg) {
        showDialog(context, null, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onConfirmDelete();
            }
        }, true);
    }

    public void showPermissionDialog(Context context, String title, String msg) {
        showDialog(context, title, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onConfirm();
            }
        }, true);
    }

    public void showAuthDialog(Context context) {
        showDialog(context, null, getString(R.string.tb_auth_tip), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onAuthConfirm();
            }
        }, true);
    }

    public void onConfirm() {
    }

    public void onConfirmDelete() {
    }

    public void onAuthConfirm() {
    }
}
