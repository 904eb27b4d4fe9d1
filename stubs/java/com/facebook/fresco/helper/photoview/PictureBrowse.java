// Stand-in for fresco-helper (com.facebook.fresco.helper), not served here: starts the picture
// browsing screen given, handing it the pictures and the one to show first as Intent extras
// (PHOTO_LIST_KEY: ArrayList<PhotoInfo>, PHOTO_CURRENT_POSITION_KEY: int, PHOTO_IS_ANIMATION_KEY: boolean).
package com.facebook.fresco.helper.photoview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.fresco.helper.photoview.entity.PhotoInfo;

import java.util.ArrayList;

public class PictureBrowse {
    public static final String PHOTO_LIST_KEY = "photo_list";
    public static final String PHOTO_CURRENT_POSITION_KEY = "photo_current_position";
    public static final String PHOTO_IS_ANIMATION_KEY = "photo_is_animation";

    public static Builder newBuilder(Context context, Class<?> browseActivity) {
        return new Builder(context, browseActivity);
    }

    public static class Builder {
        private final Context context;
        private final Intent intent;

        Builder(Context context, Class<?> browseActivity) {
            this.context = context;
            this.intent = new Intent(context, browseActivity);
        }

        /** The list the thumbnails are in; the real library animates from them, here it is not used. */
        public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            return this;
        }

        public Builder setPhotoList(ArrayList<PhotoInfo> photoList) {
            intent.putExtra(PHOTO_LIST_KEY, photoList);
            return this;
        }

        public Builder setCurrentPosition(int position) {
            intent.putExtra(PHOTO_CURRENT_POSITION_KEY, position);
            return this;
        }

        public Builder enabledAnimation(boolean enabled) {
            intent.putExtra(PHOTO_IS_ANIMATION_KEY, enabled);
            return this;
        }

        public void start() {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
