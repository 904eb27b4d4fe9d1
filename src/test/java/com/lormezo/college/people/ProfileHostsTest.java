/*
 * Tests the two other-profile fragments, each mounted by host and given its author through the
 * MMKV key before it loads. Both tests start signed out and wait for the nickname and the list
 * rows, which arrive after the fragment's server calls.
 */
package com.lormezo.college.people;

import static com.lormezo.college.people.PeopleSteps.*;
import static com.lormezo.college.TestUtil.*;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.waitRow;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.fragment.home.OtherHomepageFragment;
import com.lormezo.college.fragment.home.other.OtherOrAdFragment;
import com.lormezo.college.result.RecommendResult;
import com.lormezo.college.server.Json;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Another user's profile through the two other profile hosts, which nothing in the program hosts: each runs in a
 * plain FragmentActivity, given the author as the short-video feed gives it (MMKV "OTHER_USERID",
 * and for OtherOrAdFragment the feed item posted as CEvent.RefreshPages).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileHostsTest {

    @Test
    public void homepageFragmentShowsTheFeedsAuthor() {
        signOut();
        // The author is stored before hosting, so it is already in place when the fragment is
        // created.
        MMKV.defaultMMKV().encode("OTHER_USERID", "u1101");
        OtherHomepageFragment page = host(new OtherHomepageFragment());
        View root = page.getView();
        waitText(root, R.id.tv_nickname, "知识达人阿杰");
        assertEquals("作品 3", text(root, R.id.rb_work));
        RecyclerView works = root.findViewById(R.id.rcv_other_works);
        // The works tab label says 3, and the list must reach that many items as well.
        TestUtil.waitFor("the three works", () -> works.getAdapter().getItemCount() == 3);
        waitRow(root.findViewById(R.id.rcv_other_lore), "1.1 复利的力量");
    }

    @Test
    public void profileBesideTheFeedFollowsTheVideoShown() {
        signOut();
        // Fetches the first feed page as a signed-out caller, by passing an empty uid.
        JsonObject feed = sendAs("", "recommendca/queryRecommendByPage", "page", Json.obj("pageNumber", 1, "pageSize", 20))
                .getAsJsonObject("data");
        RecommendResult.ListBean bean = null;
        for (RecommendResult.ListBean item : new Gson().fromJson(feed, RecommendResult.class).getList()) {
            // Keeps the feed item for v3002; if the page lacks it, bean stays null and the lines
            // below fail.
            bean = "v3002".equals(item.getVid()) ? item : bean;
        }
        // The fragment is hosted first, so it exists when the author and the feed item are handed
        // to it.
        OtherOrAdFragment page = host(new OtherOrAdFragment());
        MMKV.defaultMMKV().encode("OTHER_USERID", bean.getUid());
        CEvent.RefreshPages event = new CEvent.RefreshPages(-1);
        event.setBean(bean);
        EventBus.getDefault().post(event);
        // The visible hint comes last, after both the author and the feed item are set.
        page.setUserVisibleHint(true);
        View root = page.getView();
        waitText(root, R.id.tv_nickname, "旅行的猫");
        waitText(root, R.id.tv_sign, "在路上，也在学习");
        waitRow(root.findViewById(R.id.rcv_other_works), "西湖边的清晨");
    }
}
