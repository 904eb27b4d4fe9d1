/*
 * Shows combined search results for one keyword: a header card for the first matched user, a paged
 * list of video and lore items, and one shared video player that auto-plays a row near the bottom
 * of the screen. Pull-to-refresh resets to page 0 and releases the player, load-more advances the
 * page, and both go through searchComprehensive, which fills the header on page 0, replaces or
 * appends list data and then schedules a delayed PLAY_MESSAGE. The handler turns that message into
 * autoPlayVisibleVideo, which picks a row and hands its container to playVideoAt, where the single
 * player is moved between rows. The scroll listener, lifecycle callbacks and visibility hint share
 * player, palyerContainer and playingIndex: they detach the player when its row scrolls away,
 * pause or resume it, and reschedule autoplay. Item clicks and playback start post statistics
 * requests whose results are ignored, and onDestroy cancels every stored request.
 */
package com.lormezo.college.fragment.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.home.LoreDetailActivity;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.activity.home.SearchActivity;
import com.lormezo.college.activity.home.SvideoPlayActivity;
import com.lormezo.college.adapter.SearchSumAdapter;
import com.lormezo.college.alivideoplay.SearchVideoPlayer;
import com.lormezo.college.alivideoplay.interf.SearchVideoPlayerCallback;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.result.SearchLoreResult;
import com.lormezo.college.result.SearchSumUpResult;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.ScreenUtils;
import com.lormezo.college.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The player built in playVideoAt registers its own anonymous callback, not this fragment, so the
 * interface methods below are separate from the ones that show the player and report play records.
 */
public class SearchSumUpFragment extends BaseFragment implements SearchVideoPlayerCallback {
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private SearchSumAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Every request started in this class adds its Disposable here, and onDestroy cancels each
     * one; entries are never removed before that.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * Filled once in initView; screenHeight is the lower bound in every on-screen test made by the
     * scroll listener and autoPlayVisibleVideo.
     */
    private int screenWidth, screenHeight;

    /**
     * One player instance reused for every row; playVideoAt moves it between row containers, and
     * releasePlayer releases it and sets it to null so the next play creates a new one.
     */
    private SearchVideoPlayer player;

    /**
     * Zero-based page index sent to the server: 0 means a refresh that replaces the header and
     * list, anything higher appends; onLoadMore increments it first and a failed request steps it
     * back.
     */
    private int pageNumber = 0;
    private int pageSize = 10;
    private String keyword = "";
    private int selectedIndex = 0;//当前选中的位置
    private int lastPlayedIndex = -1;
    /**
     * Taken from the item handed to the player so that the ready callback can report a play record
     * for it.
     */
    private String vid;
    private String recordGrade;
    private View headerView;
    private ConstraintLayout headerLayout;
    private LinearLayout userLayout, attentionLayout;
    private ImageView faceImage;
    private TextView nicknameView, fansView, attentionText, addText;
    private RequestOptions requestOptions;
    /**
     * True after the player reports ready, reset to false whenever the player is detached by
     * scrolling or released.
     */
    private boolean isPlayerReady = false;
    /**
     * Row container that currently holds the player, or null while it is detached; the scroll
     * listener measures it to decide whether the playing row is still visible.
     */
    private FrameLayout palyerContainer;
    /**
     * Data index, header excluded, of the item the player was last given; -1 means none, so the
     * next playVideoAt call always goes past the resume branch.
     */
    private int playingIndex=-1;
    /**
     * What-code of the delayed autoplay message; every sender removes pending ones first, so only
     * the latest delay fires.
     */
    private final int PLAY_MESSAGE = 1100;
    /**
     * Only read and written by this fragment's own onPlayerReady.
     */
    private SearchVideoPlayer lastPlayer;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_search_sumup, null);
    }

    @Override
    public void initData() {
        // The keyword arrives as the "keyword" argument; with no argument or an empty value no
        // search starts here.
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString("keyword");
        }
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // autoRefresh runs the onRefresh listener set in initView, which resets the page and
        // performs the first search.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initView(View rootView) {
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        layoutManager = new LinearLayoutManager(activity);
        xrData.setLayoutManager(layoutManager);
        requestOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.img_avatar)
                .error(R.drawable.img_avatar);

        // The adapter starts with no data; the header view is added by initHeader before the empty
        // view is set.
        adapter = new SearchSumAdapter(null);
        xrData.setNestedScrollingEnabled(false);
        xrData.setAdapter(adapter);
        initHeader();

        View emptyView = getLayoutInflater().inflate(R.layout.layout_searchsumup_empty, null);
        adapter.setEmptyView(emptyView);
        // Keeps the user header displayed together with the empty view when a search returns no
        // list items.
        adapter.setHeaderAndEmpty(true);

        // Here the click position indexes adapter data directly, while playVideoAt subtracts one
        // for the header. Type "1" opens the video screen and type "5" the lore detail screen;
        // increaseHeat is posted for any item with non-null data, whatever its type.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (!ButtonUtils.isFastDoubleClick(view)) {
                SearchSumUpResult.VideoPageBean.ContentBeanX contentBeanX = (SearchSumUpResult.VideoPageBean.ContentBeanX) this.adapter.getData().get(position);
                if (contentBeanX != null) {
                    if (contentBeanX.getData() != null) {
                        if (contentBeanX.getType().equals("1")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("vid", contentBeanX.getData().getVid());
                            // "oneself" is set to "1" only when the video's uid equals the userid
                            // stored in the default MMKV instance.
                            if (contentBeanX.getData().getUid().equals(MMKV.defaultMMKV().decodeString("userid"))) {
                                bundle.putString("oneself", "1");
                            }
                            navigateTo(SvideoPlayActivity.class, bundle);
                        } else if (contentBeanX.getType().equals("5")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("loreId", contentBeanX.getData().getKid());
                            bundle.putString("bid", contentBeanX.getData().getBid());
                            navigateTo(LoreDetailActivity.class, bundle);
                        }
                        increaseHeat(contentBeanX.getId());
                    }
                }
            }

        });
        // Both paths share searchComprehensive; the only difference is pageNumber, which decides
        // in onSuccess whether data replaces or extends the list.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                pageNumber++;
                searchComprehensive(keyword);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Releasing the player before a refresh keeps it from staying inside a row whose
                // data is about to be replaced.
                pageNumber = 0;
                releasePlayer();
                searchComprehensive(keyword);
            }
        });

        xrData.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // While the list moves, the listener stops and detaches the player once its container
        // leaves view; when scrolling stops, it schedules autoplay if no container holds the
        // player or the held one is out of view.
        xrData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last reported scroll state, read by onScrolled to limit detaching to drags and
            // flings.
            private int scrollState;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (palyerContainer == null) {
                        handler.removeMessages(PLAY_MESSAGE);
                        // A 500 ms delay with the old message removed first, so a burst of idle
                        // events leads to a single autoplay.
                        handler.sendEmptyMessageDelayed(PLAY_MESSAGE, 500);
                    } else {
                        int[] positions = getViewLocation(palyerContainer);
                        int playerHeight = palyerContainer.getHeight();
                        // The container counts as hidden when its top is below the screen, its
                        // bottom is above minVisibleHeight, or its top is exactly 0. Example:
                        // minVisibleHeight 300, container top -100 and height 360 gives 260 < 300,
                        // so autoplay is rescheduled.
                        if (positions[1] > screenHeight || playerHeight + positions[1]< minVisibleHeight || positions[1] == 0) {
                            handler.removeMessages(PLAY_MESSAGE);
                            handler.sendEmptyMessageDelayed(PLAY_MESSAGE, 500);
                        }
                    }
                }
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled also fires after layout changes while idle; checking for dragging or
                // settling confines detaching to real scrolling.
                if ((scrollState == RecyclerView.SCROLL_STATE_DRAGGING || scrollState == RecyclerView.SCROLL_STATE_SETTLING) && palyerContainer != null) {
                    int[] positions = getViewLocation(palyerContainer);
                    int playerHeight = palyerContainer.getHeight();
                    // Same hidden test as on idle, without the top-equals-zero case.
                    if (positions[1] > screenHeight || playerHeight + positions[1] < minVisibleHeight) {
                        if (player != null) {
                            player.stop();
                            player.setVisibility(View.GONE);
                            // Clearing the container, playingIndex and ready flag lets the next
                            // autoplay attach the player again from scratch, even to the same
                            // item.
                            palyerContainer.removeView(player);
                            palyerContainer = null;
                            playingIndex = -1;
                            isPlayerReady = false;
                            Log.d("SearchSumUpFragment", "  播放器stop：" + positions[1]);
                        }
                    }
                }

            }

        });
    }

    /**
     * Screen y of the refresh layout's top, updated after each successful search; a container
     * whose bottom lies above it counts as hidden. It is 360 until the first search returns.
     */
    private int minVisibleHeight=360;
    /**
     * 自动播放最后可见位置的视频视频
     */
    public void autoPlayVisibleVideo(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();

            View occurView = layoutManager.findViewByPosition(lastPosition);
            if (occurView != null) {
                ImageView imageView = occurView.findViewById(R.id.iv_image);

                if (imageView != null) {
                    int[] positions = getViewLocation(imageView);
                    int playerHeight  = imageView.getHeight();
                    if( (playerHeight/3*2)+positions[1] < screenHeight){
                        FrameLayout playerContainer = occurView.findViewById(R.id.fl_play);
                        if (playerContainer != null) {
                            playVideoAt(playerContainer, lastPosition);
                        }
                    }else{
                        View preView = layoutManager.findViewByPosition(lastPosition - 1);
                        if (preView != null) {
                            FrameLayout preContainer = preView.findViewById(R.id.fl_play);
                            if(preContainer!=null){
                                playVideoAt(preContainer, lastPosition-1);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取控件距离屏幕顶部的位置
     */
    public int[] getViewLocation(View view){
        int[] positions = new int[4];
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        positions[0] = locations[0];
        positions[1] = locations[1];
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        positions[2] = view.getMeasuredWidth();
        positions[3] = view.getMeasuredHeight();
        return positions;
    }

    /**
     * For the same data index as before, this only resumes. Otherwise it stops the player and, for
     * a type "1" item with a mediaId, moves the player into playerContainer hidden and starts it;
     * for any other item it detaches the player from the old container.
     */
    public void playVideoAt(FrameLayout playerContainer, int position) {
        // Turns an adapter position into a data index: with the header present, adapter position 3
        // becomes data item 2.
        if (adapter.getHeaderLayoutCount() != 0) {
            position = position - 1;
        }

        if (playingIndex == position) {
            if (player != null) {
                player.resume();
            }
            return;
        }


        // Recorded before the item type is checked, so a non-video row is remembered too and a
        // repeat call for it takes the resume branch.
        playingIndex = position;

        if(player!=null){
            player.stop();
            player.setVisibility(View.INVISIBLE);
        }

        SearchSumUpResult.VideoPageBean.ContentBeanX contentBeanX = (SearchSumUpResult.VideoPageBean.ContentBeanX) adapter.getData().get(position);
        if (contentBeanX != null && contentBeanX.getType().equals("1") && contentBeanX.getData()!=null &&!TextUtils.isEmpty(contentBeanX.getData().getMediaId())) {
            // Created once and then reused; its callback makes it visible only once it is ready
            // and then reports the play record.
            if(player==null){
                player = new SearchVideoPlayer(getContext());
                player.setOnSearchVideoPlayerCallback(new SearchVideoPlayerCallback() {
                    @Override
                    public void onPlayerReady(SearchVideoPlayer player) {
                        isPlayerReady = true;
                        SearchSumUpFragment.this.player.setVisibility(View.VISIBLE);
                        // Reads the fields at ready time, so the report names the item most
                        // recently handed to the player.
                        reportPlayRecord(vid,recordGrade);
                    }

                    @Override
                    public void onError(int what, int extra, String msg) {

                    }
                });
            }
            player.setVisibility(View.INVISIBLE);

            // A view can have only one parent, so the player is removed from its old container
            // before addView below.
            if(palyerContainer!=null){
               palyerContainer.removeView(player);
            }
            vid = contentBeanX.getData().getVid();
            recordGrade = contentBeanX.getRecordGrade();
            String mediaId = contentBeanX.getData().getMediaId();
            player.setVidAutoPlay(mediaId);
            playerContainer.addView(player);
            palyerContainer = playerContainer;
            Log.d("SearchSumUpFragment", position+"  添加播放器"+contentBeanX.getData().getTitle()+"vid:"+mediaId);
        }else{
            // The player is only detached here, not released; it stays stopped until a video row
            // is played again.
            if(palyerContainer!=null){
                palyerContainer.removeView(player);
                palyerContainer = null;
            }
        }
    }

    /**
     * 播放记录上报
     */
    private void reportPlayRecord(String vid, String recordGrade){
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        params.put("vid", vid);
        if(!TextUtils.isEmpty(recordGrade)){
            params.put("recordGrade", recordGrade);
        }

        Disposable disposable = EasyHttp.post("recommendca/videoPlayRecord")
                .baseUrl("https://www.server.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(Object o) {
                    }
                });

        disposables.add(disposable);
    }

    /**
     * 初始化头布局
     */
    private void initHeader() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.search_header, null);
        headerLayout = headerView.findViewById(R.id.cl_head);
        userLayout = headerView.findViewById(R.id.ll_all_user);
        faceImage = headerView.findViewById(R.id.iv_face);
        nicknameView = headerView.findViewById(R.id.tv_nickname);
        fansView = headerView.findViewById(R.id.tv_fence);
        attentionLayout = headerView.findViewById(R.id.ll_attention);
        attentionText = headerView.findViewById(R.id.tv_attention);
        addText = headerView.findViewById(R.id.tv_add);


//跳转用户tab
        userLayout.setOnClickListener((View v) -> {
            ((SearchActivity) activity).switchTab(3);
        });

        // Adding a header shifts every adapter position by one, which playVideoAt corrects for.
        adapter.addHeaderView(headerView);
        headerView.setVisibility(View.GONE);
    }





    @Override
    public void onResume() {
        super.onResume();
        resumePlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    /**
     * Pauses without detaching the player, and drops any pending autoplay so it cannot start
     * playback while paused.
     */
    public void pausePlayback() {
        if (player != null) {
            player.pause();
        }
        handler.removeMessages(PLAY_MESSAGE);
    }

    /**
     * Resumes in place only when the player is attached and the fragment is user-visible;
     * otherwise autoplay is scheduled in 1 s, and the handler checks visibility again before
     * playing.
     */
    public void resumePlayback() {
        if (player != null && palyerContainer!=null&&getUserVisibleHint()) {
            player.resume();
        }else{
            handler.removeMessages(PLAY_MESSAGE);
            handler.sendEmptyMessageDelayed(PLAY_MESSAGE, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released and each stored request cancelled, so no callback updates views
        // after the fragment is destroyed.
        releasePlayer();
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible schedules autoplay in 1 s; becoming hidden goes through onPause, which
        // pauses the player and cancels that pending message.
        if (isVisibleToUser) {
            handler.removeMessages(PLAY_MESSAGE);
            handler.sendEmptyMessageDelayed(PLAY_MESSAGE, 1000);
        } else {
            onPause();
        }
    }

    public void updateKeyword(String keyword) {
        this.keyword = keyword;
        // Before the views are bound, only the keyword is stored.
        if(refreshLayout!=null){
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 统计热度
     */
    private void increaseHeat(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        params.put("syninfoId", id);

        Disposable disposable = EasyHttp.post("recommendca/temperateIncrease")
                .baseUrl("https://www.server.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<SearchLoreResult>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(SearchLoreResult result) {
                    }
                });

        disposables.add(disposable);
    }


    /**
     * 综合搜索
     */
    private void searchComprehensive(String keyword) {
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        params.put("keyword", keyword);
        Map<String, Integer> maps = new HashMap<>();
        maps.put("pageNumber", pageNumber);
        maps.put("pageSize", pageSize);
        params.put("page", maps);

        Disposable disposable = EasyHttp.post("recommendca/searchComprehensive")
                .baseUrl("https://www.server.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<SearchSumUpResult>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Undoes the increment made in onLoadMore, so the next load-more asks for
                        // the same page again; page 0 stays at 0.
                        if (pageNumber > 0) {
                            pageNumber--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(SearchSumUpResult result) {
                        // The header is rebuilt only on page 0, from the first user item with
                        // non-null data, after which the loop breaks; with no such item it stays
                        // hidden.
                        if (pageNumber == 0) {
                            if (result.getUserPage() != null && result.getUserPage().getContent() != null) {
                                List<SearchSumUpResult.UserPageBean.ContentBean> items = result.getUserPage().getContent();
                                headerView.setVisibility(View.GONE);
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).getData() != null) {
                                        SearchSumUpResult.UserPageBean.ContentBean.DataBean dataBean = items.get(i).getData();
                                        if (items.size() > 0) {
                                            headerView.setVisibility(View.VISIBLE);
                                            // The listener captures this dataBean and flips its
                                            // attention flag and the button look locally before
                                            // calling followUser, whose failure only shows a
                                            // toast.
                                            attentionLayout.setOnClickListener((View v) -> {
                                                if (JfUtility.isLogin()) {
                                                    if (!ButtonUtils.isFastDoubleClick(attentionLayout)) {
                                                        if (dataBean.getAttention().equals("0")) {
                                                            dataBean.setAttention("1");
                                                            attentionLayout.setBackgroundResource(R.drawable.shape_home_already_bg);
                                                            attentionText.setText("已关注");
                                                            addText.setVisibility(View.GONE);
                                                        } else {
                                                            dataBean.setAttention("0");
                                                            attentionLayout.setBackgroundResource(R.drawable.shape_home_attention_bg);
                                                            attentionText.setText("关注");
                                                            addText.setVisibility(View.VISIBLE);
                                                        }
                                                        followUser(dataBean.getUid());
                                                    }
                                                } else {
                                                    // A tap while logged out opens the login screen and
                                                    // changes nothing.
                                                    navigateTo(LoginDialogActivity.class);
                                                }
                                            });

                                            //跳转其他用户个人中心
                                            headerLayout.setOnClickListener((View v) -> {
                                                if (dataBean != null) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("uid", dataBean.getUid());
                                                    navigateTo(OtherInfoActivity.class, bundle);

                                                    increaseHeat(dataBean.getId());//统计热度
                                                }
                                            });
                                            Glide.with(activity).load(dataBean.getHeadImage())
                                                    .apply(requestOptions)
                                                    .into(faceImage);
                                            nicknameView.setText(dataBean.getNickName());
                                            // fansNum must be a decimal integer string, since
                                            // Long.parseLong runs on it before formatting.
                                            fansView.setText("粉丝：" + JfUtility.formatNum(Long.parseLong(dataBean.getFansNum())));

                                            if (dataBean.getAttention().equals("0")) {
                                                attentionLayout.setBackgroundResource(R.drawable.shape_home_attention_bg);
                                                attentionText.setText("关注");
                                                addText.setVisibility(View.VISIBLE);
                                            } else {
                                                attentionLayout.setBackgroundResource(R.drawable.shape_home_already_bg);
                                                attentionText.setText("已关注");
                                                addText.setVisibility(View.GONE);
                                            }
                                            // Overwrites the plain nickname set above with a
                                            // version where the keyword is highlighted.
                                            nicknameView.setText(StringUtil.getHighLightKeyWord(getResources().getColor(R.color.red_ff1), dataBean.getNickName(), keyword));
                                            break;
                                        } else {
                                            headerView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                headerView.setVisibility(View.GONE);
                            }
                        }

                        // Items with null data or an empty data id are dropped before they reach
                        // the adapter.
                        List<SearchSumUpResult.VideoPageBean.ContentBeanX> data = new ArrayList<>();
                        if (result.getVideoPage() != null && result.getVideoPage().getContent() != null) {
                            List<SearchSumUpResult.VideoPageBean.ContentBeanX> items = result.getVideoPage().getContent();

                            //去除data == null 的数据
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).getData()!= null&&!TextUtils.isEmpty(items.get(i).getData().getId())) {
                                    data.add(items.get(i));
                                }
                            }
                            // Page 0 replaces the data and hands the keyword to the adapter for
                            // highlighting; later pages append.
                            if (pageNumber == 0) {
                                adapter.setKeyword(keyword);
                                adapter.setNewData(data);
                            } else {
                                adapter.addData(data);
                            }

                            refreshLayout.finishRefresh();
                            // Load-more ends when a page is not full or the list has reached the
                            // server total. Example: pageSize 10 with 7 returned items ends it;
                            // with 10 returned items it continues unless the adapter now holds
                            // exactly totalElements.
                            if (items.size() != pageSize || adapter.getData().size() == result.getVideoPage().getTotalElements()) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.resetNoMoreData();
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            // A first page with no video content clears the list, which lets the
                            // empty view show.
                            if (pageNumber == 0) {
                                adapter.setNewData(null);
                            }

                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        // Only a fresh first page schedules autoplay, after 1 s; appended pages
                        // rely on the idle-scroll check.
                        if (pageNumber == 0) {
                            handler.removeMessages(PLAY_MESSAGE);
                            handler.sendEmptyMessageDelayed(PLAY_MESSAGE, 1000);
                        }
                        // Keeps minVisibleHeight equal to the refresh layout's current top on
                        // screen for the hidden tests.
                        int[] positions = getViewLocation(refreshLayout);
                        minVisibleHeight = positions[1];
                    }
                });

        disposables.add(disposable);
    }


    /**
     * 关注用户
     */
    private void followUser(String attentId) {
        //用户关注接口
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(activity));
        params.put("attentId", attentId);

        Disposable disposable = EasyHttp.post("usera/attention")
                .baseUrl("https://www.server.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object integer) {
                    }
                });

        disposables.add(disposable);
    }

    /**
     * The pending autoplay is removed and playingIndex reset even when there is no player; with a
     * player, it is released, detached and nulled together with its container.
     */
    public void releasePlayer() {
        handler.removeMessages(PLAY_MESSAGE);
        playingIndex=-1;
        if (player != null) {
            player.release();
            if(palyerContainer!=null){
                palyerContainer.removeView(player);
            }
            player = null;
            palyerContainer = null;
            isPlayerReady = false;
        }
    }

    @Override
    public void onPlayerReady(SearchVideoPlayer player) {
        if(lastPlayer!=null){
            lastPlayer.stop();
        }
        lastPlayer = player;
    }

    @Override
    public void onError(int what, int extra, String msg) {

    }

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that constructs the
     * fragment; PLAY_MESSAGE triggers autoplay only while the fragment is user-visible.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == PLAY_MESSAGE){
                if (getUserVisibleHint()) {
                    autoPlayVisibleVideo(layoutManager);
                }
            }

        }
    };


}
