/*
 * Runs the recording screen. It shows a guide on first use, asks for camera and microphone
 * permission before starting the preview, and fetches the allowed maximum recording length from
 * the server. Finished recordings arrive through onVideoPath or openEditor. A video picked from
 * the gallery goes through PictureSelector and then the crop screen, and the cropped path and
 * duration are passed on to EditorActivity. The preview is paused on every pause and resumed on
 * resume unless an activity result has just arrived. Network requests and the recorder are
 * released once, either while finishing or on destroy.
 */
package com.lormezo.college.activity.shot;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import butterknife.BindView;

import com.aliyun.demo.crop.AliyunVideoCropActivity;
import com.aliyun.demo.recorder.util.Common;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.google.gson.Gson;
import com.lormezo.college.GuideActivity;
import com.lormezo.college.R;
import com.lormezo.college.alivideoplay.AliyunRecordingVideoView;
import com.lormezo.college.alivideoplay.interf.AliyunRecordingListener;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.utils.CloseActivityUtil;
import com.lormezo.college.utils.JfUtility;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//拍摄界面
public class ShotActivity extends BaseActivity implements AliyunRecordingListener {

    @BindView(R.id.aliyunrecordingvideoview)
    AliyunRecordingVideoView aliyunrecordingvideoview;

    /**
     * Pending network requests, which releaseResources cancels together.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * Record limits in milliseconds, 15 000 and 3 000; a server reply can replace the maximum.
     */
    private int maxRecordTime = 15 * 1000;
    private int minRecordTime = 3 * 1000;
    private RxPermissions permissions;
    /**
     * Guards releaseResources so a release already done in onPause while finishing is not repeated
     * in onDestroy.
     */
    private boolean released = false;
    /**
     * When true, onResume restarts the preview. A successful activity result clears it, so the
     * next resume skips that step once.
     */
    private boolean skipResumeRecord = true;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_shot);
    }

    @Override
    public void initView() {
        CloseActivityUtil.getInstance().addActivity(this);
        //读取是否是第一次进入拍摄
        String first = MMKV.mmkvWithID("FIRST_SHOW").decodeString("SHOT_FIRST");
        // An empty or missing "SHOT_FIRST" value opens the guide; the flag is not written here.
        if (TextUtils.isEmpty(first)) {
            Bundle bundle = new Bundle();
            bundle.putString("act", "shot");
            navigateTo(GuideActivity.class, bundle);
        }
        //权限
        permissions = new RxPermissions(this);
        // The preview starts only after both permissions are granted; if either is refused,
        // nothing starts.
        permissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    if (granted) {
                        Log.d("TAG", "权限申请成功");
                        // Common.copyAll runs on its own thread, off the main thread, while the
                        // preview resumes straight away.
                        new Thread(() -> Common.copyAll(this)).start();
                        aliyunrecordingvideoview.resumePreview();
                    }
                });

        requestShootAuth();
    }


    @Override
    public void initData() {
        // Restores the 15-second and 3-second limits and hands them to the recording view.
        maxRecordTime = 15 * 1000;
        minRecordTime = 3 * 1000;
        aliyunrecordingvideoview.setMaxRecordTime(maxRecordTime);
        aliyunrecordingvideoview.setMinRecordTime(minRecordTime);
    }

    @Override
    public void initListener() {
        aliyunrecordingvideoview.setAliyunRecordingClickListener(this);
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onVideoPath(String path) {
        handleVideoPath(path);
    }

    @Override
    public void openVideoGallery() {
        // Allows selecting a single video with a 3-second minimum, which matches the 3 000 ms
        // minimum record time; the result comes back with request code 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.local_video_style)
                .isGif(true)
                .isCamera(false)
                .compress(false)
                .previewImage(true)
                .maxSelectNum(1)
                .videoMinSecond(3)
                .selectionMode(1)
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //结果恢复置为false
            skipResumeRecord = false;
            switch (requestCode) {
                //从相册中选中视频结果
                case 188:
                    // Only the first selected item is used; the picker limits selection to one.
                    List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
                    String path = resultList.get(0).getPath();
                    Intent intent1 = new Intent(this, AliyunVideoCropActivity.class);
                    intent1.putExtra("video_path", path);
                    intent1.putExtra("video_resolution", 2);
                    intent1.putExtra("crop_mode", VideoDisplayMode.FILL);
                    intent1.putExtra("video_quality", VideoQuality.SSD);
                    intent1.putExtra("video_gop", 5);
                    intent1.putExtra("video_bitrate", 0);
                    intent1.putExtra("video_framerate", 25);
                    intent1.putExtra("video_ratio", 0);
                    // The crop limits reuse the record limits, so a gallery clip is held to the
                    // same range as a recording, for example 3 000 to 15 000 ms by default.
                    intent1.putExtra("min_crop_duration", minRecordTime);
                    intent1.putExtra("max_crop_duration", maxRecordTime);
                    intent1.putExtra("action", 0);
                    intent1.putExtra("crop_use_gpu", getIntent().getBooleanExtra("crop_use_gpu", false));
                    startActivityForResult(intent1, 3001);
                    break;
                case 3001:
                    //获取裁剪后的视频路径
                    String cropPath = data.getStringExtra("crop_path");
                    data.getStringExtra("file_path");
                    long duration = data.getLongExtra("duration", 0);
                    Bundle bundle = new Bundle();
                    bundle.putString("outputPath", cropPath);
                    bundle.putLong("duration", duration);
                    navigateTo(EditorActivity.class, bundle);
                    break;
            }
        }
    }

    @Override
    public void openEditor(String videoPath, int videoDuration) {
        // The int duration is stored with putLong because EditorActivity reads it with getLong,
        // which would return 0 for a value stored as an int.
        Bundle bundle = new Bundle();
        bundle.putString("outputPath", videoPath);
        bundle.putLong("duration", videoDuration);
        navigateTo(EditorActivity.class, bundle);
    }

    /**
     * 最大录制时长
     */
    public void requestShootAuth() {
        // The common map is wrapped under "comm", and the whole map is sent as JSON in the "data"
        // parameter without using the cache.
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        //发起网络请求
        Disposable disposable = EasyHttp.post("screena/shootAuth")
                .baseUrl("https://api.example/service/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // The reply is treated as a whole number of seconds.
                        applyMaxRecordTime((Integer) data);
                    }

                    // On failure the current maximum stays in place.
                    @Override
                    public void onError(ApiException throwable) {

                    }

                    // Converts seconds to milliseconds, so 60 becomes 60 000, then updates the
                    // view's limit.
                    public void applyMaxRecordTime(Integer t) {
                        maxRecordTime = t * 1000;
                        aliyunrecordingvideoview.setMaxRecordTime(maxRecordTime);
                    }
                });
        // Kept so releaseResources can cancel the request if the screen closes before the reply
        // arrives.
        disposables.add(disposable);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the recording view's discard dialog handles it.
        aliyunrecordingvideoview.showDiscardDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (skipResumeRecord) {
            aliyunrecordingvideoview.resumePreview();
        }
        // Reset so later resumes, such as returning from the background, restart the preview.
        skipResumeRecord = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any recording in progress is stopped and the preview paused whenever the screen leaves
        // the foreground.
        aliyunrecordingvideoview.stopRecording();
        aliyunrecordingvideoview.pausePreview();
        aliyunrecordingvideoview.setIsStopToCompleteDuration(false);

        //正在关闭时释放资源
        if (isFinishing()) {
            releaseResources();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    public void releaseResources() {
        if (!released) {
            // Each pending request is cancelled before the recorder is released and the activity
            // is unregistered.
            for (Disposable disposable : disposables) {
                EasyHttp.cancelSubscription(disposable);
            }
            aliyunrecordingvideoview.release();
            CloseActivityUtil.getInstance().removeActivity(this);
            released = true;
        }
    }

}
