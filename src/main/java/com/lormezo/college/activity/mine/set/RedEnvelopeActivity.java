/*
 * Red envelope list screen: initView sizes viewTop to the status bar height, gives the list a
 * vertical layout and an adapter over four empty strings, and enables automatic load-more on the
 * refresh layout. Each row inflates item_red_envelope and bindItem sets nothing on it, so the list
 * shows four copies of that layout unchanged. onDestroy cancels whatever requests are recorded in
 * disposables.
 */
package com.lormezo.college.activity.mine.set;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RedEnvelopeActivity extends BaseActivity {

  @BindView(R.id.view_top) View viewTop;
  @BindView(R.id.titleBar) RelativeLayout titleBar;
  @BindView(R.id.rc_red_envelope) RecyclerView rcRedEnvelope;
  @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;

  /**
   * Created in the constructor, so it is non-null before any lifecycle method can add to it or
   * iterate over it.
   */
  private List<Disposable> disposables;
  private BaseQuickAdapter<String, BaseViewHolder> adapter;

  public RedEnvelopeActivity() {
    this.disposables = new ArrayList<>();
  }

  @Override
  public void initLayout() {
    setContentView(R.layout.activity_red_envelope);
  }

  @Override
  public void initView() {

    /** 设置一个高度和状态栏相等的View */
    ConstraintLayout.LayoutParams topLayoutParams =
        new ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(this));
    viewTop.setLayoutParams(topLayoutParams);

    rcRedEnvelope.setLayoutManager(new LinearLayoutManager(this));
    // Four entries yield four rows; the string values are passed to bindItem but never read.
    List<String> list = new ArrayList<>();
    list.add("");
    list.add("");
    list.add("");
    list.add("");
    adapter =
        new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_red_envelope, list) {
          @Override
          protected void convert(BaseViewHolder baseViewHolder, String request) {
            bindItem(baseViewHolder, request);
          }

          private void bindItem(BaseViewHolder holder, final String item) {

          }
        };
    rcRedEnvelope.setAdapter(adapter);
    // Load-more starts by itself at the end of the list, even when the list does not fill the screen.
    refreshLayout.setEnableAutoLoadMore(true);
    refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
  }

  @Override
  public void initData() {

  }

  @Override
  public void initListener() {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    for (Disposable disposable : disposables) {
      EasyHttp.cancelSubscription(disposable);
    }
  }
}
