/*
 * Drives the profile ("mine") tab: a status-bar spacer, an overlay shown when logged out, a header
 * with avatar, nickname, greeting and unread badge, and menu rows that open other screens. The
 * login check in JfUtility.isLogin decides whether the overlay shows. Each time the fragment is
 * shown while logged in, whether from initData, onHiddenChanged(false) or a CEvent.RefrashInfo
 * event, it also fetches the profile through loadUserInfo. onResume only toggles the overlay and
 * greeting, without a request. Requests are tracked in requestDisposables and cancelled in
 * onDestroyView, which also ends the EventBus registration made in initData.
 */
package com.lormezo.college.fragment.mine;

import android.content.Intent;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lormezo.college.LoginActivity;
import com.lormezo.college.R;
import com.lormezo.college.activity.mine.AboutActivity;
import com.lormezo.college.activity.mine.ConsumerDetailActivity;
import com.lormezo.college.activity.mine.FeedActivity;
import com.lormezo.college.activity.mine.HelpActivity;
import com.lormezo.college.activity.mine.InfoActivity;
import com.lormezo.college.activity.mine.MsgActivity;
import com.lormezo.college.activity.mine.OrderActivity;
import com.lormezo.college.activity.mine.SetActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.MineInfoResult;
import com.lormezo.college.utils.DateUtil;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.lormezo.college.utils.ToastUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends BaseFragment {

    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.ll_msg)
    LinearLayout llMsg;
    @BindView(R.id.ll_account)
    LinearLayout llAccount;
    @BindView(R.id.ll_set)
    LinearLayout llSet;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.ll_help)
    LinearLayout llHelp;
    @BindView(R.id.ll_about)
    LinearLayout llAbout;
    @BindView(R.id.rl_not_login)
    RelativeLayout rlNotLogin;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.tv_yuan)
    TextView tvYuan;
    /**
     * Gains one entry per profile request and is never trimmed, so onDestroyView can cancel any
     * request still in flight.
     */
    private List<Disposable> requestDisposables = new ArrayList<>();

    @Override
    public View createView(LayoutInflater inflater) {
        // With a null parent the layout root's own layout_* attributes are ignored, and the host
        // container supplies the layout params instead.
        return inflater.inflate(R.layout.fragment_mine, null);
    }

    @Override
    protected void initView(View view) {
        // Width -1 is MATCH_PARENT, and the height equals the status-bar height so the content
        // below starts under the status bar.
        viewTop.setLayoutParams(new LinearLayout.LayoutParams(-1, JfUtility.getStateBarHeight(getActivity())));
    }

    @Override
    public void initData() {
        // Needed for onEvent to receive events, and paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // Runs the "now visible" path for the first load as if the fragment had just been shown.
        onHiddenChanged(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only updates the overlay and greeting here; fresh profile data comes from
        // onHiddenChanged or the refresh event.
        if (JfUtility.isLogin(getActivity())) {
            rlNotLogin.setVisibility(View.GONE);
            tvTime.setText(DateUtil.getAmOrPmTime());
        } else {
            rlNotLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, nothing changes and the views keep their last values.
        if (!hidden) {
            if (JfUtility.isLogin(getActivity())) {
                rlNotLogin.setVisibility(View.GONE);
                tvTime.setText(DateUtil.getAmOrPmTime());
                // Every show while logged in issues a new request, so switching tabs repeatedly
                // fetches again each time.
                loadUserInfo();
            } else {
                rlNotLogin.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Lets other screens force a reload by posting this event; with EventBus's default thread mode
     * it runs on the posting thread, and it updates views.
     */
    @Subscribe
    public void onEvent(CEvent.RefrashInfo event) {
        onHiddenChanged(false);
    }

    @OnClick({R.id.ll_top, R.id.rl_not_login, R.id.ll_msg, R.id.ll_order, R.id.ll_account,
            R.id.ll_set, R.id.ll_feedback, R.id.ll_help, R.id.ll_about})
    public void onViewClicked(View view) {
        // The login check comes before the switch, so a logged-out tap on any row opens
        // LoginActivity instead of that row's screen.
        if (JfUtility.isLogin(getActivity())) {
            switch (view.getId()) {
                case R.id.ll_top:
                    Intent intent = new Intent(getActivity(), InfoActivity.class);
                    // Shares ivFace under the transition name "FACE_SHARED"; the avatar only
                    // animates if InfoActivity gives its image the same name.
                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            getActivity(), ivFace, "FACE_SHARED");
                    ActivityCompat.startActivity(getActivity(), intent, compat.toBundle());
                    break;
                case R.id.rl_not_login:
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    break;
                case R.id.ll_msg:
                    startActivity(new Intent(getActivity(), MsgActivity.class));
                    break;
                case R.id.ll_order:
                    startActivity(new Intent(getActivity(), OrderActivity.class));
                    break;
                case R.id.ll_account:
                    startActivity(new Intent(getActivity(), ConsumerDetailActivity.class));
                    break;
                case R.id.ll_set:
                    startActivity(new Intent(getActivity(), SetActivity.class));
                    break;
                case R.id.ll_feedback:
                    startActivity(new Intent(getActivity(), FeedActivity.class));
                    break;
                case R.id.ll_help:
                    startActivity(new Intent(getActivity(), HelpActivity.class));
                    break;
                case R.id.ll_about:
                    startActivity(new Intent(getActivity(), AboutActivity.class));
                    break;
            }
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    // Fetches the user's profile and refreshes avatar, nickname and the unread-message badge.
    private void loadUserInfo() {
        // The comm map and uid go into one map, which is serialized to JSON and sent as a single
        // "data" form field; uid falls back to "" when none is stored.
        Map<String, Object> param = new HashMap<>();
        param.put("comm", JfUtility.getCommMap(getActivity()));
        param.put("uid", SharedPrefusUtil.getValue(getActivity(), "User", "userid", ""));
        Disposable disposable = EasyHttp.post("user/getAppuserById")
                .baseUrl("https://service.example/app/")
                .params("data", new Gson().toJson(param))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<MineInfoResult>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(MineInfoResult data) {
                        // img_avatar shows while the image loads and if it fails, and circleCrop
                        // makes the avatar round.
                        Glide.with(getActivity())
                                .load(data.getHeadImgPath())
                                .apply(new RequestOptions().error(R.drawable.img_avatar).
                                        placeholder(R.drawable.img_avatar).circleCrop()).into(ivFace);
                        tvName.setText(data.getNickName());
                        // Stores face and nickname in the "User" preferences so they can be read
                        // later without another request.
                        SharedPrefusUtil.putValue(getActivity(), "User", "face", data.getHeadImgPath());
                        SharedPrefusUtil.putValue(getActivity(), "User", "nickname", data.getNickName());
                        // For example, a redMessage of 3 shows the tvYuan badge and hides the
                        // arrow, and 0 does the reverse.
                        if (data.getRedMessage() > 0) {
                            tvYuan.setVisibility(View.VISIBLE);
                            ivNext.setVisibility(View.GONE);
                        } else {
                            tvYuan.setVisibility(View.GONE);
                            ivNext.setVisibility(View.VISIBLE);
                        }
                    }
                });
        // Kept so onDestroyView can cancel this request if it has not finished.
        requestDisposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this);
        // Cancelling stops the callbacks of pending requests from updating views after the view is
        // torn down.
        for (Disposable disposable : requestDisposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
