/*
 * Hosts two voucher-use fragments under a sliding tab strip and a view pager. initView reads the
 * "type" and "aid" extras from the launching intent, puts both into one Bundle given to both
 * fragments as arguments, and hands the tab layout the titles together with the fragments.
 */
package com.lormezo.college.activity.mine.set;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.fragment.mine.UseKnowledgeVoucherFragment;
import com.lormezo.college.fragment.mine.UseOfflineActivitysFragment;

import java.util.ArrayList;

/**
 * 使用知识券
 */
public class UseVouchersActivity extends BaseActivity {

    @BindView(R.id.tab_slid)
    SlidingTabLayout tabSlid;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private String[] tabTitles;
    /**
     * Holds the fragments in the same order as tabTitles, so the fragment at index 0 goes with the
     * first title and index 1 with the second.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String type;
    private String activityId;

    @Override
    public void initView() {

        Intent intent = getIntent();
        // Either extra may be absent; the field is then null and the fragments receive null under
        // the same key.
        type = intent.getStringExtra("type");
        activityId = intent.getStringExtra("aid");

        // One Bundle is shared as the arguments of both fragments, so both see the same type and
        // activity id.
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("aid", activityId);
        tabTitles = new String[]{"知识", "线下活动"};
        UseKnowledgeVoucherFragment myKnowledgeFragment = new UseKnowledgeVoucherFragment();
        UseOfflineActivitysFragment useOfflineActivitysFragment = new UseOfflineActivitysFragment();
        myKnowledgeFragment.setArguments(bundle);
        useOfflineActivitysFragment.setArguments(bundle);
        fragments.add(myKnowledgeFragment);
        fragments.add(useOfflineActivitysFragment);
        tabSlid.setTextBold(1);
        tabSlid.setTextsize(15);
        tabSlid.setIndicatorWidth(20);
        // Called last, once both fragments are in the list and the tab text and indicator are
        // styled.
        tabSlid.setViewPager(viewpager, tabTitles, this, fragments);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_use_vouchers);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

}
