/*
 * Shows the purchase tab: when no app token is stored it hides the pager and shows rlTop, whose
 * rlNotLogin area opens the login screen; otherwise it fills avatar, nickname and time text and
 * shows a three-page tab pager of MyCourseFragment, SubscribeFragment and CollectionFragment.
 * initView builds the pager and tabs once, while onResume and onHiddenChanged both re-read the
 * stored login state, so the screen follows a login or logout made elsewhere. setTabMargins then
 * resizes the tab views through reflection once they exist.
 */
package com.lormezo.college.fragment.buy;

import android.content.Intent;
import android.content.res.Resources;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lormezo.college.LoginActivity;
import com.lormezo.college.R;
import com.lormezo.college.adapter.FragmentTabAdapter;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.utils.DateUtil;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.lormezo.college.view.NoScrollViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BuyFragment extends BaseFragment  {
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.rl_not_login)
    RelativeLayout rlNotLogin;
    @BindView(R.id.tab_slid)
    TabLayout tabSlid;
    @BindView(R.id.vp_pager)
    NoScrollViewPager vpPager;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    /**
     * fragments and titles are parallel: titles[i] labels fragments.get(i), both filled in
     * initView in the same order.
     */
    private List<Fragment> fragments;
    private String[] titles;
    private FragmentTabAdapter adapter;

    //更改tab的间距
    public void setTabMargins(TabLayout tabLayout, int leftDip, int rightDip) {
        // Reads the private "slidingTabIndicator" field of the material TabLayout by reflection; this depends
        // on that field name existing in the library build in use.
        Class<?> tabLayoutClass = tabLayout.getClass();
        // Looks up the TabLayout's private tab container, the LinearLayout whose children are the
        // tab views.
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            // If the field is not found the tabs keep their default sizing and nothing else is
            // touched.
            return;
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Converts dp to pixels with the system display metrics; at density 2.0, 25dp gives 50px,
        // at 3.0 it gives 75px, and the int cast drops any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is cleared so only the margins set the spacing; width 0 with weight 1 gives
            // every tab an equal share of the strip's width after margins.
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The empty default means a missing token is treated as logged out.
        String apptoken = SharedPrefusUtil.getValue(getActivity(), "User", "apptoken", "");
        if (!TextUtils.isEmpty(apptoken)) {
            vpPager.setVisibility(View.VISIBLE);
            rlTop.setVisibility(View.GONE);
            // Loads the stored avatar URL as a circle, with img_avatar shown while loading and if
            // the load fails.
            Glide.with(getActivity()).load(SharedPrefusUtil.getValue(getActivity(), "User", "face", ""))
                    .apply(new RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(
                            R.drawable.img_avatar
                    )).into(ivFace);

            tvName.setText(SharedPrefusUtil.getValue(getActivity(), "User", "nickname", ""));

            // The time text is recomputed each time the fragment resumes, so it is current
            // whenever the page comes back.
            tvTime.setText(DateUtil.getAmOrPmTime());
        } else {
            vpPager.setVisibility(View.GONE);
            rlTop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // Set once in initData; after login the new state is picked up by the next onResume or
        // onHiddenChanged.
        rlNotLogin.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        });
    }



    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_buy, null);
    }

    @Override
    protected void initView(View view) {
        // The spacer gets the status bar's height so the content below starts under the status
        // bar.
        viewTop.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(getActivity())));

        fragments = new ArrayList<>();
        titles = new String[]{"我的课程", "我的订阅", "我的收藏"};

        fragments.add(new MyCourseFragment());
        fragments.add(new SubscribeFragment());
        fragments.add(new CollectionFragment());

        // The adapter receives both lists, so their order decides which title sits over which
        // page.
        adapter = new FragmentTabAdapter(getActivity().getSupportFragmentManager(),
                getActivity(), fragments, titles);
        //给ViewPager设置适配器
        vpPager.setAdapter(adapter);
        vpPager.setNoScroll(true);
        //将TabLayout和ViewPager关联起来。
        tabSlid.setupWithViewPager(vpPager);
        //调用方法更改间距
        tabSlid.post(() -> setTabMargins(tabSlid, 25, 25));

    }






    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Fragments shown or hidden through a transaction don't get onResume, so the same login
        // refresh runs here when the fragment becomes visible.
        if (!hidden) {
            String apptoken = SharedPrefusUtil.getValue(getActivity(), "User", "apptoken", "");
            if (!TextUtils.isEmpty(apptoken)) {
                vpPager.setVisibility(View.VISIBLE);
                rlTop.setVisibility(View.GONE);
                Glide.with(getActivity()).load(SharedPrefusUtil.getValue(getActivity(), "User", "face", ""))
                        .apply(new RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(
                                R.drawable.img_avatar
                        )).into(ivFace);

                tvName.setText(SharedPrefusUtil.getValue(getActivity(), "User", "nickname", ""));
                tvTime.setText(DateUtil.getAmOrPmTime());
            } else {
                vpPager.setVisibility(View.GONE);
                rlTop.setVisibility(View.VISIBLE);
            }
        }
    }
}
