/*
 * Shows a bottom sheet from which the user shares a link, built from the "title", "content",
 * "image" and "url" arguments, to WeChat Moments, a WeChat chat, QQ or Weibo through the UMeng
 * share SDK. onCreateView inflates the layout, binds the fields and sizes the sheet, onViewCreated
 * wires the click listeners, and onStart expands the sheet, reads the arguments and starts loading
 * the cover image in the background. A platform tap goes from onClick to shareTo, which checks
 * that the platform's app is installed, builds the share content and launches a ShareAction. That
 * ShareAction reports back to this fragment's UMShareListener methods, which show the outcome as
 * toasts.
 */
package com.lormezo.college.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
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
import com.lormezo.college.R;
import com.lormezo.college.utils.ScreenUtils;
import com.lormezo.college.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareApplyBottomFragment extends BottomSheetDialogFragment implements View.OnClickListener, UMShareListener {

    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.design_bottom_sheet)
    FrameLayout designBottomSheet;
    /**
     * Set in onViewCreated; shareTo uses it to check whether each platform's app is installed.
     */
    private UMShareAPI shareApi;
    /**
     * Stays null until onStart finds the sheet view, and the close button depends on it.
     */
    private BottomSheetBehavior<FrameLayout> behavior;
    private int unusedCount = 0;
    // 0: web link with title and description, 1: web link with the app icon, 2: text with the cover image
    private int shareMode = 0;
    /**
     * Null until Glide delivers the cover bitmap in onStart, so a tap that comes first sees null
     * here.
     */
    private UMImage shareImage;
    /**
     * title, content and url are read again from the arguments on every onStart.
     */
    private String title;
    private String content;

    private String url;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.ll_wx_circle)
    LinearLayout llWxCircle;
    @BindView(R.id.ll_wx_friends)
    LinearLayout llWxFriends;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.ll_wb)
    LinearLayout llWb;
    @BindView(R.id.ll_save)
    LinearLayout llSave;
    @BindView(R.id.touch_outside)
    View touchOutside;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a context there is nothing to build the BottomSheetDialog with, so the default
        // dialog is returned.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        return new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_home_share_dialog, container, false);
        ButterKnife.bind(this, view);
        // The sheet is 40% of the screen height, cut to an int, so a 2000 px tall screen gives 800
        // px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (ScreenUtils.getScreenHeight(getActivity()) * 0.4));
        view.setLayoutParams(params);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Only the close button and the five rows get listeners; tvShare and touchOutside are
        // bound but not listened to.
        shareApi = UMShareAPI.get(getActivity());
        ivClose.setOnClickListener(this);
        llWxCircle.setOnClickListener(this);
        llWxFriends.setOnClickListener(this);
        llQq.setOnClickListener(this);
        llWb.setOnClickListener(this);
        llSave.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Keeps the soft keyboard hidden while the sheet is shown.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The sheet container is found through the dialog's delegate because it belongs to the
        // dialog's own layout. Expanding it shows the whole content at once instead of only the
        // peek height.
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams =
                    (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();

            behavior = BottomSheetBehavior.from(bottomSheet);

            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // The fragment must be created with an arguments bundle, or getArguments() returns null
        // and this call throws. A key that is missing yields a null string.
        title = getArguments().getString("title");
        content = getArguments().getString("content");
        String image = getArguments().getString("image");
        url = getArguments().getString("url");
        // The load is asynchronous, so onStart returns before shareImage is set and the cover only
        // arrives later.
        Glide.with(getActivity())
                .asBitmap()
                .load(image)
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        setShareImage((Bitmap) resource, transition);
                    }

                    // Wraps the bitmap in a UMImage so it can serve as a share thumbnail or as the
                    // shared media.
                    public void setShareImage(Bitmap resource, Transition<? super Bitmap> transition) {
                        shareImage = new UMImage(getActivity(), resource);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // The close button hides the sheet through its behavior, and each of the four platform
        // rows passes its own id on to shareTo.
        switch (v.getId()) {
            case R.id.iv_close:
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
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

    private void shareTo(int action) {

        // The toast only informs the user and the share still goes ahead. In mode 0 a missing
        // cover is replaced by the logo further down.
        if (shareImage == null) {
            Toast.makeText(getActivity(), "正在加载封面", Toast.LENGTH_SHORT).show();
        }
        // Stays null when the tapped platform's app is not installed; the share is then skipped.
        SHARE_MEDIA media = null;
        switch (action) {

            case R.id.iv_close:
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;

            case R.id.ll_wx_circle:
                // WeChat Moments is reached through the WeChat app, so the install check uses
                // WEIXIN, but the share target is WEIXIN_CIRCLE.
                if (shareApi.isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    media = SHARE_MEDIA.WEIXIN_CIRCLE;
                } else {
                    ToastUtils.show("未安装微信");
                }
                break;

            case R.id.ll_wx_friends:
                if (shareApi.isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    media = SHARE_MEDIA.WEIXIN;
                } else {
                    ToastUtils.show("未安装微信");
                }
                break;

            case R.id.ll_qq:
                if (shareApi.isInstall(getActivity(), SHARE_MEDIA.QQ)) {
                    media = SHARE_MEDIA.QQ;
                } else {
                    ToastUtils.show("未安装QQ");
                }
                break;

            case R.id.ll_wb:
                if (shareApi.isInstall(getActivity(), SHARE_MEDIA.SINA)) {
                    media = SHARE_MEDIA.SINA;
                } else {
                    ToastUtils.show("未安装新浪微博");
                }
                break;
        }

        // Returning here covers a missing app as well as any id the switch does not match.
        if (media == null) {
            return;
        }
        // Deletes the SDK's stored authorization for the chosen platform before every share, with
        // no listener for the result.
        UMShareAPI.get(getActivity()).deleteOauth(getActivity(), media, null);
        // Mode 0 sends a web card with title, description and thumbnail, using the logo until the
        // cover has loaded.
        if (shareMode == 0) {
            if (shareImage == null) {
                shareImage = new UMImage(getActivity(), R.drawable.logo_white);
            }
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setThumb(shareImage);
            web.setDescription(content);

            web.setmExtra("key", "value");
            // This fragment is passed as the callback, so onResult, onError or onCancel reports
            // the outcome.
            new ShareAction(getActivity())
                    .setPlatform(media)
                    .setCallback(this)
                    .withMedia(web)
                    .share();

        } else if (shareMode == 1) {

            // Mode 1 sends only the link, with the app icon as thumbnail and no title or
            // description.
            UMWeb web = new UMWeb(url);
            web.setThumb(new UMImage(getActivity(), R.drawable.college_icon));  //缩略图
            new ShareAction(getActivity()).setPlatform(media)
                    .setCallback(this)
                    .withMedia(web)
                    .share();

        } else if (shareMode == 2) {
            // Mode 2 shares the title as text and the loaded cover as the image.
            new ShareAction(getActivity())
                    .setPlatform(media)
                    .setCallback(this)
                    .withText(title)
                    .withMedia(shareImage)
                    .share();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * This is the share-start callback from UMShareListener, an overload distinct from the
     * fragment's onStart(); it does nothing.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * Each of these three listener callbacks shows a short toast for its outcome: success, failure
     * or cancel.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the activity result on to UMShareAPI so that the SDK can finish a share or login
        // flow that went through another app.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }
}
