package com.lormezo.college.activity.find;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * When a content page has loaded, makes each of its images call the "imagelistener" JavaScript
 * bridge ({@link ImageClickInterface}) with its address when tapped.
 */
public class ContentWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This runs after every page load, so each load rewires its images. The bridge must be
        // added under the name imagelistener for the taps to reach Java.
        view.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window.imagelistener.openImage(this.src);};}})()");
    }
}
