// Stands in for the Aliyun short-video SDK's AliyunIRecorder (com.aliyun.recorder.supply): camera preview and recording.
package com.aliyun.recorder.supply;

import android.view.SurfaceView;

import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.effect.EffectFilter;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraParam;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;

public interface AliyunIRecorder {

    void setDisplayView(SurfaceView view);

    void setVideoQuality(VideoQuality quality);

    void setMediaInfo(MediaInfo info);

    void setCamera(CameraType type);

    void setCameraParam(CameraParam param);

    void setRecordCallback(RecordCallback callback);

    AliyunIClipManager getClipManager();

    void startPreview();

    void stopPreview();

    int switchCamera();

    /** Switches the flash to its next mode and returns it. */
    FlashType switchLight();

    void setLight(FlashType type);

    void setZoom(float rate);

    void setFocus(float xRatio, float yRatio);

    void setBeautyStatus(boolean on);

    void setBeautyLevel(int level);

    int applyFilter(EffectFilter filter);

    void setOutputPath(String path);

    void startRecording();

    void stopRecording();

    /** Joins all clips into the output path, then calls onFinish. */
    int finishRecording();

    void finishRecordingForEdit();

    void destroy();
}
