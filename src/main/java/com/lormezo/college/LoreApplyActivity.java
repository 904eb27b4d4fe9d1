/*
 * Hosts a WebView on a fixed apply page, exposes a JavaScript bridge named "JSCode" to it, and
 * adds a share button. The WebViewClient stores the URL of each page that starts loading in
 * currentPageUrl. The bridge's getAppUserId checks that URL so that it hands out the common params
 * and phone number only while an https page on the apply host is loading or showing. The share
 * button posts for a share link and then shows a bottom sheet with a fixed title and text, plus
 * either the returned link or the apply URL. The pending request is cancelled in onDestroy.
 */
package com.lormezo.college;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.LoreApplyShareUrlResult;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.ShareApplyBottomFragment;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.UMShareAPI;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class LoreApplyActivity extends BaseActivity {


    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;

    private WebSettings settings;
    private MMKV mmkv;
    private String applyUrl;
    private ShareApplyBottomFragment shareFragment;
    private Disposable disposable;
    /**
     * It is written in onPageStarted and read by bridge methods, which WebView runs on a separate
     * background thread, so it is volatile.
     */
    private volatile String currentPageUrl;


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_lore_apply);
    }


    @Override
    public void initViews() {
        mmkv = MMKV.defaultMMKV();

        // This is both the page first loaded and the fallback share link, and isApplyPage takes
        // its expected host from it.
        applyUrl = "https://www.knowledge-app.example/share/#/applyjoin";


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
                String url;
                if (Build.VERSION.SDK_INT >= 21) {
                    url = request.getUrl().toString();
                } else {
                    url = request.toString();
                }
                // http and https links are loaded in this same WebView, and returning true skips
                // the default handling. Any other scheme returns false and is left to the WebView.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    view.stopLoading();
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The URL is stored before the page's script runs, so the bridge's host check
                // reflects the page now loading.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Every SSL error cancels the load; there is no path that proceeds.
                sslErrorHandler.cancel();
            }
        });
        settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an https page load some insecure subresources instead of
            // blocking all of them.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Methods of JsBridge marked @JavascriptInterface become callable from page script as
        // JSCode.methodName.
        webView.addJavascriptInterface(new JsBridge(), "JSCode");
        //设置自适应屏幕，两者合用
        settings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true); //支持缩放，默认为true。
        webView.canGoBack();
        webView.loadUrl(applyUrl);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        ivShare.setOnClickListener(v -> {
            // The share flow starts only when ButtonUtils.isFastDoubleClick returns false for this
            // view.
            if (!ButtonUtils.isFastDoubleClick(ivShare)) {
                showShareDialog();
            }
        });
    }

    private void showShareDialog() {
        // The fragment is created once and reused; each share builds a new argument bundle for it.
        if (shareFragment == null) {
            shareFragment = new ShareApplyBottomFragment();
        }
        // The callbacks below capture this bundle and add "url" to it only once the request
        // returns.
        Bundle bundle = new Bundle();
        bundle.putString("title", "加入" + getResources().getString(R.string.app_name) + "，成为知识代言人");
        bundle.putString("content", "立即申请成为" + getResources().getString(R.string.app_name) + "知识代言人，快速提升学员流量与购课转化率，实现知识变现！");
        Map<Object, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        // The common params are wrapped under "comm" and sent as JSON in the "data" field. Caching
        // is off, so each tap asks the server again.
        disposable = EasyHttp.post("recommendca/teacherShare")
                .baseUrl("https://www.knowledge-app.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<LoreApplyShareUrlResult>() {
                    @Override
                    public void onSuccess(LoreApplyShareUrlResult loreApplyShareUrlResult) {
                        // Showing a DialogFragment after state is saved would throw
                        // IllegalStateException, so the sheet is dropped instead.
                        if (getSupportFragmentManager().isStateSaved()) {
                            return;
                        }
                        // A null or empty share URL from the server falls back to applyUrl.
                        if (!TextUtils.isEmpty(loreApplyShareUrlResult.getShareUrl())) {
                            bundle.putString("url", loreApplyShareUrlResult.getShareUrl());
                        } else {
                            bundle.putString("url", applyUrl);
                        }
                        shareFragment.setArguments(bundle);
                        shareFragment.show(getSupportFragmentManager(), "share_apply");
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (getSupportFragmentManager().isStateSaved()) {
                            return;
                        }
                        // On error the sheet still opens, with applyUrl as its link.
                        bundle.putString("url", applyUrl);
                        shareFragment.setArguments(bundle);
                        shareFragment.show(getSupportFragmentManager(), "share_apply");

                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to UMShareAPI, which the share sheet's platform calls rely on.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the subscription stops a late reply from showing the sheet on a destroyed
        // activity.
        EasyHttp.cancelSubscription(disposable);
    }

    private boolean isApplyPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String baseHost = Uri.parse(applyUrl).getHost();
        return "https".equalsIgnoreCase(uri.getScheme()) && baseHost != null && baseHost.equalsIgnoreCase(uri.getHost());
    }

    public class JsBridge {
        @JavascriptInterface
        public void closeWebView() {
            // Lets the page close this activity.
            finish();
        }

        /**
         * 返回公共参数与手机号的JSON
         */
        @JavascriptInterface
        public String getAppUserId() {
            // Any other page gets "{}" from this call, so it receives no common params or phone
            // number.
            if (!isApplyPage(currentPageUrl)) {
                return "{}";
            }
            Map<String, String> map = JfUtility.getCommMap(LoreApplyActivity.this);
            map.put("phoneNum", mmkv.decodeString("phone"));
            return new Gson().toJson(map);
        }

        @JavascriptInterface
        public String getAppEntrance() {
            // Returns a constant string that the page reads, regardless of which page asks.
            return "2,android";
        }

        @JavascriptInterface
        public void sendPayMsg(String s, int i) {
            // Both arguments are ignored; the call only shows a loading dialog with a wait
            // message.
            showLoadingDialog("请稍候", true);
        }
    }
}
