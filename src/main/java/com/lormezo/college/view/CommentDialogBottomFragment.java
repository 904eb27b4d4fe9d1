/*
 * Shows a video's comments in a bottom sheet: top-level comments are paged in through
 * SmartRefreshLayout load-more, and each row holds its own nested list of replies that it can
 * expand or collapse. All requests go through EasyHttp as one Gson-encoded "data" parameter, and
 * each Disposable is kept in requests so that onDestroyView can cancel it. New text is written in
 * CommentaryDialogActivity, which posts a CEvent.HomeCommentary back to this fragment through
 * EventBus. Reply taps must first store their target in replyCid, replyPid, replyUid, refUid and
 * clickedPosition, because sendSubComment reads those fields when the event arrives.
 */
package com.lormezo.college.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.CommentaryDialogActivity;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.HomeCommentResult;
import com.lormezo.college.result.SubCommentList;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.DateUtil;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.StringUtil;
import com.lormezo.college.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Bottom-sheet comment list for one video; the arguments must carry "count" as a decimal number
 * string, and may carry "videoId" and "refUid".
 */
public class CommentDialogBottomFragment extends BottomSheetDialogFragment {
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.design_bottom_sheet)
    FrameLayout designBottomSheet;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.touch_outside)
    View touchOutside;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * Pixels taken off the screen height to size the sheet; it only has an effect if it is set
     * before onStart runs.
     */
    private int offset = 0;
    private String videoId;
    /**
     * Set from the arguments, then overwritten by every reply tap; sendComment and sendSubComment
     * both send the current value.
     */
    private String refUid;
    /**
     * Backing list shared with commentAdapter, so loadComments changes rows by editing this list.
     */
    private List<HomeCommentResult.ListBeanX> comments;
    private BaseQuickAdapter<HomeCommentResult.ListBeanX, BaseViewHolder> commentAdapter;
    /**
     * Reply target fields, written by the reply click listeners and read by sendSubComment;
     * replyCid is written but never sent.
     */
    private String replyCid;
    private String replyPid;
    private String replyUid;
    /**
     * Adapter position of the top-level comment that was last tapped for a reply; handleReply
     * inserts the new reply into the row at this position.
     */
    private int clickedPosition;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Without a context the styled dialog cannot be built, so the default dialog is returned
        // instead.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        return new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
    }

    /**
     * Every request this fragment starts is added here and never removed, so onDestroyView also
     * cancels requests that have already finished.
     */
    private List<Disposable> requests = new ArrayList<>();
    /**
     * Page of top-level comments to request; load-more increments it, and sendComment resets it to
     * 1 so that the list is replaced.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Number of comments and replies posted while the sheet is open; it is added to the "count"
     * argument to get the header total.
     */
    private int addedCount = 0;
    /**
     * Set in onStart only if the design_bottom_sheet view is found; the close button depends on
     * it.
     */
    private BottomSheetBehavior<FrameLayout> behavior;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_home_comment_dialog, container, false);
        // Binding must run before any @BindView field or @OnClick handler is used.
        ButterKnife.bind(this, view);
        // ADJUST_NOTHING on both the activity window and the dialog window stops the keyboard from
        // resizing or panning the sheet.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Paired with the unregister call in onDestroyView; registering twice without it would
        // make EventBus throw.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Keeps the soft keyboard hidden when the sheet appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = (FrameLayout) dialog
                .getDelegate()
                .findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
//            设置最大y值，即至多充满屏幕时的高度
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // Fixes the sheet height so it never exceeds the screen minus offset, and expanding
            // the sheet then fills exactly that height.
            layoutParams.height = computeSheetHeight();
            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        // Each onStart builds a new list and adapter and loads page 1 again, so any loaded pages
        // are dropped when the fragment restarts.
        comments = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(getContext()));
        // A single set of Glide options is used for every avatar: it crops to a circle and falls
        // back to img_avatar while loading or on error.
        RequestOptions options = new RequestOptions().circleCrop()
                .error(R.drawable.img_avatar)
                .placeholder(R.drawable.img_avatar);
        // Row adapter for top-level comments; each row binds its own reply adapter and sets the
        // listeners for likes, replies and expanding.
        commentAdapter = new BaseQuickAdapter<HomeCommentResult.ListBeanX, BaseViewHolder>(R.layout.item_home_comment, comments) {

            @Override
            protected void convert(BaseViewHolder helper, HomeCommentResult.ListBeanX item) {

                bindComment(helper, item);
            }

            // Binds one top-level comment; it runs again for every rebind, so each listener closes
            // over the current item and holder.
            protected void bindComment(BaseViewHolder helper, HomeCommentResult.ListBeanX item) {

                ImageView face = (ImageView) helper.getView(R.id.iv_face);
                Glide.with(getContext())
                        .load(item.getHeadImage())
                        .apply(options)
                        .into(face);
                // Tapping an avatar opens the profile screen and passes the author's uid under the
                // "uid" key.
                face.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", item.getUid());
                    Intent intent = new Intent(getContext(), OtherInfoActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                });
                TextView nickName = (TextView) helper.getView(R.id.tv_nickname);
                nickName.setText(item.getUserName());
                TextView contentTv = (TextView) helper.getView(R.id.tv_content);
                contentTv.setText(item.getContent());
                Date date = DateUtil.getDateByDateTimeFormat(item.getCreateTime());
                TextView timeTv = (TextView) helper.getView(R.id.tv_time);
                timeTv.setText(DateUtil.getTimeFormatText(date));
                ImageView likeBtn = (ImageView) helper.getView(R.id.iv_like);
                // A praiseStatus of "1" means the current user has liked the comment; any other
                // value shows the empty heart.
                if (item.getPraiseStatus().equals("1")) {
                    likeBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_comment_heart_select));
                } else {
                    likeBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_comment_heart_normal));
                }
                TextView likeCount = (TextView) helper.getView(R.id.tv_like_num);
                // praiseNum on a top-level comment is a String, so it is parsed with
                // Long.parseLong before any arithmetic.
                likeCount.setText(item.getPraiseNum());
                likeBtn.setOnClickListener(v -> {
                    // Likes are ignored when nobody is logged in or when isFastDoubleClick reports
                    // a repeated tap.
                    if (JfUtility.isLogin()) {
                        if (!ButtonUtils.isFastDoubleClick(likeBtn)) {
                            if (item.getPraiseStatus().equals("1")) {
                                likeBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_comment_heart_normal));
                                item.setPraiseStatus("0");
                                // The icon, count and item are changed right away, before the
                                // server call; for example "12" becomes 13 on a like and 11 on an
                                // unlike.
                                likeCount.setText(JfUtility.formatNum(Long.parseLong(item.getPraiseNum()) - 1));
                                item.setPraiseNum("" + (Long.parseLong(item.getPraiseNum()) - 1));
                            } else {
                                likeBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_comment_heart_select));
                                item.setPraiseStatus("1");
                                likeCount.setText(JfUtility.formatNum(Long.parseLong(item.getPraiseNum()) + 1));
                                item.setPraiseNum("" + (Long.parseLong(item.getPraiseNum()) + 1));
                            }

                            // Like and unlike send the same request, so the server is not told the
                            // direction of the change.
                            praiseComment(item.getCid(), item.getUid());
                        }
                    }
                });

                // Starts with an empty list so that a comment with no child page still gets an
                // adapter and shows no replies.
                List<HomeCommentResult.ListBeanX.ChildPageBean.ListBean> list = new ArrayList<>();
                if (item.getChildPage() != null) {
                    list = item.getChildPage().getList();
                }

                RecyclerView subCommentRv = (RecyclerView) helper.getView(R.id.rv_sub_comment);
                // mContext is the adapter's own context field, not the fragment's.
                subCommentRv.setLayoutManager(new LinearLayoutManager(mContext));

                // Each row gets a new reply adapter over the child page's list, so later changes
                // to that list through the bean appear after the row is rebound.
                BaseQuickAdapter<HomeCommentResult.ListBeanX.ChildPageBean.ListBean, BaseViewHolder> subCommentAdapter
                        = new BaseQuickAdapter<HomeCommentResult.ListBeanX.ChildPageBean.ListBean, BaseViewHolder>(R.layout.item_sub_comment, list) {
                    @Override
                    protected void convert(BaseViewHolder subHelper, HomeCommentResult.ListBeanX.ChildPageBean.ListBean item) {
                        //评论内容
                        bindSubComment(subHelper, item);
                    }

                    // Binds one reply; the reply text may begin with a prefix in the form "@name:"
                    // that names the user being answered.
                    protected void bindSubComment(BaseViewHolder subHelper, HomeCommentResult.ListBeanX.ChildPageBean.ListBean item) {

                        TextView content = (TextView) subHelper.getView(R.id.tv_content);
                        String text = item.getContent();
                        int start = text.indexOf("@");
                        int end = text.indexOf(":");

                        CharSequence charSequence = null;
                        // Both marks must be found past index 0, the ":" after the "@". Other text
                        // is shown plain.
                        if (start > 0 && end > start) {
                            // The highlighted part runs from "@" up to, but not including, ":";
                            // for "re @Ann: hi", start is 3 and end is 7, so "@Ann" is drawn in
                            // black_a0.
                            String replyName = text.substring(text.indexOf("@"), text.indexOf(":"));
                            charSequence = StringUtil.getHighLightKeyWord(getResources().getColor(R.color.black_a0),
                                    text, replyName);
                        } else {
                            charSequence = text;
                        }
                        content.setText(charSequence);
                        ImageView subFace = (ImageView) subHelper.getView(R.id.iv_face);
                        Glide.with(getContext())
                                .load(item.getHeadImage())
                                .apply(options)
                                .into(subFace);
                        subFace.setOnClickListener(v -> {
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", item.getUid());
                            Intent intent = new Intent(getContext(), OtherInfoActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        });
                        TextView subNickName = (TextView) subHelper.getView(R.id.tv_nickname);
                        subNickName.setText(item.getUserName());
                        Date d = DateUtil.getDateByDateTimeFormat(item.getCreateTime());
                        TextView subTime = (TextView) subHelper.getView(R.id.tv_time);
                        subTime.setText(DateUtil.getTimeFormatText(d));
                        ImageView subBtn = (ImageView) subHelper.getView(R.id.iv_like);
                        // The same like flow as for top-level comments, except that a reply's
                        // praiseNum is numeric and needs no parsing.
                        if (item.getPraiseStatus().equals("1")) {
                            subBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_comment_heart_select));
                        } else {
                            subBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_comment_heart_normal));
                        }
                        TextView subLikeCount = (TextView) subHelper.getView(R.id.tv_like_num);
                        subLikeCount.setText(item.getPraiseNum() + "");
                        subBtn.setOnClickListener(v -> {
                            if (JfUtility.isLogin()) {
                                if (!ButtonUtils.isFastDoubleClick(subBtn)) {
                                    if (item.getPraiseStatus().equals("1")) {
                                        subBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_comment_heart_normal));
                                        item.setPraiseStatus("0");
                                        subLikeCount.setText((item.getPraiseNum() - 1) + "");
                                        item.setPraiseNum(item.getPraiseNum() - 1);
                                    } else {
                                        subBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_comment_heart_select));
                                        item.setPraiseStatus("1");
                                        subLikeCount.setText((item.getPraiseNum() + 1) + "");
                                        item.setPraiseNum(item.getPraiseNum() + 1);
                                    }

                                    praiseComment(item.getCid(), item.getUid());
                                }
                            }
                        });

                        View layout = subHelper.getView(R.id.cl_sub_comment);
                        // Tapping a reply opens the input screen in reply mode with the reply
                        // author's name, unless the reply is the user's own as stored under
                        // "userid" in MMKV.
                        layout.setOnClickListener(v -> {

                            if (!item.getUid().equals(MMKV.defaultMMKV().decodeString("userid"))) {
                                Intent intent = new Intent(getActivity(), CommentaryDialogActivity.class);
                                intent.putExtra("showKeyboard", true);
                                intent.putExtra("isSubComment", true);
                                intent.putExtra("replyName", subNickName.getText().toString());
                                startActivity(intent);
                                // The reply's own pid is kept as the parent, so the new reply goes
                                // under the same top-level comment.
                                replyCid = item.getCid();
                                replyPid = item.getPid();
                                refUid = item.getUid();
                                replyUid = item.getUid();
                                // position of the parent comment, not of the reply
                                clickedPosition = helper.getLayoutPosition();
                            }
                        });
                    }
                };
                subCommentRv.setAdapter(subCommentAdapter);
                // The reply list does not scroll by itself, so the outer list handles all
                // scrolling.
                subCommentRv.setNestedScrollingEnabled(false);

                ConstraintLayout seeMoreLayout = (ConstraintLayout) helper.getView(R.id.cl_see_more);
                // The expand control only appears when a comment has more than two replies.
                if (item.getChildNum() > 2) {
                    seeMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    seeMoreLayout.setVisibility(View.GONE);
                }
                TextView seeMore = (TextView) helper.getView(R.id.tv_see_more_comment);
                // When every reply is already loaded, the control shows the collapse text and the
                // btn_collapse icon; otherwise it shows the expand text and the btn_more icon.
                if (subCommentAdapter.getData().size() >= item.getChildNum()) {
                    seeMore.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.drawable.btn_collapse);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so the
                    // intrinsic size is set first.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    seeMore.setCompoundDrawables(null, null, drawable, null);
                } else {
                    seeMore.setText("展开更多回复");
                    Drawable drawable = getResources().getDrawable(R.drawable.btn_more);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    seeMore.setCompoundDrawables(null, null, drawable, null);
                }

                // Tapping the top-level comment's own area makes it the reply target: pid is its
                // cid, and refUid comes from its refUid field.
                helper.getView(R.id.cl_sub_comment).setOnClickListener(v -> {
                    if (!item.getUid().equals(MMKV.defaultMMKV().decodeString("userid"))) {
                        Intent intent = new Intent(getActivity(), CommentaryDialogActivity.class);
                        intent.putExtra("showKeyboard", true);
                        intent.putExtra("isSubComment", true);

                        startActivity(intent);
                        replyCid = item.getCid();
                        replyPid = item.getCid();
                        refUid = item.getRefUid();
                        replyUid = item.getUid();
                        clickedPosition = helper.getLayoutPosition();
                    }
                });

                seeMore.setOnClickListener(v -> {
                    // Reads the row's current child paging so the next request can continue from
                    // it.
                    int pageNumber1 = item.getChildPage().getPageNum();
                    int pageSize = item.getChildPage().getPageSize();
                    int pageNumber = 1;
                    // After a collapse or a newly posted reply, the loaded list no longer matches
                    // the server pages, so it is fetched again from page 1 and replaces the row's
                    // list.
                    if (item.isAddComment()) {
                        pageSize = this.getData().size() + 8;
                        pageNumber = 1;
                    } else {
                        pageNumber = pageNumber1 + 1;
                    }

                    // When everything is loaded, the tap collapses the row to its first two
                    // replies; since the control only shows when there are more than two, at least
                    // two items exist.
                    if (subCommentAdapter.getData().size() >= item.getChildNum()) {
                        // subList gives a view backed by the current reply list, and it becomes
                        // the row's new list.
                        List<HomeCommentResult.ListBeanX.ChildPageBean.ListBean> list1 = subCommentAdapter.getData().subList(0, 2);
                        HomeCommentResult.ListBeanX bean = getData().get(helper.getLayoutPosition());
                        bean.setAddComment(true);
                        // Page 1 with a page size of 2 marks the collapsed state, and addComment
                        // is set so the next expand reloads from page 1.
                        bean.getChildPage().setPageNum(1);
                        bean.getChildPage().setList(list1);
                        bean.getChildPage().setPageSize(list1.size());
                        commentAdapter.notifyItemChanged(helper.getLayoutPosition(), bean);
                    } else {
                        // Otherwise the next page is fetched; its result replaces or extends the
                        // row's list depending on addComment.
                        loadChildComments(item.getVid(), item.getCid(), pageNumber, pageSize, helper.getLayoutPosition(), item.isAddComment());
                    }
                });

            }
        };
        xrData.setAdapter(commentAdapter);
        xrData.setNestedScrollingEnabled(false);

        // Pull-to-refresh is off; this layout only loads more pages.
        refreshLayout.setEnableRefresh(false);
        pageNumber = 1;
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page number is raised before the request, and handleResult appends every page
            // after the first.
            pageNumber++;
            loadComments();
        });

        // The header count comes from the "count" argument; a missing or non-numeric value makes
        // parseLong throw here.
        tvCommentCount.setText("评论 " + JfUtility.formatNum(Long.parseLong(getArguments().getString("count"))));
        videoId = getArguments().getString("videoId");
        refUid = getArguments().getString("refUid");

        addedCount = 0;

        loadComments();

        addedCount = 0;

    }

    /**
     * Returns the screen height in pixels minus offset; for example, 2340 with an offset of 300
     * gives 2040. It returns 1920 if there is no context or no WindowManager.
     */
    private int computeSheetHeight() {

        if (getContext() == null) {
            return 1920;
        }

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        if (wm != null) {
            wm.getDefaultDisplay().getSize(size);
            return size.y - getOffset();
        }
        return 1920;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }


    /**
     * Handles the close button and the two input entry points; the two inputs differ only in
     * whether the keyboard opens right away.
     */
    @OnClick({R.id.iv_close,
            R.id.tv_content,
            R.id.btn_emotion})
    public void onViewClicked(View view) {

        Intent intent = new Intent(getActivity(), CommentaryDialogActivity.class);
        switch (view.getId()) {
            case R.id.iv_close:
                // Hiding through the behavior dismisses the sheet; this needs behavior to have
                // been set in onStart.
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;
            case R.id.tv_content:

                // Input is only opened for a logged-in user; the typed text comes back later as a
                // HomeCommentary event.
                if (JfUtility.isLogin()) {
                    intent.putExtra("showKeyboard", true);
                    intent.putExtra("isSubComment", false);
                    startActivity(intent);
                }
                break;

            case R.id.btn_emotion:

                if (JfUtility.isLogin()) {
                    intent.putExtra("showKeyboard", false);
                    intent.putExtra("isSubComment", false);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Sends a like toggle, with praiseType "2", for comment cid by author refUid; success is
     * ignored and failure only shows a toast.
     */
    private void praiseComment(String cid, String refUid) {

        // Builds the body { comm, praise: {...} }; the inner map is filled after it is put into
        // the outer map, which still works because the outer map holds the reference.
        Map map = new HashMap();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        Map recommenda = new HashMap();
        map.put("praise", recommenda);
        recommenda.put("uid", MMKV.defaultMMKV().decodeString("userid"));
        recommenda.put("praiseType", "2");
        recommenda.put("vid", videoId);
        recommenda.put("cid", cid);
        recommenda.put("refUid", refUid);

        Disposable simpleSubscribe = EasyHttp.post("recommenda/commentPraise")
                .baseUrl("https://backend.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object result) {

                    }

                });

        requests.add(simpleSubscribe);
    }

    /**
     * Requests the pageNumber page of size pageSize for videoId; page 1 replaces the list, and
     * later pages are appended.
     */
    private void loadComments() {

        Map map = new HashMap();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("vid", videoId);
        map.put("uid", MMKV.defaultMMKV().decodeString("userid"));
        Map page = new HashMap();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        map.put("page", page);

        Disposable simpleSubscribe = EasyHttp.post("recommendca/commentPage")
                .baseUrl("https://backend.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<HomeCommentResult>() {
                    @Override
                    public void onSuccess(HomeCommentResult homeCommentResult) {

                        handleResult(homeCommentResult);
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    public void handleResult(HomeCommentResult homeCommentResult) {

                        List<HomeCommentResult.ListBeanX> list = homeCommentResult.getList();
                        // Page 1 clears and refills the shared list so the adapter sees the same
                        // list object.
                        if (pageNumber == 1) {
                            comments.clear();
                            comments.addAll(list);
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            commentAdapter.addData(list);
                        }
                        // More pages remain only if this page was full and the loaded count is
                        // still below the total; with a size of 10 and a total of 23, pages 1 and
                        // 2 leave load-more on, and page 3 (3 items) ends it.
                        if (list.size() == pageSize && comments.size() != homeCommentResult.getTotal()) {
                            refreshLayout.setNoMoreData(false);
                            // Finishes loading after 500 ms as a success, and the last argument
                            // says whether there is no more data.
                            refreshLayout.finishLoadMore(500, true, false);
                        } else {
                            refreshLayout.finishLoadMore(500, true, true);
                        }

                    }
                });

        requests.add(simpleSubscribe);
    }

    /**
     * Fetches one page of replies for top-level comment cid and writes it into the row at
     * clickedPosition; the parameters hide the fields with the same names.
     */
    private void loadChildComments(String vid, String cid, int pageNumber, int pageSize, int clickedPosition, boolean shouldReplace) {

        Map page = new HashMap();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        Map recommenda = new HashMap();
        recommenda.put("comm", JfUtility.getCommMap(getActivity()));
        recommenda.put("vid", vid);
        recommenda.put("pid", cid);
        recommenda.put("page", page);

        Disposable simpleSubscribe = EasyHttp.post("recommendca/commentChildList")
                .baseUrl("https://backend.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(recommenda))
                .execute(new SimpleCallBack<SubCommentList>() {
                    @Override
                    public void onSuccess(SubCommentList subCommentList) {
                        handleChildList(subCommentList);
                    }

                    @Override
                    public void onError(ApiException e) {
                    }

                    public void handleChildList(SubCommentList subCommentList) {

                        // This clickedPosition is the parameter taken when the expand control was
                        // tapped, not the reply-target field.
                        HomeCommentResult.ListBeanX bean = commentAdapter.getData().get(clickedPosition);
                        // Updates childNum to the server total so the expand or collapse check
                        // matches the server.
                        bean.setChildNum(subCommentList.getTotal());
                        bean.setAddComment(false);
                        bean.getChildPage().setPageNum(pageNumber);
                        // With shouldReplace set, the returned page replaces the list, as happens
                        // after a collapse or a new reply; otherwise it is appended to the replies
                        // already loaded.
                        if (shouldReplace) {
                            bean.getChildPage().setList(subCommentList.getList());
                        } else {
                            bean.getChildPage().getList().addAll(subCommentList.getList());
                        }
                        bean.getChildPage().setPageSize(subCommentList.getPageSize());
                        commentAdapter.notifyItemChanged(clickedPosition, bean);
                    }

                });

        requests.add(simpleSubscribe);
    }

    /**
     * Receives text typed in CommentaryDialogActivity; isSubComment decides whether it is posted
     * as a reply or as a new top-level comment.
     */
    @Subscribe
    public void onMessageEvent(CEvent.HomeCommentary commentEvent) {

        if (!commentEvent.isSubComment) {
            sendComment(commentEvent.commentary);
        } else {
            sendSubComment(commentEvent.commentary);
        }
    }

    /**
     * Posts a reply with parent "0" under replyPid, addressed to replyUid; the server returns the
     * new reply, which is shown without reloading the page.
     */
    private void sendSubComment(String commentary) {

        Map map = new HashMap();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        Map comment = new HashMap();
        map.put("comment", comment);
        comment.put("uid", MMKV.defaultMMKV().decodeString("userid"));
        comment.put("vid", videoId);
        comment.put("refUid", refUid);
        comment.put("pid", replyPid);
        comment.put("buid", replyUid);
        // parent "0" marks a reply, while sendComment sends "1" for a top-level comment.
        comment.put("parent", "0");
        comment.put("content", commentary);

        Disposable simpleSubscribe = EasyHttp.post("recommenda/comment")
                .baseUrl("https://backend.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<HomeCommentResult.ListBeanX.ChildPageBean.ListBean>() {
                    @Override
                    public void onSuccess(HomeCommentResult.ListBeanX.ChildPageBean.ListBean listBean) {
                        handleReply(listBean);
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    public void handleReply(HomeCommentResult.ListBeanX.ChildPageBean.ListBean listBean) {

                        // Uses the clickedPosition field that was set when a reply target was
                        // tapped.
                        HomeCommentResult.ListBeanX bean = commentAdapter.getData().get(clickedPosition);
                        HomeCommentResult.ListBeanX.ChildPageBean childPageBean = bean.getChildPage();
                        if (childPageBean == null) {
                            childPageBean = new HomeCommentResult.ListBeanX.ChildPageBean();
                        }
                        List<HomeCommentResult.ListBeanX.ChildPageBean.ListBean> child = childPageBean.getList();
                        // The new reply goes to the top, and the page size is set to the list
                        // length so the expand check counts it.
                        child.add(0, listBean);
                        childPageBean.setList(child);
                        childPageBean.setPageNum(1);
                        childPageBean.setPageSize(child.size());
                        // childNum grows by one so it stays in step with the inserted reply, and
                        // addComment makes the next expand reload from page 1.
                        bean.setChildNum(bean.getChildNum() + 1);
                        bean.setChildPage(childPageBean);
                        bean.setAddComment(true);
                        commentAdapter.notifyItemChanged(clickedPosition, bean);

                        addedCount++;
                        // The header shows the starting count plus every post made here; for
                        // example, "15" with two posts shows 17.
                        tvCommentCount.setText("评论 " + JfUtility.formatNum(Long.parseLong(getArguments().getString("count")) + addedCount));
                        // Sends the new total and videoId to other subscribers so they can update
                        // their counts.
                        EventBus.getDefault().post(new CEvent.commentChange(JfUtility.formatNum(Long.parseLong(getArguments().getString("count")) + addedCount), videoId));
                    }
                });

        requests.add(simpleSubscribe);
    }

    /**
     * Posts a top-level comment with parent "1"; the response is not read, and the list is
     * reloaded from page 1 to show the new comment.
     */
    private void sendComment(String commentary) {

        Map map = new HashMap();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        Map comment = new HashMap();
        map.put("comment", comment);
        comment.put("uid", MMKV.defaultMMKV().decodeString("userid"));
        comment.put("vid", videoId);
        comment.put("content", commentary);
        comment.put("refUid", refUid);
        comment.put("parent", "1");

        Disposable simpleSubscribe = EasyHttp.post("recommenda/comment")
                .baseUrl("https://backend.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object result) {

                        // pageNumber must be reset before loadComments so that handleResult
                        // replaces the list instead of appending to it.
                        pageNumber = 1;
                        addedCount++;
                        loadComments();
                        tvCommentCount.setText("评论 " + JfUtility.formatNum(Long.parseLong(getArguments().getString("count")) + addedCount));
                        EventBus.getDefault().post(new CEvent.commentChange(JfUtility.formatNum(Long.parseLong(getArguments().getString("count")) + addedCount), videoId));
                    }

                });

        requests.add(simpleSubscribe);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregistering here matches the register call in onCreateView, so a rebuilt view can
        // register again.
        EventBus.getDefault().unregister(this);
        // Cancels every tracked request so that no callback touches the views after they are gone.
        for (Disposable simpleSubscribe : requests) {
            EasyHttp.cancelSubscription(simpleSubscribe);
        }
    }

}
