/*
 * Robolectric tests drive the search screens against the test server: the search box with its
 * suggestions and history, the combined results, and the results for videos, users and knowledge.
 * Each test hosts a fragment through the private host helper, which attaches the keyword argument
 * before passing the fragment to TestUtil.host. It then waits for rows, matched by their text, in
 * the fragment's result RecyclerView. Before each click whose started activity is checked,
 * forgetStarted is called, and the intent from started is read for the id it carries. Server
 * effects such as follows and heat counts are checked by polling record counts with waitFor.
 */
package com.lormezo.college.people;

import static com.lormezo.college.people.PeopleSteps.*;
import static com.lormezo.college.TestUtil.*;
import static com.lormezo.college.TestUtil.forgetStarted;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.TestUtil.pause;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.row;
import static com.lormezo.college.TestUtil.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.home.LoreDetailActivity;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.activity.home.SearchActivity;
import com.lormezo.college.activity.home.SvideoPlayActivity;
import com.lormezo.college.fragment.home.SearchFragment;
import com.lormezo.college.fragment.search.SearchLoreFragment;
import com.lormezo.college.fragment.search.SearchSumUpFragment;
import com.lormezo.college.fragment.search.SearchUserFragment;
import com.lormezo.college.fragment.search.SearchWorkFragment;
import com.lormezo.college.server.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Searching: search with suggestions, then the combined, user, video and knowledge results. Nothing in
 * the program hosts these fragments; each runs in a plain FragmentActivity, with the argument
 * "keyword" its code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * A null keyword leaves the fragment with no arguments at all; the search-box test hosts this
     * way and types its keyword into the edit field instead.
     */
    private static <F extends Fragment> F host(F fragment, String keyword) {
        if (keyword != null) {
            fragment.setArguments(extras("keyword", keyword));
        }
        return TestUtil.host(fragment);
    }

    /**
     * Every result fragment here is looked up under the same id, xr_data; getView is only non-null
     * once the fragment has been hosted and its view created.
     */
    private static RecyclerView results(Fragment f) {
        return f.getView().findViewById(R.id.xr_data);
    }

    @Test
    public void suggestsAsOneTypesAndOpensTheResultsWithTheKeyword() {
        signIn(newUser("搜索者"));
        SearchFragment search = host(new SearchFragment(), null);
        ((EditText) search.getView().findViewById(R.id.edit_search)).setText("旅行");
        RecyclerView suggestions = search.getView().findViewById(R.id.rcv_search_input);
        View user = waitRow(suggestions, "旅行的猫");
        // This row also contains the keyword but is expected to be absent, so the suggestions hold
        // more than a plain text match.
        assertNull(row(suggestions, "还没剪好的旅行片段"));
        forgetStarted();
        user.performClick();
        assertEquals("旅行的猫", started(SearchActivity.class).getStringExtra("keyword"));
        // The clicked suggestion must also show up in the history list of the same fragment.
        waitRow(search.getView().findViewById(R.id.rcv_search_history), "旅行的猫");
    }

    @Test
    public void combinedResultsShowAUserVideosAndKnowledge() {
        String me = signIn(newUser("综合搜索者"));
        // The single keyword 学 is chosen to match a knowledge item, a video and a user, so all
        // three kinds share the one list.
        SearchSumUpFragment sumUp = host(new SearchSumUpFragment(), "学");
        RecyclerView list = results(sumUp);
        View lore = waitRow(list, "1.1 费曼学习法");
        assertNotNull(waitRow(list, "我的学习日常"));
        View header = waitRow(list, "学霸小红");
        // The follow label starts as 关注 and must switch to 已关注 only after the follow record
        // exists; the count must be exactly 1, so a second stored follow would fail the wait.
        assertEquals("关注", text(header, R.id.tv_attention));
        tap(header.findViewById(R.id.ll_attention));
        TestUtil.waitFor("the follow stored", () -> count("follows", "uid", me, "targetUid", "u1002") == 1);
        assertEquals("已关注", text(header, R.id.tv_attention));

        forgetStarted();
        pause();
        row(list, "1.1 费曼学习法").performClick();
        // Clicking a knowledge row opens the detail screen with bid b4004 and stores a heat record
        // whose syninfoId is that bid with the b: prefix, here b:b4004.
        assertEquals("b4004", started(LoreDetailActivity.class).getStringExtra("bid"));
        TestUtil.waitFor("the heat counted", () -> count("searchHeats", "syninfoId", "b:b4004", "uid", me) == 1);
        pause();
        // On the user header, cl_head opens the profile, while ll_attention (tapped above)
        // follows.
        row(list, "学霸小红").findViewById(R.id.cl_head).performClick();
        assertEquals("u1002", started(OtherInfoActivity.class).getStringExtra("uid"));
    }

    @Test
    public void resultsByTypeMatchRealRecords() {
        // Signed out on purpose: the follow tap further down must then ask for a login instead of
        // storing anything.
        signOut();
        String author = newUser("复利研究员");
        // The video record is written straight into the store and its new id returned, so the
        // results must come from live records and not only from seed data.
        String vid = store(s -> {
            String id = s.newId("v");
            s.add("svideos", Json.obj("vid", id, "mediaId", "m-" + id, "uid", author, "title", "复利的第二课",
                    "staticCover", "${base}/images/svideo-" + id + ".png", "visible", "1", "createTime", "2023-01-01 10:00:00"));
            return id;
        });
        SearchWorkFragment works = host(new SearchWorkFragment(), "复利");
        // The seeded video and the freshly added one must both appear under the same keyword.
        waitRow(results(works), "三分钟看懂复利");
        View fresh = waitRow(results(works), "复利的第二课");
        forgetStarted();
        fresh.performClick();
        assertEquals(vid, started(SvideoPlayActivity.class).getStringExtra("vid"));

        SearchUserFragment users = host(new SearchUserFragment(), "复利");
        View user = waitRow(results(users), "复利研究员");
        // A user created a moment ago has no followers, so the count reads 粉丝：0.
        assertEquals("粉丝：0", text(user, R.id.tv_fence));
        forgetStarted();
        // With nobody signed in, the follow tap starts the login dialog activity; started fails
        // the test if it was not started.
        tap(user.findViewById(R.id.ll_attention));
        started(com.lormezo.college.activity.LoginDialogActivity.class);

        SearchLoreFragment lore = host(new SearchLoreFragment(), "复利");
        waitRow(results(lore), "1.1 复利的力量");
        // The knowledge results hold only keyword matches; an item the combined search found for 学
        // is expected absent here.
        assertNull(row(results(lore), "1.1 费曼学习法"));
    }
}
