/*
 * Hosts a screen whose view pager holds three fragments behind a tab strip. initData sizes the top
 * spacer view, builds the fragment list and the title array in the same order, and hands both to
 * FragmentTabAdapter. It then links the tab strip to the pager. Once the strip has been laid out,
 * a posted task calls setTabMargin, which reaches the strip's private tab container by reflection
 * and rewrites each tab's layout params.
 */
package com.lormezo.college.activity.home;

import android.content.res.Resources;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lormezo.college.R;
import com.lormezo.college.adapter.FragmentTabAdapter;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.fragment.home.LoreCommentFragment;
import com.lormezo.college.fragment.home.LoreSignFragment;
import com.lormezo.college.fragment.home.LoreTableFragment;
import com.lormezo.college.utils.JfUtility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LoreTableActivity extends BaseActivity {
    @BindView(R.id.video_view)
    ImageView videoView;
    @BindView(R.id.tab_slid)
    TabLayout tabSlid;
    @BindView(R.id.vp_pager)
    ViewPager vpPager;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_study_num)
    TextView tvStudyNum;
    @BindView(R.id.score_ratingBar)
    RatingBar scoreRatingBar;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.cl_bottom)
    ConstraintLayout clBottom;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_sound)
    CheckBox ivSound;
    @BindView(R.id.titleBar)
    ConstraintLayout titleBar;
    /**
     * Pager pages, added in the same order as the titles array so each tab label lines up with its
     * fragment.
     */
    private List<Fragment> fragments;
    private FragmentTabAdapter adapter;
    private String[] titles;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_lore_table);
    }

    @Override
    public void initData() {
        // The spacer's height comes from JfUtility.getStateBarHeight; the fresh
        // ConstraintLayout.LayoutParams replace whatever params the layout gave it, keeping only
        // full width and that height.
        viewTop.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(this)));
        fragments = new ArrayList<>();
        titles = new String[]{"介绍", "目录", "评价"};
        LoreSignFragment loreSignFragment = new LoreSignFragment();
        LoreTableFragment loreTableFragment = new LoreTableFragment();
        LoreCommentFragment loreCommentFragment = new LoreCommentFragment();
        fragments.add(loreSignFragment);
        fragments.add(loreTableFragment);
        fragments.add(loreCommentFragment);

        adapter = new FragmentTabAdapter(getSupportFragmentManager(), this, fragments, titles);
        vpPager.setAdapter(adapter);
        // Creates one tab per adapter page, labelled from the adapter's page titles, and keeps tab
        // selection and page swipes in step.
        tabSlid.setupWithViewPager(vpPager);


        // 动态设置tab间隔
        tabSlid.post(() -> setTabMargin(tabSlid, 30, 30));
    }

    @Override
    public void initOthers() {

    }

    @Override
    public void initListener() {

    }


    /**
     * Reads TabLayout's private "slidingTabIndicator" field through reflection and lays out every tab with
     * equal weight and the given side margins, in dp. This depends on the support library's
     * internal field name.
     */
    public void setTabMargin(final TabLayout tabs, int startMargin, int rightMargin) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // getDeclaredField looks only at fields declared on the exact runtime class; if that
            // class declares no such field, the method logs the exception and returns with the
            // tabs untouched.
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        // The field is private, so access checks must be lifted before get can read it.
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Margins are converted from dp to pixels with the system display density and truncated by
        // the int cast; for example, 30 dp at density 2.75 gives 82.5, stored as 82.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, startMargin, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightMargin, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Each tab's own padding is zeroed so that spacing comes from the margins alone.
            child.setPadding(0, 0, 0, 0);
            // Zero width with weight 1 splits the strip's remaining width equally; with three
            // tabs, each gets a third of what is left after all six margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
