/*
 * Hosts the video editing screen: it reads the clip's path, length and publishing details from the
 * launching intent, wraps the clip into an import project, and hands the resulting project file to
 * the embedded edit view. The edit view calls back through the listener methods to open the
 * position picker or cover editor, and their results come back in onActivityResult and are pushed
 * into the view again. Playback follows the activity lifecycle. On destroy the editor is released
 * and, when the view reports a new video, the source file is deleted.
 */
package com.lormezo.college.activity.shot;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.aliyun.demo.publish.CoverEditActivity;
import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.svideo.base.AlivcSvideoEditParam;
import com.aliyun.svideo.base.MediaInfo;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.lormezo.college.R;
import com.lormezo.college.alivideoplay.AlivcEditView;
import com.lormezo.college.alivideoplay.interf.AlivcEditListener;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.utils.CloseActivityUtil;
import com.lormezo.college.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

//剪辑界面
public class EditorActivity extends BaseActivity implements AlivcEditListener {

    @BindView(R.id.alivceditview)
    AlivcEditView alivceditview;
    /**
     * File URI of the project configuration written by the import step; it is what the edit view
     * loads.
     */
    private Uri projectUri;
    /**
     * Path of the source video; it is also the file removed in onDestroy when the view marks the
     * video as new.
     */
    private String outputPath;
    /**
     * Clip length read from the extras; it is used as the clip's end time and also given to the
     * edit view.
     */
    private long duration;
    private long draftBoxId;
    private AlivcSvideoEditParam videoConfig;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_editor);
    }

    @Override
    public void initView() {
        CloseActivityUtil.getInstance().addActivity(this);
        //获取视频录制生成的文件路径
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title", "");
        String location = bundle.getString("location", "");
        int visible = bundle.getInt("visible", 1);
        double longitude = bundle.getDouble("longitude", 0);
        double latitude = bundle.getDouble("latitude", 0);
        outputPath = bundle.getString("outputPath");
        duration = bundle.getLong("duration");
        draftBoxId = bundle.getLong("splId");

        // A GOP of 125 at 25 frames per second places a key frame every 5 seconds.
        videoConfig = new AlivcSvideoEditParam.Builder()
                .setResolutionMode(3)
                .setVideoQuality(VideoQuality.SSD)
                .setHasTailAnimation(false)
                .setFrameRate(25)
                .setGop(125)
                .setBitrate(0)
                .setEntrance("svideo")
                .setRatio(2)
                .setCropMode(VideoDisplayMode.FILL)
                .build();
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.mimeType = "video";
        mediaInfo.filePath = outputPath;
        videoConfig.setMediaInfo(mediaInfo);
        // The same parameters feed both the import project and the edit view, so both work with
        // one output configuration.
        AliyunVideoParam aliyunVideoParam = videoConfig.generateVideoParam();

        AliyunIImport iImport = AliyunImportCreator.getImportInstance(this);
        iImport.setVideoParam(aliyunVideoParam);
        // A single clip covers the whole file, from 0 to the read duration; a duration of 0 gives
        // an empty range.
        AliyunVideoClip clip = new AliyunVideoClip.Builder()
                .source(outputPath)
                .startTime(0)
                .endTime(0 + duration)
                .build();
        iImport.addMediaClip(clip);
        // Writes the project configuration for the added clip and returns its file path, which is
        // wrapped as a file URI for the edit view.
        String configPath = iImport.generateProjectConfigure();
        projectUri = Uri.fromFile(new File(configPath));
        alivceditview.setVideo(aliyunVideoParam, projectUri, false, duration, outputPath);

        // Registering this activity lets the view request the position picker and the cover
        // editor, and hand back a path through forwardPath.
        alivceditview.setAlivcEditVIewListener(this);
        alivceditview.setTitleAndPrivacy(title, visible);
        alivceditview.setLocation(location, longitude, latitude);
        alivceditview.setDraftBoxId(draftBoxId);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open music chooser; the activity closes only when the chooser is
        // already hidden.
        if (alivceditview.getMusicchooser().getVisibility() == View.VISIBLE) {
            alivceditview.getMusicchooser().hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void openPositionPicker() {
        // Request code 3011 is matched in onActivityResult to apply the chosen location.
        startActivityForResult(new Intent(EditorActivity.this, AddPositionActivity.class), 3011);
    }

    @Override
    public void openCoverEdit(String framePath) {
        Intent intent = new Intent(EditorActivity.this, CoverEditActivity.class);
        // The frame path is passed under the key "vidseo_path", which must match the key the cover
        // editor reads.
        intent.putExtra("vidseo_path", framePath);
        startActivityForResult(intent, 3012);
    }

    @Override
    public void forwardPath(String draftPath) {
        handleVideoPath(draftPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A location result returns early so it never reaches the cover branch; missing
            // coordinates default to 0.
            if (requestCode == 3011) {
                String location = data.getStringExtra("location");
                Double longitude = data.getDoubleExtra("longitude", 0);
                Double latitude = data.getDoubleExtra("latitude", 0);
                alivceditview.setLocation(location, longitude, latitude);
                return;
            }
        }
        if (resultCode == 3012) {
            ArrayList<String> covers = data.getStringArrayListExtra("filrPathCovers");
            Log.d("AlivcEditView", covers.toString());
            alivceditview.setCovers(covers);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (alivceditview != null) {
            alivceditview.resumePlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        alivceditview.pausePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //editor销毁
        alivceditview.releaseEditor();
        CloseActivityUtil.getInstance().removeActivity(this);
        if (alivceditview.isNewVideo()) {
            FileUtil.deleteFile(outputPath);
        }
    }

}
