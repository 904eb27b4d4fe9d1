/*
 * Hosts a camera preview and drives the Aliyun recorder SDK to record a video as a series of
 * clips, then joins them into one file. Construction inflates the layout, wires pinch zoom and tap
 * focus on the GL surface, and sets up the recorder and clip manager with maximum and minimum
 * durations. It then binds the buttons and builds two reusable confirm dialogs. The record button
 * switches between startRecording and stopRecording, and recorder callbacks update the timeline,
 * countdown text and button visibility through recordState and hasRecordedPart. Composing runs
 * finishRecording on a background AsyncTask, and the recorder's onFinish callback passes the
 * output path and total duration to the listener on the UI thread.
 */
package com.lormezo.college.alivideoplay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.common.utils.CommonUtil;
import com.aliyun.recorder.AliyunRecorderCreator;
import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.svideo.base.widget.RecordTimelineView;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.effect.EffectFilter;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraParam;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;
import com.lormezo.college.R;
import com.lormezo.college.alivideoplay.control.RecordMode;
import com.lormezo.college.alivideoplay.control.RecordState;
import com.lormezo.college.alivideoplay.dialog.BeautyDialog;
import com.lormezo.college.alivideoplay.interf.AliyunRecordingListener;
import com.lormezo.college.alivideoplay.interf.BeautyEffectListener;

import java.lang.ref.WeakReference;

/**
 * 录制页面控制界面View
 */

public class AliyunRecordingVideoView extends ConstraintLayout implements BeautyEffectListener {

    /**
     * Output size passed into MediaInfo in setupRecorder; 540 by 960 is a 9:16 portrait frame.
     */
    private static int videoWidth = 540;
    private static int videoHeight = 960;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 当前摄像头缩放级别(0到1)
     */
    private float zoomLevel;
    /**
     * 上一次的缩放因子
     */
    private float lastScaleFactor;
    /**
     * 当前滤镜
     */
    private String filterName;
    /**
     * 画面view
     */
    private GLSurfaceView surfaceView;
    /**
     * AliyunIRecorder：录制SDK录制管理类
     * AliyunIRecorder存在的意义在于整个录制SDK的所有操作都通过该类来调用，
     * 起到一个管理类的功能
     */
    private AliyunIRecorder recorder;
    /**
     * 计时控件
     */
    private RecordTimelineView timelineView;
    /**
     * 最大录制时长
     */
    private int maxRecordTime = 60000;
    /**
     * 最小录制时长
     */
    private int minRecordTime = 3000;
    /**
     * 分片管理器，录制SDK提供，用它来进行录制分片的各种操作
     */
    private AliyunIClipManager clipManager;
    /**
     * 标志是否达到最大录制时长
     */
    private boolean reachedMaxDuration = false;

    /**
     * 监听
     */
    private AliyunRecordingListener recordingClickListener;

    /**
     * 录制模式
     */
    private RecordMode recordMode = RecordMode.LONG_PRESS;

    private boolean isRecordingPaused = false;

    private ImageView recordButton;
    private TextView deletePartView;
    private TextView completeView;
    private ImageView cancelView;
    private TextView switchCameraView;
    private TextView beautifyView;
    private TextView localView;
    private TextView tipsView;
    private TextView countDownView;
    private BeautyDialog beautyDialog;
    private AlertDialog discardDialog;
    private AlertDialog deleteDialog;
    private ProgressDialog progressDialog;
    private ScaleAnimation recordAnimation;

    /**
     * Only setRecordState writes this field after construction, so every state change also
     * refreshes both button groups.
     */
    private RecordState recordState = RecordState.STOP;
    private boolean isStarted = false;

    /**
     * Set when a clip starts and cleared only when the clip manager's total duration drops to 0;
     * together with recordState it decides whether delete and complete are shown.
     */
    private boolean hasRecordedPart = false;
    private String outputPath;

    private long lastRecordStartTime = 0;
    private long lastRecordEndTime = 0;
    private long lastProgressTime = 0;
    private long lastCompleteTime = 0;
    /**
     * onProgress and onComplete store the total recorded milliseconds here, while the delete
     * dialog and resumePreview store the remaining milliseconds, so the value means whatever its
     * last writer put in.
     */
    private long recordedDuration;

    /**
     * Set true by stopRecording just before recorder.stopRecording and cleared in onComplete;
     * while it is true, toggleRecording and stopRecording both do nothing, so a tap during the
     * SDK's stop cannot start or stop another clip.
     */
    private boolean isStopToCompleteDuration;

    /**
     * 录制异步任务
     */
    private AsyncTask<Void, Void, Void> finishTask;

    /**
     * All three constructors delegate to initialize, so views created in code and views inflated
     * from XML are set up the same way.
     */
    public AliyunRecordingVideoView(Context context) {
        super(context);
        initialize(context);
    }

    public AliyunRecordingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public AliyunRecordingVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Order matters: setupGestures looks up surfaceView, which setupRecorder hands to
     * setDisplayView, and setupTimeline reads the clip manager's limits, so it must run after
     * setupRecorder; bindViews must run before setupClickListeners.
     */
    private void initialize(Context context) {
        this.context = context;
        inflate(context, R.layout.view_recording_video, this);
        setupGestures();
        setupRecorder();
        setupTimeline();
        bindViews();
        setupClickListeners();

        // Confirming deletes every recorded part and then calls onCancelRecording without a null
        // check, so a listener must be set before the user can confirm.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage("确定要放弃拍摄吗?");
        builder.setPositiveButton("放弃", (dialog, which) -> {
            clipManager.deleteAllPart();
            dialog.dismiss();
            recordingClickListener.onCancelRecording(); //取消录制
        });
        builder.setNegativeButton("继续", (dialog, which) -> dialog.dismiss());
        discardDialog = builder.create();
        // Removes the last segment from both the timeline and the clip manager and clears
        // reachedMaxDuration, since there is room to record again.
        AlertDialog.Builder builder4 = new AlertDialog.Builder(this.context);
        builder4.setMessage("确定删除上一段视频?");
        builder4.setPositiveButton("确定", (dialog, which) -> {
            //删除上一视频分片
            //删除计时控件的上一视频分段
            timelineView.deleteLast();
            clipManager.deletePart();
            //更改删除按钮状态
            reachedMaxDuration = false;
            if (clipManager.getDuration() == 0) {
                hasRecordedPart = false;
                updateDeleteButtons();
            }
            //倒计时根据当前录制时长返回
            recordedDuration = maxRecordTime - clipManager.getDuration();
            countDownView.setText((int) recordedDuration / 1000 + " 秒");
            dialog.dismiss();
        });
        builder4.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        deleteDialog = builder4.create();
    }

    /**
     * Two-finger touches zoom the camera and single-finger taps set the focus point.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupGestures() {
        surfaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview);

        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(context,
            new ScaleGestureDetector.OnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // getScaleFactor keeps growing across the gesture because onScale returns
                    // false, so only the change since the last event is added; e.g. a factor going
                    // from 1.0 to 1.2 raises zoomLevel by 0.2, clamped to 0..1.
                    float delta = detector.getScaleFactor() - lastScaleFactor;
                    zoomLevel += delta;
                    lastScaleFactor = detector.getScaleFactor();
                    if (zoomLevel < 0) {
                        zoomLevel = 0;
                    }
                    if (zoomLevel > 1) {
                        zoomLevel = 1;
                    }
                    recorder.setZoom(zoomLevel);
                    // Returning false makes the detector keep accumulating the scale instead of
                    // resetting it to 1, which the delta computation above relies on.
                    return false;
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    // Resets the baseline for each new gesture so the first delta is 0 rather than
                    // a jump from the previous gesture's final factor.
                    lastScaleFactor = detector.getScaleFactor();
                    return true;
                }

                @Override public void onScaleEnd(ScaleGestureDetector detector) {}
            });

        GestureDetector gestureDetector =
            new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Focus point is normalised to the view size, e.g. a tap at (270, 480) on a
                    // 540 by 960 view becomes (0.5, 0.5).
                    float x = e.getX() / surfaceView.getWidth();
                    float y = e.getY() / surfaceView.getHeight();
                    recorder.setFocus(x, y);
                    return true;
                }
            });

        surfaceView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Routes by finger count; returning true consumes every touch on the preview.
                if (event.getPointerCount() >= 2) {
                    scaleDetector.onTouchEvent(event);
                } else if (event.getPointerCount() == 1) {
                    gestureDetector.onTouchEvent(event);
                }
                return true;
            }
        });
    }

    /**
     * Creates the recorder bound to surfaceView, so setupGestures must already have found the
     * view, and registers the callbacks that drive all UI updates during and after recording.
     */
    private void setupRecorder() {
        recorder = AliyunRecorderCreator.getRecorderInstance(getContext());
        recorder.setDisplayView(surfaceView);
        recorder.setVideoQuality(VideoQuality.HD);

        clipManager = recorder.getClipManager();
        // Durations are in milliseconds; the defaults allow 3 to 60 seconds in total across all
        // clips.
        clipManager.setMaxDuration(maxRecordTime);
        clipManager.setMinDuration(minRecordTime);

        //分辨率按比例设置设置
        MediaInfo info = new MediaInfo();
        info.setVideoWidth(videoWidth);
        info.setVideoHeight(videoHeight);
        recorder.setMediaInfo(info);

        //摄像头方向 前置还是后置
        recorder.setCamera(CameraType.FRONT);

        CameraParam param = new CameraParam();
        param.setFocusMode(0);//聚焦模式
        recorder.setCameraParam(param);

        // Beauty stays off until setOnBigEye receives a progress above 0.
        recorder.setBeautyStatus(false);

        recorder.setRecordCallback(new RecordCallback() {

            @Override public void onPictureDataBack(byte[] data) {

            }

            @Override public void onPictureBack(Bitmap bitmap) {

            }

            @Override public void onDrawReady() {

            }

            @Override public void onMaxDuration() {
                // Only sets the flag; composing starts in onComplete when the clip is valid, or on
                // the next record tap through toggleRecording.
                reachedMaxDuration = true;

            }

            @Override
            public void onError(int error) {

            }

            @Override
            public void onInitReady() {

            }

            @Override
            public void onFinish(final String outputPath) {

                // Posting to the view moves the listener call onto the UI thread; the reported
                // duration is the clip manager's total at that moment.
                AliyunRecordingVideoView.this.post(() -> {
                    if (recordingClickListener != null) {
                        int duration = clipManager.getDuration();
                        recordingClickListener.onRecordFinish(outputPath, duration);
                    }
                });
                Log.d("RecordingVideoView", "合成地址" + outputPath);
            }

            @Override
            public void onProgress(long duration) {
                // duration is the current clip's progress, so completed clips are added for the
                // total, e.g. 10000 done plus 2500 current gives 12500 and the text "47 秒" after
                // integer division of 47500 by 1000.
                if (timelineView != null) {
                    timelineView.setDuration((int) duration);
                }
                recordedDuration = duration + clipManager.getDuration();
                Log.d("RecordingVideoView", "已拍" + clipManager.getDuration() + "录制进度" + duration);
                countDownView.setText((int) (maxRecordTime - recordedDuration) / 1000 + " 秒"); //这里是倒计时

            }

            @Override
            public void onComplete(boolean validClip, long clipDuration) {
                // Clip completion is also how a stop caused by reaching the maximum duration
                // reaches the UI, which is why the state is set to STOP here as well as in
                // stopRecording.
                if (reachedMaxDuration && validClip) {
                    AliyunRecordingVideoView.this.post(() -> composeVideo());
                }
                // Clearing the stop-pending flag here lets the next record tap start a new clip.
                isStopToCompleteDuration = false;
                handleRecordResult(validClip, clipDuration);
                setRecordState(RecordState.STOP);
                Log.e("RecordingVideoView", "onComplete:" + validClip + clipDuration);
                recordedDuration = clipManager.getDuration();
                countDownView.setText((int) (maxRecordTime - recordedDuration) / 1000 + " 秒"); //这里是倒计时

            }
        });
    }

    /**
     * Reads limits from clipManager, so it requires setupRecorder to have run; the colour
     * arguments are resource ids.
     */
    private void setupTimeline() {
        timelineView = (RecordTimelineView) findViewById(R.id.recordtimelineview);
        timelineView.setColor(R.color.red_ff0, R.color.blue_13, R.color.bg_primary,
            R.color.color_white_21);
        timelineView.setMaxDuration(clipManager.getMaxDuration());
        timelineView.setMinDuration(clipManager.getMinDuration());
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindViews() {
        recordButton = (ImageView) findViewById(R.id.aliyun_record_bg);
        deletePartView = (TextView) findViewById(R.id.iv_back_deleting);
        completeView = (TextView) findViewById(R.id.iv_complete);
        cancelView = (ImageView) findViewById(R.id.iv_aliyun_cancel);
        switchCameraView = (TextView) findViewById(R.id.iv_switchcamera);
        beautifyView = (TextView) findViewById(R.id.tv_beautify);
        localView = (TextView) findViewById(R.id.tv_local);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        countDownView = (TextView) findViewById(R.id.tv_count_down);
        // Pulses the record button between 100% and 90% around its centre every 800 ms, repeating
        // forever in reverse; updateRecordButtons starts and clears it.
        recordAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        recordAnimation.setDuration(800);
        recordAnimation.setRepeatCount(-1);
        recordAnimation.setRepeatMode(ScaleAnimation.REVERSE);

    }

    private void setupClickListeners() {

        switchCameraView.setOnClickListener(v -> {
            if (recorder != null) {
                recorder.switchCamera();
            }
        });

        deletePartView.setOnClickListener(v -> showDeleteDialog());

        completeView.setOnClickListener(v -> composeVideo());
        cancelView.setOnClickListener(v -> showDiscardDialog());
        beautifyView.setOnClickListener(v -> {
            // The beauty dialog is created once and reused; while it shows, the recording controls
            // are hidden, and its dismiss listener restores them from the current state.
            if (beautyDialog == null) {
                beautyDialog = new BeautyDialog(context, R.style.dialog_activity);
                beautyDialog.setBeautyEffectListener(this);
            }
            beautyDialog.setOnDismissListener(dialog -> {
                updateRecordButtons();
                updateDeleteButtons();
                recordButton.setVisibility(View.VISIBLE);
            });
            beautyDialog.show();
            if (beautyDialog.isShowing()) {
                recordButton.setVisibility(View.GONE);
                cancelView.setVisibility(GONE);
                tipsView.setVisibility(GONE);
                switchCameraView.setVisibility(GONE);
                beautifyView.setVisibility(GONE);
                localView.setVisibility(GONE);
            }

        });
        // Acts as a toggle: stop while recording, otherwise start a clip or compose if the maximum
        // was reached.
        recordButton.setOnClickListener(v -> {
            if (recordState == RecordState.RECORDING) {
                stopRecording();
            } else {
                toggleRecording();
            }
        });
        localView.setOnClickListener(v -> {
            if (recordingClickListener != null) {
                recordingClickListener.onLocalVideoClick();
            }

        });
    }

    /**
     * Also ends any clip in progress; stopRecording does nothing when not recording.
     */
    public void showDiscardDialog() {
        discardDialog.show();
        //停止录制
        stopRecording();
    }

    public void showDeleteDialog() {
        deleteDialog.show();
    }

    /**
     * 开始录制，已达到最大录制时长时直接合成视频
     */
    private void toggleRecording() {
        // Once the maximum is reached, a record tap composes instead of starting another clip.
        if (reachedMaxDuration) {
            composeVideo();
        } else {
            long free = CommonUtil.SDFreeSize();
            // Refuses to start when CommonUtil.SDFreeSize reports less than 50,000,000.
            if (free < 50 * 1000 * 1000) {
                Toast.makeText(getContext(), "剩余磁盘空间不足", Toast.LENGTH_SHORT).show();
                return;
            }
            // Each clip gets its own file named with the current time in milliseconds under the
            // app's external "video" directory.
            if (recorder != null && recordState == RecordState.STOP && !isStopToCompleteDuration) {
                setRecordState(RecordState.RECORDING);
                hasRecordedPart = true;
                outputPath = context.getExternalFilesDir("video")
                    + "/RECORDING" + System.currentTimeMillis()+".mp4";
                recorder.setOutputPath(outputPath);
                recorder.startRecording();
            }
        }
    }

    public void stopRecording() {
        // Sets the UI to STOP immediately, before the SDK reports completion, and marks a stop as
        // pending until onComplete.
        if (recorder != null && recordState == RecordState.RECORDING
            && !isStopToCompleteDuration) {
            Log.d("RecordingVideoView", "stopRecord：" + recordState.toString());
            if (recorder.switchLight() != FlashType.OFF) {
                recorder.setLight(FlashType.OFF);
            }
            setRecordState(RecordState.STOP);

            isStopToCompleteDuration = true;
            recorder.stopRecording();
        }
    }

    /**
     * Runs on the UI thread. A clip counts only if it is valid and longer than 200 ms; e.g. a
     * valid 150 ms clip resets the timeline to 0, is deleted from the clip manager and clears
     * reachedMaxDuration, while an invalid clip only resets the timeline.
     */
    private void handleRecordResult(boolean validClip, long clipDuration) {
        post(() -> {
            if (validClip && clipDuration > 200) {
                if (timelineView != null) {
                    timelineView.setDuration((int) clipDuration);
                    timelineView.clipComplete();
                }
            } else {
                if (timelineView != null) {
                    timelineView.setDuration(0);
                }

            }
            if (validClip) {
                if (clipDuration > 200) {
                    hasRecordedPart = true;
                } else {
                    clipManager.deletePart();
                    if (clipManager.getDuration() == 0) {
                        hasRecordedPart = false;
                    }
                    reachedMaxDuration = false;
                }
            }
            updateDeleteButtons();
        });
    }

    @Override
    public void applyEffectFilter(com.aliyun.demo.recorder.view.effects.filter.EffectInfo effect, int mCurrentFilterIndex) {
        if (effect != null) {
            filterName = effect.getPath();
            if (mCurrentFilterIndex == 0) {
                filterName = null;
            }
            EffectFilter filter = new EffectFilter(filterName);
            recorder.applyFilter(filter);
        }
    }

    @Override
    public void setOnBigEye(int progress) {

        if (recorder != null) {
            //开启美颜
            recorder.setBeautyStatus(progress > 0);
            //设置美颜等级
            recorder.setBeautyLevel(progress);
        }
    }

    /**
     * Single point for changing state, so the record and delete button groups never go out of step
     * with it.
     */
    public void setRecordState(RecordState state) {
        this.recordState = state;
        updateRecordButtons();
        updateDeleteButtons();
    }

    /**
     * 设置按钮是否可见
     */
    private void updateRecordButtons() {

        if (recordState == RecordState.RECORDING) {
            recordButton.setImageResource(R.drawable.btn_shooting_pause);
            recordButton.startAnimation(recordAnimation);
            cancelView.setVisibility(GONE);
            tipsView.setVisibility(GONE);
            switchCameraView.setVisibility(GONE);
            beautifyView.setVisibility(GONE);
            localView.setVisibility(GONE);
        } else {
            recordButton.setImageResource(R.drawable.btn_shooting);
            recordButton.clearAnimation();
            cancelView.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.VISIBLE);
            switchCameraView.setVisibility(View.VISIBLE);
            beautifyView.setVisibility(View.VISIBLE);
            localView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delete and complete appear only when stopped with at least one recorded part, and are hidden
     * while recording or when nothing is recorded.
     */
    private void updateDeleteButtons() {
        if (recordState == RecordState.STOP && hasRecordedPart) {
            deletePartView.setVisibility(VISIBLE);
            completeView.setVisibility(VISIBLE);
        } else if (recordState == RecordState.RECORDING || !hasRecordedPart) {
            deletePartView.setVisibility(GONE);
            completeView.setVisibility(GONE);
        }
    }

    /**
     * 视频合成
     */
    private void composeVideo() {
        //判断视频时长是否小于最小视频时长
        if (clipManager.getDuration() >= minRecordTime) {
            // Reached only when the total clip duration meets minRecordTime; e.g. 2500 ms against
            // the default 3000 sends the "too short" message instead. The dialog is created once,
            // cannot be cancelled, and is dismissed when FinishRecordingTask ends.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getContext());//实例化
                progressDialog.setMessage("视频合成中....");//设置进度条对话框//内容
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            }
            progressDialog.show();//显示进度条对话框
            //执行录制asynctask的公共线程池中执行
            finishTask =
                new FinishRecordingTask(AliyunRecordingVideoView.this).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            if (recordingClickListener != null) {
                recordingClickListener.onShowMessage("拍摄时间过短");
            }
        }

    }

    /**
     * countDownView must already be bound, which construction guarantees; the new limit also goes
     * to the clip manager and timeline, and the timeline is reset to 0, e.g. 30000 shows "30秒".
     */
    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
        countDownView.setText(maxRecordTime / 1000 + "秒");
        if (clipManager != null) {
            clipManager.setMaxDuration(maxRecordTime);
        }
        if (timelineView != null) {
            timelineView.setMaxDuration(maxRecordTime);
            timelineView.setDuration(0);
        }
    }

    /**
     * Keeps the recorder's and timeline's minimums equal to the value composeVideo checks.
     */
    public void setMinRecordTime(int minRecordTime) {
        this.minRecordTime = minRecordTime;
        if (clipManager != null) {
            clipManager.setMinDuration(minRecordTime);
        }
        if (timelineView != null) {
            timelineView.setMinDuration(minRecordTime);
        }
    }

    public void setAliyunRecordingClickListener(AliyunRecordingListener recordingClickListener) {
        this.recordingClickListener = recordingClickListener;
    }

    /**
     * Restarts the camera preview and shows the remaining time from the clips already recorded.
     */
    public void resumePreview() {
        recorder.startPreview();
        recordedDuration = maxRecordTime - clipManager.getDuration();
        countDownView.setText((int) recordedDuration / 1000 + " 秒");
    }

    public void pausePreview() {
        recorder.stopPreview();
    }

    /**
     * Finishes and destroys the recorder before deleting all recorded parts.
     */
    public void release() {
        recorder.finishRecordingForEdit();
        recorder.destroy();
        clipManager.deleteAllPart();
    }

    /**
     * Lets outside code clear the stop-pending flag that otherwise only onComplete resets.
     */
    public void setIsStopToCompleteDuration(boolean isStopToCompleteDuration) {
        this.isStopToCompleteDuration = isStopToCompleteDuration;
    }

    /**
     * 结束录制以合成短视频
     */
    public class FinishRecordingTask extends AsyncTask<Void, Void, Void> {

        /**
         * finishRecordingInBackground reads the view through this reference and skips the call if
         * it returns null.
         */
        WeakReference<AliyunRecordingVideoView> viewRef;

        FinishRecordingTask(AliyunRecordingVideoView view) {
            this.viewRef = new WeakReference<>(view);

        }

        /**
         * The task returns nothing; the composed file arrives through the recorder's onFinish
         * callback rather than through the task result.
         */
        @Override protected Void doInBackground(Void... params) {
            return this.finishRecordingInBackground(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            this.dismissProgress(aVoid);
        }

        /**
         * 结束录制并合成视频
         */
        protected Void finishRecordingInBackground(Void... nothing) {
            AliyunRecordingVideoView protectedView = this.viewRef.get();
            if (protectedView != null) {
                protectedView.recorder.finishRecording();
            }

            return null;
        }

        /**
         * 关闭进度对话框
         */
        protected void dismissProgress(Void aVoid) {
            // Dismisses the outer view's dialog directly, without going through viewRef.
            if (AliyunRecordingVideoView.this.progressDialog != null) {
                AliyunRecordingVideoView.this.progressDialog.dismiss();
            }

        }
    }
}
