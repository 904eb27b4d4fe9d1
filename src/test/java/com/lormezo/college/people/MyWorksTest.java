/*
 * Tests the signed-in user's own lists on the Mine tab: works, knowledge items, study history and
 * liked videos. Each test seeds data through store or server calls, mounts the list fragment into
 * the tab with onMineTab, waits for rows by title, and checks labels or the intent a row click
 * launches.
 */
package com.lormezo.college.people;

import static com.lormezo.college.people.PeopleSteps.*;
import static com.lormezo.college.TestUtil.*;
import static com.lormezo.college.TestUtil.forgetStarted;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.find;
import static com.lormezo.college.TestUtil.row;
import static com.lormezo.college.TestUtil.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lormezo.college.MainActivity;
import com.lormezo.college.R;
import com.lormezo.college.activity.find.OfflineDetailActivity;
import com.lormezo.college.activity.home.LoreDetailActivity;
import com.lormezo.college.activity.home.SvideoPlayActivity;
import com.lormezo.college.fragment.mine.MineFragment;
import com.lormezo.college.fragment.mine.MyLikeFragment;
import com.lormezo.college.fragment.mine.MyLoreFragment;
import com.lormezo.college.fragment.mine.MyStudyFragment;
import com.lormezo.college.fragment.mine.MyWorkFragment;
import com.lormezo.college.server.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * My own lists: my own works, knowledge items, study and liked videos. Nothing in the program hosts the
 * My* lists; they run as children of the program's Mine tab (MineFragment), the parent their code
 * checks for.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWorksTest {

    /** The program's Mine tab with the list added to it as a child; returns the list's RecyclerView. */
    private static RecyclerView onMineTab(Fragment list, int listId) {
        // setup() resumes the activity, so the tab bar is live for the tap that creates the Mine
        // fragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.rb_tab_mine));
        MineFragment mine = null;
        // Keeps the last MineFragment among the activity's fragments; if none is found, mine stays
        // null and the add below throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            mine = f instanceof MineFragment ? (MineFragment) f : mine;
        }
        // commitNow adds the list synchronously, so its view exists by the time the next lines
        // read it.
        mine.getChildFragmentManager().beginTransaction().add(list, "mine-list").commitNow();
        // Running the queued main-looper work lets the fragment finish what it posted during
        // start-up before the RecyclerView is returned.
        ShadowLooper.idleMainLooper();
        return list.getView().findViewById(listId);
    }

    private static String addVideo(String uid, String title, String visible) {
        // store runs the lambda against the server store and returns its result, which here is the
        // new video id.
        return store(s -> {
            String vid = s.newId("v");
            s.add("svideos", Json.obj("vid", vid, "mediaId", "m-" + vid, "uid", uid, "title", title,
                    "staticCover", "${base}/images/svideo-" + vid + ".png", "visible", visible,
                    "createTime", "2023-01-0" + (visible.equals("1") ? "1" : "2") + " 10:00:00"));
            return vid;
        });
    }

    @Test
    public void myWorksPublicAndPrivateNewestFirst() {
        String me = signIn(newUser("创作者"));
        String shown = addVideo(me, "我的公开作品", "1");
        addVideo(me, "我的私密作品", "0");
        RecyclerView works = onMineTab(new MyWorkFragment(), R.id.rcv_other_works);
        View privateRow = waitRow(works, "我的私密作品");
        assertEquals(View.VISIBLE, privateRow.findViewById(R.id.iv_lock).getVisibility());
        View publicRow = waitRow(works, "我的公开作品");
        assertEquals(View.GONE, publicRow.findViewById(R.id.iv_lock).getVisibility());
        // Because it is newer, the private video comes first in the newest-first list.
        assertEquals(0, works.getChildAdapterPosition(privateRow));
        forgetStarted();
        publicRow.performClick();
        Intent play = started(SvideoPlayActivity.class);
        assertEquals(shown, play.getStringExtra("vid"));
        // The click passes the player the video id together with the flag and the endpoint that
        // rows of my works supply.
        assertEquals("1", play.getStringExtra("oneself"));
        assertEquals("usera/personalSvideo", play.getStringExtra("postUrl"));
    }

    @Test
    public void myKnowledgeItemsAsATeacher() {
        // u1101 is a preseeded account that already has knowledge items, so no data is added here.
        signIn("u1101");
        RecyclerView lore = onMineTab(new MyLoreFragment(), R.id.rcv_other_lore);
        View row = waitRow(lore, "1.2 番茄工作法");
        assertEquals("25 分钟专注，5 分钟休息。", text(row, R.id.tv_sign));
        forgetStarted();
        row.performClick();
        Intent detail = started(LoreDetailActivity.class);
        assertEquals("b4005", detail.getStringExtra("bid"));
    }

    @Test
    public void myStudyShowsSeriesWatchedAndActivitiesJoined() {
        String me = signIn(newUser("好学生"));
        // Records a watch length of 100000 for one series item; the study row shows this as 50%
        // watched.
        assertEquals(0, sendAs(me, "recommendca/knowledgePlayRecord", "kid", "k4002", "bid", "b4004", "watchLenth", 100000)
                .get("code").getAsInt());
        String kid = store(s -> s.newId("ofp"));
        // An offline activity record is written straight into the store, with a fresh id so that
        // no run collides with another.
        store(s -> s.add("offlines", Json.obj("kid", kid, "uid", "u1101", "title", "周末自习会",
                "introduction", "<p>一起自习</p>", "lateralCover", "${base}/images/" + kid + ".png",
                "verticalCover", "${base}/images/" + kid + "-v.png", "address", "图书馆", "startTime", "2031-01-01 09:00",
                "endTime", "2031-01-01 12:00", "forPeople", "所有人", "actualPrice", 0, "surplusNum", "20",
                "saleNumber", "0", "recommend", "0", "createTime", "2000-01-01 00:00:00")));
        // Joining through the server call adds the participation the study list reads, shown below
        // as a count of one.
        assertEquals(0, sendAs(me, "knowledgea/offlineParti", "kid", kid).get("code").getAsInt());

        RecyclerView study = onMineTab(new MyStudyFragment(), R.id.rcv_other_study);
        View series = waitRow(study, "1.1 费曼学习法");
        assertEquals("观看至50%", text(series, R.id.tv_progress));
        View activity = waitRow(study, "周末自习会");
        assertEquals("数量 x1", text(activity, R.id.tv_count));
        // The time line joins the activity's address and its start time with a middle dot.
        assertEquals("图书馆 · 2031-01-01 09:00", text(activity, R.id.tv_time));
        forgetStarted();
        activity.performClick();
        assertEquals(kid, started(OfflineDetailActivity.class).getStringExtra("kid"));
    }

    @Test
    public void myLikedVideosDropWhatTurnsPrivate() {
        String me = signIn(newUser("点赞者"));
        String author = newUser("作者");
        String kept = addVideo(author, "一直公开的视频", "1");
        String vid = addVideo(author, "会变私密的视频", "1");
        assertEquals(0, sendAs(me, "recommenda/videoPraise", "praise", Json.obj("vid", kept)).get("code").getAsInt());
        assertEquals(0, sendAs(me, "recommenda/videoPraise", "praise", Json.obj("vid", vid)).get("code").getAsInt());
        store(s -> {
            // The video turns private after it was liked; the lambda returns null because store
            // expects a result.
            s.find("svideos", "vid", vid).addProperty("visible", "0");
            return null;
        });
        RecyclerView likes = onMineTab(new MyLikeFragment(), R.id.rcv_other_like);
        waitRow(likes, "一直公开的视频");
        // The liked list leaves out the video that turned private, while the one that stayed
        // public still appears.
        assertNull(row(likes, "会变私密的视频"));
    }
}
