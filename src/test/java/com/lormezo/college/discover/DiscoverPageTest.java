/*
 * Robolectric tests of the discover screens. Each test hosts a fragment or starts an activity,
 * waits until server-filled lists show given rows, then clicks rows, banners and links. It checks
 * the screen each click starts through the extras of its Intent. Sign-in state is set first with
 * signIn or signOut, and forgetStarted is called before a click whose started screen is checked
 * next. Teacher lists are full when their row count equals teachers(), and follow changes are
 * checked against server records.
 */
package com.lormezo.college.discover;

import static com.lormezo.college.TestUtil.forgetStarted;
import static com.lormezo.college.TestUtil.click;
import static com.lormezo.college.TestUtil.extras;
import static com.lormezo.college.TestUtil.find;
import static com.lormezo.college.TestUtil.host;
import static com.lormezo.college.TestUtil.pause;
import static com.lormezo.college.TestUtil.record;
import static com.lormezo.college.TestUtil.row;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.TestUtil.signOut;
import static com.lormezo.college.TestUtil.start;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.discover.DiscoverSteps.teachers;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lormezo.college.GuideActivity;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.find.MoreRecActivity;
import com.lormezo.college.activity.find.OfflineActivity;
import com.lormezo.college.activity.find.OfflineDetailActivity;
import com.lormezo.college.activity.find.SeriesChapterActivity;
import com.lormezo.college.activity.home.LoreDetailActivity;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.activity.home.SearchActivity;
import com.lormezo.college.alivideoplay.FindVideoPlayer;
import com.lormezo.college.fragment.find.FindFragment;
import com.lormezo.college.fragment.find.FindFragment2;
import com.lormezo.college.fragment.find.ServiceFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browsing the discover pages (hosted by nothing in the program, so by a plain activity here) and more recommended users with follow. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverPageTest {

    /**
     * Treats a list with no adapter yet as empty, so waitFor conditions can poll it before the
     * data has loaded.
     */
    private static int count(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Takes the banner's first child as its ViewPager and clicks the page view built for that
     * position, instead of scrolling the banner to it.
     */
    private static void clickBanner(Banner banner, int position) {
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        click((View) pages.getAdapter().instantiateItem(pages, position));
    }

    @Test
    public void tabbedDiscoverPage() {
        signOut();
        FragmentActivity page = host(new FindFragment()).requireActivity();
        // 推举: banner and selected knowledge.
        RecyclerView recommend = page.findViewById(R.id.rv_recommend);
        waitRow(recommend, "1.1 复利的力量");
        TestUtil.waitFor("the banner", () -> page.findViewById(R.id.banner) != null);
        // Cleared after the recommend list loads, so the next started() answer comes from the
        // banner click.
        forgetStarted();
        // The second banner page is expected to open knowledge item k4001 at beat b4001.
        clickBanner(page.findViewById(R.id.banner), 1);
        Intent lore = started(LoreDetailActivity.class);
        assertEquals("k4001", lore.getStringExtra("loreId"));
        assertEquals("b4001", lore.getStringExtra("bid"));
        // 知识, 线下活动, 代言人.
        waitRow(page.findViewById(R.id.rv_selected_knowledge), "2.1 基金是什么");
        waitRow(page.findViewById(R.id.rcv_data), "高效学习工作坊");
        // The spokesperson list is full once it holds as many rows as teachers() gives.
        TestUtil.waitFor("the spokespersons", () -> count(page, R.id.rv_spokesperson) == teachers());
        click(row(page.findViewById(R.id.rv_selected_knowledge), "1.2 番茄工作法"));
        assertEquals("b4005", started(LoreDetailActivity.class).getStringExtra("bid"));
        click(page.findViewById(R.id.ll_search));
        started(SearchActivity.class);
    }

    @Test
    public void singleDiscoverPage() {
        signIn();
        // Cleared before hosting, so the GuideActivity that opens with the page is the one
        // checked.
        forgetStarted();
        FindFragment2 discover = new FindFragment2();
        FragmentActivity page = host(discover).requireActivity();
        assertEquals("find", started(GuideActivity.class).getStringExtra("act"));
        // Three courses a page, newest first; 换一换 shows the next page.
        waitRow(page.findViewById(R.id.rcv_lore), "1.2 番茄工作法");
        assertEquals(3, count(page, R.id.rcv_lore));
        click(page.findViewById(R.id.ll_crefresh_lore));
        // A free clip plays inline: its play authorisation puts the player into the row.
        View lore = waitRow(page.findViewById(R.id.rcv_lore), "1.1 复利的力量");
        // The second page replaces the rows of the first rather than adding to them.
        assertNull(row(page.findViewById(R.id.rcv_lore), "1.2 番茄工作法"));
        assertEquals("03:00", text(lore, R.id.tv_play_time));
        ViewGroup clip = lore.findViewById(R.id.fl_play);
        ImageView sign = lore.findViewById(R.id.iv_play);
        click(clip);
        // The player is added as the last child of the row's fl_play frame, so the last child is
        // polled until it is a FindVideoPlayer.
        TestUtil.waitFor("the inline player", () -> clip.getChildAt(clip.getChildCount() - 1) instanceof FindVideoPlayer);
        FindVideoPlayer player = (FindVideoPlayer) clip.getChildAt(clip.getChildCount() - 1);
        TestUtil.waitFor("the player shown", () -> player.getVisibility() == View.VISIBLE);
        // Once the player shows, the row's play sign is back.
        assertNotNull(sign.getDrawable());
        // The sound control mutes, then unmutes.
        click(player.findViewById(R.id.cl_volume));
        // Mute is read by reflection from the muted field of the player's vodPlayer.
        assertEquals(true, TestUtil.field(TestUtil.field(player, "vodPlayer"), "muted"));
        click(player.findViewById(R.id.cl_volume));
        assertEquals(false, TestUtil.field(TestUtil.field(player, "vodPlayer"), "muted"));
        // 换一换 past the last page keeps the rows and starts again at page 1.
        click(page.findViewById(R.id.ll_crefresh_lore));
        // lorePage back at 1 shows the paging has wrapped round. The row checked next shows the
        // old rows stay rather than an emptied list.
        TestUtil.waitFor("the empty page", () -> (int) TestUtil.field(discover, "lorePage") == 1);
        assertNotNull(row(page.findViewById(R.id.rcv_lore), "1.1 复利的力量"));
        // Recommended activities that have not ended.
        RecyclerView offline = page.findViewById(R.id.rcv_offline);
        View row = waitRow(offline, "理财入门线下沙龙");
        // The free activity's price is written with the full-width ￥ sign in this row.
        assertNotNull(find(row, "￥0.0"));
        assertNull(row(offline, "春日读书会"));
        assertNull(row(offline, "城市街拍一日游"));
        TestUtil.waitFor("the teachers", () -> count(page, R.id.rcv_recommend) == teachers());
        // The first banner opens an activity.
        TestUtil.waitFor("the banner", () -> ((ViewPager) ((Banner) page.findViewById(R.id.banner)).getChildAt(0)).getAdapter() != null);
        clickBanner(page.findViewById(R.id.banner), 0);
        // The first banner page and the matching offline row both open of5001.
        assertEquals("of5001", started(OfflineDetailActivity.class).getStringExtra("kid"));
        click(row(offline, "理财入门线下沙龙"));
        assertEquals("of5001", started(OfflineDetailActivity.class).getStringExtra("kid"));
        // 更多 opens the whole offline list, ended activities included.
        click(page.findViewById(R.id.tv_offline_more));
        // The started Intent is turned into a real OfflineActivity so that its title and list can
        // be checked.
        OfflineActivity more = Robolectric.buildActivity(OfflineActivity.class, started(OfflineActivity.class)).setup().get();
        assertEquals("线下活动", text(more, R.id.tv_title));
        waitRow(more.findViewById(R.id.rcv_data), "春日读书会");
        click(page.findViewById(R.id.tv_recommend_more));
        started(MoreRecActivity.class);
    }

    @Test
    public void moreRecommendedUsersWithFollow() {
        // uid is kept to look up this user's follow records.
        String uid = signIn();
        MoreRecActivity page = start(MoreRecActivity.class, extras()).get();
        RecyclerView list = page.findViewById(R.id.rcv_data);
        TestUtil.waitFor("the teachers", () -> count(page, R.id.rcv_data) == teachers());
        row(list, "");
        // Child 0 of the RecyclerView is the first row on screen.
        View first = list.getChildAt(0);
        TextView follow = first.findViewById(R.id.tv_attention);
        assertEquals("关注", follow.getText().toString());
        click(first.findViewById(R.id.ll_attention));
        // The first child is looked up afresh on each poll instead of reusing first, so the check
        // reads whatever view the list shows in that place.
        TestUtil.waitFor("following", () -> "已关注".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_attention)).getText().toString()));
        // The most followed teacher comes first.
        assertNotNull(record("follows", "uid", uid, "targetUid", "u1101"));
        // A quick second tap on 关注 sends no second toggle elsewhere in these tests, so the pause
        // keeps the unfollow a separate tap.
        pause();
        click(list.getChildAt(0).findViewById(R.id.ll_attention));
        TestUtil.waitFor("not following", () -> "关注".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_attention)).getText().toString()));
        assertNull(record("follows", "uid", uid, "targetUid", "u1101"));
        // A photo opens the user's page.
        click(list.getChildAt(0));
        // Clicking the row itself, not its follow button, opens OtherInfoActivity for u1101.
        assertEquals("u1101", started(OtherInfoActivity.class).getStringExtra("uid"));

        // Signed out, following asks for the login.
        signOut();
        // A new screen is started after signOut, so its rows are built for a signed-out user.
        MoreRecActivity out = start(MoreRecActivity.class, extras()).get();
        TestUtil.waitFor("the teachers", () -> count(out, R.id.rcv_data) == teachers());
        RecyclerView outList = out.findViewById(R.id.rcv_data);
        row(outList, "");
        pause();
        // The second row's follow is tapped; signed out, it opens LoginDialogActivity instead of
        // sending a follow.
        click(outList.getChildAt(1).findViewById(R.id.ll_attention));
        started(LoginDialogActivity.class);
    }

    @Test
    public void knowledgeSeriesList() {
        FragmentActivity page = host(new ServiceFragment()).requireActivity();
        RecyclerView list = page.findViewById(R.id.rv_service);
        waitRow(list, "高效学习法");
        click(row(list, "三分钟理财课"));
        Intent chapters = started(SeriesChapterActivity.class);
        // The chapter screen gets the series id as kid and its name as title.
        assertEquals("k4001", chapters.getStringExtra("kid"));
        assertEquals("三分钟理财课", chapters.getStringExtra("title"));
        // Starting the chapter screen with that Intent checks that it opens with these extras
        // without failing.
        start(SeriesChapterActivity.class, chapters).get();
    }
}
