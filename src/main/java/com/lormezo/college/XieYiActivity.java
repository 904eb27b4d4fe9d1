package com.lormezo.college;

import android.text.TextUtils;
import android.webkit.WebView;

import com.lormezo.college.base.BaseActivity;

/**
 * Shows the user agreement: the page in the app's assets named by the extra "filename"
 * (user.html when none is given).
 */
public class XieYiActivity extends BaseActivity {

    @Override
    public void initView() {
        setContentView(R.layout.activity_xieyi);
    }

    @Override
    public void initData() {
        String filename = getIntent().getStringExtra("filename");
        WebView webView = findViewById(R.id.web_xieyi);
        // An empty or missing extra falls back to user.html; any other name is read as a path
        // under the assets folder.
        webView.loadUrl("file:///android_asset/" + (TextUtils.isEmpty(filename) ? "user.html" : filename));
    }
}
