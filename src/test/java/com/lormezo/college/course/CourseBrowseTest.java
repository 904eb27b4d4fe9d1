/*
 * Checks how a user finds courses and teachers: the home feed and its announcement marquee, the
 * sort tab's paged course list and teacher subscribe buttons, the search screen's course and
 * teacher pages, and a teacher's own page. setUp copies every course record from the server store
 * before each test. Titles and ids are therefore compared with the store's data, by position. A
 * subscribe button pressed while signed out must open the login. Pressed again after signIn, it
 * must leave a subscription record on the server.
 */
package com.lormezo.college.course;

import static com.lormezo.college.TestUtil.fragment;
import static com.lormezo.college.TestUtil.row;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.TestUtil.waitRow;
import static com.lormezo.college.TestUtil.find;
import static com.lormezo.college.TestUtil.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lormezo.college.LoginActivity;
import com.lormezo.college.MainActivity;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.TeacherActivity;
import com.lormezo.college.activity.home.CourseActivity;
import com.lormezo.college.activity.home.SearchActivity;
import com.lormezo.college.fragment.home.HomeFragment;
import com.lormezo.college.fragment.home.SearchCourseFragment;
import com.lormezo.college.fragment.home.SearchTeacherFragment;
import com.lormezo.college.fragment.sort.SortFragment;
import com.lormezo.college.server.Store;
import com.sunfusheng.marqueeview.MarqueeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Finding courses and teachers: the home feed, the sort tab, search and the teacher page, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CourseBrowseTest {
    /**
     * The store's courses in the store's order; tests index it by position, so that order decides
     * which titles are expected first and on each sort page.
     */
    private final List<JsonObject> courses = new ArrayList<>();

    @Before
    public void setUp() {
        synchronized (TestUtil.server().store()) {
            courses.addAll(TestUtil.server().store().all("courses"));
        }
    }

    /**
     * The title of the course at that position, used as the row text to wait for.
     */
    private String title(int index) {
        return Store.str(courses.get(index), "title");
    }

    @Test
    public void homeTabListsTheServersCoursesAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = fragment(main, HomeFragment.class).getView().findViewById(R.id.xr_data);
        // Waiting on the first title makes sure the feed has loaded before every course is checked
        // for a row.
        View first = waitRow(list, title(0));
        for (JsonObject course : courses) {
            assertNotNull(Store.str(course, "title"), row(list, Store.str(course, "title")));
        }
        MarqueeView marquee = list.findViewById(R.id.marquee);
        // Two announcements must show, and the first one leads to course c3008.
        TestUtil.waitFor("the announcements", () -> marquee.getChildCount() == 2);
        assertEquals("新课上线：用户增长方法论    点击查看", ((TextView) marquee.getChildAt(0)).getText().toString());
        marquee.getChildAt(0).performClick();
        assertEquals("c3008", started(CourseActivity.class).getStringExtra("id"));

        first.performClick();
        Intent open = started(CourseActivity.class);
        assertEquals(Store.str(courses.get(0), "curriulumId"), open.getStringExtra("id"));
        // The recorded Intent is replayed into a real CourseActivity, which must show the same
        // title once its intro loads.
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, open).setup().get();
        TestUtil.waitFor("the course's intro", () -> find(course.getWindow().getDecorView(), title(0)) != null);
    }

    @Test
    public void sortTabPagesCoursesAndSubscribingAsksToSignInFirst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_tab_sort).performClick();
        ShadowLooper.idleMainLooper();
        View sort = fragment(main, SortFragment.class).getView();
        RecyclerView courseList = sort.findViewById(R.id.rv_Course);
        // Page 1 holds six courses: title(5) is its last row and the adapter count is 6.
        waitRow(courseList, title(5));
        assertEquals(6, courseList.getAdapter().getItemCount());
        // ll_crefresh loads the next page in place of the first; with 9 courses, for example, page
        // 2 holds 9 - 6 = 3, and title(7) is among them.
        sort.findViewById(R.id.ll_crefresh).performClick();
        waitRow(courseList, title(7));
        assertEquals("page 2 holds the rest", courses.size() - 6, courseList.getAdapter().getItemCount());

        RecyclerView teachers = sort.findViewById(R.id.rv_teacher);
        // Signed out, the subscribe button opens the login instead of subscribing.
        waitRow(teachers, "陈老师").findViewById(R.id.tv_dingyue).performClick();
        started(LoginActivity.class);

        String uid = signIn();
        // After signIn the same button subscribes: the row must then show the subscribed label,
        // and the store must hold a record for uid and t2003.
        row(teachers, "陈老师").findViewById(R.id.tv_dingyue).performClick();
        TestUtil.waitFor("subscribed", () -> find(row(teachers, "陈老师"), "已订阅") != null);
        synchronized (TestUtil.server().store()) {
            assertNotNull(TestUtil.server().store().find("subscriptions", "uid", uid, "userId", "t2003"));
        }
    }

    @Test
    public void searchFindsCoursesAndTeachersAndAsksForAKeyword() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment(main, HomeFragment.class).getView().findViewById(R.id.ll_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started(SearchActivity.class)).setup().get();
        EditText edit = search.findViewById(R.id.edit_search);
        // An empty keyword only shows a toast asking for input.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        edit.setText("英语");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = fragment(search, SearchCourseFragment.class).getView().findViewById(R.id.xr_data);
        waitRow(found, "英语口语 30 天");
        assertNotNull(row(found, "商务英语写作"));
        // Only matching courses appear, so title(0) must not be among the results.
        assertNull(row(found, title(0)));
        row(found, "英语口语 30 天").performClick();
        assertEquals("c3006", started(CourseActivity.class).getStringExtra("id"));

        ((ViewPager) search.findViewById(R.id.vp_pager)).setCurrentItem(1);
        edit.setText("理财");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView teachers = fragment(search, SearchTeacherFragment.class).getView().findViewById(R.id.xr_data);
        waitRow(teachers, "陈老师").performClick();
        assertEquals("t2003", started(TeacherActivity.class).getStringExtra("id"));
    }

    @Test
    public void teacherPageShowsTheTeachersCoursesAndSubscribes() {
        // openCourse waits until the course page shows c3003's title.
        CourseActivity course = CourseSteps.openCourse("c3003");
        course.findViewById(R.id.ll_teacher).performClick();
        Intent open = started(TeacherActivity.class);
        TeacherActivity teacher = Robolectric.buildActivity(TeacherActivity.class, open).setup().get();
        RecyclerView list = teacher.findViewById(R.id.xr_data);
        waitRow(list, "Java 并发编程精讲");
        // The teacher header lives inside the list, so its views are found under the RecyclerView.
        assertEquals("李老师", ((TextView) list.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2门课程", ((TextView) list.findViewById(R.id.tv_course_num)).getText().toString());
        TextView subscribe = teacher.findViewById(R.id.tv_dingyue);
        subscribe.performClick();
        // Signed out, subscribing opens the login, and a course row still opens c3003.
        started(LoginActivity.class);
        row(list, "Spring Boot 项目实战").performClick();
        assertEquals("c3003", started(CourseActivity.class).getStringExtra("id"));

        String uid = signIn();
        subscribe.performClick();
        // The button is disabled once subscribed, and exactly one subscription for t2002 must then
        // exist.
        TestUtil.waitFor("subscribed", () -> !subscribe.isEnabled());
        assertEquals(1, TestUtil.count("subscriptions", "uid", uid, "userId", "t2002"));
        assertEquals("已订阅", subscribe.getText().toString());
    }
}
