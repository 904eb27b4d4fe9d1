package com.lormezo.college.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class PhotoUtils {

    /**
     * Shows the local file when it is on this device, else loads the image from url.
     */
    public static void displayImageCacheElseNetwork(ImageView imageView, String localPath, String url) {
        // isFile is false for a missing path or a directory, so a stale local path falls back to
        // url.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).isFile()) {
            // Glide ties the load to the view's context, so it stops with that screen.
            Glide.with(imageView.getContext()).load(new File(localPath)).into(imageView);
        } else {
            Glide.with(imageView.getContext()).load(url).into(imageView);
        }
    }
}
