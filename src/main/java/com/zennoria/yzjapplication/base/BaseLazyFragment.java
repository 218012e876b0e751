/*
 * Reuses one root view for the fragment's whole life: later onCreateView calls return the same
 * root, so initView and the view state are not redone. It also shares a reusable loading dialog,
 * toasts, a login shortcut and a main-thread handler that is cleared in onDestroy.
 */
package com.zennoria.yzjapplication.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zennoria.yzjapplication.activity.Login_new;

/**
 * The fragments' base: inflates getLayoutId() once and hands the root to initView(View).
 */
public abstract class BaseLazyFragment extends Fragment {
    protected View rootView;
    protected Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so a kept root is detached from its old container
        // before it is returned; adding it to a new container while still attached would throw.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView(rootView);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        dismissLoading();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void showLoading(Context context, String msg) {
        // Built once with the first call's context and then reused; later calls just change the
        // message.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setCancelable(true);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        // Skipped while the fragment is detached, when there is no activity to show the toast in.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void toLogin() {
        startActivity(new Intent(getActivity(), Login_new.class));
    }
}
