package com.lormezo.college.activity.find;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * The JavaScript bridge ("imagelistener") of a content page: a tapped image of the page's own
 * images (the list given here) opens in an image viewer.
 */
public class ImageClickInterface {

    private final Context context;
    private final String[] images;

    public ImageClickInterface(Context context, String[] images) {
        this.context = context;
        this.images = images;
    }

    /**
     * Called from page JavaScript on a WebView thread, not the main thread.
     */
    @JavascriptInterface
    public void openImage(String url) {
        if (url == null || images == null) {
            return;
        }
        for (String image : images) {
            // A tapped url matches when it equals a listed image or ends with it, e.g. entry
            // "a.jpg" matches "/x/a.jpg". Unmatched taps do nothing.
            if (image != null && (url.equals(image) || url.endsWith(image))) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "image/*");
                // NEW_TASK is needed because the context need not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
        }
    }
}
