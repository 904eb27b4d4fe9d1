/*
 * Builds a list screen of six identical rows, each filled with fixed amount, label, time and
 * channel text, below a top spacer whose height comes from JfUtility.getStateBarHeight. initView
 * sets up the spacer, the list and the load-more options. initListener wires the refresh layout
 * and the sort icon, whose drop-down menu has three entries; any choice closes the menu and starts
 * a refresh. Requests held in the requests list are cancelled when the activity is destroyed.
 */
package com.lormezo.college.activity.mine.set;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.MenuPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhouyou.http.EasyHttp;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 *     描述：红包收支明细
 */

public class BreakdownActivity extends BaseActivity{

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    @BindView(R.id.view_top)
    View viewTop;
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_breakdown);
    }

    @Override
    public void initView() {
        // The spacer spans the full width and takes its height from
        // JfUtility.getStateBarHeight(this); the ConstraintLayout params type assumes that
        // viewTop's parent is a ConstraintLayout.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(this));
        viewTop.setLayoutParams(params);

        List<String>list = new ArrayList<>();
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");

        rcvData.setLayoutManager(new LinearLayoutManager(this));
        // convert ignores item, so every row shows the same four strings, and the list only
        // decides the row count, which is six.
        BaseQuickAdapter<String,BaseViewHolder>adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_breakdown,list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                        helper.setText(R.id.tv_amount,"+99.0");
                        helper.setText(R.id.tv_content,"现金红包");
                        helper.setText(R.id.tv_time,"2019-01-01  10:50");
                        helper.setText(R.id.tv_channel,"支付宝");
            }
        };
        rcvData.setAdapter(adapter);

        // Auto load-more fires when the list is scrolled to its end, and the second flag lets it
        // fire even when the six rows do not fill the screen.
        refreshlayout.setEnableAutoLoadMore(true);
        refreshlayout.setEnableLoadMoreWhenContentNotFull(true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
        ivSort.setOnClickListener((v)->{
            // Each tap on the sort icon inflates a new menu view and popup; inflating with a null
            // root means the layout_ attributes on the menu's root view are not applied.
            View viewPopupMenu= LayoutInflater.from(this).inflate(R.layout.breakdown_pop_menu,null);
            MenuPopup popup = new MenuPopup.Builder(this).setView(viewPopupMenu)
                    .setFocusable(false).setBackgroundAlpha(0.7f).setOnDismissListener(()->{}).create().showAsDropDown(ivSort,0,0);

            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup closes before the choice is handled, so it does not stay over the
                    // list while the refresh runs.
                    if(popup!=null){
                        popup.dismiss();
                    }
                    // All three entries call autoRefresh, so which entry is chosen does not change
                    // what happens next.
                    switch (view.getId()){
                        case R.id.ll_all:
                            refreshlayout.autoRefresh();
                            break;
                        case R.id.ll_income:
                            refreshlayout.autoRefresh();
                            break;
                        case R.id.ll_outlay:
                            refreshlayout.autoRefresh();
                            break;
                    }
                }
            };

            // One shared listener serves all three entries and tells them apart by view id.
            viewPopupMenu.findViewById(R.id.ll_all).setOnClickListener(click);
            viewPopupMenu.findViewById(R.id.ll_income).setOnClickListener(click);
            viewPopupMenu.findViewById(R.id.ll_outlay).setOnClickListener(click);
        });
    }

    //后台请求
    private List<Disposable> requests = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After super.onDestroy, each stored Disposable is cancelled through EasyHttp, so its
        // result is no longer delivered to the finished activity.
        for (Disposable disposable : requests) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
