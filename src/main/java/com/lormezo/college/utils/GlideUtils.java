/*
 * Loads images from a path into an ImageView with Glide, as a still bitmap, a GIF or a circular
 * avatar. Every method first checks the context with isValidContextForGlide and silently skips the
 * load when that check fails.
 */
package com.lormezo.college.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lormezo.college.R;

/**
 * 图片加载
 */

public class GlideUtils {

    /**
     * 加载图片
     *
     * @param context
     * @param path
     * @param view
     */
    public static void load(final Context context, final String path, final ImageView view){
        if (!isValidContextForGlide(context)) {
            return;
        }
        // asBitmap decodes the image as a single still frame, so an animated source shows only one
        // frame here, while loadGif keeps the animation.
        Glide.with(context).asBitmap().load(path).into(view);
    }

    /**
     * 加载图片
     *
     * @param context
     * @param path
     * @param options
     * @param view
     */
    public static void load(final Context context, final String path, final RequestOptions options, final ImageView view){
        if (!isValidContextForGlide(context)) {
            return;
        }
        Glide.with(context).asBitmap().load(path).apply(options).into(view);
    }

    /**
     * 加载gif图片
     *
     * @param context
     * @param path
     * @param options
     * @param view
     */
    public static void loadGif(final Context context, final String path, final RequestOptions options, final ImageView view){
        if (!isValidContextForGlide(context)) {
            return;
        }
        Glide.with(context).asGif().load(path).apply(options).into(view);
    }

    /**
     * 加载头像图片
     *
     * @param context
     * @param path
     * @param view
     */
    public static void loadHeadImage(final Context context, final String path, final ImageView view){
        if (!isValidContextForGlide(context)) {
            return;
        }
        // The avatar drawable is shown both while loading and when loading fails, and circleCrop
        // cuts the result into a circle.
        RequestOptions options = new RequestOptions().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar).circleCrop();
        Glide.with(context).asBitmap().load(path).apply(options).into(view);
    }

    private static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        // A finishing Activity gets no new load, and any other non-null context, such as the
        // application context, always passes.
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing();
        }
        return true;
    }
}
