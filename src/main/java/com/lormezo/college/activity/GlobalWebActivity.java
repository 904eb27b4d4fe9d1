package com.lormezo.college.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lormezo.college.base.BaseActivity;

/**
 * Shows a web page: the address comes in the extra "url", or in "id" from the home banner and
 * announcements. An empty address shows an empty page.
 */
public class GlobalWebActivity extends BaseActivity {

    private WebView webView;

    @Override
    public void initView() {
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link taps inside this WebView rather than passing
        // them to a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        // The second argument is only a default: "id" is used when "url" is absent or holds null.
        String url = extras == null ? null : extras.getString("url", extras.getString("id"));
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** Goes back within the page history before leaving the screen. */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
