package com.lormezo.college.discover;

import static com.lormezo.college.TestUtil.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alivc.player.AliVcMediaPlayer;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.alivideoplay.VideoPlayer2;
import com.lormezo.college.alivideoplay.VideoPlayerCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The URL player with its own controls, over the player stand-in: play, pause and go on, sound, the end. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayer2Test {

    @Test
    public void playPauseGoOnMuteAndEnd() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayer2 video = new VideoPlayer2(page);
        page.setContentView(video);
        int[] ended = {0};
        video.setVideoPlayerCallback(new VideoPlayerCallback() {
            public void onStartPlay(VideoPlayer2 player) {
            }

            public void onCompleted() {
                ended[0]++;
            }

            public void onError(int code, String msg) {
            }

            public void playRemainTimeUnder(int duration, int currentPosition) {
            }
        });
        AliVcMediaPlayer player = (AliVcMediaPlayer) TestUtil.field(video, "player");
        Handler ticks = (Handler) TestUtil.field(video, "handler");

        // Played at once: the cover makes way.
        video.setPrepareAndPlay("https://media.example/a.mp4");
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, video.findViewById(R.id.iv_cover).getVisibility());

        // Paused and played again, it goes on from where it stood.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        click(video.findViewById(R.id.iv_play_pause));
        int at = player.getCurrentPosition();
        assertTrue(at >= 4000);
        click(video.findViewById(R.id.iv_play_pause));
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() >= at);

        // The sound control mutes, then unmutes.
        click(video.findViewById(R.id.cl_volume));
        assertEquals(true, TestUtil.field(player, "muted"));
        click(video.findViewById(R.id.cl_volume));
        assertEquals(false, TestUtil.field(player, "muted"));

        // At the end the cover comes back and the progress ticks stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(1, ended[0]);
        assertEquals(View.VISIBLE, video.findViewById(R.id.iv_cover).getVisibility());
        assertFalse(ticks.hasMessages(0));

        // Taken off the screen while playing, it stops and leaves nothing queued.
        video.setPrepareAndPlay("https://media.example/a.mp4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ticks.hasMessages(0));
        page.setContentView(new View(page));
        assertFalse(player.isPlaying());
        assertFalse(ticks.hasMessages(0));
        assertFalse(ticks.hasMessages(1));
    }
}
