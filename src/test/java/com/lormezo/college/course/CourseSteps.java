package com.lormezo.college.course;

import static com.lormezo.college.TestUtil.call;
import static com.lormezo.college.TestUtil.find;
import static com.lormezo.college.TestUtil.record;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.home.CourseActivity;
import com.lormezo.college.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZVideoPlayer;

/** Steps the course area's tests share: a course bought, a course page opened, a lesson played. */
final class CourseSteps {
    private CourseSteps() {
    }

    /** Buys the course for the signed-in user: an order, then the payment notice. */
    static void buy(String courseId) {
        // The order number from addOrder is what the payment notice marks paid.
        String number = call("buyClass/addOrder", "curriulumId", courseId).getAsJsonObject().get("orderNumber").getAsString();
        TestUtil.server().markPaid(number);
    }

    /** Opens the course page as the lists do (extra "id") and waits for its intro to show the title. */
    static CourseActivity openCourse(String id) {
        // The title comes from the seeded record, so the wait matches whatever the store holds.
        String title = Store.str(record("courses", "curriulumId", id), "title");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("id", id);
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        TestUtil.waitFor("the intro of " + id, () -> find(course.getWindow().getDecorView(), title) != null);
        return course;
    }

    /**
     * Plays the player's lesson for some seconds, the device's part done here: Wi-Fi, a 10-minute
     * media file, the view's surface and its first frame.
     */
    static void playFor(JZVideoPlayer player, int seconds) {
        Context app = RuntimeEnvironment.getApplication();
        // Wi-Fi is set again on each call, since a test may have cleared the network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // ShadowMediaPlayer needs info for the exact data source before it is set; 600000 ms is
        // the 10-minute file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player.getCurrentUrl().toString()), new ShadowMediaPlayer.MediaInfo(600000, 0));
        player.startButton.performClick();
        // Nothing draws a surface under Robolectric, so it is reported available by hand for the
        // media to open.
        JZMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        JZMediaSystem media = (JZMediaSystem) JZMediaManager.instance().jzMediaInterface;
        TestUtil.waitFor("the media started", () -> media.mediaPlayer != null && media.mediaPlayer.isPlaying());
        // The first-frame notice is what moves the player into its playing state.
        shadowOf(media.mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        TestUtil.waitFor("the lesson playing", () -> player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING);
        // Advances the main looper's clock, so timers see that many seconds played.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }
}
