/*
 * Bottom sheet that shares one knowledge item to WeChat Moments, WeChat chats, QQ or Weibo through
 * the Umeng share SDK, and may then hand out a coupon. When its view is created it reads its
 * arguments, starts a server request for the share link and id, and loads the cover bitmap with
 * Glide. shareTo later reads shareUrl, shareId and shareImage as those callbacks fill them. The
 * class listens to its own buttons and to the share result; a successful share by a logged-in user
 * posts shareId to the coupon endpoint and, on a non-null reply, offers to open CardRollActivity.
 * onDestroy cancels both requests and releases the toast and the confirm dialog.
 */
package com.lormezo.college.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.mine.set.CardRollActivity;
import com.lormezo.college.result.KnowledgeShareResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.ScreenUtils;
import com.lormezo.college.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class LoreShareDialog extends BottomSheetDialogFragment implements View.OnClickListener, UMShareListener {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.ll_wx_circle)
    LinearLayout llWxCircle;
    @BindView(R.id.ll_wx_friends)
    LinearLayout llWxFriends;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.ll_wb)
    LinearLayout llWb;
    @BindView(R.id.cl_share_type)
    ConstraintLayout clShareType;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_lore_name)
    TextView tvLoreName;
    @BindView(R.id.tv_lore_rmk)
    TextView tvLoreRmk;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.touch_outside)
    View touchOutside;
    @BindView(R.id.design_bottom_sheet)
    FrameLayout designBottomSheet;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.container)
    FrameLayout container;
    private UMShareAPI shareApi;
    /**
     * Picks the branch in shareTo: 0 is a web link with title, thumbnail and description, 1 is a
     * bare link with the app icon as thumbnail, and 2 is the title as text plus the cover image.
     */
    private int shareType = 0;//0：分享网页
    private String shareTitle;
    private String shareUrl;
    private String shareContent;
    /**
     * Null until Glide delivers the cover in onViewCreated; web shares fall back to the app icon
     * while it is still null.
     */
    private UMImage shareImage;
    /**
     * Share id from the knowledgeShare reply, later sent as "sid" when unpacking a coupon.
     */
    private String shareId;
    private String knowledgeId;
    private String businessId;
    /**
     * Asks whether to open the coupon screen; it is shown only when the unpack request returns a
     * non-null result.
     */
    private ConfirmDialog2 cardRollDialog;
    /**
     * Text view inside the custom centered toast; each message sets this text and then shows the
     * same toast instance.
     */
    private TextView toastText;
    private Toast toast;
    /**
     * Set in onStart and read by the close button; it stays null if the sheet frame is not found.
     */
    private BottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    /**
     * Kept so onDestroy can cancel requests still in flight and stop their callbacks from touching
     * released fields.
     */
    private Disposable shareRequest;
    private Disposable unpackRequest;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a context the default dialog is returned; otherwise it is a BottomSheetDialog
        // with the transparent sheet style, which onStart later casts back to BottomSheetDialog.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        return new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_lore_share_dialog, container, false);
        ButterKnife.bind(this, view);
        // Fixes the sheet at 74% of the screen height reported by ScreenUtils, truncated; on a
        // 2000 px screen that is 1480 px.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenHeight(getActivity()) * 0.74)));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        shareApi = UMShareAPI.get(getActivity());
        // The caller must have set arguments; every key is read from this one bundle, and a
        // missing string key gives null.
        shareTitle = getArguments().getString("title");
        shareContent = getArguments().getString("content");
        // An empty or null description falls back to a default promotional text.
        if (TextUtils.isEmpty(shareContent))
            shareContent = "独家干货知识视频，点击浏览";
        String shareImageUrl = getArguments().getString("image");
        knowledgeId = getArguments().getString("kid");
        businessId = getArguments().getString("bid");
        // Started before the cover load; the two complete independently and in either order.
        requestShareInfo();
        Glide.with(getActivity()).asBitmap()
                .load(shareImageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Runs once the bitmap is decoded; the same bitmap becomes the share thumbnail and
                // the preview image.
                shareImage = new UMImage(getActivity(), resource);
                ivImage.setImageBitmap(resource);
            }
        });

        tvLoreName.setText(getArguments().getString("title_img"));
        tvLoreRmk.setText(getArguments().getString("rmk_img"));

        ivClose.setOnClickListener(this);
        llWxCircle.setOnClickListener(this);
        llWxFriends.setOnClickListener(this);
        llQq.setOnClickListener(this);
        llWb.setOnClickListener(this);
        // Both buttons dismiss the dialog; only confirm first starts CardRollActivity, passing an
        // empty bundle.
        cardRollDialog = new ConfirmDialog2(getContext(), R.style.dialog, (dialog, confirm) -> {
            if (confirm) {
                Intent intent = new Intent(getContext(), CardRollActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                dialog.dismiss();
            } else {
                dialog.dismiss();
            }
        });
        initToast();
    }

    private void initToast() {
        // Inflated without a parent because the view belongs to the toast, not to this sheet.
        View view = getLayoutInflater().inflate(R.layout.layout_toast, null);
        toastText = view.findViewById(R.id.tv_toast_text);
        toast = new Toast(getContext());
        // Centered on screen with no offset, and short for every message.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the keyboard hidden when the sheet window appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // The sheet frame lives in the dialog's own decor, so it is looked up through the dialog
        // delegate rather than in this fragment's view.
        FrameLayout bottomSheets = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheets != null) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomSheets.getLayoutParams();
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheets);//获得bottomSheetBehavior
            // Opens fully at once, so the whole 74%-high content shows instead of the collapsed
            // peek height.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);//初始化展开
        }
    }

    @Override
    public void onClick(View v) {
        // The four share rows each pass their own id to shareTo, which maps it to a platform;
        // other ids are ignored.
        switch (v.getId()) {
            case R.id.iv_close:
                // Moving the behavior to hidden slides the sheet away, which closes the
                // bottom-sheet dialog.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;
            case R.id.ll_wx_circle:
                shareTo(v.getId());
                break;
            case R.id.ll_wx_friends:
                shareTo(v.getId());
                break;
            case R.id.ll_qq:
                shareTo(v.getId());
                break;
            case R.id.ll_wb:
                shareTo(v.getId());
                break;
        }
    }

    private void shareTo(int id) {
        // This is only a notice and the share still continues; web shares then use the app icon as
        // thumbnail.
        if (shareImage == null) {
            Toast.makeText(getActivity(), "正在加载封面", Toast.LENGTH_SHORT).show();
        }
        SHARE_MEDIA share_media = null;
        switch (id) {
            case R.id.iv_close:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;
            case R.id.ll_wx_circle:
                // Moments is reached through the WeChat app, so both WeChat rows check that WEIXIN
                // is installed.
                if (shareApi.isInstall(getActivity(), SHARE_MEDIA.WEIXIN))
                    share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                else {
                    ToastUtils.show("未安装微信");
                }
                break;
            case R.id.ll_wx_friends:
                if (shareApi.isInstall(getActivity(), SHARE_MEDIA.WEIXIN))
                    share_media = SHARE_MEDIA.WEIXIN;
                else {
                    ToastUtils.show("未安装微信");
                }
                break;
            case R.id.ll_qq:
                if (shareApi.isInstall(getActivity(), SHARE_MEDIA.QQ))
                    share_media = SHARE_MEDIA.QQ;
                else {
                    ToastUtils.show("未安装QQ");
                }
                break;
            case R.id.ll_wb:
                if (shareApi.isInstall(getActivity(), SHARE_MEDIA.SINA))
                    share_media = SHARE_MEDIA.SINA;
                else {
                    ToastUtils.show("未安装新浪微博");
                }
                break;
        }
        // Stops here when the app is not installed, in which case share_media is still null.
        if (share_media == null) {
            return;
        }
        // Clears any stored authorization for the chosen platform before sharing, with no listener
        // for the result.
        UMShareAPI.get(getActivity()).deleteOauth(getActivity(), share_media, null);
        if (shareType == 0) {//网页
            if (shareImage == null) {
                shareImage = new UMImage(getActivity(), R.drawable.college_icon);
            }
            // The link comes from the knowledgeShare reply saved in saveShareInfo.
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(shareTitle);//标题
            web.setThumb(shareImage);  //缩略图
            web.setDescription(shareContent);//描述
            web.setmExtra("key", "value");
            new ShareAction(getActivity()).setPlatform(share_media)
                    .setCallback(this)
                    .withMedia(web)
                    .share();
        } else if (shareType == 1) {
            UMWeb web = new UMWeb(shareUrl);
            web.setThumb(new UMImage(getActivity(), R.drawable.college_icon));  //缩略图
            new ShareAction(getActivity()).setPlatform(share_media)
                    .setCallback(this)
                    .withMedia(web)
                    .share();
        } else if (shareType == 2) {
            // Shares the title as plain text with the cover image attached, without a link.
            new ShareAction(getActivity()).setPlatform(share_media)
                    .setCallback(this)
                    .withText(shareTitle)
                    .withMedia(shareImage)
                    .share();
        }

    }

    /**
     * Sends kid and bid inside a single JSON "data" field, with no cache. The result fills
     * shareUrl and shareId. A failure is shown and closes the sheet, as there is no link to share.
     */
    private void requestShareInfo() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Common request parameters from JfUtility are nested under "comm" beside the item ids.
        hashMap.put("comm", JfUtility.getCommMap(getContext()));
        hashMap.put("kid", knowledgeId);
        hashMap.put("bid", businessId);
        shareRequest = EasyHttp.post("recommendca/knowledgeShare")
                .baseUrl("https://api.college.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(hashMap))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<KnowledgeShareResult>() {
                    @Override
                    public void onSuccess(KnowledgeShareResult result) {
                        // Runs on success only, so shareUrl and shareId stay unset until the reply
                        // arrives.
                        saveShareInfo(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        toastText.setText(e.getMessage());
                        toast.show();
                        // Allows closing even after the host has saved its state, where a plain
                        // dismiss would throw.
                        dismissAllowingStateLoss();
                    }
                });
    }

    /**
     * Overwrites the link and id with the values from the reply; a later reply would replace them.
     */
    private void saveShareInfo(KnowledgeShareResult result) {
        shareUrl = result.getShareUrl();
        shareId = result.getSid();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if (JfUtility.isLogin()) {
            requestCouponUnpack();
        } else {
            toastText.setText("分享成功");
            toast.show();
        }

    }

    private void requestCouponUnpack() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("comm", JfUtility.getCommMap(getContext()));
        // Ties the coupon to the share id from the knowledgeShare reply.
        hashMap.put("sid", shareId);
        unpackRequest = EasyHttp.post("recommendca/unpackCoupon")
                .baseUrl("https://api.college.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(hashMap))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // A non-null body means a coupon was granted; a null body shows nothing.
                        if (result != null) {//不为空即是有优惠券，展示对话框
                            cardRollDialog.show();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Any error is reported as the coupon having flown away, without the
                        // server message.
                        toastText.setText("您的红包飞走了！");
                        toast.show();
                    }
                });
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        toastText.setText("分享失败");
        toast.show();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        // A cancelled share is reported with the same failure text as an error.
        toastText.setText("分享失败");
        toast.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK, so platforms that answer through an activity
        // result can reach this listener's callbacks.
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        toast.cancel();
        toast = null;
        cardRollDialog.cancel();
        cardRollDialog = null;
        // Cancels both network subscriptions so their callbacks don't run after the fragment is
        // destroyed.
        EasyHttp.cancelSubscription(shareRequest);
        EasyHttp.cancelSubscription(unpackRequest);
    }
}
