/*
 * Shows a pull-to-refresh list of help questions and opens the answer for the tapped one. initData
 * builds the list, its adapter, the empty view and the refresh header, and hooks pull-to-refresh
 * to loadProposals; initListener starts the first load. On success, loadProposals replaces the
 * contents of proposals in place and notifies the adapter. onItemClick reads the tapped entry from
 * that same list and passes its help content to HelpAnswerActivity under the key content.
 */
package com.lormezo.college.activity.mine;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.HelpResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帮助中心
 */
public class HelpActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;

    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    //数据集
    private List<HelpResult.ProposalListBean> proposals;

    //适配器
    private BaseQuickAdapter<HelpResult.ProposalListBean, BaseViewHolder> adapter;

    //网络访问的请求
    private Disposable request;

    @Override
    public void initView() {
        setContentView(R.layout.activity_help);
    }

    @Override
    public void initData() {
        proposals = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(HelpActivity.this));
        //适配器
        adapter = new BaseQuickAdapter<HelpResult.ProposalListBean, BaseViewHolder>(R.layout.item_help
                ,proposals) {
            @Override
            protected void convert(BaseViewHolder helper, HelpResult.ProposalListBean item) {
                //加载item数据
                helper.setText(R.id.tv_name,item.getHelpProblem());
            }
        };
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.isFirstOnly(false);
        adapter.openLoadAnimation(2);
        adapter.openLoadMore(3);
        adapter.setHeaderAndEmpty(true);
        //先放内容 然后默认没有的话
        View emptyView = getLayoutInflater().inflate(R.layout.layout_buy_empty,null);
        adapter.setEmptyView(emptyView);

        xrData.setAdapter(adapter);

        // Load-more from the refresh layout is switched off, so only a pull-down refresh starts
        // loading.
        refreshLayout.setEnableLoadMore(false);
        ClassicsHeader header = new ClassicsHeader(this);
        header
                .setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle))
                .setSpinnerStyle(SpinnerStyle.Scale)
                .setAccentColor(getResources().getColor(R.color.black_8b))
                .setTextSizeTime(11.0F)
                .setTextTimeMarginTop(10.0F)
                .setTextSizeTitle(15.0F)
                .setBackgroundColor(getResources().getColor(R.color.color_white));
        refreshLayout.setRefreshHeader(header);
        // Each pull-down reloads the full list rather than appending a page.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            loadProposals();
        });
    }

    @Override
    public void initListener() {
        // The first load starts as soon as this step runs, without waiting for a pull.
        loadProposals();
    }

    @Override
    public void initOthers() {
        llBottom.setOnClickListener(v -> {
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消网络请求
        EasyHttp.cancelSubscription(request);
    }

    /**
     * 加载帮助
     */
    private void loadProposals(){
        Map<String,Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(HelpActivity.this));
        Gson gson = new Gson();
        // The cache key combines the class's simple name with the endpoint path, here HelpActivity
        // plus proposal/selectHelpCore, which keeps this screen's cached result apart from other
        // callers of the same path.
        request = EasyHttp.post("proposal/selectHelpCore")
                .baseUrl("https://api.example/service/")
                .params("data", gson.toJson(params))
                .cacheKey(getClass().getSimpleName()+"proposal/selectHelpCore")
                .execute(new SimpleCallBack<HelpResult>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        // The refresh indicator closes after 500 ms and is marked as failed;
                        // proposals is left untouched, so the old list stays on screen.
                        refreshLayout.finishRefresh(500,false);
                    }

                    @Override
                    public void onSuccess(HelpResult helpResult) {
                        List<HelpResult.ProposalListBean> proposalListBeans =
                                helpResult.getProposalList();
                        // Clearing before adding replaces the old entries rather than merging
                        // them, so repeated refreshes cannot pile up duplicates.
                        proposals.clear();
                        proposals.addAll(proposalListBeans);
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh(500,true);
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // position is used directly as an index into proposals; HelpAnswerActivity reads the text
        // back under the same key content.
        bundle.putString("content",proposals.get(position).getHelpContent());
        navigateTo(HelpAnswerActivity.class,bundle);
    }
}
