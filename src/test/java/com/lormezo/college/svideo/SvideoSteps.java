package com.lormezo.college.svideo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.home.SvideoPlayActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.function.Supplier;

/** Steps the short-video tests share: a video added, Wi-Fi, the full-screen video, fragments shown. */
final class SvideoSteps {
    private SvideoSteps() {
    }

    /** A new video of the user, as publishing leaves it. */
    static String addVideo(String uid, String title, String visible) {
        // Written straight into the server's store, so the video exists without going through
        // publishing.
        return TestUtil.store(s -> {
            String vid = s.newId("v");
            JsonObject v = new JsonObject();
            v.addProperty("vid", vid);
            v.addProperty("mediaId", "m-" + vid);
            v.addProperty("uid", uid);
            v.addProperty("title", title);
            v.addProperty("staticCover", "${base}/images/svideo-" + vid + ".png");
            v.addProperty("visible", visible);
            v.addProperty("createTime", "2024-06-01 10:00:00");
            s.add("svideos", v);
            return vid;
        });
    }

    /** Puts the device on Wi-Fi, where the players start by themselves. */
    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected Wi-Fi one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens one short video full screen as the lists do (extra "vid", "oneself" for one's own). */
    static SvideoPlayActivity openVideo(String vid, boolean oneself) {
        TestUtil.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SvideoPlayActivity.class).putExtra("vid", vid);
        if (oneself) {
            intent.putExtra("oneself", "1");
        }
        return Robolectric.buildActivity(SvideoPlayActivity.class, intent).setup().get();
    }

    /** Lays the view tree out at phone size; true for use in waitFor. */
    static boolean layout(View view) {
        View root = view.getRootView();
        // RecyclerViews bind rows only after measure and layout, so the tree is laid out at 1080
        // by 1920.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Always true, so it can sit before && in a waitFor condition and lay the tree out again
        // on every poll.
        return true;
    }

    /** Waits for a fragment of the class shown in the activity and returns it. */
    static <F extends Fragment> F waitFragment(FragmentActivity activity, Class<F> type) {
        Supplier<F> find = () -> find(activity.getSupportFragmentManager().getFragments(), type);
        // The layout runs on every poll, so fragments added meanwhile get their views laid out.
        TestUtil.waitFor(type.getSimpleName(), () -> layout(activity.getWindow().getDecorView()) && find.get() != null);
        return find.get();
    }

    /** A shown fragment of the class among the fragments and the fragments they host. */
    private static <F extends Fragment> F find(List<Fragment> fragments, Class<F> type) {
        for (Fragment f : fragments) {
            // Only fragments whose view exists count as shown.
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            // Only added fragments are searched for children, because getChildFragmentManager
            // throws on an unattached fragment.
            F child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
