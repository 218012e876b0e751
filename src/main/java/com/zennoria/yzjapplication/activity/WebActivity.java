/*
 * Builds a WebView in code with JavaScript on, adds it to fill the base layout's lin_content, and
 * loads the url extra. Back walks the page history first and leaves the screen only when there is
 * none.
 */
package com.zennoria.yzjapplication.activity;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.PlainActivity;

/**
 * Shows the page of the "url" extra.
 */
public class WebActivity extends PlainActivity {
    protected WebView webView;

    @Override
    protected void initViews() {
        super.initViews();
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        ((LinearLayout) findView(R.id.lin_content)).addView(webView,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String url = getIntent().getStringExtra("url");
        // A missing or empty url leaves a blank page.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
