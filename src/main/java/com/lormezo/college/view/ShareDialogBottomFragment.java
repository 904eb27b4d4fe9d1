/*
 * Shows a bottom-sheet share panel for one video. When the view is created it reads the title,
 * content, cover image URL and vid from the arguments, asks the server for a share URL and sid,
 * and loads the cover into shareImage with Glide; both calls are asynchronous. Tapping a platform
 * row builds a Umeng ShareAction in the form picked by shareMode, but only after shareUrl has
 * arrived. A successful share posts an event and, for a logged-in user, claims a red packet with
 * the stored sid. The save row downloads the same vid through the Aliyun downloader, using STS
 * credentials stored in MMKV.
 */
package com.lormezo.college.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.util.Log;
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

import com.aliyun.vodplayer.downloader.AliyunDownloadConfig;
import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.downloader.AliyunRefreshStsCallback;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.ReportActivity;
import com.lormezo.college.activity.mine.set.CardRollActivity;
import com.lormezo.college.alivideoplay.AssetCopier;
import com.lormezo.college.alivideoplay.StsRepository;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.RedPacketResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.ScreenUtils;
import com.lormezo.college.utils.ToastUtils;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment is its own click listener and its own share callback, so row taps and share results
 * both arrive on this instance.
 */
public class ShareDialogBottomFragment extends BottomSheetDialogFragment implements View.OnClickListener, UMShareListener {

    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    /**
     * Set in onStart only when the sheet frame is found; the close button uses it to hide the
     * sheet.
     */
    private BottomSheetBehavior<FrameLayout> behavior;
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
    @BindView(R.id.ll_report)
    LinearLayout llReport;
    @BindView(R.id.ll_save)
    LinearLayout llSave;
    @BindView(R.id.touch_outside)
    View touchOutside;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.design_bottom_sheet)
    FrameLayout designBottomSheet;
    /**
     * Filled by the Glide callback once the cover loads, so it is null until then; share mode 0
     * falls back to the app icon while it is null.
     */
    private UMImage shareImage;
    private UMShareAPI shareApi;
    private String title;
    private String content;
    /**
     * Set from the server reply in handleShareResult; shareToPlatform does nothing while this is
     * null or empty.
     */
    private String shareUrl;
    /**
     * Comes from the same server reply and is sent back by unpackRedPacket to claim the red
     * packet.
     */
    private String sid;
    private String vid;
    private int spare = 0;
    /**
     * Both request handles are cancelled in onDestroy.
     */
    private Disposable requestDisposable;
    /**
     * A custom toast built once in initToastView; every status message reuses it by changing
     * toastText.
     */
    private Toast toast;
    private TextView toastText;
    private Disposable unpackDisposable;
    /**
     * Shown after a successful red-packet claim; confirming opens the card list screen.
     */
    private ConfirmDialog2 confirmDialog;
    private AliyunDownloadConfig downloadConfig;
    /**
     * 下载管理类
     */
    private AliyunDownloadManager downloadManager;
    /**
     * Holds the STS keys that startDownload reads.
     */
    private MMKV mmkv;
    /**
     * 模式，0：网页分享（标题、描述、缩略图）
     * 1：网页分享（仅缩略图）
     * 2：文字、图片分享
     */
    private int shareMode = 0;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to the superclass dialog when the fragment has no context yet; otherwise it
        // uses a BottomSheetDialog with the app's bottom-sheet style.
        Dialog dialog = null;
        if (getContext() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_home_share_dialog, container, false);
        ButterKnife.bind(this, view);
        // The panel height is fixed at 40% of the screen height and truncated to an int, e.g. 2000
        // px gives 800 px.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenHeight(getActivity()) * 0.4)));
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mmkv = MMKV.defaultMMKV();
        // Expects arguments to be set; a missing key simply yields null for that value.
        title = getArguments().getString("title");
        content = getArguments().getString("content");
        String image = getArguments().getString("image");
        vid = getArguments().getString("vid");
        // Sent before the cover load starts, so shareUrl and shareImage can arrive in either
        // order.
        requestShareInfo();
        // Loads the cover as a Bitmap and wraps it in a UMImage, which becomes the share thumbnail
        // or picture.
        Glide.with(getActivity()).asBitmap().load(image).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                setBitmapImage(resource, transition);
            }

            public void setBitmapImage(Bitmap resource, Transition<? super Bitmap> transition) {
                shareImage = new UMImage(getActivity(), resource);
            }
        });
        shareApi = UMShareAPI.get(getActivity());
        ivClose.setOnClickListener(this);

        llWxCircle.setOnClickListener(this);
        llWxFriends.setOnClickListener(this);
        llQq.setOnClickListener(this);
        llWb.setOnClickListener(this);
        llReport.setOnClickListener(this);
        llSave.setOnClickListener(this);
        // On confirm it opens CardRollActivity with an empty bundle; either way the dialog is
        // dismissed.
        confirmDialog = new ConfirmDialog2(getContext(), R.style.dialog, (dialog, click) -> {
            if (click) {
                Intent intent = new Intent(getContext(), CardRollActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                dialog.dismiss();
            } else {
                dialog.dismiss();
            }
        });
        initToastView();
    }

    private void initToastView() {
        // Inflated with no parent because the view belongs to the Toast and not to this fragment's
        // layout.
        View view = getLayoutInflater().inflate(R.layout.layout_toast, null);
        toastText = (TextView) view.findViewById(R.id.tv_toast_text);
        toast = new Toast(getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the soft keyboard hidden while the sheet is open.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Finds the sheet frame inside the dialog and expands it fully, so the 40%-height panel
        // opens at its full height rather than a peek height.
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onClick(View v) {
        // The four platform rows all pass their view id to shareToPlatform, which maps the id to a
        // platform.
        switch (v.getId()) {
            case R.id.iv_close:
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;
            case R.id.ll_wx_circle:
                shareToPlatform(v.getId());
                break;
            case R.id.ll_wx_friends:
                shareToPlatform(v.getId());
                break;
            case R.id.ll_qq:
                shareToPlatform(v.getId());
                break;
            case R.id.ll_wb:
                shareToPlatform(v.getId());
                break;
            case R.id.ll_report:
                // The report screen opens only when a vid is present, with the type label and the
                // video id as extras.
                if (!TextUtils.isEmpty(vid)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "视频");
                    bundle.putString("videoId", vid);
                    Intent intent = new Intent(getContext(), ReportActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                break;
            case R.id.ll_save:
                startDownload();
                break;
        }
    }

    /**
     * Builds a new download configuration on each tap and installs it, plus a new STS refresher
     * and listener, on the shared download manager.
     */
    private void startDownload() {
        // 创建下载配置
        downloadConfig = new AliyunDownloadConfig();
        //设置传入的需要加密的图片（必须）
        String inputImagePath = AssetCopier.getSecretImagePath().toString();
        downloadConfig.setSecretImagePath(inputImagePath);
        //设置保存路径（必须）
        File downloadDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/");
        // mkdir creates only the last folder, which is enough here because external storage
        // already exists.
        if (!downloadDir.exists()) {
            downloadDir.mkdir();
        }
        downloadConfig.setDownloadDir(downloadDir.getAbsolutePath());
        //设置同时下载个数
        downloadConfig.setMaxNums(2);
        // 获得AliyunDownloadManager单例
        downloadManager = AliyunDownloadManager.getInstance(getContext());
        //将config配置设置到downloader中
        downloadManager.setDownloadConfig(downloadConfig);
        //设置sts信息刷新的接口
        downloadManager.setRefreshStsCallback(new StsRefresher());
        //设置下载的回调监听
        downloadManager.setDownloadInfoListener(new DownloadListener2());

        // Credentials are read from MMKV under the keys sAccessKeyId, sAccessKeySecret and
        // sSecurityToken; preparation is asynchronous and its result arrives in
        // DownloadListener2.onPrepared.
        AliyunVidSts aliyunVidSts = new AliyunVidSts();
        aliyunVidSts.setVid(vid);
        aliyunVidSts.setAcId(mmkv.decodeString("sAccessKeyId"));
        aliyunVidSts.setAkSceret(mmkv.decodeString("sAccessKeySecret"));
        aliyunVidSts.setSecurityToken(mmkv.decodeString("sSecurityToken"));
        aliyunVidSts.setTitle(title);
        // 将AliyunVidSts 传入AliyunDownloadManager 准备下载
        downloadManager.prepareDownloadMedia(aliyunVidSts);
        Log.d("MyDownloadInfoListener", "vid:  " + vid + "\n AccessKeyId:  "
                + mmkv.decodeString("sAccessKeyId"));
    }

    /**
     * The download manager calls this when it needs fresh credentials. It fetches new STS data for
     * the vid and copies the vid, quality and title onto it, or returns null when the repository
     * returns null.
     */
    private static class StsRefresher implements AliyunRefreshStsCallback {
        @Override
        public AliyunVidSts refreshSts(String vid, String quality,String format,String title,boolean encript) {
            Log.d("MyDownloadInfoListener", "refreshSts , vid = " + vid);

            //重新获得新的sts信息
            AliyunVidSts aliyunVidSts = StsRepository.requestSts(vid);
            if (aliyunVidSts == null) {
            } else {
                aliyunVidSts.setVid(vid);
                aliyunVidSts.setQuality(quality);
                aliyunVidSts.setTitle(title);
            }
            return aliyunVidSts;
        }
    }

    /**
     * A non-static inner class, so onPrepared can reach this fragment's downloadManager.
     */
    private class DownloadListener2 implements AliyunDownloadInfoListener {

        @Override
        public void onPrepared(List<AliyunDownloadMediaInfo> infos) {
            Log.d("MyDownloadInfoListener", "onPrepared" + infos.size());
            // 逐个加入下载队列并开始下载
            for (AliyunDownloadMediaInfo info : infos) {
                downloadManager.addDownloadMedia(info);
                downloadManager.startDownloadMedia(info);
            }
        }

        @Override
        public void onStart(AliyunDownloadMediaInfo info) {
            // This and the remaining callbacks only log the download state.
            Log.d("MyDownloadInfoListener", "onStart" + info.getTitle());
        }

        @Override
        public void onProgress(AliyunDownloadMediaInfo info, int percent) {
            Log.d("MyDownloadInfoListener", "onProgress" + percent);
        }

        @Override
        public void onStop(AliyunDownloadMediaInfo info) {
            Log.d("MyDownloadInfoListener", "onStop");
        }

        @Override
        public void onCompletion(AliyunDownloadMediaInfo info) {
            Log.d("MyDownloadInfoListener", "onCompletion");
        }

        @Override
        public void onError(AliyunDownloadMediaInfo info, int code, String msg, String requestId) {
            Log.d("MyDownloadInfoListener", "onError" + code + "***" + msg + "**" + requestId);
        }

        @Override
        public void onWait(AliyunDownloadMediaInfo info) {
            Log.d("MyDownloadInfoListener", "onWait");
        }

        @Override
        public void onM3u8IndexUpdate(AliyunDownloadMediaInfo info, int index) {
            Log.d("MyDownloadInfoListener", "onM3u8IndexUpdate" + index);
        }
    }

    /**
     * @param id
     * @function 根据不同id处理不同的分享
     */
    private void shareToPlatform(int id) {
        // Stays null when the chosen app is not installed, and the share is then skipped.
        SHARE_MEDIA share_media = null;
        // Only a notice: the share still goes on, and mode 0 substitutes the app icon.
        if (shareImage == null) {
            Toast.makeText(getActivity(), "正在加载封面", Toast.LENGTH_SHORT).show();
        }
        // Every share waits for the server reply; taps made before it arrives are silently
        // ignored.
        if (!TextUtils.isEmpty(shareUrl)) {
            switch (id) {
                case R.id.iv_close:
                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    break;
                case R.id.ll_wx_friends:
                    if (shareApi.isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                        share_media = SHARE_MEDIA.WEIXIN;
                    } else {
                        ToastUtils.show("未安装微信");
                    }
                    break;
                case R.id.ll_wx_circle:
                    // Both WeChat rows check for the same WEIXIN app, because moments sharing goes
                    // through that app too.
                    if (shareApi.isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                        share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                    } else {
                        ToastUtils.show("未安装微信");
                    }
                    break;
                case R.id.ll_qq:
                    if (shareApi.isInstall(getActivity(), SHARE_MEDIA.QQ)) {
                        share_media = SHARE_MEDIA.QQ;
                    } else {
                        ToastUtils.show("未安装QQ");
                    }
                    break;
                case R.id.ll_wb:
                    if (shareApi.isInstall(getActivity(), SHARE_MEDIA.SINA)) {
                        share_media = SHARE_MEDIA.SINA;
                    } else {
                        ToastUtils.show("未安装新浪微博");
                    }
                    break;
            }
            if (share_media == null) {
                return;
            }
            // Clears any saved authorization for the chosen platform before sharing.
            UMShareAPI.get(getActivity()).deleteOauth(getActivity(), share_media, null);
            // Mode 0 shares a web link with title, thumbnail and description; mode 1 shares the
            // link with only the app icon; mode 2 shares the title text with the cover image.
            if (shareMode == 0) {
                if (shareImage == null) {
                    shareImage = new UMImage(getActivity(), R.drawable.college_icon);
                }
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(title);//标题
                web.setThumb(shareImage);  //缩略图
                web.setDescription(content);//描述
                web.setmExtra("key", "value");
                new ShareAction(getActivity()).setPlatform(share_media).setCallback(this)
                        .withMedia(web).share();
            } else if (shareMode == 1) {
                UMWeb web = new UMWeb(shareUrl);
                web.setThumb(new UMImage(getActivity(), R.drawable.college_icon));
                //网页分享，仅带缩略图
                new ShareAction(getActivity()).setPlatform(share_media).setCallback(this)
                        .withMedia(web).share();
            } else if (shareMode == 2) {
                //文字加图片分享
                new ShareAction(getActivity()).setPlatform(share_media).setCallback(this)
                        .withText(title).withMedia(shareImage).share();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void requestShareInfo() {
        // The comm map and the vid are serialized together as JSON and sent as one form field
        // named data.
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("comm", JfUtility.getCommMap(getContext()));
        paramsMap.put("vid", vid);
        // NO_CACHE forces a fresh request every time the dialog opens.
        requestDisposable = EasyHttp.post("recommendca/videoShare")
                .baseUrl("https://api.example/service/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(paramsMap))
                .execute(new SimpleCallBack<RedPacketResult>() {
                    @Override
                    public void onError(ApiException e) {
                        // Shows the error message in the shared toast; shareUrl stays null, so
                        // sharing stays disabled.
                        toastText.setText(e.getMessage());
                        toast.show();
                    }

                    @Override
                    public void onSuccess(RedPacketResult redPacketResult) {

                        handleShareResult(redPacketResult);
                    }
                });
    }

    private void handleShareResult(RedPacketResult redPacketResult) {
        // Both values are stored together; sharing later depends on shareUrl and claiming on sid.
        shareUrl = redPacketResult.getShareUrl();
        sid = redPacketResult.getSid();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        //已登录则调用领取红包接口，未登录只提示分享成功
        EventBus.getDefault().post(new CEvent.shareSus());
        if (JfUtility.isLogin()) {
            unpackRedPacket();
        } else {
            toastText.setText("分享成功");
            toast.show();
        }

    }

    private void unpackRedPacket() {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("comm", JfUtility.getCommMap(getContext()));
        // Sends the sid from the share-info reply, in the same data JSON shape as
        // requestShareInfo.
        paramsMap.put("sid", sid);

        unpackDisposable = EasyHttp.post("recommendca/unpackCoupon")
                .baseUrl("https://api.example/service/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(paramsMap))
                .execute(new SimpleCallBack<Object>() {

                    @Override
                    public void onError(ApiException e) {
                        toastText.setText("您的红包飞走了！");
                        toast.show();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // The confirm dialog appears only when the server returns a non-null body.
                        if (object != null) {
                            confirmDialog.show();
                        }
                    }
                });
    }


    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // Both failure and cancel only report through the shared toast; no red packet is claimed.
        toastText.setText("分享失败");
        toast.show();

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        toastText.setText("取消分享");
        toast.show();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so it can finish a share returning from the
        // platform app.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Toast and requests are torn down together, so callbacks that call toast.show() cannot
        // run after toast is set to null.
        toast.cancel();
        toast = null;
        EasyHttp.cancelSubscription(requestDisposable);
        EasyHttp.cancelSubscription(unpackDisposable);
    }

}
