/*
 * Hosts a two-page search screen with course and teacher results, switched by tabs. initListener
 * builds the pages and links the TabLayout to the ViewPager. initOthers wires the search field so
 * that a search action with text hides the keyboard, hides the llHot panel and posts a query event
 * for whichever page is showing. The keyboard is also hidden on touches that no view handles and
 * when the screen pauses.
 */
package com.lormezo.college.activity.home;

import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lormezo.college.R;
import com.lormezo.college.adapter.FragmentTabAdapter;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.fragment.home.SearchCourseFragment;
import com.lormezo.college.fragment.home.SearchTeacherFragment;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {

    @BindView(R.id.edit_search)
    ClearEditText editSearch;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.titleBar)
    LinearLayout titleBar;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.tab_slid)
    TabLayout tabSlid;
    @BindView(R.id.vp_pager)
    ViewPager vpPager;
    @BindView(R.id.ll_hot)
    LinearLayout llHot;

    private List<Fragment> fragments;
    private String[] tabTitles;
    private FragmentTabAdapter pagerAdapter;
    private InputMethodManager inputMethodManager;

    @Override
    public void initView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initData() {
        // Sizes the top spacer to the status bar height that JfUtility reports.
        viewTop.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(this)));
    }

    @Override
    public void initListener() {
        fragments = new ArrayList<>();
        // Titles pair with fragments by index, so page 0 is courses and page 1 is teachers, which
        // the search listener relies on.
        tabTitles = new String[]{"课程", "讲师"};
        SearchCourseFragment courseFragment = new SearchCourseFragment();
        SearchTeacherFragment teacherFragment = new SearchTeacherFragment();
        fragments.add(courseFragment);
        fragments.add(teacherFragment);
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), this, fragments, tabTitles);
        vpPager.setAdapter(pagerAdapter);
        tabSlid.setupWithViewPager(vpPager);
        // The editor listener, onTouchEvent and onPause all use this field to hide the keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void initOthers() {
        llHot.setOnClickListener((v)->{
        });
        tvRight.setOnClickListener(view -> {
            finish();
        });
        editSearch.setOnEditorActionListener((view, actionId, event) -> {
            // Only action id 3 with non-empty text starts a search. Any other action id, even with
            // text, shows the prompt toast and returns false so the field handles the action
            // itself.
            if (actionId == 3 && !TextUtils.isEmpty(editSearch.getText().toString())) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                llHot.setVisibility(View.GONE);
                // Page index picks the event: 0 posts SearchCourse and any other index posts
                // SearchTeacher, each carrying the current text.
                if (vpPager.getCurrentItem()==0){
                    EventBus.getDefault().post(new CEvent.SearchCourse(editSearch.getText().toString()));
                }else {
                    EventBus.getDefault().post(new CEvent.SearchTeacher(editSearch.getText().toString()));
                }
                return true;
            } else {
                showToast("请输入搜索内容");
                return false;
            }
        });
    }

    //按下时隐藏软键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An activity's onTouchEvent receives only touches no view consumed, so taps on empty
        // areas hide the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever a view has focus as the screen leaves the foreground.
        if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** Shows the results page at this index. */
    public void switchTab(int index) {
        // Index 0 shows course results and 1 teacher results, in the order the pages were added in
        // initListener.
        vpPager.setCurrentItem(index);
    }
}
