/*
 * Tests the short-video home, which TestUtil.host places in a plain activity. One test runs the
 * recommended feed: the first video must show, record one play, and ask for login on a signed-out
 * like. Once signed in, it stores a like and a follow and asks for the comment sheet through
 * EventBus. Another test runs the follow tab: signed out it is refused, and after a follow made
 * through the API it lists followed videos with a row of recommended accounts leading to the
 * accounts screen. A third test checks that the first-visit guide starts once and records that in
 * shared preferences.
 */
package com.lormezo.college.svideo;

import static com.lormezo.college.TestUtil.call;
import static com.lormezo.college.TestUtil.count;
import static com.lormezo.college.TestUtil.forgetStarted;
import static com.lormezo.college.svideo.SvideoSteps.onWifi;
import static com.lormezo.college.TestUtil.row;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.svideo.SvideoSteps.waitFragment;
import static com.lormezo.college.TestUtil.waitRow;
import static com.lormezo.college.TestUtil.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lormezo.college.GuideActivity;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.home.RAActivity;
import com.lormezo.college.activity.home.SvideoPlayActivity;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.fragment.home.AttentionFragment;
import com.lormezo.college.fragment.home.HomeSubsidiaryFragment;
import com.lormezo.college.fragment.home.RecommendFragment;
import com.lormezo.college.server.Json;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The short-video feeds and the first-visit guides: the short-video home (HomeSubsidiaryFragment, hosted by nothing in the program,
 * so hosted here in a plain activity) with its recommended feed and its follow feed, the recommended
 * accounts, and the first-visit guide.
 */
@RunWith(RobolectricTestRunner.class)
public class SvideoFeedTest {

    /** Receives what the feed hands to the container the program lacks (comment and share sheets). */
    public static class Container {
        /**
         * Collects the events in the order they were posted; it is registered only around the
         * click that posts them.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onEvent(CEvent.showComment event) {
            events.add(event);
        }
    }

    private static FragmentActivity host() {
        // Each call hosts a new HomeSubsidiaryFragment. It waits until the recommended child
        // fragment is shown, so callers can read the feed at once.
        FragmentActivity activity = TestUtil.host(new HomeSubsidiaryFragment()).requireActivity();
        waitFragment(activity, RecommendFragment.class);
        return activity;
    }

    @Test
    public void recommendedFeedPlaysAndLikesFollowsOnceSignedIn() throws InterruptedException {
        // On Wi-Fi the player starts by itself, and that start is what records the play counted
        // below.
        onWifi();
        // The server's first recommended video, asked for with a page size of 1, becomes the
        // expected first page. No title or id is hard-coded.
        JsonObject first = call("recommendca/queryRecommendByPage", "page", Json.obj("pageSize", 1)).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject();
        String vid = first.get("vid").getAsString();
        String author = first.get("uid").getAsString();
        // The baseline is taken before the home is hosted. If the video has 7 plays, the wait
        // below needs 8.
        int plays = count("svideoPlays", "vid", vid);
        FragmentActivity home = host();
        RecyclerView feed = waitFragment(home, RecommendFragment.class).getView().findViewById(R.id.recycler);
        View page = waitRow(feed, first.get("title").getAsString());
        assertNotNull(find(page, first.get("userName").getAsString()));
        TestUtil.waitFor("the first video's play recorded", () -> count("svideoPlays", "vid", vid) == plays + 1);
        // Clears the starts recorded so far, so the next check of started activities sees the
        // login screen.
        forgetStarted();

        // A signed-out like only opens the login screen; the like is tried again after sign-in.
        page.findViewById(R.id.ll_like).performClick();
        started(LoginDialogActivity.class);
        String uid = signIn();
        Thread.sleep(1100);
        page.findViewById(R.id.ll_like).performClick();
        TestUtil.waitFor("the like stored", () -> count("svideoPraises", "uid", uid, "vid", vid) == 1);

        page.findViewById(R.id.rl_face).performClick();
        page.findViewById(R.id.ll_attention).performClick();
        TestUtil.waitFor("the follow stored", () -> count("follows", "uid", uid, "targetUid", author) == 1);

        Container container = new Container();
        // EventBus.getDefault is shared by the whole process. Unregistering in finally keeps the
        // container from catching later events even if the click throws.
        EventBus.getDefault().register(container);
        try {
            page.findViewById(R.id.rb_comment).performClick();
        } finally {
            EventBus.getDefault().unregister(container);
        }
        assertEquals("the comment sheet asked for", 1, container.events.size());
        // The request carries the video id of the page that was tapped.
        assertEquals(vid, ((CEvent.showComment) container.events.get(0)).videoId);
    }

    @Test
    public void followFeedShowsFollowedVideosAndRecommendedAccounts() throws InterruptedException {
        FragmentActivity home = host();
        RadioButton followTab = home.findViewById(R.id.rb_tab_attention);
        // Signed out, the follow tab opens the login screen and the recommended tab stays checked.
        followTab.performClick();
        started(LoginDialogActivity.class);
        assertTrue(((RadioButton) home.findViewById(R.id.rb_tab_recommend)).isChecked());

        String uid = signIn();
        // Follows u1101 through the API as the user who just signed in, so the follow feed has
        // videos to show.
        call("usera/attention", "attentId", "u1101");
        followTab.performClick();
        RecyclerView list = waitFragment(home, AttentionFragment.class).getView().findViewById(R.id.rcv_attention);
        waitRow(list, "时间管理四象限");
        View third = waitRow(list, "三分钟看懂复利");
        // A video that is private or by an account not followed must not be listed.
        assertNull("a private or unfollowed video", row(list, "西湖边的清晨"));
        // The recommended accounts list sits inside the third row of the follow feed.
        RecyclerView accounts = third.findViewById(R.id.rcv_interested);
        assertNotNull(find(accounts, "旅行的猫"));

        forgetStarted();
        row(list, "时间管理四象限").findViewById(R.id.fl_play_content).performClick();
        // Tapping a row's play area opens the full-screen player with that video's id, here v3005.
        assertEquals("v3005", started(SvideoPlayActivity.class).getStringExtra("vid"));
        third.findViewById(R.id.iv_more).performClick();
        Intent open = started(RAActivity.class);
        // The accounts screen is built by hand from the intent that started it.
        RAActivity ra = Robolectric.buildActivity(RAActivity.class, open).setup().get();
        RecyclerView people = ra.findViewById(R.id.rcv_data);
        View cat = waitRow(people, "旅行的猫");
        assertNotNull("already followed", find(row(people, "知识达人阿杰"), "已关注"));
        // The same button follows and then unfollows. The store count goes 0 to 1 and back, and
        // the label switches to the followed text in between.
        cat.findViewById(R.id.ll_attention).performClick();
        TestUtil.waitFor("the follow stored", () -> count("follows", "uid", uid, "targetUid", "u1102") == 1);
        assertEquals("已关注", ((TextView) cat.findViewById(R.id.tv_attention)).getText().toString());
        Thread.sleep(1100);
        cat.findViewById(R.id.ll_attention).performClick();
        TestUtil.waitFor("the follow taken back", () -> count("follows", "uid", uid, "targetUid", "u1102") == 0);

        row(people, "旅行的猫").performClick();
        // Tapping the account row opens the profile of u1102, the account just followed and
        // unfollowed.
        assertEquals("u1102", started(com.lormezo.college.activity.home.OtherInfoActivity.class).getStringExtra("uid"));
    }

    @Test
    public void theGuideShowsOnce() {
        host();
        // The first host starts the guide with act "home".
        Intent guide = started(GuideActivity.class);
        assertEquals("home", guide.getStringExtra("act"));
        GuideActivity shown = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.iv_guide_two).getVisibility());
        // The first tap hides the second guide image, and the tap on the remaining image finishes
        // the screen. Finishing stores HOME_FIRST under the same key in the FIRST_SHOW
        // preferences.
        shown.findViewById(R.id.iv_guide_two).performClick();
        assertEquals(View.GONE, shown.findViewById(R.id.iv_guide_two).getVisibility());
        shown.findViewById(R.id.iv_guide).performClick();
        assertTrue(shown.isFinishing());
        assertEquals("HOME_FIRST", RuntimeEnvironment.getApplication()
                .getSharedPreferences("FIRST_SHOW", Context.MODE_PRIVATE).getString("HOME_FIRST", ""));

        forgetStarted();
        host();
        // Runs pending main-thread work, so any start posted by the second host has already
        // happened before the check.
        ShadowLooper.idleMainLooper();
        assertNull("shown once", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
