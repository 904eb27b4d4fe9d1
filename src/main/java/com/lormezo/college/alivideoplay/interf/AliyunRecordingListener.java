package com.lormezo.college.alivideoplay.interf;

import com.lormezo.college.alivideoplay.AliyunRecordingVideoView;

/**
 * Told by {@link AliyunRecordingVideoView} what the shooting screen should do. The view reports
 * onCancelRecording, onRecordFinish and onLocalVideoClick; by default these go on to onCancel,
 * openEditor and openVideoGallery, the calls the shooting screen implements (all are empty by
 * default).
 */
public interface AliyunRecordingListener {

    /**
     * An implementer that overrides this instead of onCancel also stops the onCancel call.
     */
    default void onCancelRecording() {
        onCancel();
    }

    /** The recording is composed into one file of this length in milliseconds. */
    default void onRecordFinish(String path, int duration) {
        // By default the finished recording goes straight to openEditor.
        openEditor(path, duration);
    }

    default void onLocalVideoClick() {
        openVideoGallery();
    }

    /**
     * Messages are dropped unless this is overridden.
     */
    default void onShowMessage(String message) {
    }

    default void onCancel() {
    }

    default void openEditor(String videoPath, int videoDuration) {
    }

    default void openVideoGallery() {
    }

    /** A video chosen from the gallery, at this path. */
    default void onVideoPath(String path) {
    }
}
