/*
 * Feeds a ViewPager from a list that holds either url strings or ready-made image views.
 * instantiateItem adds to the container either the given image view or a new CENTER_CROP view that
 * Glide fills from the url, and destroyItem removes it again. When a listener is given, every page
 * tap calls the same onClick with no page index.
 */
package com.lormezo.college.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Pages of images: loaded from urls, where a tap on any page calls the click listener, or
 * ready-made image views, such as the first-start guide.
 */
public class BannerPagerAdapter extends PagerAdapter {

    public interface OnBannerClickListener {
        void onClick();
    }

    private final Context context;
    /** Urls (String) or image views. */
    private final List<?> pages;
    private final OnBannerClickListener listener;
    /**
     * Written only by setPosition.
     */
    private int position;

    public BannerPagerAdapter(Context context, List<?> pages, OnBannerClickListener listener) {
        this.context = context;
        this.pages = pages;
        this.listener = listener;
    }

    public BannerPagerAdapter(Context context, List<ImageView> images) {
        // No listener is given, so taps on these pages do nothing.
        this(context, images, null);
    }

    /**
     * Records the page now shown.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image;
        // Elements must be ImageView or String; anything else fails the String cast below with
        // ClassCastException.
        if (pages.get(position) instanceof ImageView) {
            image = (ImageView) pages.get(position);
        } else {
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load((String) pages.get(position)).into(image);
        }
        if (listener != null) {
            // The listener takes no argument, so it cannot tell which page was tapped.
            image.setOnClickListener(v -> listener.onClick());
        }
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
