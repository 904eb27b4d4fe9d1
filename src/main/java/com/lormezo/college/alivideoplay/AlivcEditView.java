/*
 * Plays a recorded clip through the Aliyun editor and lets the user change filter, volume and
 * background music. When done, the user can save the clip as a draft, copy it to the DCIM folder
 * or publish it. Each effect change saves the effects and then runs compose, which renders the
 * edited video to a fixed file; isComposing is true while progress callbacks arrive. A save, cover
 * or publish press made during rendering only records its intent in pendingOperation and shows the
 * shared progress dialog. onComposeCompleted or copyFile later carries out that action and resets
 * it to NOT_OPERATION. setVideo must be called before the effect controls are used, since it
 * creates the editor and the compose thread.
 */
package com.lormezo.college.alivideoplay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.demo.util.ToastUtil;
import com.aliyun.demo.effects.audiomix.MusicChooser;
import com.aliyun.demo.publish.ComposeFactory;
import com.aliyun.editor.EditorCallBack;
import com.aliyun.editor.EffectType;
import com.aliyun.qupai.editor.AliyunICompose;
import com.aliyun.qupai.editor.AliyunIComposeCallBack;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.AliyunPasterManager;
import com.aliyun.qupai.editor.OnAnimationFilterRestored;
import com.aliyun.qupai.editor.OnPasterRestored;
import com.aliyun.qupai.editor.impl.AliyunEditorFactory;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.effect.EffectBean;
import com.aliyun.svideo.sdk.external.struct.effect.EffectFilter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lormezo.college.AppAplication;
import com.lormezo.college.R;
import com.lormezo.college.activity.shot.EditorActivity;
import com.lormezo.college.activity.shot.ShotActivity;
import com.lormezo.college.alivideoplay.control.ComposerVideoType;
import com.lormezo.college.alivideoplay.dialog.FilterDialog;
import com.lormezo.college.alivideoplay.dialog.VolumeDialog;
import com.lormezo.college.alivideoplay.interf.AlivcEditListener;
import com.lormezo.college.model.DraftBox;
import com.lormezo.college.model.UploadVideo;
import com.lormezo.college.service.DownloadService;
import com.lormezo.college.utils.ActivityManagerUtil;
import com.tencent.mmkv.MMKV;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own button clicks through onClick and implements the animation-filter restore
 * callback with an empty body.
 */
public class AlivcEditView extends ConstraintLayout implements View.OnClickListener, OnAnimationFilterRestored {

    /**
     * Cover image paths for publishing; only the first entry is used as the upload cover.
     * updateReleaseState replaces a null or empty list with a new one and fills it asynchronously
     * with a frame from the video.
     */
    private ArrayList<String> covers;
    private Context context;
    private boolean isReady = false;
    /**
     * 是否处于合成视频中
     */
    private boolean isComposing = false;
    private boolean isEditing = false;
    //加载相关
    private Thread composeThread;
    /**
     * Composer obtained from ComposeFactory and initialised in init; releaseEditor releases it and
     * sets it to null.
     */
    private AliyunICompose composer;
    private Dialog progressDialog;
    /**
     * Path of the last finished composed video. It is empty or null while rendering is in progress
     * or after an error, and the cover, save and publish actions then fall back to the original
     * videoPath.
     */
    private String composedCoverPath;


    //音乐选择器
    private MusicChooser musicChooser;
    private String logTag = "AlivcEditView";

    private AliyunVideoParam videoParam;
    /**
     * Player size in pixels computed by adjustLayout.
     */
    private Point videoSize;
    //视频时长
    private long recordTime = 0L;
    //视频覆盖框
    private FrameLayout glSurfaceContainer;


    //是否是录制模式
    private boolean recordMode;
    private SurfaceView playView;
    private Uri videoUri;
    private AliyunIEditor editor;
    private TextView dialogTitle;
    private ProgressBar progressBar;
    private AlivcEditListener editViewListener;

    private FilterDialog filterDialog;

    private VolumeDialog voiceDialog;

    private AliyunPasterManager pasterManager;

    /**
     * Width in pixels of the default display, read once in init; adjustLayout makes it the player
     * width.
     */
    private int screenWidth;
    private TextView draftButton;
    private TextView localButton;
    private TextView coverButton;
    private TextView beautifyButton;
    private TextView musicButton;
    private TextView belCantoButton;
    private EditText titleEdit;
    /**
     * Stay at 0.0 until setLocation supplies values; drafts store them as numbers, uploads as
     * strings.
     */
    private Double longitude = 0.0, latitude = 0.0;
    private String location = "";
    private TextView positionView;
    private TextView addPositionView;
    private CheckBox privateCheck;
    private TextView releaseButton;
    /**
     * True unless a nonzero draft id was set or the video has been handed to the upload service.
     */
    private boolean isNewVideo = true;
    private ImageView returnButton;
    /**
     * Id of the draft being edited, 0 for a new video; it is passed along with each upload.
     */
    private long draftBoxId;
    private MMKV mmkv;
    private List<Disposable> subscriptions;
    private String videoPath;

    private Toast toast;

    /**
     * Action requested while rendering was running; onComposeCompleted or copyFile performs it and
     * resets it to NOT_OPERATION.
     */
    private ComposerVideoType pendingOperation = ComposerVideoType.NOT_OPERATION;
    /**
     * The currently applied background music, kept so it can be removed before a new track is
     * applied.
     */
    private EffectBean musicEffect;
    private com.aliyun.demo.effects.filter.AnimationFilterController filterManager;

    public AlivcEditView(Context context) {
        super(context);
        init(context);
    }

    public AlivcEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlivcEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor routes here. The context and composer must exist before initViews
     * registers listeners that use them, and screenWidth must be set before setVideo calls
     * adjustLayout.
     */
    private void init(Context context) {
        this.context = context;
        mmkv = MMKV.defaultMMKV();
        composer = ComposeFactory.INSTANCE.getInstance();
        composer.init(this.context);
        //获取屏幕的大小
        Point point = new Point();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        subscriptions = new ArrayList<>();
        initViews();
    }

    private void initViews() {
        // Inflates with attachToRoot true, so the findViewById calls below search the inflated
        // children of this view.
        LayoutInflater.from(getContext()).inflate(R.layout.aliyun_editor_view, this, true);

        addPositionView = findViewById(R.id.tv_add_position);
        titleEdit = findViewById(R.id.ed_title);
        positionView = findViewById(R.id.tv_position);
        privateCheck = findViewById(R.id.ch_private);
        draftButton = findViewById(R.id.tv_draft);
        localButton = findViewById(R.id.tv_local);
        releaseButton = findViewById(R.id.tv_release);

        glSurfaceContainer = findViewById(R.id.glsurface_view);
        playView = findViewById(R.id.play_view);
        returnButton = findViewById(R.id.iv_return);
        coverButton = findViewById(R.id.tv_cover);
        belCantoButton = findViewById(R.id.tv_bel_canto);
        beautifyButton = findViewById(R.id.tv_beautify);
        musicButton = findViewById(R.id.tv_music);
        musicChooser = findViewById(R.id.musicchooser);


        addPositionView.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        coverButton.setOnClickListener(this);
        draftButton.setOnClickListener(this);
        localButton.setOnClickListener(this);
        releaseButton.setOnClickListener(this);
        belCantoButton.setOnClickListener(this);
        beautifyButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);
        // Re-evaluates the release button on each keystroke; updateReleaseState also starts
        // fetching a default cover when none is set.
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateReleaseState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**
         * 配乐合成回调
         */
        musicChooser.setOnEffectChangeListener(info -> {
            // Null info is ignored. A running composition is cancelled first, since it would
            // otherwise finish without the new music.
            if (null != info) {
                if (isComposing) {
                    composer.cancelCompose();
                    isComposing = false;
                }

                // Clears both mixed audio and MV audio before the chosen track is applied.
                editor.resetEffect(EffectType.EFFECT_TYPE_MIX);
                editor.resetEffect(EffectType.EFFECT_TYPE_MV_AUDIO);

                // The previous track is removed so two music tracks are never applied at once.
                if (musicEffect != null) {
                    //移除配乐
                    editor.removeMusic(musicEffect);
                }

                musicEffect = new EffectBean();
                musicEffect.setId(info.id);
                musicEffect.setPath(info.getPath());

                if (null != musicEffect.getPath()) {
                    // Chooser times are multiplied by 1000 before reaching the effect. For
                    // example, streamStartTime 2000 and streamEndTime 17000 give a stream start of
                    // 2,000,000 and a stream duration of 15,000,000.
                    musicEffect.setStartTime(info.startTime * 1000L);
                    musicEffect.setDuration(info.endTime * 1000L);
                    musicEffect.setStreamStartTime(info.streamStartTime * 1000L);
                    musicEffect.setStreamDuration((info.streamEndTime - info.streamStartTime) * 1000L);
                    //AliyunIEditor提供的应用音乐
                    info.mixId = editor.applyMusic(musicEffect);
                }

                //设置混音权重
                editor.applyMusicMixWeight(info.mixId, 50);
                // Persists the current effects before rendering is restarted below.
                editor.saveEffectToLocal();
                // Rendering is restarted only once setVideo has created composeThread.
                if (null != composeThread) {
                    if (composeThread.isAlive()) {
                        composeThread.start();
                    } else {
                        composeThread.run();
                    }
                }

            }
        });


        /**
         * 音效监听
         */
        musicChooser.setOnEffectActionLister(new com.aliyun.demo.effects.control.OnEffectActionLister() {

            // Cancel and complete behave the same: both hide the chooser and restart playback,
            // which was paused when the music button opened it.
            @Override
            public void onCancel() {
                musicChooser.setVisibility(GONE);
                if (null != editor) {
                    editor.replay();
                }
            }

            @Override
            public void onComplete() {
                musicChooser.setVisibility(GONE);
                if (null != editor) {
                    editor.replay();
                }
            }
        });


    }

    /**
     * For save, cover and publish, the result depends on isComposing. While it is true, the press
     * only sets pendingOperation and shows the progress dialog, and the compose callback does the
     * work later.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return: //返回
                // Return acts only when a listener is set; it releases the editor and composer
                // before closing the editor activity.
                if (editViewListener != null) {
                    releaseEditor();
                    ActivityManagerUtil.getInstance().finishActivity(EditorActivity.class);
                }
                break;
            case R.id.tv_cover: //选择封面
                if (isComposing) {
                    pendingOperation = ComposerVideoType.CHOOSE_COVER;
                    showProgressDialog("视频合成中");
                } else {
                    // The composed render is preferred when one exists, so the cover is picked
                    // from the edited video; otherwise the original file is used.
                    if (!TextUtils.isEmpty(composedCoverPath)) {
                        editViewListener.onChooseCover(composedCoverPath);
                    } else {
                        editViewListener.onChooseCover(videoPath);
                    }

                }
                break;
            case R.id.tv_bel_canto: //音量
                showVoiceDialog();
                break;
            case R.id.tv_beautify: //滤镜
                showFilterDialog();
                break;
            case R.id.tv_music: //音乐
                pausePlayback();
                musicChooser.setRecordTime(recordTime);
                musicChooser.setVisibility(VISIBLE);
                musicChooser.setVisibleStatus(true);
                break;
            case R.id.tv_draft: //保存草稿箱
                // Drafts go to the app's private video folder, named .DRAFT followed by the
                // current time in milliseconds and .mp4.
                String draftPath = context.getExternalFilesDir("video") + "/.DRAFT" + System.currentTimeMillis() + ".mp4";
                // The dialog is shown and pendingOperation set before copying, because copyFile
                // reads pendingOperation to decide whether to insert a DraftBox row and then
                // dismisses the dialog.
                showProgressDialog("视频合成中");
                pendingOperation = ComposerVideoType.PRESERVATION_DRAFT;
                // While rendering is running nothing is copied here; onComposeCompleted copies the
                // finished file instead.
                if (!isComposing) {
                    if (!TextUtils.isEmpty(composedCoverPath)) {
                        copyFile(composedCoverPath, draftPath);
                    } else {
                        copyFile(videoPath, draftPath);
                    }
                }
                break;
            case R.id.tv_local: //保存本地
                // Local saves go to the shared DCIM folder, named by the current time in
                // milliseconds.
                String localPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + System.currentTimeMillis() + ".mp4";
                showProgressDialog("视频合成中");
                pendingOperation = ComposerVideoType.PRESERVATION_LOCAL;
                if (!isComposing) {
                    if (!TextUtils.isEmpty(composedCoverPath)) {
                        copyFile(composedCoverPath, localPath);
                    } else {
                        copyFile(videoPath, localPath);
                    }
                }
                break;
            case R.id.tv_release: //发布
                // updateReleaseState returns true only when a title is entered; it does not check
                // the cover, which is tested below.
                if (updateReleaseState()) {
                    if (isComposing) {
                        pendingOperation = ComposerVideoType.SYNTHESIS_RELEASE;
                        showProgressDialog("视频合成中");
                    } else {
                        // The default cover comes from an asynchronous Glide load and may not be
                        // in the list yet; publishing then stops and the dialog asks for a manual
                        // choice.
                        if (covers == null || covers.size() == 0 || covers.get(0) == null) {
                            showProgressDialog("请手动选择封面");
                            return;
                        }
                        UploadVideo video = new UploadVideo();
                        video.setTitle(titleEdit.getText().toString());
                        video.setCover(covers.get(0));
                        video.setVideoId("");
                        video.setDurationTime(recordTime + "");
                        // A checked private box maps to visibility 0 and an unchecked box to 1,
                        // the same encoding setTitleAndPrivacy reads.
                        if (privateCheck.isChecked()) {
                            video.setVisible(0);
                        } else {
                            video.setVisible(1);
                        }
                        location = positionView.getText().toString();
                        video.setLocation(location);
                        video.setLongitude(longitude + "");
                        video.setLatitude(latitude + "");
                        video.setStatus(0);
                        // The insert returns the new row id, which is passed to the upload so it
                        // can be tied to this record.
                        long videoId = AppAplication.getInstance().getDaoSession().getUploadVideoDao().insert(video);
                        // The fourth upload argument is the composed render when one exists,
                        // otherwise the original path again.
                        if (!TextUtils.isEmpty(composedCoverPath)) {
                            AppAplication.getInstance().getChatService().upLoadVideo(videoPath, videoId, covers.get(0), composedCoverPath, draftBoxId);
                        } else {
                            AppAplication.getInstance().getChatService().upLoadVideo(videoPath, videoId, covers.get(0), videoPath, draftBoxId);
                        }
                        // Marks the clip as handed off, then closes both the editor and the shot
                        // screens.
                        isNewVideo = false;
                        ActivityManagerUtil.getInstance().finishActivity(EditorActivity.class);
                        ActivityManagerUtil.getInstance().finishActivity(ShotActivity.class);
                    }
                } else {
                    if (null != editViewListener) {
                        // Tells the user what is missing, checking the title first.
                        if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                            editViewListener.showToast("请输入标题");
                        } else {
                            editViewListener.showToast("请选择封面");
                        }
                    }
                }
                break;
            case R.id.tv_add_position:
                if (editViewListener != null) {
                    editViewListener.onAddPosition();
                }
                break;
        }
    }

    /**
     * Builds one dialog the first time and reuses it; later calls only change its text, so every
     * dismiss in this class hides this same instance.
     */
    public void showProgressDialog(String msg) {
        if (null == progressDialog) {
            progressDialog = new Dialog(context, R.style.dialog_activity);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_progressbar, null);
            dialogTitle = view.findViewById(R.id.tv_title);
            progressBar = view.findViewById(R.id.progressbar);
            progressDialog.setContentView(view);
        }
        dialogTitle.setText(msg);
        progressDialog.show();
    }

    /**
     * Created once. Each volume change cancels a running composition, applies the value, saves the
     * effects and renders again, like the music and filter listeners.
     */
    private void showVoiceDialog() {
        if (null == voiceDialog) {
            voiceDialog = new VolumeDialog(context, R.style.dialog_activity);
            voiceDialog.setOnVolumeChangeListener(voiceval -> {
                if (isComposing) {
                    composer.cancelCompose();
                    isComposing = false;
                }
                editor.setVolume(voiceval);
                editor.saveEffectToLocal();
                if (null != composeThread) {
                    if (composeThread.isAlive()) {
                        composeThread.start();
                    } else {
                        composeThread.run();
                    }
                }
            });
        }
        voiceDialog.show();
    }

    /**
     * 合成线程
     */
    private void compose(final Uri uri, long recordTime) {
        // Output always goes to the same file in the download folder, so each render overwrites
        // the last and composedCoverPath always names the newest result.
        final String lastVideoPath = DownloadService.DownloadPath + "CHOOSE_COVER.mp4";
        composer.compose(uri.getPath(), lastVideoPath, new AliyunIComposeCallBack() {
            @Override
            public void onComposeError(int errorCode) {
                Log.d(logTag, "线程合成出错");
                // On error the composed path is cleared, so later actions use the original
                // videoPath, and any showing dialog is closed.
                isComposing = false;
                composedCoverPath = "";
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onComposeProgress(int progress) {
                Log.d(logTag, "线程合成进度回调" + progress);
                // isComposing becomes true only when progress callbacks arrive, not when compose
                // is called. A button pressed before the first callback is therefore handled as if
                // nothing were rendering.
                isComposing = true;
                composedCoverPath = "";
            }

            @Override
            public void onComposeCompleted() {
                Log.d(logTag, "线程合成完成的回调");
                isComposing = false;
                // The finished file becomes the source for later cover, save and upload actions.
                composedCoverPath = lastVideoPath;
                // Carries out the action the user requested while rendering was running.
                if (pendingOperation == ComposerVideoType.CHOOSE_COVER) {
                    progressDialog.dismiss();
                    editViewListener.onChooseCover(lastVideoPath);
                    pendingOperation = ComposerVideoType.NOT_OPERATION;
                } else if (pendingOperation == ComposerVideoType.PRESERVATION_LOCAL) {
                    // copyFile shows the toast, dismisses the dialog and resets pendingOperation
                    // for both save kinds.
                    String localPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + System.currentTimeMillis() + ".mp4";
                    copyFile(lastVideoPath, localPath);
                } else if (pendingOperation == ComposerVideoType.PRESERVATION_DRAFT) {
                    String draftPath = context.getExternalFilesDir("video") + "/.DRAFT" + System.currentTimeMillis() + ".mp4";
                    copyFile(lastVideoPath, draftPath);
                } else if (pendingOperation == ComposerVideoType.SYNTHESIS_RELEASE) {
                    // Same cover check and record creation as the idle publish path in onClick,
                    // except that the just-rendered file is passed as the fourth upload argument.
                    if (covers == null || covers.size() == 0 || covers.get(0) == null) {
                        showProgressDialog("请手动选择封面");
                    } else {
                        UploadVideo video = new UploadVideo();
                        video.setTitle(titleEdit.getText().toString());
                        video.setCover(covers.get(0));
                        video.setVideoId("");
                        video.setDurationTime(recordTime + "");
                        if (privateCheck.isChecked()) {
                            video.setVisible(0);
                        } else {
                            video.setVisible(1);
                        }
                        location = positionView.getText().toString();
                        video.setLocation(location);
                        video.setLongitude(longitude + "" + "");
                        video.setLatitude(latitude + "" + "");
                        video.setStatus(0);
                        long videoId = AppAplication.getInstance().getDaoSession().getUploadVideoDao().insert(video);
                        progressDialog.dismiss();
                        AppAplication.getInstance().getChatService().upLoadVideo(videoPath, videoId, covers.get(0), lastVideoPath, draftBoxId);
                        pendingOperation = ComposerVideoType.NOT_OPERATION;
                        isNewVideo = false;
                        ActivityManagerUtil.getInstance().finishActivity(EditorActivity.class);
                        ActivityManagerUtil.getInstance().finishActivity(ShotActivity.class);
                    }
                }
            }
        });
    }

    /**
     * Stores the clip details, then builds and starts the editor. The compose thread is created
     * only on the first call, so later calls still render the first uri and duration.
     */
    public void setVideo(AliyunVideoParam videoParam, final Uri uri, boolean recordMode, final long recordTime, String videoPath) {
        this.recordMode = recordMode;
        this.videoUri = uri;
        this.videoParam = videoParam;
        this.recordTime = recordTime;
        this.videoPath = videoPath;
        initEditor();
        if (composeThread == null) {
            composeThread = new Thread(() -> compose(uri, recordTime));
        }
    }

    /**
     * 初始化编辑器
     */
    private void initEditor() {
        // A new editor is created on every call; its callback only restarts playback when the clip
        // ends.
        editor = AliyunEditorFactory.creatAliyunEditor(videoUri, editorCallBack);
        // adjustLayout reads the editor's rotation, so it must run after creation and before the
        // paster manager reads the player size.
        adjustLayout();
        //特效资源包管理器
        pasterManager = editor.createPasterManager();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playView.getLayoutParams();
        // If the display size is rejected, the message is shown and the hosting activity is
        // finished; this cast requires the context to be an Activity.
        try {
            //设置特效渲染范围
            pasterManager.setDisplaySize(layoutParams.width, layoutParams.height);
        } catch (Exception e) {
            toast = ToastUtil.showToast(getContext(), e.getMessage());
            ((Activity) getContext()).finish();
        }
        pasterManager.setOnPasterRestoreListener(pasterRestoreListener);
        filterManager = new com.aliyun.demo.effects.filter.AnimationFilterController(getContext().getApplicationContext(), editor);
        //设置动图滤镜恢复回调
        editor.setAnimationRestoredListener(this);

        // init player and display
        editor.init(playView, getContext().getApplicationContext());
        // Playback starts right away at volume 50, the same weight used for music mixing.
        editor.setVolume(50);
        editor.play();
    }

    /**
     * Fits the video to the screen width while keeping its aspect ratio, swapping width and height
     * for rotation 90 or 270. For example, output 720x1280 with rotation 0 on a 1080-pixel screen
     * gives 1080 by round(1280*1080/720) = 1920. Does nothing while videoParam is null.
     */
    private void adjustLayout() {
        if (videoParam != null) {
            ConstraintLayout.LayoutParams cp = (ConstraintLayout.LayoutParams) glSurfaceContainer.getLayoutParams();
            FrameLayout.LayoutParams gp = (FrameLayout.LayoutParams) playView.getLayoutParams();
            int rotation = editor.getRotation();
            int videoOutWidth = videoParam.getOutputWidth();
            int videoOutHeight = videoParam.getOutputHeight();
            if (rotation == 90 || rotation == 270) {
                videoOutHeight = videoParam.getOutputWidth();
                videoOutWidth = videoParam.getOutputHeight();
            }
            float scale;
            if (videoOutWidth >= videoOutHeight) {
                scale = (float) videoOutWidth / videoOutHeight;
            } else {
                scale = (float) videoOutHeight / videoOutWidth;
            }
            gp.width = screenWidth;
            gp.height = Math.round((float) videoOutHeight * screenWidth / videoOutWidth);
            videoSize = new Point(gp.width, gp.height);
            // The container params are set again unchanged; only the player params are modified.
            glSurfaceContainer.setLayoutParams(cp);
            playView.setLayoutParams(gp);
        }
    }

    /**
     * Created once. A null effect or position 0 applies a filter built from a new default
     * EffectInfo; any other choice applies the selected filter's id and path.
     */
    private void showFilterDialog() {
        if (null == filterDialog) {
            filterDialog = new FilterDialog(context, R.style.dialog_activity);
            filterDialog.setOnFilterSelectedListener((filterEffect, position) -> {
                if (isComposing) {
                    composer.cancelCompose();
                    isComposing = false;
                }
                if (filterEffect != null && position != 0) {
                    EffectBean effectBean = new EffectBean();
                    effectBean.setId(filterEffect.id);
                    effectBean.setPath(filterEffect.getPath());
                    editor.applyFilter(effectBean);
                } else {
                    com.aliyun.demo.recorder.view.effects.filter.EffectInfo effectNone = new com.aliyun.demo.recorder.view.effects.filter.EffectInfo();
                    EffectBean effectBean = new EffectBean();
                    effectBean.setId(effectNone.id);
                    effectBean.setPath(effectNone.getPath());
                    editor.applyFilter(effectBean);

                }
                // As with music and volume, effects are saved before rendering is restarted so the
                // render includes the new filter.
                editor.saveEffectToLocal();
                if (null != composeThread) {
                    if (composeThread.isAlive()) {
                        composeThread.start();
                    } else {
                        composeThread.run();
                    }
                }
            });
        }
        filterDialog.show();
    }

    /**
     * 拷贝视频
     */
    public void copyFile(String oldPath, String newPath) {
        // Copies in 1444-byte chunks. When the source file does not exist nothing is copied, and
        // neither the dialog nor pendingOperation is touched.
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) {
                InputStream inStream = new FileInputStream(oldPath);
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread;
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();

                // Only a draft save records a DraftBox row. It is built from the copied path, the
                // user id from MMKV (empty if unset), the title, the duration, the privacy flag
                // and the location.
                if (pendingOperation == ComposerVideoType.PRESERVATION_DRAFT) {
                    // Privacy uses the publishing encoding: checked becomes 0, unchecked 1.
                    int isPrivate = 1;
                    if (privateCheck.isChecked()) {
                        isPrivate = 0;
                    }
                    DraftBox draftBox = new DraftBox(null, mmkv.decodeString("userid", ""), newPath, "", titleEdit.getText().toString(), recordTime, isPrivate, location, longitude, latitude);
                    AppAplication.getInstance().getDaoSession().getDraftBoxDao().insert(draftBox);
                    editViewListener.showToast("保存草稿箱成功");
                } else if (pendingOperation == ComposerVideoType.PRESERVATION_LOCAL) {
                    editViewListener.showToast("保存本地成功");
                }
                // After either save kind the pending action is cleared and the dialog closed, so
                // the next press starts from NOT_OPERATION.
                pendingOperation = ComposerVideoType.NOT_OPERATION;
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            // Any exception during copying or the draft insert is reported as a failed save and
            // clears the pending action.
            editViewListener.showToast("保存视频失败");
            pendingOperation = ComposerVideoType.NOT_OPERATION;
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Only onEnd acts: it posts replay to the UI thread so the preview loops. The other callbacks
     * do nothing, and both render hooks return 0.
     */
    private EditorCallBack editorCallBack = new EditorCallBack() {
        @Override
        public void onEnd(int i) {
            post(() -> {
                if (editor != null) {
                    editor.replay();
                }
            });
        }

        @Override
        public void onDataReady() {
        }

        @Override
        public void onPlayProgress(long l, long l1) {

        }

        @Override
        public void onError(int i) {

        }

        @Override
        public int onCustomRender(int i, int i1, int i2) {
            return 0;
        }

        @Override
        public int onTextureRender(int i, int i1, int i2) {
            return 0;
        }
    };

    /**
     * Paster and animation-filter restore callbacks are registered in initEditor but have empty
     * bodies.
     */
    private OnPasterRestored pasterRestoreListener = pasterEffectBeans -> {

    };

    @Override
    public void animationFilterRestored(List<EffectFilter> list) {

    }

    public void setAlivcEditVIewListener(AlivcEditListener editViewListener) {
        this.editViewListener = editViewListener;
    }

    /**
     * An empty location hides the position label. equals is called on location, so it must not be
     * null; the coordinates are stored even when the name is empty.
     */
    public void setLocation(String location, Double longitude, Double latitude) {
        this.location = location;
        this.longitude = longitude;
        this.latitude = latitude;
        if (location.equals("")) {
            positionView.setText("");
            positionView.setVisibility(GONE);
        } else {
            positionView.setText(location);
            positionView.setVisibility(VISIBLE);
        }
    }

    public String getAddName() {
        return addPositionView.getText().toString();
    }

    public String getTitle() {
        return titleEdit.getText().toString();
    }

    public boolean getCheckPrivate() {
        return privateCheck.isChecked();
    }

    /**
     * 暂停
     */
    public void pausePlayback() {
        // Acts only when the editor exists and is playing; the pause and then the effect save are
        // posted to run on the UI thread.
        if (null != editor) {
            if (editor.isPlaying()) {
                post(() -> {
                    editor.pause();
                    editor.saveEffectToLocal();
                });
            }
        }
    }

    /**
     * 恢复播放
     */
    public void resumePlayback() {
        // Resumes with replay. The posted runnable checks editor again because releaseEditor may
        // set it to null before the runnable runs.
        if (null != editor) {
            if (!editor.isPlaying()) {
                post(() -> {
                    if (null != editor) {
                        editor.replay();
                    }
                });
            }
        }
    }


    /**
     * Also refreshes the release button; passing null or an empty list starts the
     * default-thumbnail fetch in updateReleaseState.
     */
    public void setCovers(ArrayList<String> covers) {
        this.covers = covers;
        updateReleaseState();
    }

    /**
     * Returns true only when a title is entered, and sets the release button background to match.
     * When no cover exists, it first creates an empty list and asks Glide for the frame at 100
     * microseconds of videoPath.
     */
    public boolean updateReleaseState() {
        boolean state;
        if (covers == null || covers.size() == 0) {
            covers = new ArrayList<>();
            com.bumptech.glide.request.RequestOptions options = com.bumptech.glide.request.RequestOptions.frameOf(100L);
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(context)
                    .asBitmap()
                    .load(videoPath)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            saveThumbnail(resource, transition);
                        }

                        public void saveThumbnail(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            // Fixed file name, so each fetched thumbnail overwrites the previous
                            // one; the path is added to covers only if the JPEG compression
                            // reports success.
                            String filePath = context.getExternalFilesDir("image") + "/0thumbnail.jpeg";
                            try {
                                FileOutputStream outStream = new FileOutputStream(filePath);
                                if (resource.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) {
                                    covers.add(filePath);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        if (!TextUtils.isEmpty(titleEdit.getText().toString())) {
            state = true;
            releaseButton.setBackgroundResource(R.drawable.selector_release);
        } else {
            state = false;
            releaseButton.setBackgroundResource(R.drawable.selector_release_not_clickable);
        }
        return state;
    }


    /**
     * Cancels the editor's composition, destroys the filter controller and clears animation
     * filters, then sets editor and composer to null so repeated calls do nothing.
     */
    public void releaseEditor() {
        if (editor != null) {
            editor.cancelCompose();
            filterManager.destroyController();
            editor.clearAllAnimationFilter();
            editor = null;
        }
        if (composer != null) {
            composer.release();
            composer = null;
        }
    }

    /**
     * visible 0 means private, the same encoding used when publishing and saving drafts.
     */
    public void setTitleAndPrivacy(String title, int visible) {
        titleEdit.setText(title);
        if (visible == 0) {
            privateCheck.setChecked(true);
        } else {
            privateCheck.setChecked(false);
        }
    }

    public MusicChooser getMusicchooser() {
        return musicChooser;
    }

    /**
     * An id of 0 marks a new video; any other id means an existing draft is being edited.
     */
    public void setDraftBoxId(long id) {
        this.draftBoxId = id;
        if (id == 0) {
            isNewVideo = true;
        } else {
            isNewVideo = false;
        }
    }

    public boolean isNewVideo() {
        return isNewVideo;
    }
}
