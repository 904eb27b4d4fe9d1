/*
 * Reads the photo list and start index from the launching intent and shows the photos in a
 * ViewPager built in code. The pager creates one FIT_CENTER image view per page on demand, Glide
 * fills it from the photo's original url, and destroyItem removes it again. Tapping any page
 * finishes the activity.
 */
package com.lormezo.college.activity.find;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.fresco.helper.photoview.PictureBrowse;
import com.facebook.fresco.helper.photoview.entity.PhotoInfo;

import java.util.ArrayList;

/**
 * Full-screen picture browser opened through PictureBrowse: pages through the photo list from the
 * extras, starting at the given position; a tap closes it.
 */
public class PhotoBrowseActivity extends Activity {

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<PhotoInfo> photos = (ArrayList<PhotoInfo>) getIntent().getSerializableExtra(PictureBrowse.PHOTO_LIST_KEY);
        // A missing list becomes an empty one, so getCount returns 0 and the pager shows nothing
        // instead of failing on null.
        final ArrayList<PhotoInfo> list = photos == null ? new ArrayList<>() : photos;
        viewPager = new ViewPager(this);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PhotoBrowseActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A tap on a page closes the whole browser; it does not move to the next photo.
                image.setOnClickListener(v -> finish());
                Glide.with(PhotoBrowseActivity.this).load(list.get(position).originalUrl).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This runs after setAdapter so the pager knows the count. ViewPager clamps the index, so
        // position 7 with 3 photos opens the last photo.
        viewPager.setCurrentItem(getIntent().getIntExtra(PictureBrowse.PHOTO_CURRENT_POSITION_KEY, 0));
        setContentView(viewPager);
    }
}
