/*
 * Shows recommended users in a two-column grid, each cell with a photo and a follow button.
 * initData fetches the list once through loadRecommend, whose reply refills recommendList, the
 * list the adapter was built on, and then redraws the grid. Tapping a cell's follow area sends a
 * follow request for that user when logged in, or opens the login dialog otherwise. A successful
 * reply flips that bean's attention flag and rebinds only its cell. Tapping elsewhere on a cell
 * opens the user's profile by uid, and each request's Disposable is kept in disposables.
 */
package com.lormezo.college.activity.find;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.FindRecommendResult;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 更多推荐（用户）
 */
public class MoreRecActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener{

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    
    /**
     * Each request started here, the list load and every follow tap, adds its Disposable to this
     * list.
     */
    private List<Disposable> disposables = new ArrayList<>();
    
    private int pageNumber = 1;
    private int pageSize = 10;
    
    /**
     * The adapter is built on this list, and handleResult refills it in place rather than giving
     * the adapter a new one, so it must stay the same instance.
     */
    private List<FindRecommendResult.ResultDataBean> recommendList;
    private BaseQuickAdapter<FindRecommendResult.ResultDataBean, BaseViewHolder> adapter;

    @Override
    public void initLayout() {
      setContentView(R.layout.activity_more_rec);
    }

    @Override
    public void initViews() {

        recommendList = new ArrayList<>();

        // Two columns, so the six entries a request asks for fill three rows.
        rcvData.setLayoutManager(new GridLayoutManager(MoreRecActivity.this, 2));
        adapter = new BaseQuickAdapter<FindRecommendResult.ResultDataBean, BaseViewHolder>(R.layout.item_find_more_recommend_image, recommendList) {
            @Override
            protected void convert(BaseViewHolder holder, FindRecommendResult.ResultDataBean bean) {

                // The click handler on this container is replaced on every bind, so a recycled
                // cell's listener always refers to the bean it now shows.
                LinearLayout view = ((LinearLayout) holder.getView(R.id.ll_attention));

                // The photo value is turned into a string and trimmed, so surrounding whitespace
                // is dropped before Glide loads it.
                Glide.with(MoreRecActivity.this).load(bean.getTruingPhoto().toString().trim()).into((ImageView) holder.getView(R.id.iv_image));

                // Attention "1" shows the followed label with no plus sign and the notattention
                // background; "0" shows the follow label, a plus sign and the attention
                // background.
                if (bean.getAttention().equals("1")) {
                    holder.setText(R.id.tv_attention, "已关注");
                    holder.setText(R.id.tv_add, "");
                    view.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                } else if (bean.getAttention().equals("0")) {
                    holder.setText(R.id.tv_attention, "关注");
                    holder.setText(R.id.tv_add, "+");
                    view.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                }

                // bean is captured here, so the request and its reply act on the user this cell
                // showed when it was bound.
                view.setOnClickListener(v -> {

                    //防止快速重复点击
                    if(ButtonUtils.isFastDoubleClick(view)){
                        return;
                    }

                    //判断是否登陆
                    if (JfUtility.isLogin()) {

                        // The same request is sent whether the cell shows followed or not; only a
                        // successful reply flips the local flag.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("comm", JfUtility.getCommMap(MoreRecActivity.this));
                        map.put("attentId", bean.getUid());

                        // NO_CACHE makes every tap reach the server instead of replaying a stored
                        // reply.
                        Disposable disposable = EasyHttp.post("usera/attention")
                                .baseUrl("https://www.app-server.example/timeKnowledge/")
                                .cacheMode(CacheMode.NO_CACHE)
                                .params("data", new Gson().toJson(map))
                                .execute(new SimpleCallBack<Object>() {
                                    @Override
                                    public void onError(ApiException e) {
                                        // On failure the attention flag is left as it was, so the
                                        // cell keeps its current look.
                                        showToast(e.getMessage());
                                    }

                                    @Override
                                    public void onSuccess(Object response) {

                                        // The bean captured at tap time is updated, whatever row
                                        // the view holder shows now.
                                        FindRecommendResult.ResultDataBean resultBean = bean;


                                        // The captured bean is read and flipped in place.
                                        if (bean.getAttention().equals("1")) {
                                            resultBean.setAttention("0");
                                        } else if (bean.getAttention().equals("0")) {
                                            resultBean.setAttention("1");
                                        }

                                        // Passing the bean as payload rebinds just this cell after
                                        // the local state is flipped, if it is still in the list.
                                        int position = getData().indexOf(resultBean);
                                        if (position >= 0) {
                                            // getHeaderLayoutCount() is added because adapter
                                            // positions count header views before the data rows;
                                            // with one header, data index 2 is adapter position 3.
                                            notifyItemChanged(position + getHeaderLayoutCount(), resultBean);
                                        }
                                    }

                                });
                        disposables.add(disposable);
                    } else {
                        // When not logged in, no request is made and the login dialog opens
                        // instead.
                        navigateTo(LoginDialogActivity.class);
                    }
                });
            }
        };
        
        rcvData.setAdapter(adapter);
        // Cell taps reach onItemClick, while taps on the follow container are taken by its own
        // listener.
        adapter.setOnItemClickListener(this);

        // Pull-to-refresh and load-more are both switched off, so the two listeners below fire
        // only if they are turned back on.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            recommendList.clear();
            pageNumber = 1;
            loadRecommend();
        });

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            pageNumber++;
            loadRecommend();
        });
    }

    @Override
    public void initData() {
        // The grid is loaded once here; the only other callers of loadRecommend are the two
        // switched-off listeners.
        loadRecommend();
    }

    @Override
    public void initListeners() {
        
    }
    
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // position is a data index, and it matches recommendList because the adapter is built on
        // that list.
        bundle.putString("uid", recommendList.get(position).getUid());
        navigateTo(OtherInfoActivity.class, bundle);
    }
    
    /**
     * 推荐老师
     */
    public void loadRecommend(){
        
        HashMap<String, Object> dataMap = new HashMap<>();
        // The request always asks for page 1 with six entries, whatever pageNumber and pageSize
        // hold.
        dataMap.put("pageNumber", 1);
        dataMap.put("pageSize", 6);

        HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(MoreRecActivity.this));
        map.put("page", dataMap);
        
        Disposable disposable = EasyHttp.post("discoverca/recomandTeacher")
                .baseUrl("https://www.app-server.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<FindRecommendResult>() {

                    @Override
                    public void onSuccess(FindRecommendResult result) {

                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {

                        showToast(e.getMessage());
                    }

                    /**
                     * 处理返回结果
                     */
                    public void handleResult(FindRecommendResult result){

                        // A null result or null data leaves the grid unchanged; otherwise the list
                        // is replaced, not appended, so loading twice never duplicates entries.
                        if (result != null && result.getResultData() != null) {
                            recommendList.clear();
                            recommendList.addAll(result.getResultData());
                            // Every cell is rebound because the whole content was swapped.
                            adapter.notifyDataSetChanged();
                        }
                    }

                });
        disposables.add(disposable);
    }
}
