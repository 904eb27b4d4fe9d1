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
 * Pages of images loaded from urls; a tap on any page calls the click listener.
 */
public class BannerPagerAdapter extends PagerAdapter {

    public interface OnBannerClickListener {
        void onClick();
    }

    private final Context context;
    private final List<String> urls;
    private final OnBannerClickListener listener;
    private int position;

    public BannerPagerAdapter(Context context, List<String> urls, OnBannerClickListener listener) {
        this.context = context;
        this.urls = urls;
        this.listener = listener;
    }

    /**
     * Records the page now shown.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(urls.get(position)).into(image);
        image.setOnClickListener(v -> listener.onClick());
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
