/*
 * A bound service that uploads a recorded short video and its cover image to Alibaba Cloud VOD,
 * then publishes the returned media id to the backend. Callers bind, take the service from
 * ChatBinder and call upLoadVideo. When the upload succeeds, releaseVideo sends the publish
 * request and records the outcome in the stored UploadVideo row. Progress is posted through
 * EventBus as CEvent.onUploadProgress: 0 to 100 while uploading, -1 on any failure and 101 once
 * published. STS credentials are cached in MMKV and replaced by getPlayToken when the upload
 * client reports that they have expired.
 */
package com.lormezo.college.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.aliyun.vod.log.util.UUIDGenerator;
import com.doris.sample.greendao.DaoSession;
import com.doris.sample.greendao.DraftBoxDao2;
import com.google.gson.Gson;
import com.lormezo.college.AppAplication;
import com.lormezo.college.R;
import com.lormezo.college.alivideoplay.CredentialsProvider;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.model.UploadVideo;
import com.lormezo.college.result.PlayTokenResult;
import com.lormezo.college.utils.FileUtil;
import com.lormezo.college.utils.JfUtility;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatService extends Service {

    public static final String TAG = "CHATSERVICE_WEBSOCKET";

    /**
     * Holds the cached STS credentials under the keys sAccessKeyId, sAccessKeySecret,
     * sSecurityToken and sExpiration. getPlayToken writes them and upLoadVideo reads them.
     */
    private MMKV mmkv;

    /**
     * Created and initialised in onCreate, so it exists before any bound caller can reach
     * upLoadVideo or cancelUpload.
     */
    private VODSVideoUploadClientImpl vodsVideoUploadClient;

    /**
     * Collects every request started by releaseVideo and getPlayToken so that onDestroy can cancel
     * those still pending. Entries are never removed while the service lives.
     */
    private List<Disposable> disposables = new ArrayList<>();

    public ChatService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mmkv = MMKV.defaultMMKV();
        // Built with the application context rather than the service, then init() is called once
        // before any upload.
        vodsVideoUploadClient = new VODSVideoUploadClientImpl(AppAplication.getInstance().getApplicationContext());
        vodsVideoUploadClient.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding publish and token requests, so their callbacks do not update the
        // database or show toasts after the service is gone.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is returned per bind. It only exposes the outer instance, so callers invoke
        // service methods directly.
        return new ChatBinder();
    }

    public class ChatBinder extends Binder {
        public ChatService getChatService() {
            return ChatService.this;
        }
    }

    /**
     * vid is the key of the UploadVideo row. A draftBoxId of 0 means the video does not come from
     * a draft box, so its local files are deleted once the upload ends either way; a non-zero id
     * keeps them.
     */
    public void upLoadVideo(String sourceVideopath, long vid, String cover, String videoPath, long draftBoxId) {
        // Any missing input shows a toast and returns without starting an upload.
        if (vid == 0 || TextUtils.isEmpty(cover) || TextUtils.isEmpty(videoPath)) {
            if (vid == 0) {
                showToast("上传失败请稍后在试！");
            } else if (TextUtils.isEmpty(cover)) {
                showToast("未获取到封面");
            } else if (TextUtils.isEmpty(videoPath)) {
                showToast("未获取到封面");
            }
            if (draftBoxId == 0) {
                deleUploadFile(videoPath, sourceVideopath, cover);
            }
            return;
        }

        // This one row instance is shared by all callbacks below; each of them mutates it and
        // writes it back.
        final UploadVideo uploadVideo = DraftBoxDao2.getUploadVideo(vid);

        SvideoInfo svideoInfo = new SvideoInfo();
        // The VOD title is a random UUID; the user-facing title is sent separately in
        // releaseVideo.
        svideoInfo.setTitle(UUIDGenerator.generateUUID());
        svideoInfo.setCateId(1000001211);
        // Cached STS credentials take precedence over the provider's defaults
        VodSessionCreateInfo vodSessionCreateInfo = new VodSessionCreateInfo.Builder()
                .setImagePath(cover)
                .setVideoPath(videoPath)
                .setAccessKeyId(mmkv.decodeString("sAccessKeyId", CredentialsProvider.getInstance().getAccessKeyId()))
                .setAccessKeySecret(mmkv.decodeString("sAccessKeySecret", CredentialsProvider.getInstance().getAccessKeySecret()))
                .setSecurityToken(mmkv.decodeString("sSecurityToken", CredentialsProvider.getInstance().getSecurityToken()))
                .setExpriedTime(mmkv.decodeString("sExpiration", CredentialsProvider.getInstance().getExpiration()))
                .setIsTranscode(false)
                .setSvideoInfo(svideoInfo)
                .build();
        // Asynchronous; results arrive only through the callback methods below.
        vodsVideoUploadClient.uploadWithVideoAndImg(vodSessionCreateInfo, new VODSVideoUploadCallback() {
            @Override
            public void onUploadSucceed(String videoid, String imageUrl) {
                Log.d(TAG, "onUploadSucceed" + videoid + "--" + imageUrl);
                // The stored duration string is parsed as milliseconds and passed on, since
                // releaseVideo divides it by 1000.
                releaseVideo(draftBoxId, uploadVideo, videoid, imageUrl, Long.parseLong(uploadVideo.getDurationTime()));
                if (draftBoxId == 0)
                    deleUploadFile(videoPath, sourceVideopath, cover);
            }

            @Override
            public void onUploadFailed(String code, String message) {
                Log.d(TAG, "onUploadFailed: 上传失败" + code + "--" + message);
                EventBus.getDefault().post(new CEvent.onUploadProgress(vid, -1));
                showToast(uploadVideo.getTitle() + " 上传失败");
                if (draftBoxId == 0)
                    deleUploadFile(videoPath, sourceVideopath, cover);
            }

            @Override
            public void onUploadProgress(long uploadedSize, long totalSize) {
                Log.d(TAG, "onUploadProgress" + uploadedSize + "--" + totalSize);
                // Multiplies before dividing to keep integer precision: 3,000,000 of 12,000,000
                // bytes gives 300,000,000 / 12,000,000 = 25.
                int progress = (int) (100 * uploadedSize / totalSize);
                uploadVideo.setProgress(progress);
                // Persisted on every callback, so a list reloaded mid-upload shows the latest
                // percentage.
                getDaoSession().getUploadVideoDao().update(uploadVideo);
                EventBus.getDefault().post(new CEvent.onUploadProgress(vid, progress));
            }

            @Override
            public void onSTSTokenExpried() {
                Log.d(TAG, "onSTSTokenExpried");
                // Fetches fresh credentials, which getPlayToken hands to refreshSTSToken so the
                // client can continue.
                getPlayToken();
            }

            @Override
            public void onUploadRetry(String code, String message) {
                Log.d(TAG, "onUploadRetry" + code + "--" + message);
            }

            @Override
            public void onUploadRetryResume() {
                Log.d(TAG, "onUploadRetryResume");
            }
        });
    }

    /**
     * Removes the cover, the upload video and the original source file.
     */
    private void deleUploadFile(String videoPath, String sourcePath, String coverPath) {
        FileUtil.deleteFile(coverPath);
        FileUtil.deleteFile(videoPath);
        FileUtil.deleteFile(sourcePath);
    }

    /**
     * Sends the uploaded media id, cover URL, duration and the row's title, visibility and
     * optional location to the publish endpoint. It then sets the row's status to 4 on success or
     * 5 on error.
     */
    public void releaseVideo(final long draftBoxId, final UploadVideo uploadVideo, String mediaId, String coverUrl, long durationTime) {
        int durationType = 1;
        // Example: 42,500 ms gives 42 seconds, which falls in the 31 to 60 band, so durationType
        // is 3.
        int durationBySeconds = (int) (durationTime / 1000);
        if (durationBySeconds <= 15) {
            durationType = 1;
        } else if (durationBySeconds > 15 && durationBySeconds <= 30) {
            durationType = 2;
        } else if (durationBySeconds > 30 && durationBySeconds <= 60) {
            durationType = 3;
        }

        String title = uploadVideo.getTitle();
        int visible = uploadVideo.getVisible();


        // The video fields become a JSON string nested inside finalMap, so the posted "data" value
        // is JSON whose "svideo" field is itself JSON text.
        Map<String, Object> videoMap = new HashMap<>();
        videoMap.put("mediaId", mediaId);
        videoMap.put("duration", durationTime);
        videoMap.put("staticCover", coverUrl);
        videoMap.put("durationType", durationType);
        videoMap.put("title", title);
        videoMap.put("visible", visible);


        // Location, longitude and latitude are sent only when a location string is present.
        if (!TextUtils.isEmpty(uploadVideo.getLocation())) {
            videoMap.put("location", uploadVideo.getLocation());
            videoMap.put("longitude", uploadVideo.getLongitude());
            videoMap.put("latitude", uploadVideo.getLatitude());
        }

        Map<String, Object> finalMap = new HashMap<>();
        finalMap.put("comm", JfUtility.getCommMap(this));
        finalMap.put("svideo", new Gson().toJson(videoMap));


        Disposable disposable = EasyHttp.post("screena/publishSvideo")
                .baseUrl("https://www.backend.example/service/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(finalMap))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.d(TAG, "onError: 发布失败");
                        showToast(uploadVideo.getTitle() + e.getMessage());

                        uploadVideo.setStatus(5);
                        getDaoSession().getUploadVideoDao().update(uploadVideo);

                        // -1 tells listeners that publishing failed, the same signal used for a
                        // failed upload.
                        EventBus.getDefault().post(new CEvent.onUploadProgress(uploadVideo.getId(), -1));
                    }

                    @Override
                    public void onSuccess(Object data) {
                        Log.d(TAG, "onSuccess: 发布成功");

                        uploadVideo.setStatus(4);
                        getDaoSession().getUploadVideoDao().update(uploadVideo);

                        // 101 lies above any upload percentage, so listeners can tell "published"
                        // apart from "upload reached 100".
                        EventBus.getDefault().post(new CEvent.onUploadProgress(uploadVideo.getId(), 101));

                        // The draft is deleted only after a successful publish; onUpDraftBox then
                        // lets draft listings refresh.
                        if (draftBoxId != 0) {
                            DraftBoxDao2.deleteDraftBox(draftBoxId);
                            EventBus.getDefault().post(new CEvent.onUpDraftBox());
                        }
                    }
                });
        disposables.add(disposable);
    }

    public void cancelUpload() {
        // Affects only the VOD upload; publish requests already sent are tracked in disposables
        // instead.
        vodsVideoUploadClient.cancel();
    }


    public void getPlayToken() {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        // Sends forceUpdate as 1 together with the common request parameters.
        map.put("forceUpdate", 1);
        Disposable disposable = EasyHttp.post("common/getPlayToken")
                .baseUrl("https://www.backend.example/service/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.d(TAG, "onError: 获取播放鉴权失败");
                    }

                    @Override
                    public void onSuccess(Object data) {
                        Log.d(TAG, "onSuccess: 获取播放鉴权成功重新上传");
                        // The response data's string form is parsed as JSON into the credential
                        // fields.
                        PlayTokenResult playTokenResult = new Gson().fromJson(data.toString(), PlayTokenResult.class);
                        // Caches the new credentials so the next upLoadVideo prefers them over the
                        // CredentialsProvider defaults.
                        mmkv.encode("sAccessKeyId", playTokenResult.getAccessKeyId());
                        mmkv.encode("sAccessKeySecret", playTokenResult.getAccessKeySecret());
                        mmkv.encode("sSecurityToken", playTokenResult.getSecurityToken());
                        mmkv.encode("sExpiration", playTokenResult.getExpiration());
                        // Passes the same credentials to the running upload client.
                        vodsVideoUploadClient.refreshSTSToken(playTokenResult.getAccessKeyId(),
                                playTokenResult.getAccessKeySecret(),
                                playTokenResult.getSecurityToken(),
                                playTokenResult.getExpiration());
                    }
                });
        disposables.add(disposable);
    }


    /**
     * Reuses one custom Toast. The first call inflates it through initToast, and later calls only
     * replace the text and show it again.
     */
    public void showToast(String data) {
        if (mToast != null) {
            tvToastText.setText(data);
            mToast.show();
        } else {
            initToast(data);
        }
    }

    private Toast mToast;
    private TextView tvToastText;

    private void initToast(String text) {
        // Inflated without a parent, since the view becomes the toast's own content.
        View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_toast, null);
        tvToastText = (TextView) inflate.findViewById(R.id.tv_toast_text);

        // Centred on screen and shown for the long duration.
        mToast = new Toast(this);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(inflate);

        tvToastText.setText(text);
        mToast.show();
    }

    /**
     * Ends the service through stopSelf.
     */
    public void stopService() {
        Log.d(TAG, "disConnect: 停止服务");
        stopSelf();
    }

    /**
     * Returns the application-wide greenDAO session used for UploadVideo updates.
     */
    public DaoSession getDaoSession() {
        return AppAplication.getInstance().getDaoSession();
    }

}
