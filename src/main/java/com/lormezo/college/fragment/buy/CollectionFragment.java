/*
 * Lists the signed-in user's collected courses with pull-to-refresh, paged load-more and swipeable
 * rows with a delete action. loadCollections posts the current pageNumber and pageSize; its
 * callback replaces the list for page 1 and appends otherwise, then closes the active spinner and
 * marks no more data when a page comes back empty. Refresh, the RefrashCollect event and initData
 * reset to page 1 while load-more increments first, and each loads only when an app token and user
 * id are stored. Every request's Disposable is kept so onDestroyView can cancel them along with
 * the EventBus registration made in initView.
 */
package com.lormezo.college.fragment.buy;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.MainActivity;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.CourseActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.MyCollectionResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.lormezo.college.utils.ToastUtils;
import com.lormezo.college.view.LeanTextView;
import com.lormezo.college.view.SwipeItemLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectionFragment extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * pageNumber is 1-based and shared by every load; a failed load-more steps it back so the same
     * page is asked for again.
     */
    private int pageNumber = 1;
    int pageSize = 10;

    private BaseQuickAdapter<MyCollectionResult.DataListBean, BaseViewHolder> adapter;
    private List<MyCollectionResult.DataListBean> dataList;
    private RequestOptions requestOptions;
    /**
     * Holds each request this fragment starts, so all can be cancelled when the view is destroyed.
     */
    private List<Disposable> disposables = new ArrayList<>();

    /**
     * Set by a cast in initView, so the host activity must be a MainActivity or that cast throws.
     */
    private MainActivity mainActivity;

    private void loadCollections() {
        // The request body is one JSON string sent as form field "data", holding the shared comm
        // map, the user id and the paging values.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("comm", JfUtility.getCommMap(getActivity()));
        hashMap.put("uid", SharedPrefusUtil.getValue(getActivity(), "User", "userid", ""));
        hashMap.put("pageNumber", pageNumber);
        hashMap.put("pageSize", pageSize);
        Gson gson = new Gson();
        String json = gson.toJson(hashMap);
        // The cache key joins class name, path and page number, so page 1 and page 2 never share a
        // cached entry.
        Disposable disposable = EasyHttp.post("collect/queryCollect")
                .baseUrl("https://backend.example/app/")
                .params("data", json)
                .cacheKey(getClass().getSimpleName() + "collect/queryCollect" + pageNumber)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<MyCollectionResult>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        // Example: a load-more from page 2 to 3 fails, so pageNumber goes back to
                        // 2; a failure on page 1 leaves it at 1.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        // Both spinners are closed as failed, whichever one was running, and
                        // load-more stays enabled because noMoreData is false.
                        refreshLayout.finishRefresh(500, false);
                        refreshLayout.finishLoadMore(500, false, false);
                    }

                    @Override
                    public void onSuccess(MyCollectionResult collectionResult) {
                        List<MyCollectionResult.DataListBean> dataListBeans = collectionResult.getDataList();
                        // dataList is the list the adapter was built with, so clearing and
                        // refilling it and then notifying redraws the whole list in place.
                        if (pageNumber == 1) {
                            dataList.clear();
                            dataList.addAll(dataListBeans);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.addData(dataListBeans);
                        }
                        refreshLayout.finishRefresh(500, true);

                        // A non-empty page re-enables load-more; an empty one finishes with
                        // noMoreData true. Example: pages of 10, the third page returns 0 items,
                        // so the footer stops offering more.
                        if (dataListBeans.size() > 0) {
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(500, true, false);
                        } else if (dataListBeans.size() == 0) {
                            refreshLayout.finishLoadMore(500, true, true);
                        }
                    }
                });
        disposables.add(disposable);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView; cancelling the requests stops callbacks from
        // reaching refreshLayout or adapter after the view is gone.
        EventBus.getDefault().unregister(this);
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }

    @Override
    public void initData() {
        // Built here and used by convert for every course cover.
        requestOptions = new RequestOptions().placeholder(R.drawable.placeholder250_180).error(R.drawable.placeholder250_180).centerCrop();
        String apptoken = SharedPrefusUtil.getValue(getActivity(), "User", "apptoken", "");
        String userid = SharedPrefusUtil.getValue(getActivity(), "User", "userid", "");
        // Without both token and user id nothing is loaded and the adapter's empty view stays
        // shown.
        if (!TextUtils.isEmpty(apptoken) && !TextUtils.isEmpty(userid)) {
            pageNumber = 1;
            loadCollections();
        }

    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_collection, null);
    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        mainActivity= (MainActivity) getActivity();
        // dataList must exist before the adapter is built, since the adapter uses it as its
        // backing list.
        dataList = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<MyCollectionResult.DataListBean, BaseViewHolder>(R.layout.item_collection_course, dataList) {

            @Override
            protected void convert(BaseViewHolder helper, MyCollectionResult.DataListBean item) {
                RatingBar score_dialog_ratingBar = (RatingBar) helper.getView(R.id.score_dialog_ratingBar);
                // The stars text is parsed as a float, so non-numeric text throws
                // NumberFormatException; anything above 5 is capped at 5.
                float parseFloat = Float.parseFloat(item.getStars());
                if (parseFloat >= 5) {
                    parseFloat = 5;
                }
                // num is the star count rounded up: 3.5 gives 4 stars with rating 3.5, 4.0 gives
                // 4, and 7 is capped to 5 before this point.
                int num = 0;
                if (JfUtility.strIsInteger(parseFloat + "")) {
                    num = (int) parseFloat;
                } else {
                    if (parseFloat > (int) parseFloat) {
                        num = (int) parseFloat + 1;
                        if (num >= 5) {
                            num = 5;
                        }
                    } else {
                        num = (int) parseFloat;
                    }
                }
                score_dialog_ratingBar.setNumStars(num);
                score_dialog_ratingBar.setRating(parseFloat);

                Glide.with(getActivity()).load(item.getCover()).apply(requestOptions).into(((ImageView) helper.getView(R.id.iv_img)));
                // Serial "1" or "2" shows the corner label with its text drawn at 315 degrees; any
                // other value hides the label.
                if (item.getSerial().equals("1")) {
                    helper.setVisible(R.id.rl_left, true);
                    helper.setText(R.id.tv_status, "连载");
                    ((LeanTextView) helper.getView(R.id.tv_status)).setmDegrees(315);
                } else if (item.getSerial().equals("2")) {
                    helper.setVisible(R.id.rl_left, true);
                    helper.setText(R.id.tv_status, "完结");
                    ((LeanTextView) helper.getView(R.id.tv_status)).setmDegrees(315);
                } else {
                    helper.setVisible(R.id.rl_left, false);
                }
                // Only exclusive "1" shows tv_dujia; any other value hides it, so a recycled row
                // never keeps a stale badge.
                if (item.getExclusive().equals("1")) {
                    helper.setVisible(R.id.tv_dujia, true);
                } else {
                    helper.setVisible(R.id.tv_dujia, false);
                }
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_num, item.getWatchAppuser() + "人在学");
                TextView textView = (TextView) helper.getView(R.id.tv_money_original);
                // Prices are divided by 100 and shown with two decimals, so 1990 becomes "¥
                // 19.90"; the suggested price is struck through across its whole text.
                String watch = "¥ " + new DecimalFormat("0.00").format((double) item.getSuggestPrice() / 100);

                SpannableString spannableString=new SpannableString(watch);
                StrikethroughSpan stringSpan = new StrikethroughSpan();
                spannableString.setSpan(stringSpan, 0, watch.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);

                helper.setText(R.id.tv_money, "¥ " + new DecimalFormat("0.00").format((double) item.getRealityPrice() / 100));
                // A tap on the row content and onItemClick both open CourseActivity with the
                // course id under "id".
                helper.setOnClickListener(R.id.ll_content, v -> {
                    Intent intent = new Intent(getActivity(), CourseActivity.class);
                    intent.putExtra("id", item.getCurriulumId());
                    startActivity(intent);
                });
                View deleteV=   helper.getView(R.id.ll_content);
                // getLayoutPosition is read at click time, not at bind time, so the position
                // accounts for rows already removed.
                helper.setOnClickListener(R.id.ll_menu, v -> {
                    removeCollection(item.getCurriulumId(), helper.getLayoutPosition(),deleteV);
                });
            }
        };

        // With setHeaderAndEmpty(true) the empty view is shown even when a header is present.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_buy_empty, null);
        adapter.setEmptyView(emptyView);
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.openLoadAnimation(2);
        adapter.isFirstOnly(false);
        adapter.openLoadMore(3);
        adapter.setHeaderAndEmpty(true);
        xrData.setAdapter(adapter);


        ClassicsHeader classicsHeader = new ClassicsHeader(getActivity());
        classicsHeader.setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle));
        classicsHeader.setSpinnerStyle(SpinnerStyle.Scale);
        classicsHeader.setAccentColor(getResources().getColor(R.color.black_8b));
        classicsHeader.setTextSizeTime(11.0F);
        classicsHeader.setTextTimeMarginTop(10.0F);
        classicsHeader.setTextSizeTitle(15.0F);
        classicsHeader.setBackgroundColor(getResources().getColor(R.color.color_white));

        refreshLayout.setRefreshHeader(classicsHeader);

        ClassicsFooter classicsFooter = new ClassicsFooter(getActivity());
        classicsFooter.setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle));
        classicsFooter.setSpinnerStyle(SpinnerStyle.Scale);
        classicsFooter.setAccentColor(getResources().getColor(R.color.black_8b));
        classicsFooter.setDrawableSize(11.0F);
        classicsFooter.setTextSizeTitle(15.0F);
        classicsFooter.setBackgroundColor(getResources().getColor(R.color.color_white));
        refreshLayout.setRefreshFooter(classicsFooter);


        // A pull-to-refresh always starts again from page 1 with the same login check as initData.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            String apptoken = SharedPrefusUtil.getValue(getActivity(), "User", "apptoken", "");
            String userid = SharedPrefusUtil.getValue(getActivity(), "User", "userid", "");
            if (!TextUtils.isEmpty(apptoken) && !TextUtils.isEmpty(userid)) {
                pageNumber = 1;
                loadCollections();
            }
        });
        // The page is incremented before loading; if that request fails, onError steps it back.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            String apptoken = SharedPrefusUtil.getValue(getActivity(), "User", "apptoken", "");
            String userid = SharedPrefusUtil.getValue(getActivity(), "User", "userid", "");
            if (!TextUtils.isEmpty(apptoken) && !TextUtils.isEmpty(userid)) {
                pageNumber++;
                adapter.getData();
                loadCollections();
            }
        });

        // Adds SwipeItemLayout's touch listener to the list, which handles the row swipe gestures.
        xrData.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
    }















    /**
     * Asks the server to remove one course from the collection; on success it removes only the row
     * at pos from the adapter without reloading, and on failure it shows the server message in an
     * error dialog.
     */
    private void removeCollection(String id, int pos,View deleteV) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("comm", JfUtility.getCommMap(getActivity()));
        hashMap.put("uid", SharedPrefusUtil.getValue(getActivity(), "User", "userid", ""));
        hashMap.put("curriulumId", id);
        Gson gson = new Gson();
        String json = gson.toJson(hashMap);
        Disposable disposable = EasyHttp.post("collect/removeCollect")
                .baseUrl("https://backend.example/app/")
                .params("data", json)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        mainActivity.showErrorDialog("删除失败"+e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(Object addResult) {
                        mainActivity.showSuccessDialog("删除成功", 2000);
                        adapter.remove(pos);
                    }
                });
        disposables.add(disposable);



    }

    /**
     * Reloads from page 1 with the same token and user id check used by refresh.
     */
    @Subscribe
    public void onEvent(CEvent.RefrashCollect event) {
        String apptoken = SharedPrefusUtil.getValue(getActivity(), "User", "apptoken", "");
        String userid = SharedPrefusUtil.getValue(getActivity(), "User", "userid", "");
        if (!TextUtils.isEmpty(apptoken) && !TextUtils.isEmpty(userid)) {
            pageNumber = 1;
            loadCollections();
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), CourseActivity.class);
        // position indexes dataList directly, the same list the adapter shows.
        intent.putExtra("id", dataList.get(position).getCurriulumId());
        startActivity(intent);
    }
}
