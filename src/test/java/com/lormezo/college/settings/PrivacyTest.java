/*
 * Drives the privacy settings screen under Robolectric against the test server. Each test signs in
 * and sets or reads fields of the user's record, opens PrivacyActivity through open(), and waits
 * for the switches to show that record. Saving happens when the activity is paused, so the tests
 * pause the controller and then poll the stored fields. Building a second activity checks that the
 * values are read back, and a profile page is built to see the effect of hiding likes. The last
 * tests cover loading while signed out and the rows that open the black list and the reports.
 */
package com.lormezo.college.settings;

import static com.lormezo.college.settings.SettingsSteps.*;
import static com.lormezo.college.TestUtil.*;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.activity.mine.set.BlackActivity;
import com.lormezo.college.activity.mine.set.MyReportActivity;
import com.lormezo.college.activity.mine.set.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Privacy settings: the message and privacy switches are loaded, saved when the screen is left, and read back; black list and reports. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    private static Switch sw(PrivacyActivity a, int id) {
        return a.findViewById(id);
    }

    /**
     * The server is started before setup(), which takes the activity through create, start and
     * resume, so any request made in those steps is answered.
     */
    private static ActivityController<PrivacyActivity> open() {
        TestUtil.server();
        return Robolectric.buildActivity(PrivacyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class)).setup();
    }

    @Test
    public void switchesAreSavedOnLeavingAndReadBack() {
        String uid = signedIn("隐私控");
        setField(uid, "fansSwitch", "0");
        setField(uid, "studyVisible", "0");
        ActivityController<PrivacyActivity> screen = open();
        PrivacyActivity a = screen.get();
        // The condition needs both an unchecked fence switch, which follows the stored fansSwitch
        // 0, and a checked like switch, so it passes only once the loaded values are on screen.
        TestUtil.waitFor("the switches", () -> !sw(a, R.id.switch_fence).isChecked() && sw(a, R.id.switch_like).isChecked());
        assertFalse(sw(a, R.id.switch_study).isChecked());
        assertTrue(sw(a, R.id.switch_lore_update).isChecked());
        assertTrue(sw(a, R.id.switch_my_like).isChecked());

        // Each tap flips one switch: like goes off, lore update off, study on and fence on, while
        // my_like is left alone.
        tap(sw(a, R.id.switch_like));
        tap(sw(a, R.id.switch_lore_update));
        tap(sw(a, R.id.switch_study));
        tap(sw(a, R.id.switch_fence));
        screen.pause();
        // The other fields are asserted only after praiseSwitch has changed, which relies on one
        // pause writing them all together.
        TestUtil.waitFor("the switches saved", () -> "0".equals(field(uid, "praiseSwitch")));
        assertEquals("0", field(uid, "knowledgeUpdateSwitch"));
        assertEquals("1", field(uid, "studyVisible"));
        assertEquals("1", field(uid, "fansSwitch"));
        // enjoyVisible stays 1 because switch_my_like was never tapped.
        assertEquals("1", field(uid, "enjoyVisible"));

        PrivacyActivity again = open().get();
        // Fence on and like off on the new screen show that the saved values were loaded rather
        // than the ones set before the first screen.
        TestUtil.waitFor("the saved switches", () -> sw(again, R.id.switch_study).isChecked());
        assertTrue(sw(again, R.id.switch_fence).isChecked());
        assertFalse(sw(again, R.id.switch_like).isChecked());
        assertFalse(sw(again, R.id.switch_lore_update).isChecked());
    }

    @Test
    public void leavingBeforeTheSwitchesLoadKeepsTheSavedOnes() {
        signedIn("没等到");
        ActivityController<PrivacyActivity> screen;
        // The server answers nothing while its store is held, so the screen is left before it loads.
        synchronized (TestUtil.server().store()) {
            screen = open();
            // The pause runs while the store is held, so any save it makes must also wait for the
            // lock.
            screen.pause();
        }
        // Waiting for the first screen to load once the lock is released keeps its late answer
        // from overlapping the second screen's read.
        TestUtil.waitFor("the switches", () -> sw(screen.get(), R.id.switch_like).isChecked());
        PrivacyActivity again = open().get();
        TestUtil.waitFor("the switches read back", () -> sw(again, R.id.switch_like).isChecked());
        // Like and lore update still on shows that leaving before the load did not overwrite the
        // stored switches.
        assertTrue(sw(again, R.id.switch_lore_update).isChecked());
    }

    @Test
    public void hiddenLikesShowTheLockOnMyProfile() {
        String uid = signedIn("不给看");
        TextView likes = likesTab(uid);
        // Index 0 of getCompoundDrawables is the left drawable, which is empty while likes are
        // visible.
        assertNull(likes.getCompoundDrawables()[0]);
        ActivityController<PrivacyActivity> screen = open();
        PrivacyActivity a = screen.get();
        TestUtil.waitFor("the switches", () -> sw(a, R.id.switch_my_like).isChecked());
        tap(sw(a, R.id.switch_my_like));
        screen.pause();
        TestUtil.waitFor("the switch saved", () -> "0".equals(field(uid, "enjoyVisible")));
        assertNotNull(likesTab(uid).getCompoundDrawables()[0]);
    }

    /** The likes tab of the user's profile page, once the profile has loaded. */
    private static TextView likesTab(String uid) {
        OtherInfoActivity profile = Robolectric.buildActivity(OtherInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherInfoActivity.class).putExtra("uid", uid)).setup().get();
        // The tab text starts with this label only once the profile's counts have arrived.
        TestUtil.waitFor("the profile", () -> text(profile, R.id.rb_like).startsWith("喜欢 "));
        return profile.findViewById(R.id.rb_like);
    }

    @Test
    public void signedOutTheSwitchesAreNotLoaded() {
        signOut();
        PrivacyActivity a = open().get();
        // The dialog is found by its sign-in prompt text in the latest dialog's decor view.
        TestUtil.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先登录") != null);
    }

    @Test
    public void blackListAndReportsOpenFromTheirRows() {
        signedIn("看列表");
        PrivacyActivity a = open().get();
        tap(a, R.id.ll_black);
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // intent from the report row.
        Intent black = shadowOf(a).getNextStartedActivity();
        RecyclerView blocked = start(BlackActivity.class, black).get().findViewById(R.id.rcv_data);
        // Both lists are expected to show 8 rows from the server's data.
        assertEquals(8, blocked.getAdapter().getItemCount());
        tap(a, R.id.ll_my_report);
        Intent reports = shadowOf(a).getNextStartedActivity();
        RecyclerView reported = start(MyReportActivity.class, reports).get().findViewById(R.id.rcv_data);
        assertEquals(8, reported.getAdapter().getItemCount());
    }
}
