/*
 * Walks the knowledge browsing pages with seeded data: a series' chapters, a chapter's sections, a
 * teacher's items, the selected items and the tabbed knowledge page. Lists are checked by waiting
 * for rows with known titles. A click on a row is checked through the intent it started, whose
 * extras name the chapter or item to open.
 */
package com.lormezo.college.knowledge;

import static com.lormezo.college.TestUtil.click;
import static com.lormezo.college.TestUtil.extras;
import static com.lormezo.college.TestUtil.row;
import static com.lormezo.college.TestUtil.start;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.waitRow;
import static com.lormezo.college.TestUtil.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lormezo.college.TestUtil;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lormezo.college.R;
import com.lormezo.college.activity.find.ChapterSectionActivity;
import com.lormezo.college.activity.find.MoreLoreActivity;
import com.lormezo.college.activity.find.SeriesChapterActivity;
import com.lormezo.college.activity.home.LoreActivity;
import com.lormezo.college.activity.home.LoreDetailActivity;
import com.lormezo.college.activity.home.LoreTableActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Browsing knowledge series: a series' chapters and a chapter's sections; a teacher's items; the selected items; the tabbed page. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    @Test
    public void seriesChaptersSections() {
        SeriesChapterActivity series = start(SeriesChapterActivity.class, extras("kid", "k4001", "title", "三分钟理财课")).get();
        assertEquals("三分钟理财课", text(series, R.id.tv_title));
        RecyclerView chapters = series.findViewById(R.id.rcv_data);
        waitRow(chapters, "第一章 认识钱");
        click(waitRow(chapters, "第二章 投资入门"));
        // Clicking the second chapter starts the section page with cid k4001-c2.
        Intent open = started(ChapterSectionActivity.class);
        assertEquals("k4001-c2", open.getStringExtra("cid"));

        ChapterSectionActivity sections = start(ChapterSectionActivity.class, extras("kid", "k4001", "cid", "k4001-c1")).get();
        RecyclerView beats = sections.findViewById(R.id.rcv_data);
        waitRow(beats, "1.1 复利的力量");
        click(waitRow(beats, "1.2 记账的习惯"));
        // Section 2.1 is absent from the list for chapter k4001-c1.
        assertNull(row(beats, "2.1 基金是什么"));
        Intent detail = started(LoreDetailActivity.class);
        assertEquals("b4002", detail.getStringExtra("bid"));
        // The intent from the click is used to open the detail page, which then shows the clicked
        // section's title.
        LoreDetailActivity page = start(LoreDetailActivity.class, detail).get();
        waitText(page, R.id.tv_title, "1.2 记账的习惯");
    }

    @Test
    public void teachersItemsAndSelectedItems() {
        // Teacher u1101's items are listed; the 1.1 row opens the detail page with bid b4001.
        LoreActivity teacher = start(LoreActivity.class, extras("teacherId", "u1101")).get();
        RecyclerView items = teacher.findViewById(R.id.rcv_data);
        waitRow(items, "1.2 番茄工作法");
        click(waitRow(items, "1.1 复利的力量"));
        assertEquals("b4001", started(LoreDetailActivity.class).getStringExtra("bid"));

        LoreActivity nobody = start(LoreActivity.class, extras("teacherId", "u1102")).get();
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // u1102 has no items: the list count must fall to at most 1 and the seeded 1.1 row must be
        // absent.
        com.lormezo.college.TestUtil.waitFor("the empty list", () -> ((RecyclerView) nobody.findViewById(R.id.rcv_data)).getAdapter().getItemCount() <= 1);
        assertNull(row(nobody.findViewById(R.id.rcv_data), "1.1 复利的力量"));

        MoreLoreActivity more = start(MoreLoreActivity.class, extras()).get();
        RecyclerView selected = more.findViewById(R.id.rcv_data);
        waitRow(selected, "1.1 费曼学习法");
        click(waitRow(selected, "2.1 基金是什么"));
        // The 2.1 row in the selected list opens bid b4003.
        assertEquals("b4003", started(LoreDetailActivity.class).getStringExtra("bid"));
    }

    @Test
    public void tabbedPageShowsItsThreeTabs() {
        LoreTableActivity table = start(LoreTableActivity.class, extras()).get();
        ShadowLooper.idleMainLooper();
        TabLayout tabs = table.findViewById(R.id.tab_slid);
        // Three tabs, the second titled 目录.
        assertEquals(3, tabs.getTabCount());
        assertEquals("目录", tabs.getTabAt(1).getText().toString());
        ((ViewPager) table.findViewById(R.id.vp_pager)).setCurrentItem(2);
        // No assertion follows: the test passes if switching to the third page and idling runs
        // without throwing.
        ShadowLooper.idleMainLooper();
    }
}
