// Stands in for the Aliyun short-video SDK's AliyunIRecorder (com.aliyun.recorder.supply): camera preview and recording.
// There is no camera here: preview, camera, light and beauty settings do nothing by default.
package com.aliyun.recorder.supply;

import android.view.SurfaceView;

import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.effect.EffectFilter;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraParam;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;

public interface AliyunIRecorder {

    default void setDisplayView(SurfaceView view) {
    }

    default void setVideoQuality(VideoQuality quality) {
    }

    default void setMediaInfo(MediaInfo info) {
    }

    default void setCamera(CameraType type) {
    }

    default void setCameraParam(CameraParam param) {
    }

    void setRecordCallback(RecordCallback callback);

    AliyunIClipManager getClipManager();

    default void startPreview() {
    }

    default void stopPreview() {
    }

    default int switchCamera() {
        return 0;
    }

    /** Switches the flash to its next mode and returns it: there is no flash here, so it stays off. */
    default FlashType switchLight() {
        return FlashType.OFF;
    }

    default void setLight(FlashType type) {
    }

    default void setZoom(float rate) {
    }

    default void setFocus(float xRatio, float yRatio) {
    }

    default void setBeautyStatus(boolean on) {
    }

    default void setBeautyLevel(int level) {
    }

    default int applyFilter(EffectFilter filter) {
        return 0;
    }

    void setOutputPath(String path);

    void startRecording();

    void stopRecording();

    /** Joins all clips into the output path, then calls onFinish. */
    int finishRecording();

    void finishRecordingForEdit();

    void destroy();
}
