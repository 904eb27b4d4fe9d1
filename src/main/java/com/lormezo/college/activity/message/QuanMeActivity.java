/*
 * Shows a RecyclerView whose rows are images that Glide loads from string sources, with pull-down
 * and pull-up both switched off. The list starts empty and nothing here fills it, so the empty
 * layout is what appears, and its shooting text opens ShotActivity. initListener relies on
 * initView having run first, because it uses the shootingText found there.
 */
package com.lormezo.college.activity.message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.college.R;
import com.lormezo.college.activity.shot.ShotActivity;
import com.lormezo.college.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人圈界面
 */

public class QuanMeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    /**
     * Found by id in the separately inflated empty layout instead of being bound, because that
     * layout is not part of the activity's content view when the lookup runs.
     */
    private TextView shootingText;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_quan_me);
    }

    @Override
    public void initView() {
        List<String> list = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<String, BaseViewHolder> adapter =
                        new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_quan_me, list) {
                            @Override
                            protected void convert(BaseViewHolder helper, String item) {
                                loadImage(helper, item);
                            }
                        };

        xrData.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        View view = getLayoutInflater().inflate(R.layout.layout_quan_me_empty, null);

        // A lookup here is only possible because the empty layout is inflated on the line above,
        // before it is handed to the adapter.
        shootingText = view.findViewById(R.id.tv_shooting);

        adapter.setEmptyView(view);
        adapter.setHeaderAndEmpty(true);//空布局时同时显示头部
        // With both gestures disabled, this screen needs no refresh or load-more callback.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Each item string goes to Glide as the load source and is drawn into the row's iv_image view.
     */
    protected void loadImage(BaseViewHolder helper, String item){
        Glide.with(this)
                .load(item)
                .into((ImageView) helper.getView(R.id.iv_image));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Must run after initView, otherwise shootingText is still null here.
        shootingText.setOnClickListener((view) -> {
            navigateTo(ShotActivity.class);
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
