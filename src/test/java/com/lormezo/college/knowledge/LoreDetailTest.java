/*
 * Robolectric tests of the knowledge detail screen for one free beat and one paid beat. Text
 * fields are awaited, plays and likes are checked as server records, and the orientation sensor
 * listener is counted across the screen's lifecycle.
 */
package com.lormezo.college.knowledge;

import static com.lormezo.college.TestUtil.click;
import static com.lormezo.college.TestUtil.extras;
import static com.lormezo.college.TestUtil.pause;
import static com.lormezo.college.TestUtil.record;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.TestUtil.start;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.home.LoreDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

/** Watching a knowledge item: open a knowledge item, play it through the player stand-in, like it, its play record. */
@RunWith(RobolectricTestRunner.class)
public class LoreDetailTest {

    @Test
    public void openPlayLikeAndRecord() {
        String uid = signIn();
        // An accelerometer is added so that OrientationEventListener.canDetectOrientation is true
        // and an orientation listener can register; without it the count below would stay 0.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<LoreDetailActivity> screen = start(LoreDetailActivity.class, extras("loreId", "k4001", "bid", "b4001"));
        LoreDetailActivity a = screen.get();
        waitText(a, R.id.tv_title, "1.1 复利的力量");
        assertEquals("知识达人阿杰", text(a, R.id.tv_nickname));
        assertEquals("第一章 认识钱", text(a, R.id.tv_zhangjie_name));
        assertEquals("免费知识", text(a, R.id.tv_start));

        // A free beat: play auth gives its media, the player starts and the play is recorded.
        TestUtil.waitFor("the play record", () -> record("knowledgePlays", "uid", uid, "bid", "b4001") != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lorevideoplayer).getVisibility());
        // With the player showing, vp_top is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.vp_top).getVisibility());

        click(a.findViewById(R.id.iv_like));
        TestUtil.waitFor("the like", () -> record("knowledgePraises", "uid", uid, "bid", "b4001") != null);
        // Paused so that the second tap is a separate unlike rather than a quick repeat.
        pause();
        click(a.findViewById(R.id.iv_like));
        TestUtil.waitFor("the like taken back", () -> record("knowledgePraises", "uid", uid, "bid", "b4001") == null);

        // The player watches how the phone is held while the screen is open, and stops when it closes.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        // Taking the controller through pause, stop and destroy must remove the sensor listener
        // again.
        screen.pause().stop().destroy();
        assertEquals(0, shadowOf(sensors).getListeners().size());
    }

    @Test
    public void paidBeatIsNotPlayedUntilBought() {
        String uid = signIn();
        LoreDetailActivity a = start(LoreDetailActivity.class, extras("loreId", "k4001", "bid", "b4002")).get();
        // A paid beat shows 开始学习 on the start button in place of 免费知识.
        waitText(a, R.id.tv_start, "开始学习");
        assertEquals("¥99.0", text(a, R.id.tv_money));
        // The player stays GONE, and no play record is written for this beat.
        assertEquals(View.GONE, a.findViewById(R.id.lorevideoplayer).getVisibility());

        assertNull(record("knowledgePlays", "uid", uid, "bid", "b4002"));
    }
}
